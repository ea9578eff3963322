package filenet.vw.base;

import java.net.IDN;

/**
 * Turns the international host name of a URL into its ASCII (Punycode) form.
 */
public class PunycodeUtils
{
	public static String toASCIIURL(String url)
	{
		if (url == null)
			return null;
		int start = url.indexOf("://");
		// Text without "://" is returned unchanged.
		if (start < 0)
			return url;
		start += 3;
		int end = start;
		// The host ends at the first ':', '/', '?' or '#', so port, path, query and fragment are
		// kept as they are.
		while (end < url.length() && ":/?#".indexOf(url.charAt(end)) < 0)
			end++;
		try
		{
			return url.substring(0, start) + IDN.toASCII(url.substring(start, end)) + url.substring(end);
		}
		catch (IllegalArgumentException e)
		{
			// A host that IDN cannot convert leaves the whole URL unchanged.
			return url;
		}
	}
}
