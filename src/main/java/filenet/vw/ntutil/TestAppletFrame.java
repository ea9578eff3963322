package filenet.vw.ntutil;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hosts the NT security TestApplet in a frame: java filenet.vw.ntutil.TestAppletFrame [server]
 * (the server, "host[:port]" of the NT utility server's registry, is put in the status field).
 */
public class TestAppletFrame
{
	public static void main(String[] args)
	{
		final TestApplet applet = new TestApplet();
		final Frame frame = new Frame("TestApplet");
		frame.add(applet);
		// The frame stands in for a browser and drives the applet life cycle in order: init, then
		// start once visible, and stop before destroy.
		applet.init();
		if (args.length > 0)
			applet.statusTxt.setText(args[0]);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
				// Exiting is needed because the AWT thread would otherwise keep the JVM alive
				// after the frame closes.
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}
}
