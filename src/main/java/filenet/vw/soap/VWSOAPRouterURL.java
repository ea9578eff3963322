/*
 * Splits a router URL of the form serverURL?routerName[;session] into the server URL, the router
 * name and the session text, and toString joins them back together in that form. The constructor
 * rejects any URL whose rebuilt server part lacks "vwsoaprouter". main parses sample or given URLs
 * and prints what it finds.
 */
package filenet.vw.soap;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class represents the router URL, which is in the format of serverURL?routerName[;JSESSIONID=value]
 *
 */
public class VWSOAPRouterURL implements Serializable {
  private static final long serialVersionUID = 464L;

  private static final String INTERNALCONTENTS = "P8BPM5.0-dts936304";
  
  /**
   * Kept when the URL has no query.
   */
  private String routerName = "vwrouter";
  private String serverURL = null;
  private String JSESSIONID = null;

  public VWSOAPRouterURL(String url) throws MalformedURLException {
    /*
     * Parse the URL anyway to extract serverURL and routerName.
     */
    URL soapURL=new URL(url);
    serverURL = soapURL.getProtocol() + "://" + soapURL.getHost() + (soapURL.getPort() == -1 ? "" : ":" + soapURL.getPort()) + soapURL.getPath();
    if (serverURL.indexOf("vwsoaprouter") == -1) {
        throw new MalformedURLException();
    }
    
    // vwrouterFNP;JSESSION=ab|cd;mbox=m1;session=s1;check=c1
    String sQuery = soapURL.getQuery();
    if (sQuery != null) {
      int semicolon = sQuery.indexOf( ';');
      // With no ';' the whole query is the router name and the session stays null.
      if (semicolon == -1) {
          routerName = sQuery;
      }
      else {
          routerName = sQuery.substring( 0, semicolon);
          // The router name is looked for from the query on; the session text may hold '#'
          // characters that URL takes for the start of a fragment.
          int x = url.indexOf(routerName, url.indexOf('?'));
          if (x >= 0) {
              // Takes everything in the raw URL after the router name and its ';', fragment
              // included; for "...?r1;a=b" the router is "r1" and the session is "a=b".
              JSESSIONID = url.substring( x + routerName.length() + 1);
          }
      }
    }
  }
  public String getServerURL() {
    return serverURL;
  }
  public String getRouterName() {
    return routerName;
  }
  public String toString() {
    // Rebuilds the form serverURL?routerName[;session].
    return serverURL+"?"+routerName + ((JSESSIONID == null)?"":(";"+JSESSIONID));
  }
  /**
   * @return the jSESSIONID
   */
  public String getJSESSIONID() {
    return JSESSIONID;
  }
  /**
   * Parses each argument and prints its router name and session; built-in samples are used when
   * there are no arguments, null entries are skipped, and a failure is printed without ending the
   * loop.
   */
  public static void main(String[] args) {
    if (args.length == 0) {
    	args = new String[] {
    			"http://pe-server.example:9080/WorkplaceXT/vwsoaprouter?PELoanRegion;mbox=PC#1287174089928-264748.19#1288400736|session#1287191066662-490351#1287192996|check#true#1287191196; IBM_W3SSO_ACCESS=sso.example; bn_search=true; UnicaNIODID=NIODID_PLACEHOLDER; ibmSurvey=1302727874514; bn_u=USER_ID_PLACEHOLDER; JSESSIONID=SESSION_ID_PLACEHOLDER; WorkplaceXTBaseUrl=http://pe-server.example:9080/WorkplaceXT; LtpaToken2=LTPA_TOKEN_PLACEHOLDER",
    			"http://localhost:7001/Workplace/vwsoaprouter?bootstrapCEURI:t3://ce-server.example:7001/FileNet/Engine?vwrouter",
    			null
    	};
    }
    for (int i=0; i<args.length; i++) {
        try {
          if (args[i] != null) {
	        VWSOAPRouterURL r=new VWSOAPRouterURL(args[i]);
	        System.out.println("r.getRouterName = "+r.getRouterName());
	        System.out.println("r.getJSESSIONID = "+r.getJSESSIONID());
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
     }
   }
