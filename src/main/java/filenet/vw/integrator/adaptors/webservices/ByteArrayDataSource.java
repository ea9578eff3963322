/*
 * Serves an in-memory byte array as a read-only DataSource, with a name and MIME type, for one
 * SOAP attachment part.
 */
package filenet.vw.integrator.adaptors.webservices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * The contents of one attachment document held in memory, for a SOAP attachment part.
 */
public class ByteArrayDataSource implements DataSource
{
	private String m_name;
	private byte[] m_data;
	private String m_mimeType;

	public ByteArrayDataSource(String name, byte[] data, String mimeType)
	{
		m_name = name;
		m_data = data;
		m_mimeType = mimeType;
	}

	public InputStream getInputStream() throws IOException
	{
		// Each call returns a new stream over the same array, so the content can be read more than
		// once.
		return new ByteArrayInputStream(m_data);
	}

	public OutputStream getOutputStream() throws IOException
	{
		// Writing always fails, and the message names the source.
		throw new IOException("read only: " + m_name);
	}

	public String getContentType()
	{
		// A null MIME type is reported as application/octet-stream.
		return m_mimeType == null ? "application/octet-stream" : m_mimeType;
	}

	public String getName()
	{
		return m_name;
	}
}
