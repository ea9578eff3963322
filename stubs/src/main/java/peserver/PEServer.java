// Stand-in for the process engine server program: serves PEEngine over HTTP (/peapi RPC, /IOR naming) and an RMI router.
package peserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import filenet.pe.orbutil.SerializationUtils;
import filenet.vw.api.VWException;
import filenet.vw.server.IPECommands;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

/**
 * Starts the engine on localhost:
 *   -Dpeserver.http.ports=32776,32777  HTTP ports, each serving /peapi?name=orb_rpc_&lt;command&gt; and /IOR/ping
 *   -Dpeserver.rmi.port=1099 -Dpeserver.router=vwrouter  the RMI router rmi://localhost:&lt;port&gt;/&lt;router&gt;
 * Runs until killed.
 */
public class PEServer
{
	private PEEngine m_engine;
	private Map<String, PESession> m_sessions = new Hashtable<String, PESession>();
	private Map<String, Method> m_commands = new Hashtable<String, Method>();

	public PEServer(PEEngine engine)
	{
		m_engine = engine;
		for (Method m : IPECommands.class.getMethods())
			m_commands.put(m.getName(), m);
	}

	/**
	 * Runs one command: ping {text}, logon {user, password, region} -&gt; session id, or an
	 * IPECommands method with {session id, arguments...}.
	 */
	public Object invoke(String name, Object[] args) throws Exception
	{
		if (args == null)
			args = new Object[0];
		if (name.equals("ping"))
			return m_engine.m_serverName + ": " + (args.length > 0 ? args[0] : "");
		if (name.equals("logon"))
		{
			if (args.length != 3)
				throw new VWException("peserver.BadLogon", "logon takes user, password and region.");
			PESession s = new PESession(m_engine, m_engine.authenticate((String) args[0], (String) args[1]), ((Integer) args[2]).intValue());
			String id = UUID.randomUUID().toString();
			m_sessions.put(id, s);
			return id;
		}
		Method m = m_commands.get(name);
		if (m == null)
			throw new VWException("peserver.NoCommand", "Unknown command {0}.", name);
		PESession s = args.length == 0 ? null : m_sessions.get(args[0]);
		if (s == null)
			throw new VWException("peserver.NoSession", "The session is not logged on or has logged off.");
		Object[] rest = new Object[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		try
		{
			return m.invoke(s, rest);
		}
		catch (InvocationTargetException e)
		{
			throw (Exception) e.getCause();
		}
		catch (IllegalArgumentException e)
		{
			throw new VWException("peserver.BadArguments", "Wrong arguments for {0}.", name);
		}
		finally
		{
			if (name.equals("logoff"))
				m_sessions.remove(args[0]);
		}
	}

	/** A deep copy, so that callers in the same JVM never share the engine's objects. */
	static Object copy(Object o) throws VWException
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bytes);
			os.writeObject(o);
			os.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	/** /peapi: Java-serialized Object[] in, Object[]{result} out; HTTP 500 with the base64 exception. */
	class RPCHandler implements HttpHandler
	{
		public void handle(HttpExchange ex)
		{
			try
			{
				String rpc = null;
				String query = ex.getRequestURI().getRawQuery();
				for (String p : (query == null ? "" : query).split("&"))
					if (p.startsWith("name="))
						rpc = java.net.URLDecoder.decode(p.substring(5), "UTF-8");
				byte[] reply;
				int status = 200;
				try
				{
					if (rpc == null || !rpc.startsWith("orb_rpc_"))
						throw new VWException("peserver.BadRPC", "No RPC named orb_rpc_<command> in {0}.", ex.getRequestURI());
					Object[] args = (Object[]) new ObjectInputStream(ex.getRequestBody()).readObject();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					ObjectOutputStream os = new ObjectOutputStream(bytes);
					os.writeObject(new Object[] { invoke(rpc.substring(8), args) });
					os.close();
					reply = bytes.toByteArray();
				}
				catch (Exception e)
				{
					status = 500;
					reply = SerializationUtils.object2Base64EncodedString(e).getBytes("UTF-8");
				}
				send(ex, status, reply);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/** /IOR/ping answers with the server's name and time; other names are not served. */
	class NamingHandler implements HttpHandler
	{
		public void handle(HttpExchange ex)
		{
			try
			{
				String path = ex.getRequestURI().getPath();
				if (path.equals("/IOR/ping"))
					send(ex, 200, (m_engine.m_serverName + " " + new Date()).getBytes("UTF-8"));
				else
					send(ex, 404, ("No object is published as " + path).getBytes("UTF-8"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	static void send(HttpExchange ex, int status, byte[] body) throws java.io.IOException
	{
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception
	{
		PEServer server = new PEServer(new PEEngine());
		// The RPC client (HttpClientWrapper) reuses kept-alive connections without a stale check, so the
		// server keeps an idle connection open (the default closes it after 30 s).
		if (System.getProperty("sun.net.httpserver.idleInterval") == null)
			System.setProperty("sun.net.httpserver.idleInterval", String.valueOf(Integer.MAX_VALUE));
		for (String port : System.getProperty("peserver.http.ports", "32776,32777").split(","))
		{
			HttpServer http = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(port.trim())), 50);
			http.createContext("/peapi", server.new RPCHandler());
			http.createContext("/IOR/", server.new NamingHandler());
			http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			http.start();
			System.out.println("PEServer: http://localhost:" + port.trim() + "/peapi and /IOR/ping");
		}
		int rmiPort = Integer.getInteger("peserver.rmi.port", 1099).intValue();
		String router = System.getProperty("peserver.router", "vwrouter");
		System.setProperty("java.rmi.server.hostname", "localhost");
		Registry registry = LocateRegistry.createRegistry(rmiPort);
		registry.rebind(router, new PERouter(server, router, rmiPort));
		System.out.println("PEServer: rmi://localhost:" + rmiPort + "/" + router);
	}
}
