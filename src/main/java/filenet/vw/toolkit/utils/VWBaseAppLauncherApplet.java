/*
 * Base applet that opens a session, can start a keep-alive object, tracks child applications and
 * tears all of these down on close. init creates the VWSessionInfo first, because getBaseURL,
 * logoff and createKeepAlive all read m_sessionInfo and do little while it is null. Child windows
 * register through registerApplication, which lazily creates the VWChildAppManager that logoff,
 * hasChildClass and bringChildAppToFront consult. closeWindow and destroy both log off first, and
 * destroy then releases shared help and factory state once, guarded by m_bInitialized. Most public
 * methods catch and log their own exceptions rather than throwing.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.idm.panagon.VWPanagonFactoryProperties;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.JarEntry;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class VWBaseAppLauncherApplet extends JApplet implements IVWAppLauncher
{
	///////////////////////////////////////////////////////////////////////////
	// class variables
	///////////////////////////////////////////////////////////////////////////
	protected VWSessionInfo m_sessionInfo = null;
	/**
	 * Keep-alive instance built by reflection in createKeepAlive, so its type depends on the web
	 * app kind and destroy must call its destroy method reflectively. Null when no keep-alive
	 * applies.
	 */
	private Object m_keepAlive = null;
	/**
	 * Created on the first registerApplication call. While it is null, the child-related methods
	 * report no children and logoff skips closing child apps.
	 */
	private VWChildAppManager m_childAppManager = null;
	/**
	 * Set once the session exists so that destroy knows shared help and factory state need
	 * releasing. destroy clears it, so a second destroy skips that work.
	 */
	private boolean m_bInitialized = false;

	/**
	 * Constructor
	 */
	public VWBaseAppLauncherApplet()
	{
	}

	@Override
	public void init()
	{
		try
		{
			VWDebug.init(VWLogger.ERROR);
			
			getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);	
			
			// initialize session information
			m_sessionInfo = new VWSessionInfo(this, (IVWAppLauncher)this);
			
			// Set right after the session is created and before the steps below, so destroy still
			// cleans up even if a later step throws into the catch.
			m_bInitialized = true;
			
			VWHelp.init(this);
			
			// Only the IMSuite web app copies these support files out of the applet jar, into the
			// extension directory and the JRE's bin directory.
			if (m_sessionInfo.isIMSuiteWebApp() == true)
			{
				checkExtensionFile("ntutil.jar",
												   "/lib/ntutil.jar",
												   System.getProperty("java.ext.dirs"));
		
				checkExtensionFile("vwntutil.dll",
												   "/lib/vwntutil.dll",
												   System.getProperty("java.home") + "/bin");
			}
			
			// Must follow session creation, because the keep-alive class and URL are chosen from
			// m_sessionInfo.
			createKeepAlive();
			
			// Handle JRE 1.4.2
			if (System.getProperty("java.vm.version").startsWith("1.4.2"))
			{
				// On 1.4.2 VMs a replacement menu item UI is registered, and the UIDefaults
				// ClassLoader key is pointed at the session's external loader so Swing loads that
				// UI class through it.
				UIManager.getDefaults().put("MenuItemUI","filenet.vw.toolkit.utils.VWWorkaroundMenuItemUI");
				UIManager.getDefaults().put("ClassLoader", m_sessionInfo.getExternalClassLoader());
			}							
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Close the window and perform child app cleanup
	 */
	public void closeWindow()
	{
		try
		{
			// Does nothing unless the applet is active. The two default resource messages are
			// passed explicitly.
			if (isActive() == true)
				closeWindow(VWResource.s_appletClosedMsg, VWResource.s_closeWindowMsg);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Close the window and perform child app cleanup
	 * 
	 * @param infoMessage message information
	 * @param closingMessage message reason
	 */
	public void closeWindow(String infoMessage, String closingMessage)
	{
		try
		{		
			// Logs off before touching the UI and ignores the result. If a child app refuses to
			// close, the session stays logged in, but the panel below still replaces the content.
			logoff();
	
			if (isActive() == true)
			{			
				// Show the information panel
				if (infoMessage == null || infoMessage.length() == 0)
					infoMessage = VWResource.s_appletClosedMsg;
				
				if (closingMessage == null || closingMessage.length() == 0)
					closingMessage = VWResource.s_closeWindowMsg;
				
				// Two-row panel with the info message on row 0 and the closing message on row 1,
				// both spanning the full width.
				JPanel panel = new JPanel(new GridBagLayout());
				panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			
				GridBagConstraints gbCons = new GridBagConstraints();
				gbCons.anchor = GridBagConstraints.CENTER;
				gbCons.gridx = 0;
				gbCons.gridy = 0;
				gbCons.gridwidth = GridBagConstraints.REMAINDER;
				gbCons.gridheight = 1;
				gbCons.weightx = 0.0D;
				gbCons.weighty = 0.0D;
				gbCons.fill = GridBagConstraints.BOTH;
				gbCons.insets = new Insets(4, 4, 4, 4);
				gbCons.ipadx = 0;
				gbCons.ipady = 0;
		
				panel.add(new JLabel(infoMessage), gbCons);
				gbCons.gridy++;
				
				gbCons.fill = GridBagConstraints.HORIZONTAL;
				panel.add(new JLabel(closingMessage), gbCons);
	
				// Empties the menu bar so the closed applet offers no menu commands.
				JMenuBar menuBar = getRootPane().getJMenuBar();
				if (menuBar != null)
				{
					menuBar.removeAll();
					menuBar.invalidate();
					menuBar.validate();
					menuBar.repaint();
				}
				
				Container contentPane = getContentPane();
				if (contentPane != null)
				{
					// Replaces all content with the message panel centered in a BorderLayout.
					// invalidate, validate and repaint make the change show at once.
					contentPane.removeAll();
					contentPane.setLayout(new java.awt.BorderLayout());
					contentPane.add(panel, BorderLayout.CENTER);
					contentPane.invalidate();
					contentPane.validate();
					contentPane.repaint();
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	public void destroy()
	{
		try
		{
			// During destroy the applet is normally no longer active, so logoff skips closing
			// child apps and goes straight to simpleLogoff.
			logoff();
			
			if (m_bInitialized)
			{
				VWHelp.cleanUp(this);
			
				VWIDMBaseFactory.release();
				
				m_bInitialized = false;
				
				if (m_keepAlive != null)
				{
					// The keep-alive class is only known at run time, so its no-argument destroy
					// is looked up and invoked by reflection. If the method is missing, the catch
					// is reached and m_keepAlive stays set.
					Method method = m_keepAlive.getClass().getMethod ("destroy", (Class[])null);
					method.invoke(m_keepAlive, (Object[])null );
					m_keepAlive = null;
				}
			}
		}
	    catch (Exception ex)
	    {
			VWDebug.logException(ex);
	    }
	}
	
	///////////////////////////////////////////////////////////////////////////
	// member variable accesor methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Get the base URL for the webserver
	 * 
	 * @return the base URL
	 */
	public String getBaseURL()
	{
		try
		{
	    	// check for a baseURL parameter:
			String baseURL = getParameter("baseURL");
			// An explicit baseURL applet parameter wins over any computed value, for every web app
			// kind.
			if (baseURL != null)
				return baseURL;
			
			// Without the parameter, a base is derived only for the WorkFlo web app. Every other
			// kind gets null.
			if (m_sessionInfo == null || m_sessionInfo.isWebWorkFloWebApp() == false)
				return null;
			
			// calculate the base url:
			String documentBase = getDocumentBase().toString();
			
			// Case-insensitive search for the last /redist/ folder, then /application/. The result
			// keeps everything up to and including the slash before that folder, so a document
			// base of .../vw/redist/page.html gives .../vw/. If neither folder appears, the whole
			// document base is returned.
			int nIndex = documentBase.toLowerCase().lastIndexOf("/redist/");
			if (nIndex == -1)
				nIndex = documentBase.toLowerCase().lastIndexOf("/application/");
			
			if (nIndex == -1)
				return documentBase;
			else
				return documentBase.substring(0, nIndex + 1);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * @return Returns the sessionInfo.
	 */
	public VWSessionInfo getSessionInfo()
	{
		return m_sessionInfo;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Log off, closing the child applications first.
	 * 
	 * @return true if the child applications were closed
	 */
	public boolean logoff()
	{
		// Starts true, so with no child manager or an inactive applet the session is always logged
		// off.
		boolean bAppsClosed = true;
		
		try
		{
			// if we have a child application, then close it:
			if (m_childAppManager != null && isActive() == true)
				bAppsClosed = m_childAppManager.closeChildApplications();
			
			// If any child app refused to close, the session stays logged in and false is
			// returned.
			if (bAppsClosed == true)
				simpleLogoff();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return bAppsClosed;
	}

	/**
	 * Logs the session off without consulting the child apps. Safe to call before init, since a
	 * null session is skipped.
	 */
	public void simpleLogoff()
	{
		try
		{
			// logout:
			if (m_sessionInfo != null)
				m_sessionInfo.logoff();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Register a child application.
	 * 
	 * @param childApp
	 */
	public void registerApplication(IVWLaunchableApp childApp)
	{
		try
		{
			if (m_childAppManager == null)
				m_childAppManager = new VWChildAppManager(this);
			
			m_childAppManager.registerApplication(childApp);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Check if the applet has a child window with the specified classname.
	 * 
	 * @param className class name of child window
	 * @return bool true if has the child window; otherwise false.
	 */
	public boolean hasChildClass(String className)
	{
		try
		{
			if (m_childAppManager == null)
				return false;
			else			
				return m_childAppManager.hasChildClass(className);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return false;
	}

	/**
	 * Brings the specified child application to the front.
	 * 
	 * @param className Child application name.	
	 */
	public boolean bringChildAppToFront(String className)
	{
		try
		{
			if (m_childAppManager == null)
				return false;
			else			
				return m_childAppManager.bringChildAppToFront(className);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return false;
	}

	/**
	 * Process child application window close.
	 * 
	 * @param event window event
	 */
	public void windowClosing(WindowEvent event)
	{
		// Callback for a child application's window. It only forwards to the childWindowClosed
		// hook.
		childWindowClosed();
	}

	/**
	 * Protected shortcut to the no-argument closeWindow, so it also does nothing when the applet
	 * is inactive.
	 */
	protected void abort()
	{		
		closeWindow();
	}

	/**
	 * Empty hook that subclasses can override to react when a child window closes.
	 */
	protected void childWindowClosed()
	{
	}

	protected boolean hasChildren()
	{
		if (m_childAppManager != null)
			return m_childAppManager.hasChildren();
		else
			return false;
	}
	
	/**
	 * Copies a resource from the applet's own jar to extDir/fileName when that file is missing or
	 * older than the jar entry. Errors are printed to standard error rather than logged, and they
	 * never stop init.
	 */
	private void checkExtensionFile(String fileName, String resourceName, String extDir)
	{
		File theFile = null;
		boolean bDownloadIt = true;		
		InputStream jarStream = null;
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		
		try
		{
			// create a File object for the dll or jar.
			theFile = new File(extDir, fileName);
			
			// if the file already exists, then check it's timestamp:
			if (theFile != null && theFile.exists())
			{
				// An existing file is kept unless the jar entry is newer. If the resource or its
				// entry cannot be found, no copy happens.
				bDownloadIt = false;
				
				URL resourceURL = getClass().getResource(resourceName);
				if (resourceURL != null)
				{
					// The resource must live inside a jar. Any other URL type fails this cast and
					// goes to the outer catch.
					JarURLConnection jarConn = (JarURLConnection) resourceURL.openConnection();					
					JarEntry jarEntry = jarConn.getJarEntry();
					if (jarEntry != null)
					{
						SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
						long jarLastModified = theFile.lastModified();
						long resourceLastModified = jarEntry.getTime();
						System.out.println("Jar resource " + jarEntry.getName() + ", lastModified=" + dateFormatter.format(new Date(resourceLastModified)));
						System.out.println("File " + theFile.getAbsolutePath() + " - lastModified = " + dateFormatter.format(new Date(jarLastModified)));
						// Compares millisecond timestamps. A file last modified before the jar
						// entry's time is overwritten.
						if (jarLastModified < resourceLastModified)
							bDownloadIt = true;
					}
					jarEntry = null;
					jarConn = null;
				}
				resourceURL = null;
			}
			
			if (bDownloadIt)
			{
				// obtain input stream to the resource
				jarStream = getClass().getResourceAsStream(resourceName);
				if (jarStream != null)
				{
					inStream = new BufferedInputStream(jarStream);
					// write out the file if there is data to write:
					int size = inStream.available();
					
					if (size > 0)
					{
						// create the file's output stream
						System.out.println("Writing " + theFile.getAbsolutePath() + " ... " + size + " bytes.");
						try
						{
							outStream = new BufferedOutputStream(new FileOutputStream(theFile));
							
							// Copies one byte at a time. The buffered streams on both sides keep
							// this from becoming one system call per byte.
							for (int b = inStream.read(); b != -1; b = inStream.read())
								outStream.write(b);
							outStream.flush();
						}
						catch(Exception e)
						{					
						}
						finally
						{
							if (outStream != null)
								outStream.close();
							outStream = null;
						}
					}
					else
					{
						System.out.println("Nothing to write");
					}
					inStream.close();
					inStream = null;
				}
				jarStream = null;
			}
			theFile = null;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// outStream is still set here only if closing it above threw. The file may then be
				// incomplete, so it is deleted.
				if (outStream != null)
				{
					outStream.close();
					outStream = null;				
					theFile.delete();
				}
				if (inStream != null)
				{
					inStream.close();
					inStream = null;
				}
				jarStream = null;
			}		
			catch(Exception ex)
			{
			}
		}
	}
	
	private void createKeepAlive()
	{
		try
		{
			if (m_sessionInfo == null)
				return ;
			
			// The keepAlive parameter overrides the default of 10. A non-numeric value is logged
			// and the default is kept.
			long lInterval = 10L; // default interval
			try
			{
				// get interval:
				String keepAliveInterval = getParameter("keepAlive");
				if (keepAliveInterval != null && keepAliveInterval.length() > 0)
					lInterval = Long.parseLong(keepAliveInterval);
			}
			catch (java.lang.NumberFormatException ex)
			{
				VWDebug.logException(ex);
			}
	
			// determine the keep alive class and the web server's URL
			Class keepAliveClass = null;
			String webServerURL = null;
			
			// if running in Workplace, then create an instance of WcmKeepAlive:
			if (m_sessionInfo.isWorkPlaceWebApp())
			{
				keepAliveClass = Class.forName("com.filenet.wcm.toolkit.client.util.WcmKeepAlive");
				
				// get the web server's URL:
				webServerURL = getParameter("keepAliveURL");
				// keepAliveURL takes precedence, with webServerURL as the fallback.
				if (webServerURL == null)
					webServerURL = getParameter("webServerURL");
			}
			// else if running as a web application (SuiteWebApp), then create an instance of VWKeepAlive:
			else if (m_sessionInfo.isIMSuiteWebApp() == true)
			{
				// get the keep alive class
				keepAliveClass = Class.forName("filenet.vw.toolkit.utils.VWKeepAlive");

				IVWIDMFactoryProperties factoryProperties = VWIDMBaseFactory.instance().getProperties();
				// The URL can only be built from Panagon factory properties. Any other property
				// type leaves webServerURL null, so the keep-alive is skipped.
				if ((factoryProperties != null) && (factoryProperties instanceof VWPanagonFactoryProperties))
				{
					// The URL joins the base URL, the session directory and the token page, then
					// appends the VW=1 query. A null base URL ends setup with no keep-alive.
					VWPanagonFactoryProperties panagonProperties = (VWPanagonFactoryProperties) factoryProperties;
					String ASPCodeBase = panagonProperties.getBaseURL();
					if (ASPCodeBase == null)
					{
						return;
					}
					else
					{
						// ASPCodeBase (\\web.example.com\ASPFolderName\)
						webServerURL = ASPCodeBase + panagonProperties.getSessDir() + panagonProperties.getPageToRetrieveTokens() + "?VW=1";
					}
				}
			}
			else if (m_sessionInfo.isCustomWebApp())
			{
				String className = getParameter("keepAliveClassName");					
				// keepAliveClassName must name a loadable class. A missing parameter or an unknown
				// class throws into the outer catch.
				keepAliveClass = Class.forName(className);
				webServerURL = getParameter("webServerURL");
			}
			
			if (keepAliveClass != null && webServerURL != null)
			{
				// Every keep-alive class needs a (String, long) constructor taking the URL and the
				// interval. The interval is boxed for the reflective newInstance call.
				m_keepAlive = (keepAliveClass.getDeclaredConstructor(new Class[] {java.lang.String.class, long.class}))
								             .newInstance(new Object[] {webServerURL, new Long(lInterval)});
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

}
