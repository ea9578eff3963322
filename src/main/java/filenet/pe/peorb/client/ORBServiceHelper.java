/*
 * Sends each process engine RPC as an HTTP post and returns the first element of its reply. The
 * HTTP framework is chosen once at class load, and every call, failed or not, has its time
 * recorded in SyncVersion.
 */
package filenet.pe.peorb.client;

import filenet.pe.peorb.FileNet_PERPC.VWException;
import filenet.vw.base.logging.Logger;

/**
 * The process engine RPC client: posts each RPC to the engine's HTTP listener
 * (&lt;url&gt;?name=&lt;rpc&gt;) through PostURL or PostURLDefault and times it.
 */
public class ORBServiceHelper implements IPERPC
{
	private static final String m_className = "ORBServiceHelper";
	private static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	/** Milliseconds a local call may take before it is given up (filenet.pe.peorb.localTimeout). */
	public static long LOCAL_TIMEOUT = Long.getLong("filenet.pe.peorb.localTimeout", 600000L).longValue();

	/**
	 * Stays null when filenet.pe.peorb.useURLConnection is true or the lookup throws.
	 */
	private static Object G_HTTP_FRAMEWORK = null;
	static
	{
		try
		{
			if (!Boolean.getBoolean("filenet.pe.peorb.useURLConnection"))
				G_HTTP_FRAMEWORK = BasePostURL.getHTTPFramework();
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, "<clinit>", t);
		}
	}

	private String m_url;

	public ORBServiceHelper(String url)
	{
		m_url = url;
	}

	public Object invokeRPC(String rpcFunctionName, Object[] rParams) throws VWException
	{
		final String m_method = "invokeRPC";
		long start = System.currentTimeMillis();
		try
		{
			BasePostURL post = BasePostURL.getPostURL(m_url + (m_url.indexOf('?') < 0 ? "?" : "&") + "name=" + rpcFunctionName, G_HTTP_FRAMEWORK);
			Object[] res = post.postObjects(rpcFunctionName, rParams, 0, 0, 0);
			// A null reply is an error, while an empty reply gives null.
			if (res == null)
				throw new VWException(0, "No reply to " + rpcFunctionName + " from " + m_url);
			return res.length == 0 ? null : res[0];
		}
		catch (RuntimeException e)
		{
			// A wrapped RPC-interface VWException is rethrown as itself, other runtime causes are
			// unwrapped, and checked causes are wrapped in a RuntimeException.
			Throwable cause = filenet.vw.api.VWException.getRealCause(e);
			if (logger.isFinest())
				logger.finest(m_className, m_method, rpcFunctionName + " failed: " + cause);
			if (cause instanceof VWException)
				throw (VWException) cause;
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			throw new RuntimeException(cause);
		}
		finally
		{
			SyncVersion.recordRPC(rpcFunctionName, System.currentTimeMillis() - start);
		}
	}

	public void cleanup()
	{
	}
}
