package filenet.vw.toolkit.utils;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;

/**
 * Sets the accessible name and description of the controls of a panel.
 */
public class VWAccessibilityHelper
{
	/**
	 * Gives a component its accessible name and description. The owner is the panel that holds
	 * the component; it is not used for the names.
	 */
	public static void setAccessibility(Component component, Object owner, String name, String description)
	{
		if (component == null)
			return;

		AccessibleContext context = component.getAccessibleContext();
		// When a component has no accessible context, nothing is set.
		if (context != null)
		{
			// A null name or description leaves the existing value unchanged.
			if (name != null)
				context.setAccessibleName(name);
			if (description != null)
				context.setAccessibleDescription(description);
		}
	}

	/**
	 * Ties a label to the component it names, so the label's mnemonic moves the focus there.
	 */
	public static void setLabelFor(JLabel label, Component component)
	{
		if (label != null)
			label.setLabelFor(component);
	}
}
