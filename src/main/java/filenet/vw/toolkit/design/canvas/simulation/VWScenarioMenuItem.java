/*
 * A menu item that shows a scenario's name beside a fixed scenario icon and keeps that scenario's
 * property data, so a handler can fetch it back through getPropertyData.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.toolkit.design.canvas.images.VWImageLoader;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

class VWScenarioMenuItem extends JMenuItem
{
	/**
	 * Loaded once when the class initializes and shared by every item.
	 */
	private final static ImageIcon ICON_SCENARIO = VWImageLoader.createImageIcon("scenario16.gif");

	private VWSIMPropertyData m_propertyData = null;

	/**
	 *  Constructor
	 *	@param propertyData The simulation data
	 */
	public VWScenarioMenuItem(VWSIMPropertyData propertyData)
	{
		// The label is read only here, so renaming the scenario later leaves the item's text
		// unchanged; propertyData and its scenario definition must be non-null.
		super(propertyData.getScenarioDefinition().getName(), ICON_SCENARIO);

		m_propertyData = propertyData;
	}	/**
	 *	Obtain the property data.
	 */
	protected VWSIMPropertyData getPropertyData()
	{
		return m_propertyData;
	}
}
