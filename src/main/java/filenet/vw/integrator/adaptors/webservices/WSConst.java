/*
 * Holds the constants that the web services adaptor shares: configuration keys, workflow parameter
 * names, operation status codes, attachment markers, queue operation names and SOAP namespaces.
 */
package filenet.vw.integrator.adaptors.webservices;

public class WSConst
{
   public static String _get_FILE_DATE()
    { return "$Date:   03 Apr 2006 21:00:40  $"; }

   public static String _get_FILE_AUTHOR()
    { return "$Author:   devuser  $"; }

   public static String _get_FILE_REVISION()
    { return "$Revision:   1.16  $"; }
    
   public static final String USER = "user";
   public static final String PW = "pw";
   public static final String ROUTER = "router";
   public static final String POLLING_INTERVAL = "pollingInterval";
   public static final String QUEUE = "queue";
   public static final String INPUT_FILE = "inputFile";
   /**
    * A property name, kept here only as a string constant.
    */
   public static final String WS_DISABLED_PROPERTY = "filenet.PE.NOWS";

   // VW Status Workflow Parameters

   public static final String PARAM_ENDPOINT = "WsdlEndPoint";
   public static final String PARAM_INPUT_MSG = "InputMsg";
   public static final String PARAM_OUTPUT_MSG = "OutputMsg";
   public static final String PARAM_INCOMING_ATTACHMENTS = "IncomingAttachments";

   public static final String PARAM_ENDPOINTREF = "EndPointRef";
   public static final String PARAM_WSFOLDER = "WsFolder";
   public static final String PARAM_OP = "Op";
   public static final String PARAM_FAULT = "FaultName";
   public static final String PARAM_PORTTYPE = "PortType";
   public static final String PARAM_STATUS = "Status";
   public static final String PARAM_OUTGOING_ATTACHMENTS = "OutgoingAttachments";
   public static final String PARAM_INPUT_MSG_NAME = "InputMsgName";
   public static final String PARAM_OUTPUT_MSG_NAME = "OutputMsgName";

   public static final String PARAM_PARTNERLINKREF = "PartnerlinkRef";
   public static final String PARAM_PARTNERLINKWSDLREF = "PartnerlinkWsdlRef";

   public static final String PARAM_EXCEPTION = "Exception";
   public static final String PARAM_MESSAGE = "Message";

   // Request Trace Workflow Parameters
      public static final String PARAM_MYENDPOINTREF = "MyEndPointRef";

   // Operation Status
   public static final int STATUS_OK = 0;
   public static final int STATUS_WAIT = 1;
   public static final int STATUS_TIMEOUT = 2;
   public static final int STATUS_EXCEPTION = 3;

      /**
       * The mask keeps the low seven bits, and the validate flag is the eighth bit. For example,
       * STATUS_VALIDATE | STATUS_TIMEOUT = 0x82 = 130, and 130 & STATUS_MASK = 2.
       */
      public static final int STATUS_MASK = 0x7F;
      public static final int STATUS_VALIDATE = 0x80;

   //Strings expected by SOAP stack
      public static final String ATTACH_EXPAND_BEGIN = "<$FN_BEGIN_EXPANDATT>";
      public static final String ATTACH_EXPAND_END = "<$FN_END_EXPANDATT>";
      public static final String ATTACH_MIME_BEGIN = "<$FN_BEGIN_MIMEATT>";
      public static final String ATTACH_MIME_END = "<$FN_END_MIMEATT>";
      public static final String ATTACH_MIME = "MIMEATT";
      public static final String ATTACH_HREF = "href";
      public static final String ATTACH_DOCTITLE = "docTitle";
      public static final String ATTACH_DOCFILENAME = "docFileName";
      public static final String ATTACH_CID = "cid:";

   //Queue Operation
   public static final String QUEUE_OP_INVOKE = "Invoke";
   public static final String QUEUE_OP_REPLY = "Reply";

   // soap namespace URIs
   public static final String NS_URI_SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
   public static final String NS_URI_SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
}
