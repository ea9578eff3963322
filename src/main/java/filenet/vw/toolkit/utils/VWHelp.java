/*
 * Static front end to one shared VWHelpCore, created by the first init or getBaseURL call and then
 * kept for the life of the class. init accepts either an applet or a frame. cleanUp and
 * displayPage do nothing until some init has created the core.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class VWHelp
{
	///////////////////////////////////////////////////////////////////////////
	// help document locations
	///////////////////////////////////////////////////////////////////////////	
    public static String Help_Process_Designer = "com.ibm.p8.pe.designerui.doc/";
    /**
     * Help folder paths, each ending in a slash so a page name can follow. They are public and not
     * final, so any code may reassign them.
     */
    public static String Help_Process_Config = "com.ibm.p8.pe.configui.doc/";
    public static String Help_Process_Tracker = "com.ibm.p8.pe.trackerui.doc/";
    public static String Help_Process_Admin = "com.ibm.p8.pe.adminui.doc/";
    public static String Help_Process_TaskManager = "com.ibm.p8.pe.taskmgrui.doc/";
    public static String Help_General = "com.ibm.p8.pe.user.doc/";
    public static String Help_eProcess_Doc = "com.ibm.p8.eprocess.user.doc/";
    public static String Help_P8_Doc = "com.ibm.p8.doc/";
    public static String Help_P8_XT_User_Doc = "com.ibm.p8.xt.user.doc/";
	
	///////////////////////////////////////////////////////////////////////////
	// member variable
	///////////////////////////////////////////////////////////////////////////
	private static VWHelpCore m_vwHelpCore = null;

	/**
	 * Constructor
	 */
	public VWHelp()
	{
	}

	public static void init(JApplet applet)
	{
		try
		{
			if (m_vwHelpCore == null)
				m_vwHelpCore = new VWHelpCore();
			
			// The core's init runs on every call, even when the core already exists.
			m_vwHelpCore.init(applet);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public static void init(JFrame frame)
	{
		try
		{
			if (m_vwHelpCore == null)
				m_vwHelpCore = new VWHelpCore();
			
			m_vwHelpCore.init(frame);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	public static void cleanUp(JApplet applet)
	{
		if (m_vwHelpCore != null)
			m_vwHelpCore.cleanUp(applet);
	}

	public static void displayPage(String page)
	{
		if (m_vwHelpCore != null)
			m_vwHelpCore.displayPage(page);
	}

	public static String getBaseURL(JApplet applet)
	{
		try
		{
			// Initializes on demand, so a base URL can be requested before any init. Null comes
			// back if the core still could not be created.
			if (m_vwHelpCore == null)
				init(applet);
			
			if (m_vwHelpCore == null)
				return null;
			else
				return m_vwHelpCore.getBaseURL(applet);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}
}
