/*
 * Runs the launcher applet inside a launcher frame against a started engine and a local HTTP
 * server. The configured keep-alive class must ping the web server URL, and closing the window
 * must log the session off and show the closed message.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.toolkit.VWToolkitTestSupport;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.GraphicsEnvironment;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;

import org.junit.Assume;
import org.junit.Test;

/**
 * The launcher applet base in a frame: logs on, keeps the web session alive, logs off on close
 * (needs a display).
 */
public class VWBaseAppLauncherAppletTest
{
	@Test
	public void launcherKeepsTheSessionAliveAndLogsOff() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		AtomicInteger pings = new AtomicInteger();
		// The port comes from toolkit.test.web, default 18626; the handler only counts requests
		// and answers 200 with no body.
		HttpServer web = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("toolkit.test.web", 18626).intValue()), 5);
		web.createContext("/keepalive", exchange -> { pings.incrementAndGet(); exchange.sendResponseHeaders(200, -1); exchange.close(); });
		web.start();
		try
		{
			VWAppLauncherFrame.LauncherApplet applet = new VWAppLauncherFrame.LauncherApplet();
			// The arguments name a CUSTOM web application, VWKeepAlive as keep-alive class and the
			// server's keepalive path as the URL to ping.
			new VWAppLauncherFrame(new VWCommandLineArgs(new String[] { "-name", "SysAdmin", "-pw", "password", "-cp", VWToolkitTestSupport.startEngine(),
				"-webApp", "CUSTOM", "-keepAliveClassName", VWKeepAlive.class.getName(), "-webServerURL", "http://localhost:" + web.getAddress().getPort() + "/keepalive" }), applet);
			VWSession session = applet.getSessionInfo().getSession();
			session.checkSession();
			// Waits up to 50 x 100 ms, five seconds, for the first ping, then expects exactly one.
			for (int i = 0; i < 50 && pings.get() == 0; i++)
				Thread.sleep(100);
			assertEquals(1, pings.get());

			applet.closeWindow();
			assertEquals(VWResource.s_appletClosedMsg, VWToolkitTestSupport.findAll(applet.getContentPane(), JLabel.class).firstElement().getText());
			try
			{
				// After the close the session must refuse checks with a not logged on error;
				// reaching fail means it stayed logged on.
				session.checkSession();
				fail();
			}
			catch (VWException ex)
			{
				assertTrue(ex.getLocalizedMessage().contains("not logged on"));
			}
			applet.destroy();
		}
		finally
		{
			// stop(0) closes the server at once, also when an assertion failed.
			web.stop(0);
		}
	}
}
