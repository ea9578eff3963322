// Stand-in for the Windows security services (SSPI security package and thread access tokens).
package filenet.vw.ntutil.security.base;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * A plain challenge-response handshake in place of the Windows SSPI package: the client names
 * its logged-on user, the server sends a random challenge, the client answers with a digest of
 * challenge and identity that the server checks.
 */
public class NTNative
{
	private static SecureRandom s_random = new SecureRandom();

	/** Handshake state of one end. */
	static class Context
	{
		int m_step = 0;
		String m_domain;
		String m_user;
		String m_nonce;
		boolean m_complete = false;
	}

	public static NTSecurityToken getCurrentThreadToken()
	{
		// Built from the user.name property and the domain below, not read from the thread's
		// access token as Windows does.
		return new NTSecurityToken(getDomain(), System.getProperty("user.name"), false);
	}

	static String getDomain()
	{
		String domain = System.getenv("USERDOMAIN");
		if (domain == null)
		{
			try
			{
				domain = InetAddress.getLocalHost().getHostName().toUpperCase();
			}
			catch (Exception e)
			{
				domain = "LOCALHOST";
			}
		}
		return domain;
	}

	public static Object newClientContext()
	{
		return new Context();
	}

	public static Object newServerContext()
	{
		return new Context();
	}

	/** The client's next token, or null when the handshake needs none. */
	public static byte[] initializeSecurityContext(Object context, byte[] input) throws Exception
	{
		Context ctx = (Context)context;
		if (ctx.m_step == 0)
		{
			ctx.m_step = 1;
			ctx.m_domain = getDomain();
			ctx.m_user = System.getProperty("user.name");
			return ("NEGOTIATE\t" + ctx.m_domain + "\t" + ctx.m_user).getBytes("UTF-8");
		}
		String[] msg = split(input);
		if (ctx.m_step != 1 || !msg[0].equals("CHALLENGE") || msg.length != 2)
			throw new Exception("SEC_E_INVALID_TOKEN: unexpected server token");
		ctx.m_step = 2;
		return ("AUTHENTICATE\t" + digest(msg[1], ctx.m_domain, ctx.m_user)).getBytes("UTF-8");
	}

	/** The server's answer to a client token, or null once the client is accepted. */
	public static byte[] acceptSecurityContext(Object context, byte[] input) throws Exception
	{
		Context ctx = (Context)context;
		String[] msg = split(input);
		if (ctx.m_step == 0 && msg[0].equals("NEGOTIATE") && msg.length == 3)
		{
			ctx.m_step = 1;
			ctx.m_domain = msg[1];
			ctx.m_user = msg[2];
			ctx.m_nonce = Long.toHexString(s_random.nextLong());
			return ("CHALLENGE\t" + ctx.m_nonce).getBytes("UTF-8");
		}
		if (ctx.m_step == 1 && msg[0].equals("AUTHENTICATE") && msg.length == 2
			&& msg[1].equals(digest(ctx.m_nonce, ctx.m_domain, ctx.m_user)))
		{
			ctx.m_step = 2;
			ctx.m_complete = true;
			return null;
		}
		throw new Exception("SEC_E_LOGON_DENIED: the client token was not accepted");
	}

	/** The token of the client of an accepted context, as the server thread sees it when impersonating. */
	public static NTSecurityToken impersonate(Object context)
	{
		Context ctx = (Context)context;
		return ctx.m_complete ? new NTSecurityToken(ctx.m_domain, ctx.m_user, true) : null;
	}

	private static String[] split(byte[] token) throws Exception
	{
		if (token == null)
			throw new Exception("SEC_E_INVALID_TOKEN: no token");
		return new String(token, "UTF-8").split("\t");
	}

	private static String digest(String nonce, String domain, String user) throws Exception
	{
		byte[] d = MessageDigest.getInstance("SHA-256").digest((nonce + "\\" + domain + "\\" + user).getBytes("UTF-8"));
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < d.length; i++)
			buf.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
		return buf.toString();
	}
}
