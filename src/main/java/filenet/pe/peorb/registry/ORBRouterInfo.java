package filenet.pe.peorb.registry;

import java.io.Serializable;

public class ORBRouterInfo implements Serializable
{
   public static String _get_FILE_DATE()
   {
      return "$Date:   30 Dec 2005 14:34:00  $";
   }
   public static String _get_FILE_AUTHOR()
   {
      return "$Author:   devuser  $";
   }
   public static String _get_FILE_REVISION()
   {
      return "$Revision:   1.2  $";
   }

   private static final long serialVersionUID = 464L;

   public String routerURL = null;  // rmi://<host>[:<port>]
   public String serverName = null; // host where the router is running
   public String instanceName = null; // instance name
   public int serverPort= 0; // server port # if appl. and serverName must be set too
   public int region = 0; // region ID

   private String desc = null;

   public ORBRouterInfo()
   {
   }

   /**
    * Construct an ORBRouterInfo object with the router's URL, its host and port number.
    * @param routerURL Router's URL RMI string
    * @param host Host name where the router is running, can be hostName#instanceName
    * @param serverPort Server port number
    * @param region Region ID (0-Default)
    */
   public ORBRouterInfo(String routerURL, String host, int serverPort, int region)
   {
      // Only routerURL, serverPort and region are copied directly; serverName and instanceName
      // come from splitting host.
      this.routerURL = routerURL;
      this.serverPort = serverPort;
      this.region = region;
      parseInstanceName(host);
   }

   private void parseInstanceName(String host)
   {
      // A '#' at index 0 counts as no instance name, so "#inst" becomes the whole serverName and
      // instanceName stays null.
      int idx = (host==null)?-1:host.indexOf('#');
      if (idx <=0)
         serverName = host;
      else
      {
         // Splits at the first '#': "hostA#inst1" gives serverName "hostA" and instanceName
         // "inst1"; a null host leaves serverName null.
         instanceName = host.substring(idx+1);
         serverName = host.substring(0, idx);
      }
   }

   /*
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      // The description is built once and cached, so fields changed after the first call are not
      // reflected in it.
      if (desc==null)
         desc = serverName + ":" + serverPort + "[" + region + "]";
      return desc;
   }
}
