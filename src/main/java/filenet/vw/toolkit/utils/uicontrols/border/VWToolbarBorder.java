/*
 * Builds a panel framed by an etched border whose header holds a title label, an optional wrapped
 * description and a non-floating toolbar, with the client panel in the center. The constructor
 * creates a button only for each bit of BUTTON_IDS that is set in the mask, stores it at the same
 * index in m_buttons and tags it with its bit as action command. A press comes back to
 * actionPerformed, which wraps the bit in a VWToolbarBorderActionEvent for every registered
 * listener. Clients switch buttons on and off through clientActionPerformed and reach them through
 * getButton.
 */
package filenet.vw.toolkit.utils.uicontrols.border;

import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

/**
 * A titled frame around a client panel, with a row of tool buttons beside the title. The buttons
 * are chosen by a bit mask; pressing one sends a VWToolbarBorderActionEvent with its bit.
 */
public class VWToolbarBorder extends JPanel implements ActionListener
{
	/** Button bits, with their images and tool tips, in the order they are shown. */
	private static final int[] BUTTON_IDS = { 16, 32, 64, 65536, 131072, 1048576, 268435456 };
	/**
	 * BUTTON_IMAGES and BUTTON_TIPS are parallel to BUTTON_IDS: entry i of each belongs to the
	 * same button, so all three must keep the same length and order.
	 */
	private static final String[] BUTTON_IMAGES = { "add.gif", "edit.gif", "copy.gif", "import.gif", "urltemplate.gif", "verify.gif", "delete.gif" };
	private static final String[] BUTTON_TIPS = { VWResource.s_add, VWResource.s_edit, VWResource.s_copy, VWResource.s_import,
												  VWResource.s_urlTemplate, VWResource.s_verify, VWResource.s_delete };

	private JLabel m_titleLabel = null;
	private JToolBar m_toolBar = null;
	private JPanel m_clientPanel = null;
	/**
	 * Indexed like BUTTON_IDS; a slot stays null when its bit was not in the constructor's mask,
	 * which is why every loop over it checks for null.
	 */
	private AbstractButton[] m_buttons = new AbstractButton[BUTTON_IDS.length];
	private EventListenerList m_listeners = new EventListenerList();

	public VWToolbarBorder(String title, int nButtons)
	{
		this(title, nButtons, null, new JPanel());
	}

	public VWToolbarBorder(String title, int nButtons, String description)
	{
		this(title, nButtons, description, new JPanel());
	}

	public VWToolbarBorder(String title, int nButtons, JPanel clientPanel)
	{
		this(title, nButtons, null, clientPanel);
	}

	private VWToolbarBorder(String title, int nButtons, String description, JPanel clientPanel)
	{
		super(new BorderLayout(2, 2));
		setBorder(BorderFactory.createEtchedBorder());

		JPanel headerPanel = new JPanel(new BorderLayout(4, 0));
		headerPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
		m_titleLabel = new JLabel(title);
		headerPanel.add(m_titleLabel, BorderLayout.LINE_START);

		m_toolBar = new JToolBar();
		m_toolBar.setFloatable(false);
		m_toolBar.setBorderPainted(false);
		for (int i = 0; i < BUTTON_IDS.length; i++)
		{
			// Example: a mask of 16 | 268435456 builds only the first and last buttons; the order
			// on the toolbar comes from BUTTON_IDS, not from the mask, and bits not in BUTTON_IDS
			// are ignored.
			if ((nButtons & BUTTON_IDS[i]) == 0)
				continue;
			m_buttons[i] = VWImageLoader.createToolBarButton(BUTTON_IMAGES[i], BUTTON_TIPS[i], false);
			// The bit travels as decimal text, e.g. "64", and actionPerformed parses it back into
			// the event id.
			m_buttons[i].setActionCommand(String.valueOf(BUTTON_IDS[i]));
			m_buttons[i].addActionListener(this);
			m_toolBar.add(m_buttons[i]);
		}
		headerPanel.add(m_toolBar, BorderLayout.LINE_END);
		if (description != null)
		{
			JTextArea descriptionArea = new JTextArea(description);
			descriptionArea.setEditable(false);
			descriptionArea.setLineWrap(true);
			descriptionArea.setWrapStyleWord(true);
			descriptionArea.setOpaque(false);
			headerPanel.add(descriptionArea, BorderLayout.PAGE_END);
		}
		add(headerPanel, BorderLayout.PAGE_START);

		// A null client panel is replaced here, so getClientPanel never returns null.
		m_clientPanel = (clientPanel != null) ? clientPanel : new JPanel();
		add(m_clientPanel, BorderLayout.CENTER);
	}

	public JPanel getClientPanel()
	{
		return m_clientPanel;
	}

	public void setTitle(String title)
	{
		m_titleLabel.setText(title);
	}

	public void setToolbarBackground(Color color)
	{
		m_toolBar.setBackground(color);
	}

	public void addToolbarBorderActionNotifier(IVWToolbarBorderActionListener listener)
	{
		m_listeners.add(IVWToolbarBorderActionListener.class, listener);
	}

	public void removeToolbarBorderActionNotifier(IVWToolbarBorderActionListener listener)
	{
		m_listeners.remove(IVWToolbarBorderActionListener.class, listener);
	}

	/**
	 * Enables (state 1) or disables (state 2) the buttons in the event's mask.
	 */
	public void clientActionPerformed(VWToolbarBorderClientActionEvent event)
	{
		for (int i = 0; i < BUTTON_IDS.length; i++)
		{
			if (m_buttons[i] != null && (event.getButtons() & BUTTON_IDS[i]) != 0)
			{
				// A state other than ENABLE or DISABLE leaves the buttons as they are.
				if (event.getState() == VWToolbarBorderClientActionEvent.ENABLE)
					m_buttons[i].setEnabled(true);
				else if (event.getState() == VWToolbarBorderClientActionEvent.DISABLE)
					m_buttons[i].setEnabled(false);
			}
		}
	}

	/**
	 * @return the button with the given bit, or null when the toolbar has none
	 */
	public AbstractButton getButton(int nButtonId)
	{
		for (int i = 0; i < BUTTON_IDS.length; i++)
			if (BUTTON_IDS[i] == nButtonId)
				return m_buttons[i];
		return null;
	}

	public void actionPerformed(ActionEvent event)
	{
		VWToolbarBorderActionEvent toolbarEvent = new VWToolbarBorderActionEvent(this, Integer.parseInt(event.getActionCommand()));
		Object[] listeners = m_listeners.getListenerList();
		// The listener list holds class and listener in pairs, so the loop steps by two from the
		// end and the listener sits at i + 1; the most recently added listener hears first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			((IVWToolbarBorderActionListener)listeners[i + 1]).toolbarBorderActionPerformed(toolbarEvent);
	}

	/**
	 * Drops the listeners and buttons; the border is not used afterwards.
	 */
	public void releaseReferences()
	{
		// Buttons are unhooked before their slots are cleared; after removeAll the panel shows
		// nothing, while getClientPanel still returns the old client panel.
		for (int i = 0; i < m_buttons.length; i++)
		{
			if (m_buttons[i] != null)
				m_buttons[i].removeActionListener(this);
			m_buttons[i] = null;
		}
		m_listeners = new EventListenerList();
		removeAll();
	}
}
