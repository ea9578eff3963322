// Stand-in for the content-engine API's web-service (WSI) credential: a user-name token kept as a private credential.
package com.filenet.apiimpl.wsi;

import java.io.Serializable;

public class WSICredential implements Serializable
{
	public static class UsernameTokenType implements Serializable
	{
		public String Username;
		public String Password;
	}

	public static class SecurityTokenType implements Serializable
	{
		public UsernameTokenType UsernameToken = new UsernameTokenType();
	}

	private SecurityTokenType m_token = new SecurityTokenType();

	public WSICredential(String user, String pw)
	{
		m_token.UsernameToken.Username = user;
		m_token.UsernameToken.Password = pw;
	}

	public SecurityTokenType getSecurityToken()
	{
		return m_token;
	}
}
