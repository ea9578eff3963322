package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;

import java.awt.Frame;
import java.net.URLClassLoader;

import javax.swing.JPanel;

/**
 * Gives the class loader that component configuration modules load their classes with: the
 * registered libraries on top of the console's own class path.
 */
public class VWConfigurationModuleRegistrationPanel extends JPanel
{
	private VWLibraryRegistrationPanel m_libraryPanel = null;

	public VWConfigurationModuleRegistrationPanel(Frame parentFrame, VWSystemConfiguration sysConfig, VWLibraryRegistrationPanel libraryPanel)
	{
		super();
		m_libraryPanel = libraryPanel;
	}

	public ClassLoader getCustomClassLoader()
	{
		try
		{
			// Builds a new loader on each call. The context loader is the parent, so classes it
			// can find are taken from there before the registered libraries.
			return new URLClassLoader(m_libraryPanel.getLibraryURLs(), Thread.currentThread().getContextClassLoader());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// If the library paths cannot be turned into URLs, modules load from the context loader
		// alone.
		return Thread.currentThread().getContextClassLoader();
	}
}
