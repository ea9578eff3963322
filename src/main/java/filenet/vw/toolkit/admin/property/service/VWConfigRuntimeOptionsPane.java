/*
 * Panel that edits the process service's session timeout and four system-wide flag bits. The
 * constructor reads both values from VWSystemAdministration once and keeps them as the originals.
 * update() checks the timeout, rebuilds the flag word from the check boxes and calls a setter only
 * for a value that differs from its original; the owning dialog commits the administration object
 * afterwards.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Runtime options of the process service: the session timeout and the system-wide flags. update()
 * puts them on the system administration object; the dialog commits it.
 */
public class VWConfigRuntimeOptionsPane extends JPanel
{
	/**
	 * FLAGS, FLAG_NAMES and m_flagBoxes are parallel arrays: index i of each refers to the same
	 * flag, so any entry must be added at the same index in all of them.
	 */
	private static final int[] FLAGS = { VWSystemAdministration.SYSTEM_WIDE_LOOP_DETECTION,
		VWSystemAdministration.SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS, VWSystemAdministration.SYSTEM_WIDE_DISABLE_TERMINATE,
		VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION };
	private static final String[] FLAG_NAMES = { VWResource.LoopDetection, VWResource.RemoveExpiredTimers,
		VWResource.DisableTerminate, VWResource.DisableNotification };

	private Frame m_parentFrame = null;
	private VWSystemAdministration m_sysAdmin = null;
	private JTextField m_timeoutField = null;
	private JCheckBox[] m_flagBoxes = new JCheckBox[FLAGS.length];
	private int m_nOriginalFlags = 0;
	private int m_nOriginalTimeout = 0;

	public VWConfigRuntimeOptionsPane(Frame parentFrame, VWSystemAdministration sysAdmin, VWSessionInfo sessionInfo)
	{
		super(new GridBagLayout());
		m_parentFrame = parentFrame;
		m_sysAdmin = sysAdmin;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		try
		{
			// If either read fails, that original stays 0. A timeout read failure makes the field
			// show 0, which update rejects until a positive number is typed.
			m_nOriginalTimeout = sysAdmin.getSessionTimeOut();
			m_nOriginalFlags = sysAdmin.getSystemWideFlags();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.gridy = 0;
		JLabel label = new JLabel(VWResource.Colon.toString(VWResource.SessionTimeout));
		add(label, gbc);
		m_timeoutField = new JTextField(String.valueOf(m_nOriginalTimeout), 6);
		m_timeoutField.addKeyListener(VWKeyAdapter.s_keyAdapter);
		VWAccessibilityHelper.setAccessibility(m_timeoutField, this, VWResource.SessionTimeout, VWResource.SessionTimeout);
		VWAccessibilityHelper.setLabelFor(label, m_timeoutField);
		gbc.gridx = 1;
		add(m_timeoutField, gbc);

		gbc.gridx = 0;
		gbc.gridwidth = 2;
		for (int i = 0; i < FLAGS.length; i++)
		{
			gbc.gridy++;
			// A box starts checked when its bit is set in the original flag word.
			m_flagBoxes[i] = new JCheckBox(FLAG_NAMES[i], (m_nOriginalFlags & FLAGS[i]) != 0);
			m_flagBoxes[i].addKeyListener(VWKeyAdapter.s_keyAdapter);
			add(m_flagBoxes[i], gbc);
		}
		gbc.gridy++;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The empty filler panel takes all spare space, so the rows stay packed at the top left.
		add(new JPanel(), gbc);
	}

	/**
	 * @return false when the timeout is not a number above 0 (the reason is shown)
	 */
	public boolean update()
	{
		try
		{
			int nTimeout;
			try
			{
				nTimeout = Integer.parseInt(m_timeoutField.getText().trim());
			}
			catch (NumberFormatException ex)
			{
				// Text that is not a number is treated as 0, so it takes the same error path as a
				// zero or negative timeout.
				nTimeout = 0;
			}
			if (nTimeout < 1)
			{
				// The message shows the field text as typed, untrimmed.
				JOptionPane.showMessageDialog(this, VWResource.InvalidSessionTimeout.toString(m_timeoutField.getText()),
											  VWResource.s_error, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// An unchanged timeout is not sent to the administration object.
			if (nTimeout != m_nOriginalTimeout)
				m_sysAdmin.setSessionTimeOut(nTimeout);

			// Starting from the original word keeps every bit outside FLAGS as it was: if the
			// original is LOOP_DETECTION plus some other bit X and the user clears Loop detection,
			// the result is X alone.
			int nFlags = m_nOriginalFlags;
			for (int i = 0; i < FLAGS.length; i++)
				nFlags = m_flagBoxes[i].isSelected() ? (nFlags | FLAGS[i]) : (nFlags & ~FLAGS[i]);
			if (nFlags != m_nOriginalFlags)
				m_sysAdmin.setSystemFlags(nFlags);
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	public void releaseResources()
	{
		m_sysAdmin = null;
		m_parentFrame = null;
		removeAll();
	}
}
