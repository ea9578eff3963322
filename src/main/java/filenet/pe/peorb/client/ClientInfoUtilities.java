/*
 * Builds a one-time diagnostic text about the client, formatted with simple HTML tags: host
 * address and name, build line, PE API IDL version, content engine build version and all JVM
 * system properties. The static initializer builds it when the class loads, and GetClientInfo
 * caches it in CLIENT_INFO so later calls return the same string. Each private helper fills shared
 * static G_ fields through reflection, resource loading or privileged system calls, and stores
 * fixed placeholder strings when a step fails. The other public methods fetch, format or reset the
 * per-RPC timing records obtained from SyncVersion.
 */
package filenet.pe.peorb.client;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;

public class ClientInfoUtilities {
	public static String GetClientInfo() {
		if (CLIENT_INFO == null) {
			// The order matters: getIDLVersion must run before getClientName, which copies
			// G_IDL_VERSION into G_CLIENT_INFO.
			getJaceVersion();
			getIDLVersion();
			getClientName();
			getJVMSystemProperties();
			StringBuffer buf = new StringBuffer( "<p>**** SYSTEM INFO ****\n");
            // If the local host lookup failed, G_HOST_ADDRESS stays null, and StringBuffer writes
            // it as the text null.
            buf.append(G_HOST_ADDRESS).append("\n")
            .append("VWBuildStamp.buildLine=")
            .append(getVWBuildStamp_BuildLine()).append("\n")
            .append("PE API IDL Version=")
            .append(G_IDL_VERSION).append("\n")
            .append("CEAPI=")
            .append(G_CE_BUILD_VERSION).append("\n</p>")
            .append(G_JVM_PROPERTIES);
			CLIENT_INFO = buf.toString();
		}
		return CLIENT_INFO;
	}

	public static String[] GetRPCTimingInfo() {
		return SyncVersion.getPERPCStats();
	}
	
	public static void AppendRPCTimingInfo(StringBuffer rBuf) {
		if (rBuf == null) {
			return;
		}
		String[] res = SyncVersion.getPERPCStats();
		// A null array counts as empty, and with no entries nothing is appended, not even the
		// header.
		int nItems = (res == null ? 0 : res.length);
		if (nItems > 0) {
			rBuf.append("\n------------------------------\nPE API RPC Timing:\n------------------------------\n");
			rBuf.append("name;nTimes;worstTime;whenWorstTime;bestTime;whenBestTime;avgTime;totalTime\n");
			for(int i=0; i<nItems; i++) {
				if (res[i] != null) {
					// Entries are appended as they are, with no separator or newline added between
					// them.
					rBuf.append(res[i]);
				}
			}
			rBuf.append("------------------------------\n");
		}
	}
	
	public static void ResetRPCTimingInfo() {
		SyncVersion.resetPERPCStats();
	}
	
	public static void PrintRPCTimingInfoAsHTML(PrintWriter out) {
		out.println("<table border=\"1\" bgcolor=\"#8080c0\">");
		out.println("	<caption align=\"top\"><font color=\"#000000\"><p><h2>PEAPI-PEServer RPC Timing info</h2></p></font></caption>");
		out.println("	<tbody>");
		out.println("		<tr>");
		out.println(  "			<td align=\"right\"><font color=\"#000000\">Method</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">NTimes</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">Worst</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">When</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">Best</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">When</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">Avg</font></td>" +
						"			<td align=\"right\"><font color=\"#000000\">Total</font></td>");
		out.println("		</tr>");
		String[] res = GetRPCTimingInfo();
		int nItems = (res == null ? 0 : res.length);
		String[] values;
		int nValues;
		for(int i=0; i<nItems; i++) {
			if (res[i] != null) {
				// Each record is split on semicolons in the header's order. For example
				// "open;3;40;t1;10;t2;20;0.07" gives eight cells, with ms after the worst, best
				// and average times and sec after the total.
				values = res[i].split(";");
				nValues = (values == null ? 0 : values.length);
				// Records with fewer than eight fields are skipped without notice, and fields past
				// the eighth are ignored.
				if (nValues >= 8) {
					out.println(
						"		<tr>\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[0]  + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[1]  + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[2]+"ms" + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[3]  + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[4]+"ms" + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[5]  + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[6]+"ms" + "</font></td>" + "\n" +
						"			<td align=\"right\"><font color=\"#000000\">" + values[7]+"sec" + "</font></td>" +
						"		</tr>");
				}
			}
		}		
		out.println("	</tbody>");
		out.println("</table>");
	}
	
	public static void main(String[] args) {
		System.out.println(GetClientInfo());
	}
	
	private static String getPERPC_VERSION() {
		try {
			// Reads the public static field value by reflection. If the class is absent, or the
			// field is missing or not a String, the placeholder below is returned.
			Class aClass = Class.forName("filenet.pe.peorb.FileNet_PERPC.VERSION");
			Field aField = aClass.getField("value");
			return (String)aField.get(null);
		} catch(Throwable t) {}
		return "INVALID VWBuildStamp.buildLine";
	}

	private static String getVWBuildStamp_BuildLine() {
		try {
			// Same reflective lookup as getPERPC_VERSION, here on the static buildLine field.
			Class aClass = Class.forName("filenet.vw.toolkit.utils.VWBuildStamp");
			Field aField = aClass.getField("buildLine");
			return (String)aField.get(null);
		} catch(Throwable t) {}
		return "INVALID VWBuildStamp.buildLine";
	}
	
	/**
	 * Shared results of the helpers below; each one is written by a single helper during the first
	 * GetClientInfo call.
	 */
	protected static String G_CE_BUILD_VERSION = null;
	protected static String G_HOST_ADDRESS = null;
	protected static String G_CLIENT_INFO = null;
	protected static String G_IDL_VERSION = null;
	protected static String G_JVM_PROPERTIES = null;
	protected static String G_JVM_VERSION = null;
	protected static String G_JVM_LIBRARY_PATH = null;
	
	//G_IDL_VERSION is assumed to have the format: vXXX or vXXX.XXX
    private static void getIDLVersion() {
    	String VERSION = getPERPC_VERSION();
    	int len = (VERSION == null ? 0 : VERSION.length());
    	int i = 0, j;
    	
    	// Skips leading non-digits, then keeps the run of digits and dots that follows. For
    	// example "v412.3x" gives "412.3". A string with no digit, such as the placeholder from
    	// getPERPC_VERSION, gives an empty version.
    	while (i < len && !Character.isDigit(VERSION.charAt(i)))
    		i++;
    	j = i;
    	while (j < len && (Character.isDigit(VERSION.charAt(j)) || VERSION.charAt(j) == '.'))
    		j++;
    	G_IDL_VERSION = VERSION.substring(i,j);
    }

    //G_HOST_ADDRESS has the format: <host_address>:<host_name>
    //G_CLIENT_INFO has the format: <idl_version>:<host_address>:<host_name>
    private static void getClientName() {
    	// doPrivileged lets the host lookup run with this code's own permissions rather than those
    	// of every caller on the stack.
    	AccessController.doPrivileged(new PrivilegedAction(){
			public Object run() {
    	      try {
    	    	InetAddress localHost = InetAddress.getLocalHost();
    	        G_HOST_ADDRESS = localHost.getHostAddress() + ":" + localHost.getHostName();
    	        G_CLIENT_INFO = G_IDL_VERSION + ":" + G_HOST_ADDRESS;
    	      } catch(Exception e) {
    	        // On any lookup failure G_HOST_ADDRESS is left unset, and G_CLIENT_INFO gets an
    	        // empty address with localhost as the name, e.g. "412.3::localhost".
    	        G_CLIENT_INFO = G_IDL_VERSION + "::localhost";
    	      }
    	      return null;
			}
	    });
    }

    private static void getJVMSystemProperties() {
  	  	Properties sysProps = (Properties)AccessController.doPrivileged(
		  			new PrivilegedAction(){
  	  					public Object run() {
  	  						return System.getProperties();
  	  					}
  	  	});

        if (sysProps == null)
      	  return;
          
        //have some nice output
        Enumeration keys = sysProps.keys();
        StringBuffer buf = new StringBuffer();
      
        buf.append("<p><h2>System properties</h2></p><p>");
        // Properties enumerates in hash order, so the listed keys are not sorted.
        while(keys.hasMoreElements()) {
        	String key = (String) keys.nextElement();
        	// Each entry becomes an li item holding key=value, with no HTML escaping.
        	buf.append("<li>").append(key).append("=").append(sysProps.get(key));
        }
        buf.append("</p>");
        
        G_JVM_PROPERTIES = buf.toString();
        G_JVM_VERSION = sysProps.getProperty("java.runtime.version");
        G_JVM_LIBRARY_PATH = sysProps.getProperty("java.library.path");
        if (G_JVM_LIBRARY_PATH != null) {
        	// Keeps only the first search-path entry. For example "/opt/a:/opt/b" on a system that
        	// uses ':' gives "/opt/a".
        	String[] paths = G_JVM_LIBRARY_PATH.split(File.pathSeparator);
        	G_JVM_LIBRARY_PATH = paths[0];
        }
    }
    
    /**
     * This initializer must stay above the static block below. Static initializers run in source
     * order, so a later "= null" would wipe out the text the block just built.
     */
    private static String CLIENT_INFO = null;

    static {
    	// Builds and caches the summary as soon as the class is initialized.
    	GetClientInfo();
    }


    private static void getJaceVersion () {
    	AccessController.doPrivileged(new PrivilegedAction(){
			public Object run() {
    	      InputStream inStream = null;
    	      try {
    	        Class factoryClass = Class.forName("com.filenet.api.core.Factory");
    	        // The properties file is found as a resource through that class's loader. If the
    	        // class or the resource is absent, the Throwable handler stores a fixed
    	        // placeholder.
    	        URL jarURL = factoryClass.getResource("/com/filenet/apiimpl/util/FileNetBuild.properties");

    	        URLConnection uc = jarURL.openConnection();
    	        inStream = uc.getInputStream();
    	        Properties props = new Properties();
    	        props.load(inStream);

    	        G_CE_BUILD_VERSION = props.getProperty("BuildVersion");
    	      } catch (Throwable t) {
    	        G_CE_BUILD_VERSION = "dap000.xxx";
    	      } finally {
    	        // The stream is closed whether or not loading worked, and a failure to close is
    	        // ignored.
    	        if (inStream != null) {
    	          try {
    	            inStream.close();
    	          } catch (Exception ex) {
    	          }
    	        }
    	      }
    	      return null;
			}
	    });
    }
}
