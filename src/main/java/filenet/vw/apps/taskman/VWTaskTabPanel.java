/*
 * Serves as a tab page that watches what is put into it. Every add overload reaches addImpl, which
 * hooks text documents, buttons and combo boxes, descending into nested containers but not into
 * nested tab panels or tabbed panes. Each edit fires a CHANGED event named after the component to
 * the registered listeners. Components added with required set are searched for text components by
 * validateTextFields. The hooking happens once, when a component is added, so children put into a
 * container after it was added here are not watched.
 */
package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

/**
 * A tab page of a property panel. It remembers the fields added as required, checks them in
 * validateTextFields, and tells its listeners when a field it holds is edited.
 */
public class VWTaskTabPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds whole components, which may be containers; the text fields inside them are found when
	 * validating.
	 */
	private ArrayList m_requiredFields = new ArrayList();
	private EventListenerList m_listeners = new EventListenerList();
	private String m_helpPage = null;

	public VWTaskTabPanel()
	{
	}

	public VWTaskTabPanel(LayoutManager layout)
	{
		super(layout);
	}

	public void add(Component c, Object constraints, boolean required)
	{
		// add reaches addImpl, so listening is set up before the component is recorded as
		// required.
		add(c, constraints);
		if (required)
			m_requiredFields.add(c);
	}

	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints, index);
		listenTo(comp);
	}

	public void setHelpPage(String page)
	{
		m_helpPage = page;
	}

	public String getHelpPage()
	{
		return m_helpPage;
	}

	public void displayHelp()
	{
		if (m_helpPage != null)
			VWHelp.displayPage(m_helpPage);
	}

	/**
	 * Validation follows the panel's enabled state, so a disabled tab is never checked.
	 */
	public boolean getValidationEnabled()
	{
		return isEnabled();
	}

	/**
	 * A required field the user cannot edit is not checked.
	 *
	 * @throws VWException naming the first required field left empty
	 */
	public void validateTextFields() throws VWException
	{
		if (!getValidationEnabled())
			return;
		for (int i = 0; i < m_requiredFields.size(); i++)
		{
			Component c = (Component) m_requiredFields.get(i);
			// A container registered as required has each of its text components checked.
			ArrayList fields = new ArrayList();
			collectTextFields(c, fields);
			for (int j = 0; j < fields.size(); j++)
			{
				JTextComponent field = (JTextComponent) fields.get(j);
				// Whitespace counts as empty, so "  " fails like "".
				if (field.isEditable() && field.isEnabled() && field.getText().trim().length() == 0)
					throw new VWException("filenet.vw.apps.taskman.VWTaskTabPanel.RequiredField",
						"A value must be entered for {0}.", field.getName() != null ? field.getName() : c.getName());
			}
		}
	}

	public void addVWTaskPropertyChangedListener(Object listener)
	{
		// The listener must implement IVWTaskPropertyChangedListener, or the cast throws
		// ClassCastException.
		m_listeners.add(IVWTaskPropertyChangedListener.class, (IVWTaskPropertyChangedListener) listener);
	}

	public void fireVWTaskPropertyChangedEvent(VWTaskPropertyChangedEvent event)
	{
		Object[] l = m_listeners.getListeners(IVWTaskPropertyChangedListener.class);
		for (int i = 0; i < l.length; i++)
			((IVWTaskPropertyChangedListener) l[i]).taskPropertyChanged(event);
	}

	private static void collectTextFields(Component c, ArrayList fields)
	{
		if (c instanceof JTextComponent)
			fields.add(c);
		else if (c instanceof Container && !(c instanceof VWTaskTabPanel))
		{
			// Recursion stops at nested tab panels, so their fields are not checked by this panel.
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				collectTextFields(children[i], fields);
		}
	}

	private void listenTo(final Component c)
	{
		if (c instanceof JTextComponent)
			((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener()
			{
				public void insertUpdate(DocumentEvent e)
				{
					changed(c);
				}

				public void removeUpdate(DocumentEvent e)
				{
					changed(c);
				}

				// Attribute-only changes are not treated as edits.
				public void changedUpdate(DocumentEvent e)
				{
				}
			});
		else if (c instanceof AbstractButton || c instanceof JComboBox)
		{
			ActionListener l = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					changed(c);
				}
			};
			if (c instanceof AbstractButton)
				((AbstractButton) c).addActionListener(l);
			else
				((JComboBox) c).addActionListener(l);
		}
		else if (c instanceof Container && !(c instanceof VWTaskTabPanel) && !(c instanceof javax.swing.JTabbedPane))
		{
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				listenTo(children[i]);
		}
	}

	/**
	 * Text set into a read-only field is not an edit.
	 */
	private void changed(Component c)
	{
		// The field's editable state is read when the change happens, so text put into a read-only
		// field fires nothing.
		if (c instanceof JTextComponent && !((JTextComponent) c).isEditable())
			return;
		// A component without a name sends an empty name.
		fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(this, c.getName() == null ? "" : c.getName()));
	}
}
