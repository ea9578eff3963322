/*
 * Collects one call's trace text in a buffer, then writes it with a header of date, name and type.
 * The text goes either to the trace file, by appending or overwriting, or to the shared logger.
 * Appends and the buffer snapshot in print lock the instance. File writes lock the class, so
 * traces from several instances do not interleave in one file.
 */
package filenet.ws.utils;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * The trace of one web-service call: text is collected with append/eoln and written, under the
 * call's type, to the trace file (or the log) by print/println.
 */
public class WSLogger
{
	private static Logger logger = Logger.getLogger("filenet.ws.utils.WSLogger");
	private static final String EOL = System.getProperty("line.separator", "\n");

	private String m_name = null;
	private String m_type = "";
	private boolean m_traceToFile = false;
	private String m_fileName = null;
	/**
	 * Limit in bytes, 10 MB by default. Once the file is larger, the next print overwrites it
	 * instead of appending.
	 */
	private long m_fileSize = 10L * 1024 * 1024;
	private StringBuffer m_buf = new StringBuffer();

	public WSLogger(String name)
	{
		m_name = name;
	}

	public void setTraceToFile(boolean b) { m_traceToFile = b; }
	public void setFileName(String fileName) { m_fileName = fileName; }
	public void setFileSize(long size) { m_fileSize = size; }
	public void setType(String type) { m_type = type; }

	public synchronized WSLogger append(String s)
	{
		m_buf.append(s);
		return this;
	}

	public synchronized WSLogger append(StringBuffer s)
	{
		m_buf.append(s);
		return this;
	}

	public synchronized WSLogger append(Object o)
	{
		m_buf.append(o);
		return this;
	}

	public WSLogger eoln()
	{
		return append(EOL);
	}

	/**
	 * Writes what was collected (after s, when given) and starts over.
	 */
	public void print(String s)
	{
		String text;
		synchronized (this)
		{
			if (s != null)
				m_buf.append(s).append(EOL);
			// The snapshot and clear happen under the instance lock, so text appended by another
			// thread during the write goes into the next trace.
			text = new Date() + " " + m_name + " " + m_type + EOL + m_buf;
			m_buf.setLength(0);
		}
		if (m_traceToFile && m_fileName != null)
		{
			synchronized (WSLogger.class)
			{
				try
				{
					File f = new File(m_fileName);
					// With the default limit, an 11 MB file is restarted with just this trace,
					// while a 5 MB file gets the trace appended.
					boolean append = !(f.exists() && f.length() > m_fileSize);
					FileWriter w = new FileWriter(f, append);
					w.write(text);
					w.close();
					// A successful file write skips the logger. The text reaches the log below
					// only when file tracing is off, no file name is set, or the write failed.
					return;
				}
				catch (Exception e)
				{
					logger.throwing("WSLogger", "print", e);
				}
			}
		}
		logger.info("WSLogger", m_name, text);
	}

	public void println(String s)
	{
		print(s);
	}

	public synchronized String toString()
	{
		return m_name + " " + m_type + EOL + m_buf;
	}
}
