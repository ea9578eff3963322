package filenet.vw.toolkit.admin.result;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Before selected work is edited: asks to lock the selected rows that are not locked yet, and
 * locks them (optionally overriding other users' locks).
 */
public class VWAdminLockWork
{
	private boolean m_bCanceled = false;

	public VWAdminLockWork(VWAdminResultPane resultsPane, String title, String question, String overrideText)
	{
		// When every selected row is already locked, nothing is asked and m_bCanceled stays false,
		// so the edit goes ahead.
		if (resultsPane.isSelectionLocked())
			return;

		JCheckBox overrideBox = new JCheckBox(overrideText);
		int nAnswer = JOptionPane.showConfirmDialog(resultsPane, new Object[] { question, overrideBox }, title,
													JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Closing the dialog counts as No and cancels the edit.
		if (nAnswer != JOptionPane.YES_OPTION)
			m_bCanceled = true;
		else
			m_bCanceled = !resultsPane.lockSelectedRows(overrideBox.isSelected());
	}

	/**
	 * @return true when the user cancelled or the rows could not be locked
	 */
	public boolean getReturnStatus()
	{
		return m_bCanceled;
	}
}
