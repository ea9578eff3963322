// Stand-in for the application server that hosts the workplace web application: Jetty 9.4 serving src/main/webapp.
package appserver;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application. Settings (system properties): port (default 8080), context
 * (default /web), webapp (the exploded web application, default src/main/webapp); with
 * -Dwebapp.peserver=true it also runs the process engine stand-in (peserver.PEServer, its own
 * settings) in this process. The classes come from the class path the program runs with.
 */
public class WebAppServer
{
	public static Server start(int port, String contextPath, String webappDir) throws Exception
	{
		Server server = new Server(port);
		WebAppContext context = new WebAppContext(webappDir, contextPath);
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception
	{
		if (Boolean.getBoolean("webapp.peserver"))
			peserver.PEServer.main(new String[0]);
		Server server = start(Integer.getInteger("port", 8080).intValue(), System.getProperty("context", "/web"),
			System.getProperty("webapp", "src/main/webapp"));
		System.out.println("Web application at http://localhost:" + Integer.getInteger("port", 8080) + System.getProperty("context", "/web"));
		server.join();
	}
}
