/*
 * Sends RPC requests to a server URL over HTTP in two ways. postString writes a text body through
 * HttpURLConnection and gathers the text reply. postObjects serializes an Object array into an
 * Apache HttpClient POST and deserializes the Object array that comes back. Both paths use the URL
 * stored at construction, and postObjects also takes its client from the wrapper given to the
 * constructor. A status 500 reply body is decoded by getHttpServerErrorEx into the exception the
 * server sent, which reaches the caller inside a RuntimeException.
 */
package filenet.pe.peorb.client;

import filenet.pe.orbutil.SerializationUtils;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

final class PostURL extends BasePostURL
{
    static final String m_className = "PostURL";

	public static String _get_FILE_DATE() {
		return "$Date$";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author$";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision$";
	}

	protected static filenet.vw.base.logging.Logger logger = Logger.getLogger("filenet.pe.peorb.client");
	
	  /** Holds value of property url. */
	    String url;
	   
		/**
		 * Set true in the constructor only when the URL parses and its protocol is https in any
		 * letter case; a malformed URL leaves it false.
		 */
		boolean isHttps = false; 
	    
	    /**
	     * Source of the HttpClient used by postObjects; it stays null only if the cast of the
	     * constructor argument fails.
	     */
	    private HttpClientWrapper httpFramework = null;
	    
	    /**
	     * Any failure here is swallowed, whether a ClassCastException from the wrapper cast or a
	     * MalformedURLException from the URL, so construction does not throw and url is always
	     * stored.
	     */
	    public PostURL(String url, Object httpFrwk)
	    {
	        this.url = url;
	        try{
	        	// The cast runs before the URL is parsed, so a bad URL still leaves the wrapper
	        	// set.
	        	this.httpFramework = (HttpClientWrapper)httpFrwk;
	        	URL u = new URL(url);
	        	String p = u.getProtocol();
	        	isHttps = (p != null && p.toLowerCase().equals("https"));
	        }
	        catch(Throwable t)
	        {
	        	
	        }
	    }
	    public String getUrl() {
	                return this.url;
	        }
	    /**
	     * Holds the text postString last returned, either the reply or a failure description; it
	     * is null until postString has run.
	     */
	    private String response;
	    
	    public String getResponse() {
	                return this.response;
	        }
	    /**
	     * 
	     * @param contents
	     * @return responseString
	     */
	    
	   public String postString( String contents )
	    {
	        StringBuffer buf = new StringBuffer();
	        HttpURLConnection conn = null;
	       
	        BufferedReader data = null;


	        // Reply lines are joined with a single newline and no trailing one, so a reply of
	        // lines "a" and "b" becomes "a\nb".
	        boolean firstTime = true;

	        try
	        {
	        	
	            URL theURL = new URL( url);

	            /*
	             * Direct URL post
	             */
	            conn = (HttpURLConnection)theURL.openConnection();
	            // The method and doOutput must be set before connect(), because HttpURLConnection
	            // rejects these settings once connected.
	            conn.setRequestMethod( "POST" );
	            conn.setDoOutput(true);
	            conn.connect();
	            PrintStream outStream = new PrintStream(conn.getOutputStream());
	            // println ends the body with the platform line separator after contents.
	            outStream.println( contents );
	            // Closing the stream completes the request body before the reply is read.
	            outStream.close();

	            // The reply is decoded as UTF-8 whatever charset the server declares.
	            data = new BufferedReader( new InputStreamReader( conn.getInputStream(), Charset.forName("UTF-8") ) );


	            String line;
	            while( (line = data.readLine() ) != null )
	            {
	                if (!firstTime)
	                    buf.append( "\n" );
	                  buf.append( line );
	                firstTime = false;
	            }
	        }
	        catch( Exception ioEx )
	        {

	            // Any failure, including an error status that makes getInputStream throw, is
	            // handed with the connection to SerializationUtils.getHttpServerError. The
	            // connection is null if openConnection was not reached. The returned text is then
	            // the full description of the exception, so a returned string alone does not show
	            // success.
	            SerializationUtils.getHttpServerError(ioEx, conn);
	            
	            buf.append( VWException.DescribeThrowableCompletely(ioEx) );
	        } 
	        finally 
	        {
	            if (data != null)
	                try { data.close(); } catch( Exception wsEx ) {}
	        }

	        // Stored on both the success and failure paths, so getResponse matches the last return
	        // value.
	        response = buf.toString();

	        return response;

	    }


	/**
	 * A new SimpleDateFormat is built on each call because that class is not thread-safe.
	 */
	private static String HTTPGMTDate( Date d) {
		SimpleDateFormat format = new SimpleDateFormat( "EEE, d MMM yyyy HH:mm:ss z" );
		format.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		return( format.format( d ) );
	}

    /**
     * Serializes one object as the POST body. The object is written when HttpClient sends the
     * entity, not serialized up front.
     */
    static class ObjectProducer implements ContentProducer {
    	Object o = null;
    	long sentTime = 0L;
    	protected ObjectProducer (Object o, long ttime)
    	{
    		this.o = o;
    		this.sentTime = ttime;
    	}
    	/*
    	 *  (non-Javadoc)
    	 * @see org.apache.http.entity.ContentProducer#writeTo(java.io.OutputStream)
    	 */
		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			
			long stime = System.currentTimeMillis();
			try{
			    ObjectOutputStream oos = new ObjectOutputStream(outstream);
				oos.writeObject(o);
			}catch (Throwable t)
			{
				throw t;
			}
			
		}
    	
    	
    }
    
	

	@Override
	protected Object[] postObjects(String rpcName, Object[] contents,
			int connectTimeoutInMS, int readTimeoutInMS, int maxRandomDelayInMS) {
		final String m_method = "postObject";
		long sentTime = System.currentTimeMillis();
		// The current millisecond time is appended as a ts parameter. The '&' expects url to
		// already hold a query string, so "...peapi?name=orb_rpc_ping" becomes
		// "...peapi?name=orb_rpc_ping&ts=" followed by the millis.
		HttpPost httppost = new HttpPost(this.url+"&ts="+Long.toString(sentTime));
		// Zero or negative timeouts are not set, leaving the client's defaults. These per-request
		// parameters set the connect timeout and the socket read timeout.
		if (connectTimeoutInMS > 0)
			httppost.getParams().setIntParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeoutInMS);
		if (readTimeoutInMS > 0)
			httppost.getParams().setIntParameter(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, readTimeoutInMS);
		// The whole array is written as one serialized object, so the server reads a single
		// Object[].
		ObjectProducer cp = new ObjectProducer(contents, sentTime);
		HttpEntity entity = new EntityTemplate(cp);
		httppost.setEntity(entity);
		ResponseHandler<Object[]> handler = new ResponseHandler <Object[]>() {

			@Override
			public Object[] handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				 // Only status 500 is read as a server error. Its body is decoded into the
				 // exception the server sent, and if decoding fails, the decoding exception
				 // becomes the cause instead. Other statuses go on to be read as serialized
				 // objects.
				 if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) 
				 {
		        		HttpEntity entity = response.getEntity();
		    			throw new RuntimeException(PostURL.getHttpServerErrorEx(entity.getContent()));
				    }

	              HttpEntity entity = response.getEntity();
	              
	              if (entity != null) 
	              {
	            	  long rstime = System.currentTimeMillis();
	                  try{
		                  ObjectInputStream oos = new ObjectInputStream(
			                         entity.getContent());
		                  // The reply must be a serialized Object[]. Any other type gives a
		                  // ClassCastException, which, like a deserialization failure, is rethrown
		                  // as IOException.
		                  return (Object[])oos.readObject();
	                  }catch (Exception e)
	                  {
	                	  throw new IOException(e);
	                  }
	              }

	              // With no entity the caller gets null, not an empty array.
	              return null;
			}
			
		};
		
		try {
			
			long stime = System.currentTimeMillis();
			try{
			// execute runs the handler and releases the connection whether the handler returns or
			// throws.
			return httpFramework.getHttpClient().execute(httppost, handler);
			}catch (Throwable tx)
			{
				// The RuntimeException thrown to the caller wraps the result of
				// VWException.getRealCause(tx) rather than tx itself.
				Throwable realCause = VWException.getRealCause(tx);
				if (realCause  instanceof filenet.pe.peorb.FileNet_PERPC.VWException)
				{			
					filenet.pe.peorb.FileNet_PERPC.VWException vwex = (filenet.pe.peorb.FileNet_PERPC.VWException)realCause;
					// Server-side VWException details (error tuple and text) are logged only at
					// finest level.
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "VwException: " + vwex.errorTuple + ", details=" + vwex.errorTxt);
						logger.throwing(m_className, m_method, vwex);
					}
					
				}
				
				// Aborting drops the request's connection so it is not reused after a failed call.
				httppost.abort();
				throw new RuntimeException(realCause);
			}
			
			
			
		} catch (Throwable e) {
			throw(e);
		}
	}

	   /*********************************************************************************
	    * Reads the serialized exception that the server sent back in an http
	    * error response.
	    */
	    
	    public static Exception getHttpServerErrorEx(InputStream errStream)
	    {
	    	BufferedReader data = null;
	        try{
	       
	        	// Line breaks are dropped before decoding, so a body split over several lines is
	        	// decoded as one string.
	        	StringBuilder buf = new StringBuilder();
	        	data = new BufferedReader( new InputStreamReader( errStream, Charset.forName("UTF-8") ) );
	        	try{
				String line;
	        	while( (line = data.readLine() ) != null )
				{
					buf.append( line );
				}
	        	
	        	
	        	String response_string = buf.toString();
	        	Object  e = SerializationUtils.base64EncodedString2Object(response_string);
	        	
	        	
	        	
	        		// If the decoded object is not an Exception, the ClassCastException is caught
	        		// below and returned. Any read or decode Exception is likewise returned rather
	        		// than thrown.
	        		return (Exception)e;
	        	}
	        	catch (Exception cex)
	        	{
	        		return cex;
	        	}
	        } 
	        finally 
	        {
	            // Closing the reader also closes errStream.
	            if (data != null)
	                try { data.close(); } catch( Exception wsEx ) {}
	        }
	      
	    }


}
