/*
 * Shows a modal picker with a library chooser above the list of that library's documents. Opening
 * the dialog logs on each library through the factory. Changing the library reloads the list, and
 * OK stores the document at the chosen row. showDialog blocks until the dialog closes and returns
 * OK_OPTION only when a row was chosen.
 */
package filenet.vw.idm.trident;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Lets the user pick a document of a library; the libraries of the domain are offered in a list.
 */
public class VWTridentBrowseDialog implements IVWIDMDialog
{
	private VWTridentFactory m_factory = null;
	private String m_libId = null;
	private String m_buttonText = null;
	private String m_title = null;
	private String m_mnemonic = null;
	private String m_tooltip = null;
	/**
	 * Cleared at the start of every showDialog, so it holds only the pick from the most recent
	 * showing.
	 */
	private IVWIDMItem m_selected = null;

	VWTridentBrowseDialog(VWTridentFactory factory, String libId, String buttonText)
	{
		m_factory = factory;
		m_libId = libId;
		m_buttonText = buttonText;
	}

	public void setTitle(String title) { m_title = title; }
	public void setButtonMnemonic(String mnemonic) { m_mnemonic = mnemonic; }
	public void setButtonTooltip(String tooltip) { m_tooltip = tooltip; }

	public IVWIDMItem getSelectedItem()
	{
		return m_selected;
	}

	public int showDialog(Component parent)
	{
		m_selected = null;
		// The owner is the frame above the parent, or the parent itself when it is a frame. With
		// no parent, the dialog has no owner.
		Frame owner = (parent == null) ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		if (parent instanceof Frame)
			owner = (Frame) parent;
		final JDialog dlg = new JDialog(owner, m_title, true);
		final DefaultListModel items = new DefaultListModel();
		final JList list = new JList(items);
		final JComboBox libs = new JComboBox();
		// A one-slot array lets the listeners replace the current library's documents. Indexes in
		// it match the rows of items, because both are filled in the same order.
		final IVWIDMDocument[][] docs = new IVWIDMDocument[1][];
		try
		{
			// Library names are read through the initial library. If that fails, a message is
			// shown and the dialog never opens.
			String[] names = m_factory.getLoggedOnLibrary(m_libId).getLibraryNames();
			for (int i = 0; i < names.length; i++)
				libs.addItem(names[i]);
			libs.setSelectedItem(m_libId);
		}
		catch (VWException e)
		{
			JOptionPane.showMessageDialog(parent, e.getMessage());
			return JOptionPane.CANCEL_OPTION;
		}
		ActionListener fill = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				items.clear();
				try
				{
					// Each change of library logs on to it if needed and reloads its documents.
					docs[0] = m_factory.getLoggedOnLibrary((String) libs.getSelectedItem()).getDocuments();
					for (int i = 0; i < docs[0].length; i++)
						items.addElement(docs[0][i].getLabel());
				}
				catch (VWException ex)
				{
					// On failure the list is left empty, so OK cannot reach a stale document.
					docs[0] = new IVWIDMDocument[0];
					JOptionPane.showMessageDialog(dlg, ex.getMessage());
				}
			}
		};
		// The listener is added after the chooser is filled, so adding items fires no reloads. The
		// call below loads the first list once.
		libs.addActionListener(fill);
		fill.actionPerformed(null);

		JButton ok = new JButton(m_buttonText);
		if (m_mnemonic != null && m_mnemonic.length() > 0)
			ok.setMnemonic(m_mnemonic.charAt(0));
		ok.setToolTipText(m_tooltip);
		// Stays CANCEL_OPTION when the dialog closes any way other than OK with a row chosen.
		final int[] result = { JOptionPane.CANCEL_OPTION };
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int i = list.getSelectedIndex();
				// OK with no row chosen does nothing, and the dialog stays open.
				if (i < 0)
					return;
				m_selected = docs[0][i];
				result[0] = JOptionPane.OK_OPTION;
				dlg.dispose();
			}
		});
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dlg.dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dlg.getContentPane().add(libs, BorderLayout.NORTH);
		dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
		dlg.setSize(400, 300);
		dlg.setLocationRelativeTo(parent);
		// Blocks here until one of the buttons, or the window close, disposes the modal dialog.
		dlg.setVisible(true);
		return result[0];
	}
}
