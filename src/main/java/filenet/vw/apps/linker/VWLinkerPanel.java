/*
 * Fills a list with the work class names fetched from the session. Whenever the selection settles,
 * it fetches that class's workflow signature and prints its fields as tab-separated lines in a
 * read-only text area. init selects the first entry after registering the listener, so the first
 * class's details appear at once. Fetch errors are logged, and their message replaces the text.
 */
package filenet.vw.apps.linker;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the work classes of the process engine and, for the one selected, the workflow
 * definition it is linked to (the signature of the workflow last transferred for it).
 */
public class VWLinkerPanel extends JPanel implements ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set by init; valueChanged depends on it, so a selection event before init would fail and end
	 * in the catch block.
	 */
	private VWSession m_session = null;
	private JList m_workClassList = new JList();
	private JTextArea m_linkText = new JTextArea();

	public VWLinkerPanel()
	{
		super(new BorderLayout());
		m_linkText.setEditable(false);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_workClassList), new JScrollPane(m_linkText));
		// Fixed pixel width for the work class list.
		splitPane.setDividerLocation(220);
		add(splitPane, BorderLayout.CENTER);
	}

	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			m_session = sessionInfo.getSession();
			m_workClassList.setListData(m_session.fetchWorkClassNames(true));
			// Registered before the first selection, so that selection produces the first display.
			m_workClassList.addListSelectionListener(this);
			if (m_workClassList.getModel().getSize() > 0)
				m_workClassList.setSelectedIndex(0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_linkText.setText(ex.getLocalizedMessage());
		}
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Skips intermediate events while a selection is still changing, so only one fetch runs
		// for each settled choice.
		if (event.getValueIsAdjusting())
			return;
		String workClassName = (String)m_workClassList.getSelectedValue();
		// Null when the selection is cleared; the text area then keeps its last content.
		if (workClassName == null)
			return;
		try
		{
			VWWorkflowSignature signature = m_session.fetchWorkflowSignature(workClassName);
			m_linkText.setText("Work class:\t" + workClassName
				+ "\nWorkflow:\t" + signature.getName()
				+ "\nDescription:\t" + signature.getDescription()
				+ "\nTransferred:\t" + signature.getTransferDateTime()
				+ "\nVersion agnostic:\t" + signature.getVersionAgnostic()
				+ "\nWorkspace id:\t" + signature.getWorkspaceId());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_linkText.setText(ex.getLocalizedMessage());
		}
	}

	public void destroy()
	{
		// After this, selection changes no longer trigger fetches, and the session reference is
		// dropped.
		m_workClassList.removeListSelectionListener(this);
		m_session = null;
	}
}
