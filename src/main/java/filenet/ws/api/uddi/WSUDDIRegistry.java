package filenet.ws.api.uddi;

/**
 * One UDDI registry a user has configured: its name, inquiry and publish URLs, and whether
 * publishing to it is enabled.
 */
public class WSUDDIRegistry
{
	private String m_name = null;
	private String m_inquiryURL = null;
	private String m_publishURL = null;
	private boolean m_publishingEnabled = false;
	private String m_language = null;

	public WSUDDIRegistry(String name, String inquiryURL, String publishURL, boolean publishingEnabled, String language)
	{
		m_name = name;
		m_inquiryURL = inquiryURL;
		m_publishURL = publishURL;
		m_publishingEnabled = publishingEnabled;
		m_language = language;
	}

	public String getName()
	{
		return m_name;
	}

	public String getInquiryURL()
	{
		return m_inquiryURL;
	}

	/**
	 * Publishing needs a publish URL and the flag set.
	 */
	public boolean isPublishingEnabled()
	{
		return m_publishingEnabled && m_publishURL != null;
	}

	/**
	 * True when the registry's language is the one this client runs in.
	 */
	public boolean isSameLanguage()
	{
		return WSUDDI.isSameLanguage(m_language);
	}

	/**
	 * Clears the name and URLs, so afterwards isPublishingEnabled is false. The flag and language
	 * stay.
	 */
	public void releaseReferences()
	{
		m_name = null;
		m_inquiryURL = null;
		m_publishURL = null;
	}
}
