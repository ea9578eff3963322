/*
 * Serves help pages from a local HTTP server whose handler writes the requested path into each
 * page. The help URL property is pointed at that server, and the test waits for a showing Help
 * frame whose editor pane holds the requested page.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.net.InetSocketAddress;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Test;

/**
 * VWHelp shows a help page of the help web site (needs a display).
 */
public class VWHelpTest
{
	@Test
	public void helpPageIsShown() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The port comes from toolkit.test.help, default 18625.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("toolkit.test.help", 18625).intValue()), 5);
		server.createContext("/help/", exchange -> {
			byte[] page = ("<html><body>page " + exchange.getRequestURI().getPath() + "</body></html>").getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try
		{
			// Set before VWHelp.init so the help pages come from the local server.
			System.setProperty("filenet.vw.help.url", "http://localhost:" + server.getAddress().getPort() + "/help");
			VWHelp.init(new JFrame());
			VWHelp.displayPage(VWHelp.Help_Process_Config + "bpfc076.htm");
			JEditorPane pane = null;
			// Polls up to fifty times at 100 ms, searching the frames again each round, since the
			// Help frame may not be showing yet.
			for (int i = 0; i < 50 && (pane == null || !pane.getText().contains("bpfc076")); i++)
			{
				Thread.sleep(100);
				for (Frame frame : Frame.getFrames())
					if ("Help".equals(frame.getTitle()) && frame.isShowing())
						pane = filenet.vw.toolkit.VWToolkitTestSupport.findAll((JFrame)frame, JEditorPane.class).firstElement();
			}
			// The page echoes the request path, so this checks that the Help_Process_Config prefix
			// resolves to the expected documentation folder under /help.
			assertTrue(pane.getText().contains("/help/com.ibm.p8.pe.configui.doc/bpfc076.htm"));
		}
		finally
		{
			server.stop(0);
		}
	}
}
