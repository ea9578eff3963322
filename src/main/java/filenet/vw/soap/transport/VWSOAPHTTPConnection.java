/*
 * Sends SOAP messages over HTTP, adding an X-Authorization header from the stored credentials and
 * a Cookie header carrying the session id. Each send first drops a blank http.proxyHost system
 * property. It then runs the parent's send inside a privileged block, through the inner action
 * class that calls back into sendMe. After a reply, the first part of any Set-Cookie header
 * becomes the session id for later sends, so one instance keeps its session across calls.
 */
package filenet.vw.soap.transport;

import filenet.vw.base.logging.Logger;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.transport.http.SOAPHTTPConnection;

/**
 * This class provides a simple HTTP connection class for the VW.
 */
public class VWSOAPHTTPConnection extends SOAPHTTPConnection {
	
	private String creds = null;
	/**
	 * Null means no Cookie header is sent; replaced after any response that carries Set-Cookie.
	 */
	private String sessionId = null;
	private static Logger logger = Logger.getLogger("filenet.vw.soap.transport");
	private static final String m_className = "VWSOAPHttpConnection";
	
	// Marks the VW SOAP transport as enabled for the whole VM.
	static {
		AccessController.doPrivileged(new java.security.PrivilegedAction() {
			public Object run() {
				System.setProperty("filenet.vw.soap.transport.enabled", "true");
				return null;
			}
		});
	}
	
	public VWSOAPHTTPConnection(String creds, String sessionId) {
		super();
		this.creds = creds;
		this.sessionId = sessionId;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	class privAction implements PrivilegedExceptionAction {
		protected URL sendTo;
		protected String action;
		protected Hashtable headers;
		protected Envelope env;
		protected SOAPMappingRegistry smr;
		protected SOAPContext ctx;
		protected VWSOAPHTTPConnection SOAPHTTP;
		
		public privAction(VWSOAPHTTPConnection SOAPHTTP, URL sendTo, String action, Hashtable headers, Envelope env, SOAPMappingRegistry smr, SOAPContext ctx) {
			this.SOAPHTTP = SOAPHTTP;
			this.sendTo = sendTo;
			this.action = action;
			this.headers = headers;
			this.env = env;
			this.smr = smr;
			this.ctx = ctx;
		}
		
		public Object run() throws SOAPException {
			SOAPHTTP.sendMe(sendTo, action, headers, env, smr, ctx);
			return null;
		}
	}
	
	/**
	 * Bridges to the parent's send so privAction can reach it; calling send here instead would
	 * recurse back into this class's override.
	 */
	protected void sendMe(URL sendTo, String action, Hashtable headers, Envelope env, SOAPMappingRegistry smr, SOAPContext ctx) throws SOAPException {
		super.send(sendTo, action, headers, env, smr, ctx);
	}
	
	public void send(URL sendTo, String action, Hashtable headers, Envelope env, SOAPMappingRegistry smr, SOAPContext ctx) throws SOAPException {
		final String m_method = "send";
		
		AccessController.doPrivileged(new java.security.PrivilegedAction() {
			public Object run() {
				
				final String httpProxyHost = System.getProperty("http.proxyHost");
				// Only a whitespace-only value is removed, for the whole VM; null and non-blank
				// values stay. For example, "  " is removed but "proxy" is kept.
				if (httpProxyHost != null && httpProxyHost.trim().length() == 0) {
					if (logger.isFinest()) {
						logger.finest(m_className, "send", "Removing emptyhttp.proxyHost");
					}
					System.getProperties().remove("http.proxyHost");
				}
				return null;
			}
		});
		
		// A caller-supplied table is changed in place by the puts below.
		if (headers == null) {
			headers = new Hashtable();
		}
		if (creds != null) {
			headers.put("X-Authorization", creds);
		}
		
		try {
			if (sessionId != null) {
				headers.put("Cookie", sessionId);
			}
			
			if (logger.isFinest()) {
				logger.finest(m_className, "send", ">>>>>>>>>>> SENT HEADERS:" + headers.keySet());
			}
			
			try {
				AccessController.doPrivileged(new privAction(this, sendTo, action, headers, env, smr, ctx));
			} catch (PrivilegedActionException pae) {
				// A SOAPException is rethrown as is, while any other exception is wrapped as a
				// Client fault.
				Exception ex = pae.getException();
				if (ex instanceof org.apache.soap.SOAPException) {
					throw (SOAPException)ex;
				} else {
					throw new org.apache.soap.SOAPException("Client", "Exception sending", pae.getException());
				}
			}
			
			// Keeps only the text before the first semicolon, so "id=abc; Path=/" becomes
			// "id=abc".
			String setCookie = (String)getHeaders().get("Set-Cookie");
			if (setCookie != null)
				sessionId = setCookie.split(";")[0];
		} catch (org.apache.soap.SOAPException e) {
			throw (e);
		}
	}
	
}
