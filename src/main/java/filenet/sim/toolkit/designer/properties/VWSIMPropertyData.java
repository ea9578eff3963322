package filenet.sim.toolkit.designer.properties;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWSystemConfiguration;

/**
 * The scenario the designer's scenario tabs edit, with what they share: the system
 * configuration, the solution definition (SDF) text and the change notifier.
 */
public class VWSIMPropertyData
{
	public static final int INITIALIZED = 101;
	public static final int PROPERTY_CHANGED = 102;
	public static final int TAB_ENTERED = 103;

	private VWScenarioDefinition m_scenario;
	private VWSystemConfiguration m_systemConfiguration = null;
	/**
	 * This stays null until a caller sets the SDF text.
	 */
	private String m_sdfFileContents = null;
	/**
	 * There is one notifier per scenario, so all tabs of a scenario hear each other's changes.
	 */
	private VWSIMPropertyChangeEventNotifier m_notifier = new VWSIMPropertyChangeEventNotifier();

	/**
	 * The tabs edit this scenario object in place; getScenarioDefinition returns the same object,
	 * not a copy.
	 */
	public VWSIMPropertyData(VWScenarioDefinition scenario)
	{
		m_scenario = scenario;
	}

	public VWScenarioDefinition getScenarioDefinition()
	{
		return m_scenario;
	}

	public VWSIMPropertyChangeEventNotifier getPropertyChangeEventNotifier()
	{
		return m_notifier;
	}

	public VWSystemConfiguration getSystemConfiguration()
	{
		return m_systemConfiguration;
	}

	public void setSystemConfiguration(VWSystemConfiguration config)
	{
		m_systemConfiguration = config;
	}

	/** Tells the listeners that the source changed the scenario; the event's parameter is this data. */
	public void setChanged(Object source)
	{
		m_notifier.notifyPropertyChange(source, PROPERTY_CHANGED, this);
	}

	public String getSdfFileContents()
	{
		return m_sdfFileContents;
	}

	public void setSdfFileContents(String contents)
	{
		m_sdfFileContents = contents;
	}
}
