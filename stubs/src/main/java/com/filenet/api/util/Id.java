// Stand-in for the content-engine API's object id (16 bytes, text form {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}).
package com.filenet.api.util;

import java.io.Serializable;
import java.util.Arrays;

public class Id implements Serializable
{
	private byte[] m_bytes;

	public Id(byte[] bytes)
	{
		if (bytes == null || bytes.length != 16)
			throw new IllegalArgumentException("An Id has 16 bytes");
		m_bytes = bytes.clone();
	}

	public Id(String s)
	{
		String hex = (s == null) ? "" : s.replaceAll("[{}\\-]", "");
		if (!hex.matches("[0-9A-Fa-f]{32}"))
			throw new IllegalArgumentException("Not an Id: " + s);
		m_bytes = new byte[16];
		for (int i = 0; i < 16; i++)
			m_bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	}

	public byte[] getBytes()
	{
		return m_bytes.clone();
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer("{");
		for (int i = 0; i < 16; i++)
		{
			if (i == 4 || i == 6 || i == 8 || i == 10)
				b.append('-');
			b.append(String.format("%02X", m_bytes[i] & 0xFF));
		}
		return b.append('}').toString();
	}

	public boolean equals(Object o)
	{
		return (o instanceof Id) && Arrays.equals(m_bytes, ((Id) o).m_bytes);
	}

	public int hashCode()
	{
		return Arrays.hashCode(m_bytes);
	}
}
