// Stand-in for the web client's per-user data store: values kept in the HTTP session; HTTP Basic
// sign-on, checked against the in-memory content-engine domain, puts "global.userCredentials" there.
package com.filenet.wcm.toolkit.server.util;

import com.filenet.apiimpl.core.CEDomain;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.Session;

import java.util.Base64;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class WcmDataStore
{
	private static final String SESSION_KEY = "WcmDataStore";
	private Hashtable<String, Object> m_values = new Hashtable<String, Object>();

	/** The CE URI of the sessions: -Dfilenet.pe.bootstrap.ceuri, else the context's init parameter ceURI. */
	public static synchronized WcmDataStore get(ServletContext application, HttpServletRequest request)
	{
		HttpSession hs = request.getSession(true);
		WcmDataStore ds = (WcmDataStore) hs.getAttribute(SESSION_KEY);
		if (ds == null)
		{
			ds = new WcmDataStore();
			hs.setAttribute(SESSION_KEY, ds);
		}
		String auth = request.getHeader("Authorization");
		if (ds.getValue("global.userCredentials") == null && auth != null && auth.startsWith("Basic "))
		{
			String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()));
			int colon = up.indexOf(':');
			String user = up.substring(0, Math.max(colon, 0));
			String pw = up.substring(colon + 1);
			if (colon > 0 && CEDomain.get().checkPassword(user, pw))
			{
				Session ses = ObjectFactory.getSession("Workplace", "Clear", user, pw);
				String ceURI = System.getProperty("filenet.pe.bootstrap.ceuri", application == null ? null : application.getInitParameter("ceURI"));
				ses.setRemoteServerUrl(ceURI);
				ds.setValue("global.userCredentials", new WcmServerCredentials(user, pw, ses, false));
			}
		}
		return ds;
	}

	public Object getValue(String key)
	{
		return m_values.get(key);
	}

	public void setValue(String key, Object value)
	{
		m_values.put(key, value);
	}
}
