package filenet.vw.apps.linker;

import filenet.vw.apps.linker.images.VWImageLoader;
import filenet.vw.apps.linker.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.toolkit.utils.IVWSplashWindowListener;
import filenet.vw.toolkit.utils.VWBaseLaunchableApplication;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWLoadingWindow;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * The main class for the linker application. This is a standalone
 * application that hosts a VWLinkerPanel in a top level frame.
 */
public class VWLinkerApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener
{
	/** The linker panel */
	private VWLinkerPanel m_linkerPanel = null;

	/**
	 * The main method used to create the instance of the linker application
	 */
	public static void main(String[] argv)
	{
		try
		{
			VWDebug.init(VWLogger.ERROR);
			VWCommandLineArgs args = new VWCommandLineArgs(argv);
			VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
		
			// A failed logon exits with status 1 and no frame is created.
			if (!sessionInfo.verifyLogon(null))
				System.exit(1);

			VWLinkerApplication pApp = new VWLinkerApplication();
			pApp.init(sessionInfo);
			// Help is set up once the application has been initialised and shown.
			VWHelp.init(pApp);


		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create and initialize the linker components
	 * 
	 * @param sessionInfo Session information about logged in user.
	 */
	@Override
	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			super.init(sessionInfo);
			// The title is formatted by the base class, while the loading window below receives
			// the raw resource title.
			setFormattedWindowTitle(VWResource.ApplicationTitle);
			ImageIcon icon = VWImageLoader.createImageIcon("linker_32.gif");

			if (icon != null)
			{
				if (icon.getImage() != null)
				{
					setIconImage(icon.getImage());
				}

			}

			// Both a saved location and a saved size key are tried. If neither restores the
			// window, the resource size is used, or 650x400 if that string is missing or invalid.
			if (!updatePosition("linker_location", "linker_size"))
			{
				Dimension dim = VWStringUtils.stringToDimension(VWResource.s_mainWindowDim);
				if (dim == null)
					dim = new Dimension(650, 400);
				updatePosition(dim.width, dim.height);
			}
			VWLoadingWindow loadingWindow = new VWLoadingWindow(this, VWResource.ApplicationTitle);
			// The frame is shown first. The loading window then calls startProcessing after it
			// starts, which builds the linker panel.
			show();
			if (loadingWindow != null)
				loadingWindow.start(this, 250);

		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Creates the linker panel and adds it to the window.
	 */
	public void startProcessing()
	{
		try
		{
			m_linkerPanel = new VWLinkerPanel();
			getContentPane().setLayout(new BorderLayout(4, 4));
			getContentPane().add(m_linkerPanel, BorderLayout.CENTER);
			// The panel is placed in the frame before init so that it is in place while it
			// initialises.
			m_linkerPanel.init(m_sessionInfo);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Clean up on shutdown.
	 * 
	 * @return true on success, false on failure.
	 */
	@Override
	protected boolean destroy()
	{
		try
		{
			// The panel stays null if the window closes before startProcessing has run.
			if (m_linkerPanel != null)
			{
				m_linkerPanel.destroy();
			}
			return super.destroy();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// This is returned only after an exception during cleanup.
		return false;
	}

}
