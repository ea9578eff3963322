/*
 * Reads library paths from a system property once, shows them in a list, and converts them to file
 * URLs for a class loader.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The libraries (jar files) that component configuration modules are loaded from; the list comes
 * from the setting filenet.vw.component.libraries (paths separated like a class path).
 */
public class VWLibraryRegistrationPanel extends JPanel
{
	private Vector m_libraries = new Vector();

	public VWLibraryRegistrationPanel(Frame parentFrame, VWSystemConfiguration sysConfig)
	{
		super(new BorderLayout());
		setBorder(new VWTitledBorder(VWResource.Libraries));
		String paths = System.getProperty("filenet.vw.component.libraries");
		if (paths != null)
		{
			// File.pathSeparator is a semicolon on Windows and a colon elsewhere; blank entries
			// and surrounding spaces are dropped, so "a.jar; ;b.jar" on Windows gives two
			// libraries.
			String[] names = paths.split(File.pathSeparator);
			for (int i = 0; i < names.length; i++)
				if (names[i].trim().length() > 0)
					m_libraries.addElement(names[i].trim());
		}
		add(new JScrollPane(new JList(m_libraries)), BorderLayout.CENTER);
	}

	public URL[] getLibraryURLs() throws Exception
	{
		URL[] urls = new URL[m_libraries.size()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = new File((String)m_libraries.elementAt(i)).toURI().toURL();
		return urls;
	}
}
