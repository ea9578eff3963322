/*
 * Parses an attachment from its five-field text form and rebuilds that form in toString. A round
 * trip gives the same fields only while no field contains "|".
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * A reference to a document in a library: name, description, type, library and id. Its text
 * form is name|description|type|library|id.
 */
public class VWAttachment implements Serializable
{
	private static final long serialVersionUID = 464L;

	public static final int ATTACHMENT_TYPE_UNDEFINED = 0;
	public static final int ATTACHMENT_TYPE_DOCUMENT = 3;

	private String m_name = "";
	private String m_description = "";
	private int m_type = ATTACHMENT_TYPE_UNDEFINED;
	private String m_libraryName = "";
	private String m_id = "";

	public VWAttachment()
	{
	}

	public VWAttachment(String text) throws VWException
	{
		// A limit of -1 keeps trailing empty fields, so "a||3||" gives five parts. Null text gives
		// zero parts and the exception.
		String[] parts = text == null ? new String[0] : text.split("\\|", -1);
		if (parts.length != 5)
			throw new VWException("vw.api.VWAttachmentBadString", "{0} is not an attachment (name|description|type|library|id).", text);
		m_name = parts[0];
		m_description = parts[1];
		try
		{
			// An empty type means undefined (0), and "3" means a document.
			m_type = parts[2].length() == 0 ? ATTACHMENT_TYPE_UNDEFINED : Integer.parseInt(parts[2]);
		}
		catch (NumberFormatException e)
		{
			throw new VWException("vw.api.VWAttachmentBadType", "Invalid attachment type {0}.", parts[2]);
		}
		m_libraryName = parts[3];
		m_id = parts[4];
	}

	public String getAttachmentName()
	{
		return m_name;
	}

	public String getAttachmentDescription()
	{
		return m_description;
	}

	public int getType()
	{
		return m_type;
	}

	public String getLibraryName()
	{
		return m_libraryName;
	}

	public String getId()
	{
		return m_id;
	}

	public String toString()
	{
		// The type is always written as a number, so a default attachment prints "||0||".
		return m_name + "|" + m_description + "|" + m_type + "|" + m_libraryName + "|" + m_id;
	}
}
