/*
 * A modal wizard that shows its pages one at a time in a card layout and moves between them with
 * Back and Next, passing over pages whose skipThisPanel returns true. Pages are added in order
 * before the dialog is first shown, and the first showing picks the first page that is not
 * skipped. m_current tracks the shown page and drives the button states; a page that also
 * implements IVWTaskWizardControl can restrict them further.
 */
package filenet.vw.apps.taskman.toolkit.dialog;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal wizard: an instruction line, the pages, and the Back (0), Next (1), Finish (2), Cancel (3)
 * and Help (4) buttons. Pages that ask to be skipped are passed over; Next validates the page it
 * leaves; Finish validates the page and runs finish().
 */
public class VWTaskWizardDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * These indexes are both the positions in m_buttons and the action commands the buttons send.
	 */
	private static final int BACK = 0, NEXT = 1, FINISH = 2, CANCEL = 3, HELP = 4;

	private ArrayList m_pages = new ArrayList();
	private int m_current = -1;
	private boolean m_confirmOnCancel = true;
	private JLabel m_instructions = new JLabel(" ");
	private JPanel m_pagePanel = new JPanel(new CardLayout());
	private JButton[] m_buttons = new JButton[5];

	public VWTaskWizardDialog(Frame parent, String title, Dimension size)
	{
		super(parent, title, true);
		String[] texts = { VWResource.Back, VWResource.Next, VWResource.Finish, VWResource.Cancel, VWResource.Help };
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		for (int i = 0; i < m_buttons.length; i++)
		{
			m_buttons[i] = new JButton(texts[i]);
			m_buttons[i].setActionCommand(Integer.toString(i));
			m_buttons[i].addActionListener(this);
			buttons.add(m_buttons[i]);
		}
		m_instructions.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_instructions, BorderLayout.PAGE_START);
		getContentPane().add(m_pagePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.PAGE_END);
		setSize(size != null ? size : new Dimension(600, 450));
		setLocationRelativeTo(parent);
	}

	public void addWizardPanel(IVWTaskWizardPanel page)
	{
		m_pages.add(page);
		// The card's name is the page's index in m_pages, which showPage later uses to bring the
		// card forward. The page must also be a Component.
		m_pagePanel.add((Component) page, Integer.toString(m_pages.size() - 1));
	}

	public void setConfirmOnCancel(boolean b)
	{
		m_confirmOnCancel = b;
	}

	public void setButtonVisible(int button, boolean visible)
	{
		m_buttons[button].setVisible(visible);
	}

	public void setButtonText(int button, String text)
	{
		m_buttons[button].setText(text);
	}

	public void setVisible(boolean b)
	{
		// Only the first showing chooses a page. If every page skips, nextPage gives -1 and no
		// page is shown.
		if (b && m_current < 0)
			showPage(nextPage(-1, 1));
		super.setVisible(b);
	}

	/**
	 * Runs when Finish is pressed on a page that passed its validation; throws to keep the wizard
	 * open.
	 */
	public void finish() throws Exception
	{
	}

	public void updateButtonState()
	{
		// Back and Next each need a reachable page in their direction, and Finish is enabled only
		// when no later page remains. Example: with pages 0, 1 and 2 where page 2 skips, on page 1
		// nextPage(1, 1) is -1, so Next is off and Finish may be on.
		m_buttons[BACK].setEnabled(nextPage(m_current, -1) >= 0 && allow(BACK));
		m_buttons[NEXT].setEnabled(nextPage(m_current, 1) >= 0 && allow(NEXT));
		m_buttons[FINISH].setEnabled(nextPage(m_current, 1) < 0 && allow(FINISH));
	}

	public void actionPerformed(ActionEvent e)
	{
		int button = Integer.parseInt(e.getActionCommand());
		IVWTaskWizardPanel page = m_current < 0 ? null : (IVWTaskWizardPanel) m_pages.get(m_current);
		try
		{
			switch (button)
			{
				case BACK:
					showPage(nextPage(m_current, -1));
					break;
				case NEXT:
					// If validation throws, showPage is never reached, so the wizard stays on this
					// page and the catch below shows the error.
					page.performValidation();
					showPage(nextPage(m_current, 1));
					break;
				case FINISH:
					page.performValidation();
					// An exception from finish skips dispose, so the wizard stays open.
					finish();
					dispose();
					break;
				case CANCEL:
					if (!m_confirmOnCancel
						|| VWTaskCore.getInstance().displayConfirmation(VWResource.CancelWizard, VWTaskModalDialog.YES_NO_OPTION, null, 0, 0))
						dispose();
					break;
				case HELP:
					VWHelp.displayPage(page.getHelpPath());
					break;
			}
		}
		catch (Exception ex)
		{
			VWTaskCore.getInstance().displayError(ex, false);
		}
	}

	private boolean allow(int button)
	{
		Object page = m_current < 0 ? null : m_pages.get(m_current);
		return !(page instanceof IVWTaskWizardControl) || ((IVWTaskWizardControl) page).allowButtonToBeEnabled(button);
	}

	private int nextPage(int from, int step)
	{
		// skipThisPanel is asked again on every call, so a page can become skipped or shown as
		// earlier pages change. Starting from -1 with step 1, the search begins at page 0.
		for (int i = from + step; i >= 0 && i < m_pages.size(); i += step)
			if (!((IVWTaskWizardPanel) m_pages.get(i)).skipThisPanel())
				return i;
		return -1;
	}

	private void showPage(int index)
	{
		if (index < 0)
			return;
		m_current = index;
		IVWTaskWizardPanel page = (IVWTaskWizardPanel) m_pages.get(index);
		// Refresh runs before the instructions are read so they can reflect the refreshed page. A
		// single space keeps the label's height when a page has no instructions.
		page.refresh();
		String text = page.getInstructions();
		m_instructions.setText(text == null ? " " : text);
		((CardLayout) m_pagePanel.getLayout()).show(m_pagePanel, Integer.toString(index));
		updateButtonState();
	}
}
