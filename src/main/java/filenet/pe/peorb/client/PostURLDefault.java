/*
 * Sends RPC requests to a server URL using only java.net.HttpURLConnection. postString posts a
 * text line and returns the text reply. postObjects hands off to postHttpObjects, which writes the
 * request Object array by Java serialization and reads back a serialized Object array. For https
 * URLs, each object post is given a shared TLS socket factory, built once in a static initializer
 * with default trust managers, and a hostname verifier that defers to the platform default.
 * Object-path failures are converted by SerializationUtils and rethrown as RuntimeException, while
 * postString returns a failure description as its result.
 */
package filenet.pe.peorb.client;

import filenet.pe.orbutil.SerializationUtils;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

final class PostURLDefault extends BasePostURL
{
    static final String m_className = "PostURLDefault";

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
		 * Decides in postHttpObjects whether the connection is cast to HttpsURLConnection. It is
		 * true only for a parseable URL whose protocol is https in any letter case.
		 */
		boolean isHttps = false; 
	    
	    /**
	     * A malformed URL is swallowed here and leaves isHttps false. The same URL then fails when
	     * postString or postHttpObjects builds a URL from it.
	     */
	    public PostURLDefault(String url)
	    {
	        this.url = url;
	        try{
	        	URL u = new URL(url);
	        	String p = u.getProtocol();
	        	isHttps = (p != null && p.toLowerCase().equals("https"));
	        }
	        catch(Exception x)
	        {
	        	
	        }
	    }
	    
	    /** Getter for property url.
	     * @return Value of property url.
	     */
	    public String getUrl() {
	                return this.url;
	        }
	    
	    /** Getter for property response.
	     * @return Value of property response.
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


	        // Reply lines are joined with one newline between them and none at the end.
	        boolean firstTime = true;

	        try
	        {
	        	
	            URL theURL = new URL( url);

	            /*
	             * Direct URL post
	             */
	            conn = (HttpURLConnection)theURL.openConnection();
	            // The method and doOutput must be set before connect(), since HttpURLConnection
	            // rejects them once connected.
	            conn.setRequestMethod( "POST" );
	            conn.setDoOutput(true);
	            conn.connect();
	            PrintStream outStream = new PrintStream(conn.getOutputStream());
	            outStream.println( contents );
	            outStream.close();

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

	            // The converted exception's stack trace goes to standard error, and the caller
	            // receives the description of the original exception as the reply text.
	            Exception ex = SerializationUtils.getHttpServerError(ioEx, conn);
	            ex.printStackTrace();
	       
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
	 * Builds the value of the Date request header in GMT. A fresh formatter is made per call
	 * because SimpleDateFormat is not thread-safe.
	 */
	private static String HTTPGMTDate( Date d) {
		SimpleDateFormat format = new SimpleDateFormat( "EEE, d MMM yyyy HH:mm:ss z" );
		format.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		return( format.format( d ) );
	}

	   /**
	    * Delegates each check to the platform default verifier, read at call time, so a default
	    * installed later also governs these connections.
	    */
	   static class FnHostnameVerifier implements HostnameVerifier
	    {
	        public boolean verify(String hostname, SSLSession session)
	        {
	            return( HttpsURLConnection.getDefaultHostnameVerifier().verify( hostname, session ) );
	        }
	    }
	    static FnHostnameVerifier GSSLHostnameVerifier = new FnHostnameVerifier();

	    /**
	     * Stays null if the static TLS setup fails.
	     */
	    static SSLSocketFactory GSSLSocketFactory = null;
	    static
	    {
	        try
	        {
	            SSLContext context = SSLContext.getInstance( "TLS" );
	            // Null key managers mean no client certificate is offered, and null trust managers
	            // select the platform's default trust store.
	            context.init( null, // No key manager.
	                          null, // Default trust managers.
	                          new SecureRandom() );
	            GSSLSocketFactory = context.getSocketFactory();
	        }
	        catch( Exception e )
	        {
	            System.err.println( "Err setting up ssl factory!!" );
	            e.printStackTrace( System.err );
	        }
	    }

	    /**
	     * Sends the serialized objects to the URL and reads back the serialized reply.
	     */
	    
	@Override
	protected Object[] postObjects(String rpcName, Object[] contents,
			int connectTimeoutInMS, int readTimeoutInMS, int maxRandomDelayInMS) {
		// Returns the server's Object array from postHttpObjects or throws a RuntimeException.
		return postHttpObjects(contents, connectTimeoutInMS, readTimeoutInMS, maxRandomDelayInMS);
	}

	protected Object [] postHttpObjects( Object [] request, int connectTimeoutInMS, int readTimeoutInMS, int maxRandomDelayInMS)
    {
        HttpURLConnection conn = null;
        ObjectOutputStream os = null;
    	ObjectInputStream ins = null;
    
        try
        {
        	
            URL theURL = new URL( url );
            /*
             * Direct URL post
             */
            conn = (HttpURLConnection)theURL.openConnection();
            // isHttps came from the same URL string, so an https URL here opens an
            // HttpsURLConnection and the cast holds.
            if( isHttps )
            {
                HttpsURLConnection httpsConn = (HttpsURLConnection)conn; 
                httpsConn.setSSLSocketFactory( GSSLSocketFactory );
                httpsConn.setHostnameVerifier( GSSLHostnameVerifier );
            }
            try
            {
                 // Chunked mode with 32767-byte chunks streams the serialized body without a known
                 // Content-Length. It must be set before connect(). If setting it fails, the error
                 // is ignored and the connection buffers the body instead.
                 conn.setChunkedStreamingMode( 32767 );
             }
             catch( Throwable tt )
             {
             }
            conn.setRequestMethod( "POST" );
            conn.setRequestProperty( "User-Agent", "P8PE API" );
            // Zero or negative timeouts are not set, leaving the connection's defaults.
            if( connectTimeoutInMS > 0 )
                conn.setConnectTimeout( connectTimeoutInMS );
            if( readTimeoutInMS > 0 )
                conn.setReadTimeout( readTimeoutInMS );
            conn.setRequestProperty( "Date", HTTPGMTDate( new Date() ) );
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoOutput(true);
            conn.connect();
            os = new ObjectOutputStream(conn.getOutputStream());
            os.writeObject(request);
            // Closing ends the request body. os is then nulled so the finally block does not close
            // it again.
            os.close();
            os = null;
            
            // getInputStream throws on an error status, which lands in the generic catch below.
            // The reply must be a serialized Object[]; any other type raises ClassCastException
            // there too.
            ins = new ObjectInputStream(conn.getInputStream());
            return (Object[])ins.readObject();
        }
        catch( ConnectException cex )
        {
        	  
        	// A refused connection is rethrown as a new ConnectException whose message is the URL,
        	// keeping the original stack trace, so the caller sees which endpoint failed.
        	ConnectException c = new ConnectException(url);
        	c.setStackTrace(cex.getStackTrace());
        	throw new RuntimeException (c);
        }
        catch( Exception ioEx )
        {
            // SerializationUtils turns the failure, together with the connection, into the
            // exception that is rethrown.
            Exception ex = SerializationUtils.getHttpServerErrorEx(ioEx, conn );
            
            throw new RuntimeException (ex);
        } 
        finally 
        {
            if( os != null)
                try { os.close(); } catch( Exception wsEx ) {}
            // Runs on success as well, after the returned array has already been read.
            if( ins != null )
            	try {ins.close(); } catch ( Exception wsEx){}
        }
    }
	
	public static void main(String [] args)
	{
		// With no argument, the call posts to a local default ping URL. Zero timeouts mean none
		// are set.
		int nArgs = args == null ? 0 : args.length;
		String url = nArgs > 0 ? args[0] : "http://localhost:32777/peapi?name=orb_rpc_ping";
		PostURLDefault req = new PostURLDefault(url);
		
		String s = "ABC"+'\n'+"adljlkasflasjflkasdjflksdjfklasdfjaskldfj"+'\n'+"1234f4lkjaslfksaklfjasklfjasdklfjasklfjasklfjasdklfjasklfjasklfjtxt"+"meljfkajfklajfklasfjklasjf";
		
		try{
		Object [] res = req.postObjects("orb_rpc_ping", new Object[]{s}, 0, 0, 0);
		
		System.out.println(Logger.asString(res));
		}catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		
	}

}
