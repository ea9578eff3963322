package filenet.vw.apps.launchers.tabbed;

import filenet.vw.apps.launchers.tabbed.images.VWImageLoader;
import filenet.vw.apps.launchers.tabbed.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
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
 * The tabbed launch step application class. This is the main class for the
 * tabbed step launcher. It inherits from the VWBaseLaunchableApplication
 * and hosts a VWTabbedLaunchStepPanel.
 */
public class VWTabbedLaunchStepApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener
{
	/** The panel containing the step editing tabs */
	private VWTabbedLaunchStepPanel m_tabbedLaunchStepPanel = null;

	/**
	 * The main method used to create the instance of the tabbed launch step application
	 */
	public static void main(String[] argv)
	{
		try
		{
			// Debug logging is set up first so that any failure in parsing arguments or logging on
			// is reported through VWDebug.
			VWDebug.init(VWLogger.ERROR);
			VWCommandLineArgs args = new VWCommandLineArgs(argv);
			// The frame title comes from the document-repository factory, so it is set up from the
			// same arguments first.
			VWIDMBaseFactory.instance(args);
			VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
			// A failed or cancelled logon ends the process with status 1 before any window is
			// built.
			if (!sessionInfo.verifyLogon(null))
				System.exit(1);
			VWTabbedLaunchStepApplication pApp = new VWTabbedLaunchStepApplication();
			pApp.init(sessionInfo);
			// Help is set up only after init, so it gets the window once it is shown.
			VWHelp.init(pApp);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create and initialize the launch step components
	 * 
	 * @param sessionInfo Session information about logged in user.
	 */
	@Override
	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			super.init(sessionInfo);
			// The same string is used as the frame title and as the title of the loading window.
			String title = VWIDMBaseFactory.instance().getVWString(7).toString();
			
			setTitle(title);
			ImageIcon icon = VWImageLoader.createImageIcon("launcher.gif");

			if (icon != null)
			{
				if (icon.getImage() != null)
				{
					setIconImage(icon.getImage());
				}

			}

			// A saved location is tried first. Only when none is restored is the size taken from
			// the resource string, or 640x480 if that string cannot be parsed.
			if (!updatePosition("launchstepproc_location", null))
			{
				Dimension dim = VWStringUtils.stringToDimension(VWResource.s_mainWindowDim);
				if (dim == null)
					dim = new Dimension(640, 480);
				updatePosition(dim.width, dim.height);
			}
			// The frame is shown before the loader starts. startProcessing runs when the loading
			// window calls back, so the panel is built after the frame is visible.
			VWLoadingWindow loadingWindow = new VWLoadingWindow(this, title);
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
	 * Creates the tabbed launch step panel and adds it to the window.
	 */
	public void startProcessing()
	{
		try
		{
			m_tabbedLaunchStepPanel = new VWTabbedLaunchStepPanel();
			// The 4-pixel gaps only matter if other regions are filled. Here the panel takes the
			// whole center.
			getContentPane().setLayout(new BorderLayout(4, 4));
			getContentPane().add(m_tabbedLaunchStepPanel, BorderLayout.CENTER);
			// The panel is added to the frame before init, so it already has a parent when it
			// loads session data.
			m_tabbedLaunchStepPanel.init(m_sessionInfo);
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
			// The panel is null if destroy runs before startProcessing or if that call failed, so
			// the check guards an early close.
			if (m_tabbedLaunchStepPanel != null)
			{
				m_tabbedLaunchStepPanel.destroy();
			}
			return super.destroy();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// This is reached only when cleanup threw an exception. A result from super.destroy is
		// returned unchanged.
		return false;
	}
}
