package filenet.vw.toolkit.utils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * One key listener shared by the controls of the property dialogs: Enter on a control that does
 * not use the key itself presses the dialog's default button.
 */
public class VWKeyAdapter extends KeyAdapter
{
	/**
	 * The adapter keeps no state, so this one instance serves every control.
	 */
	public static final VWKeyAdapter s_keyAdapter = new VWKeyAdapter();

	public void keyPressed(KeyEvent event)
	{
		// An Enter a control has already consumed is left to that control.
		if (event.getKeyCode() != KeyEvent.VK_ENTER || event.isConsumed())
			return;

		Object source = event.getSource();
		// text areas and tables use Enter themselves
		if (source instanceof JTextComponent && !(source instanceof javax.swing.JTextField))
			return;
		if (source instanceof javax.swing.JTable)
			return;

		if (source instanceof JComponent)
		{
			JRootPane rootPane = SwingUtilities.getRootPane((JComponent)source);
			if (rootPane != null)
			{
				JButton defaultButton = rootPane.getDefaultButton();
				// A disabled default button is not clicked, and the Enter is then left unconsumed.
				if (defaultButton != null && defaultButton.isEnabled())
				{
					// Consumed before the click so other listeners do not act on the same Enter.
					event.consume();
					defaultButton.doClick();
				}
			}
		}
	}
}
