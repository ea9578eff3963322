package filenet.vw.toolkit.utils;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Split pane that keeps a proportional divider location until the pane has been laid out once.
 */
public class VWSplitPane extends JSplitPane
{
	/**
	 * Negative means no proportional location is waiting.
	 */
	private double m_proportionalLocation = -1.0;

	public VWSplitPane(int orientation, Component leftComponent, Component rightComponent)
	{
		super(orientation, leftComponent, rightComponent);
		setContinuousLayout(true);
	}

	/**
	 * A proportional location set before the pane has a size is applied when it is first laid out.
	 */
	public void setDividerLocation(double proportionalLocation)
	{
		// JSplitPane turns a proportion into pixels from the current size, so before the pane has
		// a size the value is kept for doLayout.
		if (getWidth() <= 0 || getHeight() <= 0)
			m_proportionalLocation = proportionalLocation;
		else
			super.setDividerLocation(proportionalLocation);
	}

	public void doLayout()
	{
		super.doLayout();
		if (m_proportionalLocation >= 0.0 && getWidth() > 0 && getHeight() > 0)
		{
			double location = m_proportionalLocation;
			// Cleared before it is applied so later layouts keep the divider where the user puts
			// it.
			m_proportionalLocation = -1.0;
			super.setDividerLocation(location);
		}
	}
}
