/*
 * Sends RPC-style SOAP calls through Apache SOAP to a server URL and turns each reply into a
 * return value or a thrown exception. invoke builds a Call and takes its transport from a
 * synchronized cache keyed by URL, credentials and session. On an "AUTOSUBMIT" failure it
 * refreshes the session cookie once and retries. A fault whose string holds a Base64 serialized
 * Throwable is rebuilt by base64ObjectDeserializer and rethrown. base64ObjectSerializer writes
 * that same format, putting the object between two int markers before encoding.
 */
package filenet.vw.soap.util;

import filenet.pe.sso.CookieManager;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.transport.VWSOAPHTTPConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.apache.soap.Fault;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

public class VWSOAPUtils {
	private static Logger logger = Logger.getLogger("filenet.vw.soap");
	private static final String m_className = "VWSOAPUtils";
	/**
	 * Transports keyed by "serverURL_creds_sessionId". Entries are never removed here, and the map
	 * is reached only through the synchronized getter.
	 */
	private static HashMap m_HttpConnections = new HashMap();
	
	/**
	 * Markers written before and after the serialized object. The deserializer keeps the object
	 * only if both read back unchanged.
	 */
	private static final int FNOBJ_BEGIN = 11111;
	private static final int FNOBJ_END = 22222;
	
	private static synchronized VWSOAPHTTPConnection getVWSOAPHttpConnection(String serverURL, String creds, String sessionId) {
		String key = serverURL + "_" + creds + "_" + sessionId;
		VWSOAPHTTPConnection c = (VWSOAPHTTPConnection)m_HttpConnections.get(key);
		if (c == null) {
			c = new VWSOAPHTTPConnection(creds, sessionId);
			m_HttpConnections.put(key, c);
			if (logger.isFinest()) {
				logger.finest(m_className, "getVWSOAPHttpConnection", "creating a new one.");
			}
		} else {
			if (logger.isFinest()) {
				logger.finest(m_className, "getVWSOAPHttpConnection", "reuse");
			}
		}
		return c;
	}
	
	/**
	 * paramNames, paramValues and paramClasses are read in parallel by index. When names are
	 * given, the other two arrays must be at least as long.
	 */
	public static Object invoke(String serverURL, String methodName, String[] paramNames, Object[] paramValues, Class[] paramClasses, String creds, String sessionId) throws VWException {
		String faultString;
		final String m_method = "invoke:" + methodName +", serverURL=" + serverURL;
		
		try {
			logger.entering(m_className, m_method);
			
			SOAPMappingRegistry smr = new SOAPMappingRegistry();
			Call call = new Call();
			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI("urn:filenet-vw-soap-router");
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");
			
			VWSOAPHTTPConnection conn = getVWSOAPHttpConnection(serverURL, creds, sessionId);
			// conn is kept so the retry path can change the session id on this same transport.
			call.setSOAPTransport(conn);
			
			Response resp = null;
			
			call.setMethodName(methodName);
			
			if (paramNames != null) {
				int paramCount = paramNames.length;
				Vector params = new Vector(paramCount);
				for (int i = 0; i < paramCount; i++) {
					params.addElement(new Parameter(paramNames[i], paramClasses[i], paramValues[i], null));
				}
				call.setParams(params);
			} else {
				call.setParams(null);
			}
			
			URL sURL = new URL(serverURL);
			boolean tryAgain = false;
			boolean retried = false;
			while (true) {
				try {
					resp = call.invoke(sURL,"");
				} catch (org.apache.soap.SOAPException ex) {
					String msg = ex.getMessage();
					
					// Only one retry is allowed. The first AUTOSUBMIT failure sets retried, so a
					// second AUTOSUBMIT failure or any other message throws a VWException. An HTML
					// content-type reply is reported as a likely session timeout.
					if (msg.indexOf("AUTOSUBMIT") == -1 || retried) {
						if (msg.indexOf("Unsupported response content type \"text/html;") != -1) {
							throw new VWException("vw.soap.util.VWSOAPUtils.invoke.sessionTimeout", "Unexpected response from server.  Perhaps a session timeout has been encountered.  Please save your work locally and restart the browser session.");
						} else {
							throw new VWException(ex);
						}
					}
					
					Thread.sleep(100);
					
					// fetch the new session cookie
					sessionId = CookieManager.checkSMCookies(sessionId,sURL,null);
					// The cached entry stays under its original key, and only the transport's
					// session id changes.
					conn.setSessionId(sessionId);
					
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "GOT NEW COOKIE, RETRYING CALL, Got: " + msg);
					}
					tryAgain = retried = true;
				}
				
				// tryAgain is cleared on each pass, so the loop re-invokes only right after a
				// caught AUTOSUBMIT failure.
				if (tryAgain) {
					tryAgain = false;
					continue;
				}
				
				if (resp.generatedFault() == false) {
					Parameter sRet = resp.getReturnValue();
					return sRet.getValue();
				}
				
				Fault fault = resp.getFault();
				faultString = fault.getFaultString();
				// Text that doesn't decode to the framed format gives null here. In that case a
				// plain Exception carrying the fault string is thrown and then wrapped below.
				Object obj = base64ObjectDeserializer(faultString);
				if (obj != null && obj instanceof Throwable) {
					logger.severe(m_className, m_method, "Got Exception:" + obj.getClass().getName() + ",msg=" + obj.toString());
					throw (Throwable)obj;
				}
				logger.severe(m_className, m_method, "Fault=" + faultString);
				throw new Exception(faultString);
			}
		} catch (VWException vwe) {
			// A VWException passes through unchanged. Anything else, including a rebuilt server
			// exception, is wrapped in a new VWException.
			throw vwe;
		} catch (Throwable t) {
			throw new VWException(t);
		} finally {
			logger.exiting(m_className, m_method);
		}
	}
	
	/**
	 * Returns null if any step throws, because errors are swallowed. The encoded bytes are the
	 * stream header, then the begin int, the object and the end int.
	 */
	public static String base64ObjectSerializer(Object obj) {
		final String m_method = "base64ObjectSerializer";
		String res = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		ObjectOutputStream p = null;
		
		try {
			p = new ObjectOutputStream(stream);
			p.writeInt(FNOBJ_BEGIN);
			p.writeObject(obj);
			p.writeInt(FNOBJ_END);
			p.flush();
			byte[] bytes = stream.toByteArray();
			res = org.apache.soap.encoding.soapenc.Base64.encode(bytes);
		} catch (Throwable e) {
		} finally {
			if (p != null) {
				try {
					p.close();
				} catch (Exception e) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return res;
	}
	
	
	public static Object base64ObjectDeserializer(String src) {
		final String m_method = "base64ObjectDeserializer";
		Object res = null;
		ByteArrayInputStream stream = null;
		ObjectInputStream p = null;
		
		try {
			byte[] bytes = org.apache.soap.encoding.soapenc.Base64.decode(src);
			stream = new ByteArrayInputStream(bytes);
			p = new ObjectInputStream(stream);
			// only an exception, with its causes and stack frames, is sent this way
			p.setObjectInputFilter(info -> info.serialClass() == null ? ObjectInputFilter.Status.UNDECIDED
				: Throwable.class.isAssignableFrom(info.serialClass()) || Arrays.asList(StackTraceElement.class, StackTraceElement[].class,
					ArrayList.class, Object[].class, Collections.emptyList().getClass()).contains(info.serialClass())
				? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED);
			// The filter is set before any read, so it applies to readObject below.
			int i = p.readInt();
			if (i != FNOBJ_BEGIN) {
				return res;
			}
			// A class outside the filter's list makes readObject throw. That lands in the empty
			// catch and leaves res null.
			res = p.readObject();
			i = p.readInt();
			// A missing end marker discards the object that was already read.
			if (i != FNOBJ_END) {
				return null;
			}
		} catch (Exception e) {
		} finally {
			if (p != null) {
				try {
					p.close();
				} catch (Exception e) {
				}
			}
			
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return res;
	}
	
}
