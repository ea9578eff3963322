package filenet.vw.server;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.peorb.client.ORBServiceHelper;
import filenet.pe.soap.SOAPUtility;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.VWSOAPCommand;
import filenet.vw.soap.VWSOAPRouterURL;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Naming;

import javax.security.auth.Subject;

/**
 * Hands out the IPECommands of a process engine session. The transport follows the connection:
 * rmi://host[:port]/router (RMI router), http(s)://host:port/app/vwsoaprouter?router (SOAP
 * router), http(s)://host:port/peapi (HTTP RPC), or a connection point name, given as
 * bootstrapCEURI:ceURI?cp or plain, that the content engine resolves to its region's host and
 * broker port (HTTP RPC).
 */
public class PECommandsFactory
{
	private static final String m_className = "PECommandsFactory";
	private static Logger logger = Logger.getLogger("filenet.vw.server");

	/** The content engine URI used for plain connection point names. */
	public static final String CEURI_PROPERTY = "filenet.pe.bootstrap.ceuri";

	public static IPECommands getPECommands(Subject subject, String user, String password, String connection) throws Exception
	{
		final String m_method = "getPECommands";
		// A null or blank connection is rejected before it is trimmed and matched.
		if (connection == null || connection.trim().length() == 0)
			throw new VWException("vw.server.PECommandsFactoryNoConnection", "No router URL or connection point was given.");
		connection = connection.trim();
		if (logger.isFinest())
			logger.finest(m_className, m_method, "connection=" + connection + " user=" + user);

		Transport t;
		int region = 1;
		// The prefixes are matched on a lowercased copy; the lookups get the connection in its
		// original case.
		String lower = connection.toLowerCase();
		// Order matters: the SOAP router test must come before the general http test, or a
		// vwsoaprouter URL would be sent over the HTTP RPC.
		if (lower.startsWith("rmi://"))
			t = new RouterTransport((IVWRouter) Naming.lookup(connection));
		else if (lower.startsWith("http") && lower.indexOf("vwsoaprouter") > 0)
		{
			// the SOAP router service logs on itself with the web session's credentials
			t = new RouterTransport(new VWSOAPCommand(new VWSOAPRouterURL(connection), null));
			// The SOAP path does no logon call, so the proxy has no session and passes the
			// arguments unchanged.
			return newProxy(t, null, connection, region);
		}
		else if (lower.startsWith("http://") || lower.startsWith("https://"))
			t = new RPCTransport(new ORBServiceHelper(connection));
		else
		{
			// The system property is the default content engine URI. A valid bootstrap URL
			// overrides both it and the name; otherwise the connection is used as a plain
			// connection point name.
			String ceURI = System.getProperty(CEURI_PROPERTY);
			String cpName = connection;
			try
			{
				VWBootstrapURL boot = new VWBootstrapURL(connection);
				ceURI = boot.getCEURI();
				cpName = boot.getConnectionPoint();
			}
			catch (VWException notBootstrap)
			{
			}
			if (ceURI == null)
				throw new VWException("vw.server.PECommandsFactoryNoCEURI", "No content engine URI is set for the connection point {0}.", cpName);
			// With a Subject, null user and password are passed instead of the given ones.
			ConnectionPoint cp = ConnectionPoints.GetConnectionPoint(ceURI, subject == null ? user : null, subject == null ? password : null, cpName);
			if (cp == null)
				throw new VWException("vw.server.PECommandsFactoryUnknownCP", "The connection point {0} is not defined.", cpName);
			region = cp.IsolatedRegionNumber;
			t = new RPCTransport(new ORBServiceHelper("http://" + cp.DNSName + ":" + cp.BrokerPort + "/peapi"));
		}
		// The string the logon returns becomes the session id prepended to every later call.
		String session = (String) call(t, "logon", new Object[] { user, password, Integer.valueOf(region) });
		return newProxy(t, session, connection, region);
	}

	private static IPECommands newProxy(final Transport t, final String session, String connection, int region)
	{
		return (IPECommands) Proxy.newProxyInstance(IPECommands.class.getClassLoader(), new Class[] { IPECommands.class },
			new InvocationHandler()
			{
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					// Object's methods are answered locally and never sent: equals and hashCode go
					// by identity, and toString gives "IPECommands[<session>]".
					if (m.getDeclaringClass() == Object.class)
						return m.getName().equals("equals") ? Boolean.valueOf(proxy == args[0]) : m.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy)) : "IPECommands[" + session + "]";
					int n = args == null ? 0 : args.length;
					Object[] all = args;
					if (session != null)
					{
						// The session goes first, so saveWorkObject(w, f, true) sends [session, w,
						// f, true].
						all = new Object[n + 1];
						all[0] = session;
						if (n > 0)
							System.arraycopy(args, 0, all, 1, n);
					}
					// A call with no arguments and no session sends an empty array, never null.
					return call(t, m.getName(), all == null ? new Object[0] : all);
				}
			});
	}

	/**
	 * Sends one command; whatever fails on the way or in the engine reaches the caller as a
	 * VWException.
	 */
	static Object call(Transport t, String name, Object[] args) throws VWException
	{
		try
		{
			return t.call(name, args);
		}
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Wrappers are unwrapped to the real cause; a cause that is not already a VWException
			// is wrapped in one.
			Throwable cause = VWException.getRealCause(e);
			throw cause instanceof VWException ? (VWException) cause : new VWException(cause);
		}
	}

	/** One way of carrying a named command with its arguments to the engine. */
	static abstract class Transport
	{
		abstract Object call(String name, Object[] args) throws Exception;
	}

	/** The HTTP RPC: /peapi?name=orb_rpc_name, serialized Object[] both ways. */
	static class RPCTransport extends Transport
	{
		private ORBServiceHelper m_rpc;

		RPCTransport(ORBServiceHelper rpc)
		{
			m_rpc = rpc;
		}

		Object call(String name, Object[] args) throws Exception
		{
			try
			{
				// The method name gets the orb_rpc_ prefix, so logon is sent as orb_rpc_logon.
				return m_rpc.invokeRPC("orb_rpc_" + name, args);
			}
			catch (filenet.pe.peorb.FileNet_PERPC.VWException e)
			{
				// The server's error number and text are kept in the message arguments.
				throw new VWException("vw.server.PERPCError", "Server error {0}: {1}", Integer.valueOf(e.errorTuple), e.errorTxt);
			}
		}
	}

	/** A router (RMI or SOAP): the destination names the command, the bytes carry the arguments. */
	static class RouterTransport extends Transport
	{
		private IVWRouter m_router;

		RouterTransport(IVWRouter router)
		{
			m_router = router;
		}

		Object call(String name, Object[] args) throws Exception
		{
			// The name both selects the destination and tags the serialized arguments; the reply
			// is decoded with the same name.
			byte[] reply = m_router.getSession(name).sendCommand(0, SOAPUtility.ObjectToBytes(name, args), 0, null, null);
			return SOAPUtility.BytesToObject(name, reply);
		}
	}
}
