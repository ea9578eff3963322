/*
 * Modal dialog listing a solution's case objects, followed by its global process collection when
 * it has one, each shown by its Name property. The caller shows the dialog, then, once it is
 * hidden, reads getExitStatus and getSelectedCEObject.
 */
package filenet.vw.apps.designer;

import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.SdfFileInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that picks which case type of a solution to edit; the solution's global process
 * collection is offered too when it has one.
 */
public class VWCaseTypeSelectionDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private JList m_list = null;
	private JButton m_okButton = new JButton("OK");
	private JButton m_cancelButton = new JButton("Cancel");
	/**
	 * Starts as cancel, so closing the window without pressing a button leaves the cancel status.
	 */
	private int m_nExitStatus = JOptionPane.CANCEL_OPTION;

	public VWCaseTypeSelectionDialog(VWDesignerCoreData designerCoreData, SdfFileInfo sdfFileInfo)
	{
		super(designerCoreData.getParentFrame(), VWResource.s_caseTypeTitle, true);
		Vector items = new Vector();
		CEObjectInfo[] caseObjects = sdfFileInfo.getCaseObjects();
		// A null case object array is treated as empty.
		for (int i = 0; caseObjects != null && i < caseObjects.length; i++)
			items.addElement(caseObjects[i]);
		// The global collection is added last, after every case object.
		if (sdfFileInfo.getGlobalProcessCollectionObjectInfo() != null)
			items.addElement(sdfFileInfo.getGlobalProcessCollectionObjectInfo());
		m_list = new JList(items);
		m_list.setCellRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// Renders the Name property instead of toString; each item is a CEObjectInfo, as
				// the list was built above.
				return super.getListCellRendererComponent(list, ((CEObjectInfo)value).getPropertyValue("Name"), index, isSelected, cellHasFocus);
			}
		});
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preselects the first entry; on an empty list nothing is selected, and OK then yields
		// cancel.
		m_list.setSelectedIndex(0);
		getContentPane().add(new JLabel(VWResource.s_caseTypeLabel), BorderLayout.PAGE_START);
		getContentPane().add(new JScrollPane(m_list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);
		getContentPane().add(buttons, BorderLayout.PAGE_END);
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		setSize(350, 250);
		setLocationRelativeTo(getOwner());
	}

	public void actionPerformed(ActionEvent event)
	{
		// OK counts only with a selection; either button hides the modal dialog, which hands
		// control back to the code that showed it.
		m_nExitStatus = (event.getSource() == m_okButton && m_list.getSelectedValue() != null) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	public int getExitStatus()
	{
		return m_nExitStatus;
	}

	public CEObjectInfo getSelectedCEObject()
	{
		// Null when nothing is selected.
		return (CEObjectInfo)m_list.getSelectedValue();
	}
}
