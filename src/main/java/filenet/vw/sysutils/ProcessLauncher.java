package filenet.vw.sysutils;

import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.io.OutputStream;

/**
 * Class to launch an external process and retrieve its status. 
 */
public class ProcessLauncher {

	private static String m_className = ProcessLauncher.class.getName();
	private static Logger logger = Logger.getLogger("filenet.vw.sysutils");
	
	private ProcessLauncher() {
	}

	public static String _get_FILE_DATE() { return "$Date:   14 Oct 2008 10:15:32  $"; }

	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }

	public static String _get_FILE_REVISION() { return "$Revision:   1.2  $"; }

	/**
	 * Execute a process on a single command line and optionally wait for the completion of the 
	 * process and return with its result. 
	 * @param command the command to execute as a single string
	 * @param inputData any data to write to the process's standard input
	 * @param wait true to wait for the process to end, false to return immediately.
	 * @return the result of the process if wait is true, otherwise null.
	 */
	public static ProcessResult exec(String command, String inputData, boolean wait) throws Exception {
		
		logger.fine(m_className, "exec", "Executing: " + command);
		// The single-string form is split on whitespace, so quoted arguments containing spaces are
		// not kept together.
		Process process = Runtime.getRuntime().exec(command);
		
		if(wait) {
			return getResult(process, inputData);
		}
		// When not waiting, only stdout and stderr are closed here, and their output is discarded.
		closeStreams(process);
		return null;
	}
	
	/**
	 * Execute a process on a single command line and optionally wait for the completion of the 
	 * process and return with its result. 
	 * @param command the command to execute as a single string
	 * @param wait true to wait for the process to end, false to return immediately.
	 * @return the result of the process if wait is true, otherwise null.
	 */
	public static ProcessResult exec(String command, boolean wait) throws Exception {
		return exec(command, null, wait);
	}

	/**
	 * Execute a process specified as a string array where the first element is the executable and the
	 * remaining elements are the arguments. Optionally wait for the completion of the 
	 * process and return with its result. 
	 * @param cmdArray the array of command line elements
	 * @param inputData any data to write to the process's standard input
	 * @param wait true to wait for the process to end, false to return immediately.
	 * @return the result of the process if wait is true, otherwise null.
	 */
	public static ProcessResult exec(String cmdArray[], String inputData, boolean wait) throws Exception {
	    final String method = "exec";
		
		logger.fine(m_className, method, "Executing: ");
		for(int i=0;i<cmdArray.length; i++) {
			// On Windows, a null or empty argument is replaced by a literal pair of quotes so it
			// still occupies a position on the command line. This changes the caller's array.
			if(OperatingSystem.isWindows()) {
				if(cmdArray[i] == null || cmdArray[i].equals("")) {
					cmdArray[i] = "\"\"";
				}
			}
			logger.fine(m_className, method, cmdArray[i]);
		}
		
		Process process = Runtime.getRuntime().exec(cmdArray);
		
		if(wait) {
			return getResult(process,inputData);
		}
		closeStreams(process);
		return null;
	}
	
	/**
	 * Execute a process specified as a string array where the first element is the executable and the
	 * remaining elements are the arguments. Optionally wait for the completion of the 
	 * process and return with its result. 
	 * @param cmdArray the array of command line elements
	 * @param wait true to wait for the process to end, false to return immediately.
	 * @return the result of the process if wait is true, otherwise null.
	 */
	public static ProcessResult exec(String cmdArray[], boolean wait) throws Exception {
		return exec(cmdArray, null, wait);
	}

	/**
	 * Close both input and error streams of the process.
	 * @param p the process to operate on
	 */
	private static void closeStreams(Process p) {
		final String method = "closeStreams";
		
		try {
			p.getInputStream().close();
		}
		catch(Exception e) {
			logger.log(Level.FINE, m_className, method, "", e);
		}
		
		try { 
			p.getErrorStream().close();
		}
		catch(Exception e) {
			logger.log(Level.FINE, m_className, method, "", e);
		}
	}

	/**
	 * Read output and error streams from process and wait for its completion.
	 * @param process the process to operate on
	 * @param inputData data to send to the standard input stream of the process 
	 * @return ProcessResult object containing the results of the process
	 */
	private static ProcessResult getResult(Process process, String inputData) throws Exception {
		final String method = "getResult";
		StringBuffer outputBuffer = new StringBuffer();
		StringBuffer errorBuffer = new StringBuffer();
		ProcessStreamReader outputReader = null;
		ProcessStreamReader errorReader = null;
		ProcessResult result = null;

		// Both streams are drained on their own threads before input is written and before
		// waiting. This keeps a child that fills a pipe from blocking waitFor.
		outputReader = new ProcessStreamReader(process.getInputStream(), outputBuffer);
		outputReader.start();
		errorReader = new ProcessStreamReader(process.getErrorStream(), errorBuffer);
		errorReader.start();
		if(inputData != null) {
			OutputStream oStream = process.getOutputStream();
			// Uses the platform default charset. Closing stdin tells the child that input has
			// ended.
			oStream.write(inputData.getBytes());
			oStream.flush();
			oStream.close();
		}

		logger.fine(m_className, method, "Waiting for process to exit.");
		try {
			process.waitFor();
		}
		catch(InterruptedException e) {}
		try {
			// Each reader gets up to one second to finish. Output that arrives later is not in the
			// result.
			outputReader.join(1000);
			errorReader.join(1000);
		}
		catch(InterruptedException e) {}
		result = new ProcessResult(process.exitValue(),
		                           outputBuffer.toString(), errorBuffer.toString());

		logger.fine(m_className, method, "Process exit value: " + result.exitValue());
		logger.fine(m_className, method, "Process output stream: " + result.getOutput().trim());
		logger.fine(m_className, method, "Process error stream: " + result.getError().trim());
		return result;
	}
}
