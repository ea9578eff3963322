/*
 * Keeps one cached set of names per WSDL version: the generic namespace and the reply header and
 * fault QNames built in it. It also holds the WS-Security QNames and static helpers for URL
 * encoding, URL decoding and loopback checks. getWSConstants builds the set for a version on the
 * first request and hands back that same object on every later request.
 */
package filenet.ws.utils;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.xml.namespace.QName;

/**
 * Constants of the process engine's web services, per WSDL version (30 = the current one), and
 * the text helpers the listener and the web-services adaptor share.
 */
public class WSConstants
{
	public static final String NS_WSSE =
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	public static final QName QNAME_WSSE_SECURITY = new QName(NS_WSSE, "Security");
	public static final QName QNAME_WSSE_USERNAME_TOKEN = new QName(NS_WSSE, "UsernameToken");
	public static final QName QNAME_WSSE_USERNAME = new QName(NS_WSSE, "Username");
	public static final QName QNAME_WSSE_PASSWORD = new QName(NS_WSSE, "Password");

	/**
	 * Maps each Integer WSDL version to its WSConstants. Access goes only through getWSConstants,
	 * which locks this table.
	 */
	private static Hashtable m_versions = new Hashtable();

	public final int WSDL_VERSION;
	public final String P8BPM_NS_GENERIC;
	public final QName QNAME_REPLYHEADER;
	public final QName FAULT_INVALID_INVOCATION;
	public final QName FAULT_SYNC_OP_TIMED_OUT;
	public final QName FAULT_SYNC_ORPHANED_OBJECT;

	private WSConstants(int wsdlVersion)
	{
		WSDL_VERSION = wsdlVersion;
		// For example, version 30 gives urn:p8bpm:ws:30:generic, and every QName below lives in
		// that namespace.
		P8BPM_NS_GENERIC = "urn:p8bpm:ws:" + wsdlVersion + ":generic";
		QNAME_REPLYHEADER = new QName(P8BPM_NS_GENERIC, "ReplyHeader");
		FAULT_INVALID_INVOCATION = new QName(P8BPM_NS_GENERIC, "InvalidInvocation");
		FAULT_SYNC_OP_TIMED_OUT = new QName(P8BPM_NS_GENERIC, "SyncOperationTimedOut");
		FAULT_SYNC_ORPHANED_OBJECT = new QName(P8BPM_NS_GENERIC, "SyncOrphanedObject");
	}

	public static WSConstants getWSConstants(int wsdlVersion)
	{
		// Lookup and insert run under one lock, so two threads asking for a new version cannot
		// each build and store a different instance.
		synchronized (m_versions)
		{
			Integer key = Integer.valueOf(wsdlVersion);
			WSConstants c = (WSConstants) m_versions.get(key);
			if (c == null)
			{
				c = new WSConstants(wsdlVersion);
				m_versions.put(key, c);
			}
			return c;
		}
	}

	public static String UTF8Encode(String s)
	{
		try
		{
			return s == null ? null : URLEncoder.encode(s, "UTF-8");
		}
		catch (Exception e)
		{
			// If the encoding fails, the text comes back unchanged instead of an exception.
			return s;
		}
	}

	public static String UTF8Decode(String s)
	{
		try
		{
			return s == null ? null : URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			// URLDecoder rejects malformed escapes such as a trailing "%". Such text, like "50%",
			// is returned as it is, while "+" in valid text decodes to a space.
			return s;
		}
	}

	public static boolean isLoopbackAddress(String host)
	{
		try
		{
			// Resolving the name may do a DNS lookup. A null or unresolvable host gives false.
			return host != null && InetAddress.getByName(host).isLoopbackAddress();
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
