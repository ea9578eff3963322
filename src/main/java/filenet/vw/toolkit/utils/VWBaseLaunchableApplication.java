package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * Frame of a stand-alone client tool: keeps the session info, restores and saves its window
 * position, logs off and ends the program when it closes.
 */
public class VWBaseLaunchableApplication extends JFrame implements IVWLaunchableApp
{
	protected VWSessionInfo m_sessionInfo = null;
	private String m_locationKey = null;
	private String m_sizeKey = null;

	public VWBaseLaunchableApplication()
	{
		// Closing goes only through closeApplication, so a failed destroy keeps the window open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				closeApplication();
			}
		});
	}

	public void init(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}

	/**
	 * Title followed by the connection the session runs on.
	 */
	public void setFormattedWindowTitle(String title)
	{
		String connection = (m_sessionInfo != null) ? m_sessionInfo.getConnectionPointName() : null;
		setTitle(connection == null || connection.length() == 0 ? title : title + " - " + connection);
	}

	/**
	 * Restores the window position saved under the given keys.
	 * @return true when a saved location was found
	 */
	public boolean updatePosition(String locationKey, String sizeKey)
	{
		m_locationKey = locationKey;
		m_sizeKey = sizeKey;

		Preferences prefs = getPreferences();
		String sizeValue = (sizeKey == null) ? null : prefs.get(sizeKey, null);
		String locationValue = (locationKey == null) ? null : prefs.get(locationKey, null);
		// Without a saved location nothing is changed, even if a size was saved.
		if (locationValue == null)
			return false;

		// The location is stored as "x,y" and read back into a Dimension, with width as x and
		// height as y. For example, "120,80" places the window at 120, 80.
		Dimension location = VWStringUtils.stringToDimension(locationValue);
		Dimension size = (sizeValue == null) ? null : VWStringUtils.stringToDimension(sizeValue);

		if (size != null)
			setSize(size);
		else
			pack();
		setLocation(new Point(location.width, location.height));
		return true;
	}

	/**
	 * Gives the window the size and centers it on the screen.
	 */
	public void updatePosition(int nWidth, int nHeight)
	{
		setSize(nWidth, nHeight);
		setLocationRelativeTo(null);
	}

	public Window getWindow()
	{
		return this;
	}

	public boolean closeApplication()
	{
		// dispose runs only after destroy succeeds.
		if (!destroy())
			return false;
		dispose();
		return true;
	}

	/**
	 * Saves the position, logs off and ends a stand-alone program.
	 * @return true on success
	 */
	protected boolean destroy()
	{
		try
		{
			// The position is saved before logoff, because System.exit below ends the program
			// without returning.
			Preferences prefs = getPreferences();
			if (m_locationKey != null)
				prefs.put(m_locationKey, getX() + "," + getY());
			if (m_sizeKey != null)
				prefs.put(m_sizeKey, getWidth() + "," + getHeight());

			if (m_sessionInfo != null)
			{
				m_sessionInfo.logoff();
				// a tool started from the command line owns its JVM
				if (m_sessionInfo.getAppLauncher() == null)
					System.exit(0);
			}
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return false;
	}

	private Preferences getPreferences()
	{
		// Keys live under the user node for the runtime subclass's package, so each tool keeps its
		// own positions.
		return Preferences.userNodeForPackage(getClass());
	}
}
