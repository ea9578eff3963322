package filenet.ws.api;

import javax.wsdl.Part;

/**
 * A part of a WSDL message.
 */
public class WSPart
{
	private Part m_part = null;

	public WSPart(Part part)
	{
		m_part = part;
	}

	/**
	 * The javax.wsdl part, as given to the constructor.
	 */
	public Part getPart()
	{
		return m_part;
	}
}
