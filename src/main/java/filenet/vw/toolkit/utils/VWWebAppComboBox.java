package filenet.vw.toolkit.utils;

import filenet.vw.toolkit.utils.resources.VWResource;

import javax.swing.JComboBox;

/**
 * Choice of the web application that hosts the process pages; the value is the web application's
 * number as the F_WebApp field holds it.
 */
public class VWWebAppComboBox extends JComboBox
{
	/** Numbers of the web applications, in the order of the items. */
	private static final int[] WEB_APPS = { 1, 2, 3, 4 };

	private static class WebAppItem
	{
		Integer m_value;
		String m_label;

		WebAppItem(int value, String label)
		{
			m_value = Integer.valueOf(value);
			m_label = label;
		}

		public String toString()
		{
			return m_label;
		}
	}

	/**
	 * @param bEditable true lets the user type a web application number
	 */
	public VWWebAppComboBox(boolean bEditable)
	{
		super();
		// Labels must be in the order of WEB_APPS.
		String[] labels = { VWResource.s_webAppWorkplace, VWResource.s_webAppWebWorkflo, VWResource.s_webAppOpenClient, VWResource.s_webAppCustom };
		for (int i = 0; i < WEB_APPS.length; i++)
			addItem(new WebAppItem(WEB_APPS[i], labels[i]));
		setEditable(bEditable);
	}

	/**
	 * Selects the web application with the given number (an Integer or its text); for no value or
	 * an unknown one the selection stays as it is.
	 */
	public void setSelectedWebApp(Object value)
	{
		if (value == null)
			return;
		for (int i = 0; i < getItemCount(); i++)
		{
			WebAppItem item = (WebAppItem)getItemAt(i);
			// Compared as trimmed text, so Integer 2 and " 2 " select the same item; "02" selects
			// none.
			if (item.m_value.toString().equals(value.toString().trim()))
			{
				// Selecting the item already selected is skipped.
				if (i != getSelectedIndex())
					setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * @return the number of the selected web application, null when none is selected
	 */
	public Integer getSelectedWebApp()
	{
		Object item = getSelectedItem();
		// An editable box can hold typed text instead of an item; that text is read as a number.
		if (item instanceof WebAppItem)
			return ((WebAppItem)item).m_value;
		if (item != null)
		{
			try
			{
				// Text that is not a number gives null.
				return Integer.valueOf(item.toString().trim());
			}
			catch (NumberFormatException ex)
			{
			}
		}
		return null;
	}
}
