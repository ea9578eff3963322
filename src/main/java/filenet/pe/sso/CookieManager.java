package filenet.pe.sso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Single-sign-on session cookies: asks the server again for the session cookie after it sent an
 * auto-submit page.
 */
public class CookieManager
{
	/**
	 * @return the new session id the server sets, or the old one when it sets none
	 */
	public static String checkSMCookies(String sessionId, URL url, Object options)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (sessionId != null)
				conn.setRequestProperty("Cookie", sessionId);
			// Redirects are followed, so the headers read are those of the last reply.
			conn.setInstanceFollowRedirects(true);
			conn.getResponseCode();
			List<String> cookies = conn.getHeaderFields().get("Set-Cookie");
			conn.disconnect();
			if (cookies != null)
				for (String c : cookies)
					if (c.startsWith("JSESSIONID="))
						return c.split(";")[0];
		}
		catch (Exception e)
		{
		}
		// Any failure, or a reply without a JSESSIONID cookie, keeps the old id.
		return sessionId;
	}
}
