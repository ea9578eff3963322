package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.StringUtils;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingInOutBase;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMIMEPart;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSParam;
import filenet.ws.api.WSParamLeaf;
import filenet.ws.api.WSParamParent;
import filenet.ws.api.WSPart;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.WSSchemaValidator;
import filenet.ws.utils.WSSchemaValidatorResult;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSession;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Part;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.xml.namespace.QName;

import org.apache.axis.encoding.Base64;
import org.apache.axis.types.HexBinary;
import org.w3c.dom.Node;

public class WSRequestOperation
{
	protected static final String m_className = "WSRequestOperation";

	public static String _get_FILE_DATE()
	{
		return("$Date:   15 Oct 2008 08:05:00  $");
	}
	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   devuser  $");
	}
	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.45  $");
	}
	

	// trace index
	protected int m_tIndex =1;
	// calling OPeration
	protected String m_op = null;
	// to make a log 
	protected WSLogger m_wsLogger = new WSLogger("WS-Request");
	// output message
	protected String m_outputMsg="";
	//fault string, if there is one
	protected String m_fault="";
	protected IWSAttSession m_WSAttSession = null;	
	protected VWSession m_PESession = null;
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.WebServices");
	
	/** end point ( complete URL to a web service ) */
	protected String m_endPoint = null;

	/** soap port name */
	protected String m_portType = null;

	/** wsdl reference */
	protected String m_wsdlRef = null;

	/** partner link reference */
	protected String m_partnerLinkRef = null;
	
	protected String m_listenerURL = null;
	
	// method parameters = input message formatted "( inputparameters )"
	protected String m_inputMsg = null;
	protected String m_inputMsgName = null;
	protected String m_outputMsgName = null;

	
	/** endpoint reference */
	protected String m_endPointRef = null;

	/** folder attachment */
	protected VWAttachment m_wsFolder = null;


	protected boolean m_wsdlIsFromPE = false;
	protected String m_wcName = null;
	protected int m_status = -1;

	private static Hashtable g_WSDLCache = new Hashtable();
	// time of the last access to the wsdl caches
	private static volatile long g_WSDLCache_TimeStamp = -1;
	
	
	protected long m_cacheTimeout =0;
	protected int m_wsTimeout =300000;

	protected String[] m_rpcOutMsgParts = null;
	protected String[] m_rpcOutAccessors = null;
	protected boolean m_validateMessages = true;
	
	// valid WSDLDefinition
	WSDefinition m_wsDefinition = null;
	
	/** a cached client name: local host name and address */
	private static String g_ClientName = null;

	/**
	 * @return String  the local host name followed by its address in parentheses
	 */
	protected static String getClientName()
	{
		// The name is resolved once per JVM; a lookup failure is cached as "localhost ".
		if (g_ClientName == null) {
			try {
				g_ClientName = InetAddress.getLocalHost().getHostName() + "(" + InetAddress.getLocalHost().getHostAddress() + ") ";
			} catch (Exception e) {
				g_ClientName = "localhost ";
			}
		}
		return g_ClientName;
	}
	
	/** CTOR
	 * @param PESession			VWSession
	 * @param WSAttSession		attachment session
	 * @param wsTimeout			timeout for calling a web service
	 * @param traceIt			flag indicating of method calls need to be traced into a File
	 * @param traceFile			filename to write trace to
	 * @param fileSize			max filesize for the trace file
	 * @param cacheTimeout		wsdl cache timeout
	 * @param validateMessages	whether messages are validated
	 * @param tIndex			trace index
	 */
	public WSRequestOperation( VWSession PESession,IWSAttSession WSAttSession,
							   int wsTimeout, 
							   boolean traceIt, 
							   String traceFile, 
							   long fileSize,
							   long cacheTimeout,
							   boolean validateMessages,
							   int tIndex)
	{
		m_tIndex = tIndex;
		m_WSAttSession = WSAttSession;
		m_PESession = PESession;
		m_wsTimeout = wsTimeout;
		m_cacheTimeout = cacheTimeout;
		m_wsLogger.setTraceToFile(traceIt);
		if ( (traceFile != null) && (traceIt == true) ) {
			m_wsLogger.setFileName(traceFile);
		}
		m_wsLogger.setFileSize(fileSize);
		m_validateMessages = validateMessages;
	}

	/**
	 * Empties both WSDL caches, then puts the definition in use back under its endpoint when both
	 * endpoint and definition are given. The definitions are not released: other operations may
	 * still hold them. Each cache is locked separately, so another thread may see them briefly out
	 * of step.
	 */
	private static void ClearWSDLCacheExceptOne(String wsdlEndPointInUse, WSDefinition wsDefInUse)
	{
		synchronized(g_WSDLCache) {
			for (Enumeration e = g_WSDLCache.keys(); e.hasMoreElements(); ) {
				g_WSDLCache.remove((String)e.nextElement());
			}
			g_WSDLCache.clear();
			// Now put back the one that we were using...
			if ( (wsdlEndPointInUse != null) && (wsDefInUse != null) )
				g_WSDLCache.put(wsdlEndPointInUse, wsDefInUse);
		}

		synchronized(g_WSDLStringCache) {
			for (Enumeration e = g_WSDLStringCache.keys(); e.hasMoreElements(); ) {
				g_WSDLStringCache.remove((WSDefinition)e.nextElement());
			}
			g_WSDLStringCache.clear();
		}
		if (logger.isFinest()) {
			logger.finest(m_className, "ClearWSDLCacheExceptOne", "Called.");
		}
	}


	// check required parameters
	protected static void checkRequiredParameters( Object param, String paramName ) throws VWException 
		{
		// error
		if (param == null) {
			throw new VWException("ws.WSOperations.missingParams", "Missing required parameters. {0} is null.", paramName);
		}
		//trace, if applicable
		if (logger.isFinest()) {
			logger.finest(m_className, paramName, param.toString());
		}
		
	}
	

	/** static method for clearing the wsdl caches */
	public static void ClearWSDLCache()
	{
		// call the other method.
		ClearWSDLCacheExceptOne(null, null);
	}
	
	
	/** trace properties */
	protected void traceData()
	{
		if (!logger.isFinest()) return;
		StringBuffer buf = new StringBuffer();

		buf.append("EndPoint=").append(m_endPoint);
		buf.append(", portType=").append(m_portType);
		buf.append(", op=").append(m_op);
		buf.append(", inputmsg=").append(m_inputMsg);
		buf.append(", endpointRef=").append(m_endPointRef);
		buf.append(", wsFolder=").append(m_wsFolder);
		logger.finest(m_className, "traceData", buf.toString());
	}

	

	private static Hashtable g_WSDLStringCache = new Hashtable();
	
	/**
	 * Returns the cached serialised WSDL, or serialises on demand without caching; a failure to
	 * serialise yields null.
	 */
	protected String
		getWSDLDefinitionAsString(WSDefinition wsDef)
	{
		String s = null;
		synchronized(g_WSDLStringCache) {
			s = (String)g_WSDLStringCache.get(wsDef);
		}

		if (s == null) {
			try {
				s = wsDef.writeToString();
			} catch (Throwable t2) {
				// can not get the string ...
			}
		}
		
		return s;
	}
	
	/** get WSDL Definition */
	protected WSDefinition
		getWSDLDefinition( String endPoint, 
							String alternateEndpoint, 
							long baseInterval, 
							long timeout )
		throws Exception
	{
		final String m_method = 
			"getWSDLDefinition("+endPoint+", "+alternateEndpoint+", "+baseInterval+", "+timeout+")";

		// The alternate is tried only when it differs from the main endpoint; the interval and
		// timeout arguments are passed along but not used by the single-endpoint lookup.
		if ( (alternateEndpoint == null) ||
			 (alternateEndpoint.equals(endPoint)) ) {
			WSDefinition definition = null;
			return getWSDLDefinition(endPoint, baseInterval, timeout);
		} else {
			return getWSDLDefinition(endPoint, alternateEndpoint);
		}
	} //getWSDLDefinition(endPoint, alternateEndpoint, baseInterval, timeout)


	/** get WSDL Definition */
	protected WSDefinition
		getWSDLDefinition( String endPoint, 
							long baseInterval, 
							long timeout )
		throws Exception
	{
		final String m_method = 
			"getWSDLDefinition("+endPoint+", "+baseInterval+", "+timeout+")";

		WSDefinition definition = null;
		return getWSDLDefinition(endPoint);
	} //getWSDLDefinition(endPoint, baseInterval, timeout)


	/** get WSDL Definition */
	protected WSDefinition
		getWSDLDefinition( String endPoint, String alternateEndpoint )
		throws Exception
	{
		final String m_method = "getWSDLDefinition("+endPoint+","+alternateEndpoint+")";

		WSDefinition definition = null;
		if ( (alternateEndpoint == null) ||
				(endPoint.equals(alternateEndpoint)) ) {
			return getWSDLDefinition(endPoint);
		}

		// On success the instance endpoint becomes the one that answered, so later requests go to
		// the working URL; if both fail, the alternate's exception is thrown.
		try {
			// try the main definition.
			definition = getWSDLDefinition(endPoint);
			m_endPoint = endPoint;
		} catch ( Exception we ) {
			// ok... we failed...
			try {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "Let's try "+alternateEndpoint);
				}
				definition = getWSDLDefinition(alternateEndpoint);
				m_endPoint = alternateEndpoint;
			} catch ( Exception we2 ) {
				logger.throwing(m_className, m_method, we2);
				throw we2;
			}
		}
		return definition;
	} //getWSDLDefinition(endPoint, alternateEndpoint)


	/** 
	 * Fetch the WSDL as a WSDLDefinition
	 */
	protected WSDefinition
		getWSDLDefinition(String endPoint)
		throws Exception
	{
		final String m_method = "getWSDLDefinition:"+endPoint;

		// One definition is kept per instance; once set, later calls return it whatever endpoint
		// they pass.
		if (m_wsDefinition != null)
			return m_wsDefinition;
		
		// A zero cache timeout disables WSDL caching for this call; a positive one also enables
		// the timed purge below.
		boolean cacheIt = (m_cacheTimeout != 0);
		
		WSDefinition definition = null;

			// evaluate whether the wsdl is part of P8BPMWSBroker and contains an iteration
		if (cacheIt) {
			try {
				URL wsURL = new URL(endPoint);
				String wsURLPath = wsURL.getPath();
				// Broker WSDLs are cached only when the last path segment parses as an integer and
				// the path has more than four segments, e.g. "/a/P8BPMWSBroker/b/c/7" splits into
				// five items ending in "7", so it is cached; without a numeric tail the WSDL is
				// fetched fresh each time.
				if (wsURLPath.indexOf("P8BPMWSBroker") != -1) {
					// is from PE - do we have iteration?
					m_wsdlIsFromPE = true;
					cacheIt = false; //overwrite this for the moment
					String[] items = StringUtils.split(wsURLPath, "/");
					int nItems = items == null ? 0 : items.length;

					if (nItems > 4) {
						// contains Iteration?
						try {
							Integer.parseInt(items[nItems-1]);
							cacheIt = true;
						} catch (Exception e) {};
					}
				}
			} catch (Throwable t) {
			}
		} 
	
		if (cacheIt) {
			synchronized(g_WSDLCache) {
				definition = (WSDefinition)g_WSDLCache.get(endPoint);
			}
		}

		// The timestamp is shared by all instances, so one instance's access postpones the purge
		// for all of them; when the purge runs, the definition just read from the cache is kept.
		if ( ((g_WSDLCache.size() != 0) ||
			  (g_WSDLStringCache.size() != 0)) && (m_cacheTimeout > 0) ) {
			// we have _something_ in the cache...
			// How long has it been since the definitin was retrieved/
			long curTime = (new Date()).getTime();
			// Timed out when the configured interval has passed since the last access, e.g.
			// timeout 60000 and last access 70000 ms ago clears the caches.
			if (m_cacheTimeout <= (curTime - g_WSDLCache_TimeStamp)) {
				// clear the cache (except for our entry, maybe) - we've timed out
				ClearWSDLCacheExceptOne(endPoint, definition);
			}
		}

		// let's see... ok... if we are here... we are not timed-out for whatever reason...
		// Reset the TimeStamp!
		g_WSDLCache_TimeStamp = (new Date()).getTime();
		
		if (definition == null) {
			// either we went out to the PE or we 'threw' away our result...
			try {
				definition = WSDefinition.getWSDefinition(m_PESession, endPoint);
			} catch (java.net.ConnectException ce) {
				// Rethrown with only the endpoint as message so callers see which URL could not be
				// reached.
				throw new java.net.ConnectException(endPoint);
			}
			if (cacheIt) {
				synchronized(g_WSDLCache) {
					g_WSDLCache.put(endPoint, definition);
				}
				synchronized(g_WSDLStringCache) {
					// The string form is stored keyed by the definition so
					// getWSDLDefinitionAsString can skip re-serialising it.
					g_WSDLStringCache.put(definition, definition.writeToString());
				}
			}
		}

		m_wsDefinition = definition;
		return definition;
	}

		// Expands the attachments marked in-line in the input message into their
		// contents.  So, if there is an attachment in-line such as:
		//	 dfdfdfd<$FN_BEGIN_EXPANDATT>{92615F5F-4954-4D66-A7E6-B16C94B5AE82}<$FN_END_EXPANDATT>xxxxx
		//	 and {92615F5F-4954-4D66-A7E6-B16C94B5AE82}  is the  ID of the document,
		// the marked part is replaced by the XML-escaped document contents:
		//   dfdfdfd<escaped document contents>xxxxx
		protected void checkInlineAttachments()
		{
			int beginIndex=0;
			int endIndex=0;
			int begin=0;
			beginIndex = m_inputMsg.indexOf("<$FN_BEGIN_EXPANDATT>", begin);
			if(beginIndex==-1) return;
			final String m_method = "checkInlineAttachments";
			
			if (m_WSAttSession == null) {
				if (logger.isFinest()) {
					logger.finest(m_className, "checkInlineAttachments", "Skipped attachment functionality.  No CE Session was available..");
				}
				return;
			}
							
			// a dynamic buffer to put document object in XML format
			StringBuffer buf = new StringBuffer();
			// continue while there are some matches
			while (true){
				if(beginIndex==-1)
						{	// add the rest of string and exit the function
							buf.append(m_inputMsg.substring(begin));
                            break;
						}
					else
						{	// search for the '<$FN_END_EXPANDATT>' and add to the s the string
							// between the BEGINs and the ENDs  TO put the document contents there
							endIndex = m_inputMsg.indexOf("<$FN_END_EXPANDATT>",beginIndex);
							if(endIndex==-1) return;
								// retrieve
								String attString = m_inputMsg.substring(beginIndex + "<$FN_BEGIN_EXPANDATT>".length(),endIndex);

								if (logger.isFinest()) {
									logger.finest(m_className, "checkInlineAttachments", "expanding att = "+attString);
								}
								
								// fetch the text from the doc
								// and fill the XML Doc and put it into XML buffer
								buf.append(m_inputMsg.substring(begin, beginIndex));
								try {
									IWSAttLoader ceDoc = m_WSAttSession.getLoader(attString);
									byte[] contents = ceDoc.getContents();
									// The bytes are decoded with the platform default charset and
									// then XML-escaped so markup in the document cannot break the
									// surrounding message.
									String ceDocContents = new String( contents );
									if (ceDocContents != null) {
										// encode as an XML string - we take this here just in case something 
										// got messed up with < and > signs in the input doc
										buf.append(XMLHelper.toXMLString(ceDocContents));
									} else {
										String s = new VWString("ws.WSOperations.GetAttContentsFailed", "The attempt to retrieve the attachment contents failed. The contents for the attachment {0} could not be retrieved.").toString(attString);
										logger.warning(m_className, "checkInlineAttachments", s);
									}
								} catch (Exception e) {
										String s = new VWString("ws.WSOperations.GetAttContentsFailedWithException", "The attempt to retrieve the attachment contents failed. The contents for the attachment {0} could not be retrieved due to the following exception: {1}").toString(attString,e.getLocalizedMessage());
										logger.warning(m_className, "checkInlineAttachments", s);
									}						
							}
						
						begin = endIndex+"<$FN_END_EXPANDATT>".length();
						beginIndex = m_inputMsg.indexOf("<$FN_BEGIN_EXPANDATT>",begin);
						// Stops when the last end marker closes the message, so no empty tail is
						// appended.
						if (begin>=m_inputMsg.length()) break;
					}
			m_inputMsg= buf.toString();
		}
		
		/**
		 * MIMEHandler
		 * encode / decode contents
		 */
		protected class MIMEHandler
		{
			protected WSMessage m_SOAPMsg = null;

			protected String m_className = "MIMEHandler";

			// Hashtable contains a map of the QNames of all such attachment nodes vs. their corresponding MIMEContent instance.
			protected Hashtable mimeInfo = null;
				
			// Whether wsdl has mimeInfo
			public boolean
			hasMIME()
			{
			    // Null means the binding declared no MIME parts for this direction, so every
			    // attachment is inlined.
			    return mimeInfo != null;
			}

			// Retrieves the attachments referenced in the input message;
			// the input message is rewritten along the way
			public
			IWSAttLoader[]
			 getDocs()
			{
				if (m_SOAPMsg == null)
					return null;
				
				final String m_method = "getDocs";
				IWSAttLoader docs[]=null;
				docs=this.getAttachments();
				if (docs != null && logger.isFinest())
					logger.finest(m_className, "getDocs", "Got NDOCS="+docs.length);
				return docs;
			}
			// Constructor which collects the MIME info of the binding
			public
			MIMEHandler(WSMessage SOAPMsg, WSBindingOperation SOAPOp, boolean isInput)
			{
				// With no message the handler stays empty: getDocs returns null and hasMIME is
				// false.
				if (SOAPMsg == null)
					return;
				
				final String m_method = "ctor";
				m_SOAPMsg=SOAPMsg;
				logger.entering(m_className, m_method);
				getMimeInfo(SOAPMsg, SOAPOp, isInput);
				logger.exiting(m_className, m_method);
			}


			protected QName
				getPartInWSMessage(WSMessage SOAPMsg, String partName)
			{
				if ( (SOAPMsg == null) || (partName == null) )
					return null;

				WSPart[] ps = SOAPMsg.getParts();
				int nParts = ps == null ? 0 : ps.length;

				for (int n = 0; n < nParts; n++) {
					Part p = ps[n].getPart();
					if (partName.equals(p.getName())) {
						QName res = p.getElementName();
						if (logger.isFinest()) {
							logger.finest(m_className, "getPartInWSMessage", "part="+partName+", element="+res.toString());
						}
						return res;
					}
				}
				return null;
			}
			
			/**
			 * Maps the element QName of each part bound as MIME content to its MIMEContent; parts
			 * without an element name are skipped.
			 */
			protected void
				getMimeInfo(WSMessage SOAPMsg, WSBindingOperation SOAPOp, boolean isInput)
			{
				final String m_method = "getMimeInfo";
				logger.entering(m_className, m_method);
				try {
					WSBindingInOutBase binding = null;
					if (isInput)
						binding = SOAPOp.getBindingInput();
					else
						binding = SOAPOp.getBindingOutput();

					if (binding != null) {
						WSMIMEPart[] mimeParts = binding.getMimeParts();
						if ( (mimeParts != null) && (mimeParts.length > 0)) {
							int nParts = mimeParts.length;
							mimeInfo = new Hashtable(nParts);

							for (int kk = 0; kk < mimeParts.length; kk++) {
								WSMIMEPart mimePart = mimeParts[kk];

								MIMEPart pImpl = mimePart.getMIMEPart();

								List l = pImpl.getExtensibilityElements();
								for (Iterator iter = l.iterator(); iter.hasNext(); ) {
									Object o = iter.next();
									if (o instanceof MIMEContent) {
										MIMEContent c = (MIMEContent)o;

										QName elementName = getPartInWSMessage(SOAPMsg, c.getPart());

										if (elementName != null)
											mimeInfo.put(elementName, c);
									}
								}
							}
						}
					}
				 } finally {
					logger.exiting(m_className, m_method);
				 }
			}


			/**
			 * Walks up from the node until an ancestor's namespace and local name match a
			 * MIME-bound element; returns null at a node without a namespace or local name.
			 */
			protected MIMEContent
				getMIMEContent(Node p)
			{
				if ( (p == null) || (mimeInfo == null) )
					return null;

				String ns = p.getNamespaceURI();
				String localName = p.getLocalName();
				if ( (ns == null) || (localName == null) )
					return null;

				QName qName = new QName(ns, localName);
				boolean hasMime = mimeInfo.containsKey(qName);
				if (!hasMime) {
					// not found - go up one
					return getMIMEContent(p.getParentNode());
				}
				MIMEContent res = (MIMEContent)mimeInfo.get(qName);
				if (logger.isFinest()) {
					logger.finest(m_className, "getMIMEContent", "Found node="+p.getNodeName()+" ,part="+res.getPart()+", ctype="+res.getType());
				}
				
				return res;
			}
			
			
			private static final String UNKNOWN = "_UNKNOWN_";

			/**
			 * Only hexBinary and base64 leaf types count; for a parent the first binary child
			 * found decides.
			 */
			private String
				getBinaryType(WSParam p)
			{
				if (p instanceof WSParamLeaf) {
					String typeName = p.getTypeName();
					if (typeName.equals("hexBinary")) {
						return typeName;
					} else if (typeName.startsWith("base64")) {
						return "base64Binary";
					} else {
						return UNKNOWN;
					}
				} else if (p instanceof WSParamParent) {
					WSParamParent pp = (WSParamParent)p;
					WSParam[] params = pp.getChildren();
					int nParams = params == null ? 0 : params.length;

					for (int i = 0; i < nParams; i++) {
						String res = getBinaryType(params[i]);
						if (res.equals("hexBinary") || 
							res.equals("base64Binary")) {
							return res;
						}
					}
				}
				return UNKNOWN;
			}

			// Method return the actul type name of attachment mapping to
			// this node name
			private String
				binaryType(WSMessage m, String partName)
			{
				WSParam[] params = m.getParamList();
				int nParams = params == null ? 0 : params.length;

				for (int i = 0; i < nParams; i++) {
					String pName = params[i].getName();
					if (pName.equals(partName)) {
						return getBinaryType(params[i]);
					}
				}
				return UNKNOWN;
			}

			// Return the base64 or hexBinary type name for the node or one of its ancestors.
			private String
				getBinaryTypeForThisNode(Node n)
			{
				String name = n.getLocalName();
				String bType = binaryType(m_SOAPMsg, name);
				if (bType.equals(UNKNOWN)) {
					// not found - try the parent
					Node p = n.getParentNode();
					if (p != null)
						return getBinaryTypeForThisNode(p);
				}
				return bType;
			}


			// replace escaped MIMEATT elements with the document contents
			private void
			translateAttachmentFunction(StringBuffer buf,String s)	{
					final String cue = "&lt;fnpo:MIMEATT";
					int cue_finish=0,docIdStart=0,docIdEnd=0;
					
				int cue1=s.indexOf(cue);
				String ss;
				if (cue1!=-1){

					cue_finish=s.indexOf("/&gt;",cue1); // find where end cue start
					if (cue_finish!=-1)
					{
						buf.append(s.substring(0,cue1)); // adding what is before
						// 5 is the length of "/&gt;".
						cue_finish+=5; // move to the end of cue
						try{
						ss = s.substring( cue1 , cue_finish );
						String pp="href=&quot;"; // looking fo dcoument id
						docIdStart=ss.indexOf(pp)+pp.length();
						docIdEnd=ss.indexOf("&quot;",docIdStart);
						String attString =			// document id
										 ss.substring(docIdStart, docIdEnd);
						
						VWAttachment vwAtt = new VWAttachment(attString); // determine the type 
							if (vwAtt.getType() == 3) // document attachment
								{
								IWSAttLoader doc = (IWSAttLoader)m_WSAttSession.getLoader(attString); // retieves doc contents
								
								try{
									byte [] docContents =doc.getContents(); // gets contnents
									buf.append(new String(docContents,"UTF-8")); // append
								}
								catch(Throwable t ){t.printStackTrace();}
							}
						}
						catch(Throwable t ){t.printStackTrace();}
					translateAttachmentFunction(buf,s.substring(cue_finish));
					}
					else buf.append(s);
				}else
						buf.append(s);
			}
			
			/**
			 * getAttachments
			 * Rewrites the input message: MIME attachments are referenced by cid,
			 * all others are inlined as encoded contents.
			 * @return the MIME attachments, or null if there are none
			 */
			protected IWSAttLoader[]
				getAttachments()
			{
				final String m_method = "getAttachments";
				int nMIMEItems = 0;
				try {
						
					String myStr = ""; // to work with temp string
					// The message may hold several top-level elements, so it is wrapped in a
					// single root with the xsd and xsi prefixes declared before parsing; the
					// wrapper is stripped again below.
					String wrapperBegin=
						"<QTESTXXX xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
					String wrapperEnd="</QTESTXXX>";
					 
					StringBuffer buf1=new StringBuffer(); //create string bufer
					translateAttachmentFunction(buf1,m_inputMsg); // translate m_inputMsg into it
					myStr=buf1.toString();// transform to string
					StringBuffer buf = new StringBuffer(wrapperBegin); // append wrap in begining and end
					buf.append(myStr).append(wrapperEnd);
					myStr = buf.toString();

					VWXMLWrapper myStrDoc  = new VWXMLWrapper(myStr); //create XML doc
					Vector mimeNodes = new Vector( 5); //create node vector
					VWXMLWrapper.getAllNodesNamedWithPartialNS(myStrDoc.getRootNode(), "http://www.filenet.com/ns/fnpe/20", "MIMEATT", mimeNodes); //find all nodes 
					
					nMIMEItems = mimeNodes.size(); //number of items which navigated
					// Without MIMEATT nodes the input message is left unrewritten.
					if (nMIMEItems == 0) return null;

					Vector v  = new Vector(nMIMEItems); // create ector of exact capacity
					for (int i = 0; i < nMIMEItems; i++){ // go on whole content
						Node n = (Node)mimeNodes.get(i); // get node
						Node p = n.getParentNode(); // and parent when node
						if (p != null) {
							p.removeChild(n); // detach the MIMEATT node
							String attString = VWXMLWrapper.getNodeAttribute(n, "href"); // docuemnt id
							IWSAttLoader doc = null;
							try {
								// is it document?
								VWAttachment vwAtt = new VWAttachment(attString);
								// Non-document attachments have their MIMEATT node removed and
								// nothing put in its place.
								if (vwAtt.getType() != 3)
									continue; // not documnet - get next node to deal with
								doc = (IWSAttLoader)m_WSAttSession.getLoader(attString); // create loader from docuemnt
							} catch (Throwable t) {
								// not a valid attachment - keep the reference as text
								p.appendChild(myStrDoc.getDocument().createTextNode(attString));
								continue; // get next node - nothing happened with this one
							}
							
							// MIME or BASE64?
							MIMEContent mc = getMIMEContent(p);
							// When the parent is a MIME-bound part the contents go as a separate
							// attachment referenced by cid, with the MIME type taken from the
							// binding.
							if (mc != null) {
									myStrDoc.setNodeAttribute(p,
											   				  "href", "cid:"+doc.getId());
									if (doc.getLabel() != null) {
										myStrDoc.setNodeAttribute(p, "docTitle", doc.getLabel() );
									}
									if (doc.getFileName() != null) {
										myStrDoc.setNodeAttribute(p, "docFileName", doc.getFileName() );
									}
									doc.setMimeType(mc.getType());
									v.add(doc);
							}
							else {
							
								// Otherwise the contents are inlined as text, encoded according to
								// the schema type of the enclosing element.
								try {
									String encodedDocContents = null;
									byte [] docContents =doc.getContents(); // gets contnents
									String bType = getBinaryTypeForThisNode(p);

									if (logger.isFinest())
										logger.finest(m_className, "getAttachments", p.getLocalName()+", bType="+bType);

									if (bType.equals("hexBinary")) {
										encodedDocContents = HexBinary.encode(docContents);
										if (logger.isFinest())
											logger.finest(m_className, "getAttachments", "hexBinary encoded the document!");
									} else 	if (bType.equals("base64Binary")) {
										encodedDocContents = Base64.encode(docContents);
										if (logger.isFinest())
											logger.finest(m_className, "getAttachments", "base64 encoded the document!");
									} else {
										// Treat it as a string
										if (logger.isFinest())
											logger.finest(m_className, "getAttachments", "Use the default encoding (UTF-8).");

										// decode with the platform default charset
										encodedDocContents = new String(docContents);
									}
									p.appendChild( myStrDoc.getDocument().createTextNode( encodedDocContents ) ); // append
								}
								catch(Throwable t ){
									logger.throwing(m_className, m_method, t);
								}		             
							}

						}
					}
						
				    myStr=	myStrDoc.toXML(myStrDoc.getRootNode()); // transformn back to string
					// strip wrapper around
					int iii=myStr.indexOf(wrapperBegin);
					// The serializer may add a declaration before the root, so the search starts
					// at the wrapper and skips past its closing '>'.
					if(iii<0) iii=0;
					int ii = myStr.indexOf('>',iii)+1;
					int jj = myStr.lastIndexOf(wrapperEnd);
					myStr=myStr.substring(ii,jj);
					m_inputMsg=myStr; // put it back to input message
					if (logger.isFinest())
						logger.finest(m_className, "getAttachments", m_inputMsg);
                    // Null rather than an empty array when every attachment was inlined or
                    // skipped.
                    if(v.size()<=0) return null; // vector has been emtpy and we should not creat empty array for attachments
					return (IWSAttLoader[])(v.toArray(new IWSAttLoader[0])); // make IWSAttloader array and return 
				} catch (Throwable t) {
					logger.throwing(m_className, m_method, t);
				} finally {
					logger.exiting(m_className, m_method);
				}
				return null;
			}
		}
		
	/** keep track of namespaces */
	protected Hashtable m_namespaces = new Hashtable(5);
	/**
	 * Records namespace-to-prefix pairs from the WSDL, adding soapenc, xsd and xsi defaults when
	 * absent.
	 */
	protected void
		getNameSpaces(WSDefinition def)
	{
		String endQuote = "\"";
		String envelopePrefix = "e";
		String s2 = def == null ? null : def.getNamespacePrefix("http://schemas.xmlsoap.org/soap/encoding/");
		if (s2 == null)
			m_namespaces.put("http://schemas.xmlsoap.org/soap/encoding/", "soapenc");

		String xsd = null;
		String xsi = null;
		if (def != null) {
			String s[] = def.getNameSpaces();
			int nItems = s == null ? 0 : s.length;
			for (int i=0; i<nItems; i++) {
				String nsPrefix = def.getNamespacePrefix(s[i]);
				if ( (nsPrefix == null) || (nsPrefix.trim().length() == 0) )
					continue;
				if (nsPrefix.equals(envelopePrefix)) {
					// Only one extra "e" is added, and only when a WSDL prefix equals the current
					// envelope prefix during the loop.
					envelopePrefix = envelopePrefix + "e"; // avoid clashing with a prefix of the wsdl
				}
				// A w3.org XMLSchema namespace is taken as xsi when it names the instance schema,
				// otherwise as xsd.
				if ( (s[i].indexOf("w3.org") != -1) && (s[i].indexOf("XMLSchema") != -1) ) {
					if (s[i].indexOf("XMLSchema-instance") != -1)
						xsi = s[i];
					else
						xsd = s[i];
				}
				m_namespaces.put(s[i], nsPrefix);
			}
			if (xsd == null) {
				xsd = "http://www.w3.org/2001/XMLSchema";
				m_namespaces.put(xsd, "xsd");
			}
			if (xsi == null) {
				// The xsi default is derived from the xsd namespace, so a WSDL-supplied xsd yields
				// its matching instance namespace.
				m_namespaces.put(xsd+"-instance", "xsi");
			}
		}
		m_namespaces.put("http://schemas.xmlsoap.org/soap/envelope/", envelopePrefix);
	} //getNameSpaces(WSDefinition)


	/** validate a SOAP message given the wsdl */
	protected void
		validate(String msg)
		throws VWException
	{

		final String m_method = "validate";

		// Validation is skipped without a loaded definition, a message, or schemas.
		if ( (m_wsDefinition == null) || (msg == null) )
			return;

		try {
			logger.entering(m_className, m_method);

			String[] schemas = m_wsDefinition.getSchemas();
			if (schemas == null)
				return;
		
			WSSchemaValidatorResult res = WSSchemaValidator.validate(
														m_wsDefinition.getSchemasTNS(), 
														m_op,
														m_wsDefinition.getSchemas(), 
														msg
											);
			if (!res.getValid()) {
				VWException vwe = new VWException("ws.WSOperations.FailedValidateInputMsg", "Exception: {0}", res.toString());
				System.out.println("Ex="+vwe.getLocalizedMessage());
				logger.throwing(m_className, m_method, vwe);
				throw vwe;
			}
		} catch (VWException vwe) {
			throw vwe;
		} catch (Throwable t) {
			throw new VWException(t);
		} finally {
			logger.exiting(m_className, m_method);
		}
	}

	/** validate the input message given the wsdl */
	protected void
		validateMessage(WSDefinition definition)
		throws VWException
	{

		final String m_method = "validateMessage";

		try {
			logger.entering(m_className, m_method);

			String[] schemas = definition.getSchemas();
			if (schemas == null)
				return;
		
			WSSchemaValidatorResult res = WSSchemaValidator.validate(
														definition.getSchemasTNS(), 
														m_op,
														definition.getSchemas(), 
														m_inputMsg
												);
			if (!res.getValid()) {
				VWException vwe = new VWException("ws.WSOperations.FailedValidateInputMsg", "Exception: {0}", res.toString());
				logger.throwing(m_className, m_method, vwe);
				throw vwe;
			}
		} catch (VWException vwe) {
			throw vwe;
		} catch (Throwable t) {
			throw new VWException(t);
		} finally {
			logger.exiting(m_className, m_method);
		}
	}

	/** quick string test */
	protected static boolean
	isEmpty(String s)
	{
		return ( (s == null) || (s.trim().length() == 0) );
	}

}
