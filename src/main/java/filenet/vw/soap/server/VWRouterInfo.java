package filenet.vw.soap.server;

import filenet.vw.server.VWBootstrapURL;

/**
 * A connection point the SOAP router serves, named by its bootstrap URL
 * (bootstrapCEURI:&lt;CE URI&gt;?&lt;connection point&gt;).
 */
class VWRouterInfo
{
	private String m_fullURL = null;
	private String m_bootstrapCEURI = null;

	/**
	 * Throws on a URL that is not a bootstrap connection point. setBootstrapCEURI may later
	 * replace the CE URI, while the full URL keeps its original form.
	 */
	VWRouterInfo(String fullCP) throws Exception
	{
		m_bootstrapCEURI = new VWBootstrapURL(fullCP).getCEURI();
		m_fullURL = fullCP;
	}

	String getFullURL()
	{
		return m_fullURL;
	}

	String getBootstrapCEURI()
	{
		return m_bootstrapCEURI;
	}

	void setBootstrapCEURI(String ceURI)
	{
		m_bootstrapCEURI = ceURI;
	}
}
