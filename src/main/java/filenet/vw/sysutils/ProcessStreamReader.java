package filenet.vw.sysutils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class to retrieve the data from the output and error streams of a process.
 */
public class ProcessStreamReader extends Thread {

    public static String _get_FILE_DATE() { return "$Date$"; }

    public static String _get_FILE_AUTHOR() { return "$Author$"; }
    
    public static String _get_FILE_REVISION() { return "$Revision$"; }

	InputStream stream = null;
	StringBuffer buffer = null;
	boolean running = true;

	/**
	 * Construct a reader to pull information from an InputStream on another thread.
	 * @param theStream InputStream to read
	 * @param result StringBuffer to receive output from the stream
	 */
    public ProcessStreamReader(InputStream theStream, StringBuffer result) {
		stream = theStream;
		buffer = result;
		setName(ProcessStreamReader.class.getName());
	}

	/**
	 * Read the stream into the buffer until end of stream or shutdown, then close the stream.
	 */
	public void run() {
		try {
			InputStreamReader isr = new InputStreamReader(stream);
			BufferedReader br = new BufferedReader(isr);
			int ch;

			// running is checked only after read returns. A reader blocked in read keeps waiting
			// until the next character or end of stream. Reads use the default charset.
			while ((ch = br.read()) != -1 && running) {
				buffer.append((char) ch);
			}
		}
		catch (Exception ex) {
		}
		finally {
			try {
				// The stream is closed however the loop ends, including after an exception.
				stream.close();
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Shutdown the thread.
	 */
    public void shutdown() {
		running = false;
		interrupt();
	}
}
