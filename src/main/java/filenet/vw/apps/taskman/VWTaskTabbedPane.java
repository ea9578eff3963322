/*
 * Holds property tabs and finds the VWTaskTabPanel instances nested anywhere inside each tab by
 * walking the component tree depth first. validateProperties checks the tabs in order, selects the
 * first tab that fails and stops there. displayHelp uses the first panel in the selected tab that
 * has a help page. Listeners reach only the panels present when they are added, so add the tabs
 * first.
 */
package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

/**
 * The tabs of a property panel: validates the tab pages it holds, shows the selected page's help
 * and passes their property changes on.
 */
public class VWTaskTabbedPane extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	/**
	 * Tab components added with bValidate false; validateProperties skips them, matching them with
	 * equals.
	 */
	private ArrayList m_notValidated = new ArrayList();

	public void addTab(String title, Component c, boolean bValidate)
	{
		addTab(title, c);
		if (!bValidate)
			m_notValidated.add(c);
	}

	public void addVWTaskPropertyChangedListener(Object listener)
	{
		VWTaskTabPanel[] panels = getTabPanels(this);
		for (int i = 0; i < panels.length; i++)
			panels[i].addVWTaskPropertyChangedListener(listener);
	}

	/**
	 * @throws VWException from the first page with an empty required field; that tab is selected
	 */
	public void validateProperties() throws VWException
	{
		for (int i = 0; i < getTabCount(); i++)
		{
			Component c = getComponentAt(i);
			if (m_notValidated.contains(c))
				continue;
			VWTaskTabPanel[] panels = getTabPanels(c);
			for (int j = 0; j < panels.length; j++)
			{
				try
				{
					panels[j].validateTextFields();
				}
				catch (VWException e)
				{
					// The failing tab is selected before the exception is rethrown, so the page
					// with the empty field comes into view; later tabs are not checked.
					setSelectedIndex(i);
					throw e;
				}
			}
		}
	}

	public void displayHelp()
	{
		Component c = getSelectedComponent();
		if (c == null)
			return;
		VWTaskTabPanel[] panels = getTabPanels(c);
		for (int i = 0; i < panels.length; i++)
			if (panels[i].getHelpPage() != null)
			{
				panels[i].displayHelp();
				return;
			}
	}

	private static VWTaskTabPanel[] getTabPanels(Component c)
	{
		ArrayList list = new ArrayList();
		collect(c, list);
		return (VWTaskTabPanel[]) list.toArray(new VWTaskTabPanel[0]);
	}

	private static void collect(Component c, ArrayList list)
	{
		if (c instanceof VWTaskTabPanel)
			list.add(c);
		if (c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				collect(children[i], list);
		}
	}
}
