package filenet.vw.toolkit.admin.property.service;

import javax.swing.JPanel;

/**
 * Statistics tab of the process service properties (the dialog keeps a field for it).
 */
public class VWConfigStatisticsPane extends JPanel
{
	public void releaseResources()
	{
		// Removes the child components; the pane holds nothing else.
		removeAll();
	}
}
