/*
 * A command-line HTTP probe. main reads /url, /nthreads, /parallel and /h, converts the URL to
 * ASCII form with PunycodeUtils, then fetches it nthreads times. The fetches run either in
 * parallel threads that are joined before returning, or one after another on the calling thread.
 * Each fetch is a GetURL task that collects a header, the response body and any error into one
 * buffer and prints it with a single println. getHttpServerError turns a failed connection into a
 * VWException, using the body of the server's error stream as the message when one exists.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.PunycodeUtils;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class ConfigUtils {
	private static final String m_className = "ConfigUtils";

	/**
	 * With a null connection or no error stream, e is wrapped as it is; otherwise the error body
	 * becomes the message of a new exception whose cause is e.
	 */
	public static VWException getHttpServerError(Exception e, HttpURLConnection conn)
	{
		BufferedReader data = null;
		String m_method = "getHttpServerError";

		try
		{
			InputStream errStream = (conn == null ? null : conn.getErrorStream());
			if (errStream==null)
			{
				VWException ex = new VWException(e);
				return ex;
			}

			StringBuffer buf = new StringBuffer();
			data = new BufferedReader(new InputStreamReader(errStream,Charset.forName("UTF-8")));

			try
			{
				// readLine strips line endings, so a multi-line error body ends up as one joined
				// line.
				for (String line = null; (line = data.readLine()) != null;)
					buf.append(line);

				String line = buf.toString();

				Exception exx = new Exception(line, e);
				return new VWException(exx);
			}
			catch (Exception ex)
			{
				// A failure while reading the error body yields a VWException for that failure
				// instead of one for e.
				return new VWException(ex);
			}
		}
		finally
		{
			if (data != null)
			{
				try
				{
					data.close();
				}
				catch (Exception exx)
				{
				}
			}
		}
	}

	public static String _get_FILE_DATE() {
		return (new String("$Date:   15 Apr 2008 23:01:40  $"));
	}

	public static String _get_FILE_AUTHOR() {
		return (new String("$Author:   pdev  $"));
	}
	
	public static String _get_FILE_REVISION() {
		return (new String("$Revision:   1.21  $"));
	}

	/**
	 * One fetch task, where instance numbers the task in the output header and verbose controls
	 * whether body lines are copied into it.
	 */
	protected static class GetURL implements Runnable
	{
		String url;
		int instance;
		boolean verbose = false;

		public GetURL(String url, int instance, boolean verbose){
			this.url = url;
			this.instance = instance;
			this.verbose = verbose;
		}

		public void run()
		{
			StringBuffer buf = new StringBuffer();

			buf.append("\n----------------------------------\nGetURL[")
				.append(instance)
				.append("], ")
				.append(url).append(":\n");

		        HttpURLConnection conn = null;
		        BufferedReader data = null;
			try{
				URL theURL = new URL(url);
				conn = (HttpURLConnection)theURL.openConnection();
            			conn.connect();

            			data = new BufferedReader(new InputStreamReader(conn.getInputStream(),Charset.forName("UTF-8")));
            			// The body is always read to the end, and only in verbose mode are its
            			// lines kept.
            			for(String line = null;(line = data.readLine()) != null;){
					if (verbose)
				    		buf.append("\n").append(line);
            			}
			}
			catch (Exception ioEx)
			{
				// The server-error exception goes to stderr, while the full description of the
				// original exception goes into the printed buffer.
				Exception ex = getHttpServerError(ioEx, conn);
		    		ex.printStackTrace();				
				buf.append(VWException.DescribeThrowableCompletely(ioEx));
			}
			finally
			{
				if (data != null)
				{
				    try
				    {
					data.close();
				    }
				    catch (Exception e)
				    {
				    }
				}
			}
			buf.append( "\n-----------------------------\n");
			System.out.println(buf.toString());
		}
	}

	/**
	 * All threads are created, then started, then joined in order, so the method returns only
	 * after every fetch ends. An nthreads of 0 does nothing, and a negative value throws
	 * NegativeArraySizeException, which is caught and printed.
	 */
	protected static void httpGet( String url, int nthreads, boolean verbose)  throws VWException
	{

		try{
			Thread[] threads = new Thread[nthreads];
			for (int i = 0; i < nthreads; i++)
			{
			    threads[i] = new Thread(new GetURL(url, i, verbose));
			}

			for (int i = 0; i < nthreads; i++)
			{
			    threads[i].start();
			}
			for (int i = 0; i < nthreads; i++)
			{
			    threads[i].join();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same fetches in sequence on the calling thread, with instances numbered 0 to
	 * nthreads-1.
	 */
	protected static void httpGetSerially( String url, int nthreads, boolean verbose)  throws VWException
	{
		try
		{
			for (int i = 0; i < nthreads; i++)
			{
				(new GetURL(url, i, verbose)).run();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void printUsage()
	{
		System.out.println("/url <URL> [/nthreads=# /verbose /parallel]");
		System.out.println("For example:\njava -cp pe.jar;pe3pt.jar;peResources.jar filenet.vw.server.ConfigUtils /url http://localhost:32776/IOR/ping\n");
		System.out.println("List of URL paths:");

		System.out.println("http://PEServer:PENSPort/IOR/ping");
		System.out.println("http://PEServer:PENSPort/IOR/ping?java_dump=true");
		System.out.println("http://PEServer:PENSPort/IOR/FileNet.PE.vworbbroker");
		System.out.println("http://PEServer:PENSPort/IOR/FileNet.PE.PEServerComm");
		// The exit with status 1 means /h never goes on to a fetch.
		System.exit(1);
	}

	public static void main(String[] args) {
		try
		{
			VWCommandLineArgs c = new VWCommandLineArgs(args);

			if (c.isPresent("h"))
				printUsage();

			boolean verbose = c.isPresent("verbose");
			// verbose is forced to true, so response bodies are printed whether or not /verbose
			// was given.
			verbose = true;

			boolean parallel = c.isPresent("parallel");
			String url = c.getParameter("url");
			url=PunycodeUtils.toASCIIURL(url);
			System.out.println("New URL = "+url);
			// Defaults to one request when /nthreads is absent.
			int nThreads = c.getIntParameter("nthreads", 1);

			if(url != null)
			{
				if (parallel)
					httpGet(url, nThreads, verbose);
				else
					httpGetSerially(url, nThreads, verbose);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
    }
}
