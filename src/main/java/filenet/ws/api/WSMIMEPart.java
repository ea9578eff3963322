package filenet.ws.api;

import javax.wsdl.extensions.mime.MIMEPart;

/**
 * A part of a mime:multipartRelated binding.
 */
public class WSMIMEPart
{
	private MIMEPart m_part = null;

	public WSMIMEPart(MIMEPart part)
	{
		m_part = part;
	}

	public MIMEPart getMIMEPart()
	{
		return m_part;
	}
}
