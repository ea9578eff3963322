/*
 * Modal dialog that hides itself, rather than disposing, both from the window's close box and on
 * Escape.
 */
package filenet.vw.toolkit.utils.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Modal dialog of the client tools; Escape hides it.
 */
public class VWModalDialog extends JDialog
{
	public VWModalDialog(Frame parent)
	{
		super(parent, true);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// Bound at WHEN_IN_FOCUSED_WINDOW so Escape works whichever child has focus; hiding the
		// dialog also returns the blocked setVisible(true) call.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "VWModalDialog.escape");
		getRootPane().getActionMap().put("VWModalDialog.escape", new AbstractAction()
		{
			public void actionPerformed(ActionEvent event)
			{
				setVisible(false);
			}
		});
	}
}
