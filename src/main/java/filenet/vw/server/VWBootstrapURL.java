/*
 * Parses and builds the bootstrap form. Parsing splits at the last '?', so the content engine URI
 * may itself contain '?'. PECommandsFactory and VWRouterInfo use this class to separate the URI
 * from the connection point.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * A connection point that carries the content engine URI it is defined in:
 * bootstrapCEURI:&lt;ce uri&gt;?&lt;connection point&gt;.
 */
public class VWBootstrapURL
{
	public static final String PREFIX = "bootstrapCEURI:";

	private String m_ceURI;
	private String m_cp;

	public VWBootstrapURL(String url) throws VWException
	{
		// Checks the input, for example "bootstrapCEURI:x?cp" gives "x" and "cp". It rejects null,
		// a wrong prefix, a missing '?', an empty URI and an empty connection point.
		int q = url == null ? -1 : url.lastIndexOf('?');
		if (url == null || !url.startsWith(PREFIX) || q <= PREFIX.length() || q == url.length() - 1)
			throw new VWException("vw.server.VWBootstrapURLInvalid", "{0} is not a bootstrap connection point.", url);
		m_ceURI = url.substring(PREFIX.length(), q);
		m_cp = url.substring(q + 1);
	}

	/**
	 * Reverses the constructor only when cp contains no '?'; a cp with a '?' would be split
	 * wrongly on a later parse.
	 */
	public static String GetBootstrapURI(String ceURI, String cp)
	{
		return PREFIX + ceURI + "?" + cp;
	}

	public String getCEURI()
	{
		return m_ceURI;
	}

	public String getConnectionPoint()
	{
		return m_cp;
	}

	public String toString()
	{
		return GetBootstrapURI(m_ceURI, m_cp);
	}
}
