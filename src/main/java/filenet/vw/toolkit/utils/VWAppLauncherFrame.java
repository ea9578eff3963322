/*
 * Hosts an applet outside a browser by acting as its stub: parameters come from a
 * VWCommandLineArgs, and code and document base are the working directory. The frame runs init and
 * start when it is built, and stop and destroy once it is closed; main ends the JVM when its frame
 * closes.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Runs a launcher applet in a frame, as a browser page would: the applet parameters are the
 * command-line arguments (-name, -pw, -cp, -webApp, -keepAliveClassName, -webServerURL, -keepAlive,
 * -helpURL). Closing the frame destroys the applet.
 */
public class VWAppLauncherFrame extends JFrame implements AppletStub
{
	/**
	 * The shortest launcher: logs on and offers to log off.
	 */
	public static class LauncherApplet extends VWBaseAppLauncherApplet
	{
		public void init()
		{
			super.init();
			// When logon fails nothing is added and the frame stays empty; verifyLogon has already
			// logged the failure and, when a display is present, shown it.
			if (!m_sessionInfo.verifyLogon(this))
				return;
			JButton logoffButton = new JButton("Log off");
			logoffButton.addActionListener(e -> closeWindow());
			getContentPane().add(new JLabel(m_sessionInfo.getConnectionPointName()), BorderLayout.CENTER);
			getContentPane().add(logoffButton, BorderLayout.PAGE_END);
		}
	}

	private VWCommandLineArgs m_args = null;
	private boolean m_bActive = false;
	private VWBaseAppLauncherApplet m_applet = null;

	public VWAppLauncherFrame(VWCommandLineArgs args, VWBaseAppLauncherApplet applet)
	{
		super("Launcher");
		m_args = args;
		m_applet = applet;
		// The stub is set before init so that parameters read during init come from the command
		// line.
		applet.setStub(this);
		getContentPane().add(applet);
		// Disposing on close raises windowClosed, where the applet is marked inactive, stopped and
		// destroyed.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent event)
			{
				m_bActive = false;
				m_applet.stop();
				m_applet.destroy();
			}
		});
		applet.init();
		m_bActive = true;
		applet.start();
		setSize(420, 200);
	}

	public static void main(String[] argv)
	{
		VWAppLauncherFrame frame = new VWAppLauncherFrame(new VWCommandLineArgs(argv), new LauncherApplet());
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent event)
			{
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}

	public boolean isActive()
	{
		return m_bActive;
	}

	public URL getDocumentBase()
	{
		return getCodeBase();
	}

	public URL getCodeBase()
	{
		try
		{
			// The current working directory as a file URL; if that fails, the error is logged and
			// null is returned.
			return new java.io.File(".").toURI().toURL();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	public String getParameter(String name)
	{
		return m_args.getParameter(name);
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int width, int height)
	{
	}
}
