package filenet.vw.apps.taskman;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Base of the nodes' property panels. The content pane's OK/Apply/Reset/Cancel/Help buttons send
 * their commands to actionPerformed; an edit in a tab makes the panel dirty until it is applied or
 * reset.
 */
public abstract class VWTaskPropertyPanel extends JPanel implements ActionListener, FocusListener,
		IVWTaskPropertyChangedListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all panels. Labels take one cell and fields the rest of the row, so each pair
	 * fills one row. GridBagLayout copies the constraints on add.
	 */
	protected static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();
	protected static final GridBagConstraints FIELD_CONSTRAINTS = new GridBagConstraints();
	static
	{
		LABEL_CONSTRAINTS.anchor = GridBagConstraints.FIRST_LINE_START;
		LABEL_CONSTRAINTS.insets = new Insets(5, 10, 5, 5);
		LABEL_CONSTRAINTS.fill = GridBagConstraints.NONE;
		LABEL_CONSTRAINTS.gridwidth = 1;
		LABEL_CONSTRAINTS.weightx = 0;
		FIELD_CONSTRAINTS.anchor = GridBagConstraints.FIRST_LINE_START;
		FIELD_CONSTRAINTS.insets = new Insets(5, 10, 5, 5);
		FIELD_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		FIELD_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
		FIELD_CONSTRAINTS.weightx = 1;
	}

	private boolean m_dirty = false;
	/**
	 * Set by VWTaskContentPane.setPropertyPanel; null while the panel is in no content pane.
	 */
	VWTaskContentPane m_contentPane = null;

	public VWTaskPropertyPanel()
	{
	}

	public void refresh()
	{
	}

	public abstract void applyProperties() throws Exception;

	public boolean applyPropertiesOnAction(String action) throws Exception
	{
		// By default the action is ignored and the result is always true.
		applyProperties();
		return true;
	}

	public abstract void resetProperties() throws Exception;

	/**
	 * The content pane forwards its button commands here; by default they do nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
	}

	public boolean isDirty()
	{
		return m_dirty;
	}

	/**
	 * Applied (1) and reset (2) make the panel clean again, any other change dirty.
	 */
	public void taskPropertyChanged(VWTaskPropertyChangedEvent event)
	{
		// Only CHANGED makes the panel dirty; any other type, including an unknown one, makes it
		// clean.
		m_dirty = event.getType() == VWTaskPropertyChangedEvent.CHANGED;
		if (m_contentPane != null)
			m_contentPane.updateButtons();
	}

	/**
	 * A read-only text field shows an etched border while it has the focus.
	 */
	public void focusGained(FocusEvent e)
	{
		if (e.getSource() instanceof JTextComponent && !((JTextComponent) e.getSource()).isEditable())
			((JTextComponent) e.getSource()).setBorder(BorderFactory.createEtchedBorder());
	}

	public void focusLost(FocusEvent e)
	{
		if (e.getSource() instanceof JTextComponent && !((JTextComponent) e.getSource()).isEditable())
			((JTextComponent) e.getSource()).setBorder(new javax.swing.JTextField().getBorder());
	}
}
