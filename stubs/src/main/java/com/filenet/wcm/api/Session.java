// Stand-in for the web-client toolkit's content-engine session (user, password, server URLs).
package com.filenet.wcm.api;

import java.util.Base64;
import java.util.HashMap;

public class Session
{
	private String m_user;
	private String m_pw;
	private String m_url;
	private String m_uploadUrl;
	private String m_downloadUrl;

	Session(String user, String pw)
	{
		m_user = user;
		m_pw = pw;
	}

	String getUser()
	{
		return m_user;
	}

	String getPassword()
	{
		return m_pw;
	}

	public void setRemoteServerUrl(String url) { m_url = url; }
	public void setRemoteServerUploadUrl(String url) { m_uploadUrl = url; }
	public void setRemoteServerDownloadUrl(String url) { m_downloadUrl = url; }
	public String getRemoteServerUrl() { return m_url; }
	public String getRemoteServerUploadUrl() { return m_uploadUrl; }
	public String getRemoteServerDownloadUrl() { return m_downloadUrl; }

	/** The session's credentials as one opaque text. */
	public String getToken()
	{
		try
		{
			return Base64.getEncoder().encodeToString((m_user + "\n" + m_pw).getBytes("UTF-8"));
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The credentials of a token: keys "userid" and "password". */
	public HashMap fromToken(String token)
	{
		HashMap map = new HashMap();
		try
		{
			String s = new String(Base64.getDecoder().decode(token), "UTF-8");
			int nl = s.indexOf('\n');
			map.put("userid", s.substring(0, nl));
			map.put("password", s.substring(nl + 1));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Not a session token");
		}
		return map;
	}
}
