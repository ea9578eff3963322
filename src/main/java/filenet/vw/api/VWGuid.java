/*
 * Wraps a byte array as a global id with value equality, copying the array on the way in and on
 * the way out so callers cannot change the stored bytes.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A 16-byte global id; its text form {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX} is the one the content
 * engine's Id accepts.
 */
public class VWGuid implements Serializable
{
	private static final long serialVersionUID = 464L;

	private byte[] m_bytes = null;

	public VWGuid(byte[] bytes)
	{
		m_bytes = bytes.clone();
	}

	public byte[] getBytes()
	{
		return m_bytes.clone();
	}

	public boolean isUndefined()
	{
		for (int i = 0; i < m_bytes.length; i++)
			if (m_bytes[i] != 0)
				return false;
		return true;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer("{");
		for (int i = 0; i < m_bytes.length; i++)
		{
			// Dashes go before bytes 4, 6, 8 and 10, giving hex digit groups of 8-4-4-4-12 for 16
			// bytes; each byte prints as two uppercase hex digits.
			if (i == 4 || i == 6 || i == 8 || i == 10)
				buf.append('-');
			buf.append(String.format("%02X", m_bytes[i] & 0xFF));
		}
		return buf.append('}').toString();
	}

	public boolean equals(Object o)
	{
		return (o instanceof VWGuid) && Arrays.equals(m_bytes, ((VWGuid) o).m_bytes);
	}

	public int hashCode()
	{
		return Arrays.hashCode(m_bytes);
	}
}
