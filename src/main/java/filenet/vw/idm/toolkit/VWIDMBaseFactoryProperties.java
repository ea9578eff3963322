/*
 * Stores factory settings in a name-keyed table. The two readers fill it by asking the applet or
 * the command-line arguments for each name given at construction. Values read later replace
 * earlier ones.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.util.Hashtable;

/**
 * The settings of a repository factory, read by name from applet parameters or command-line
 * arguments.
 */
public class VWIDMBaseFactoryProperties implements IVWIDMFactoryProperties
{
	private String[] m_names;

	private Hashtable<String, Object> m_props = new Hashtable<String, Object>();

	protected VWIDMBaseFactoryProperties(String[] names)
	{
		m_names = names;
	}

	public void setProperty(String name, Object value)
	{
		// Null values are skipped, because Hashtable rejects null values, and so an absent
		// parameter leaves any earlier value in place.
		if (value != null)
			m_props.put(name, value);
	}

	public Object getProperty(String name)
	{
		return m_props.get(name);
	}

	public void getPropertiesFromApplet(Applet applet)
	{
		// A null applet reads nothing and leaves the settings unchanged.
		for (int i = 0; applet != null && i < m_names.length; i++)
			setProperty(m_names[i], applet.getParameter(m_names[i]));
	}

	public void getPropertiesFromCommandLine(VWCommandLineArgs args)
	{
		// Unlike the applet reader, this one needs args to be non-null.
		for (int i = 0; i < m_names.length; i++)
			setProperty(m_names[i], args.getParameter(m_names[i]));
	}
}
