/*
 * Shows message boxes through JOptionPane, taking the title from the parent's Dialog or Frame when
 * the caller gives none. The two short overloads pass straight to JOptionPane.showOptionDialog
 * with the default option type and no custom buttons, so its result comes back unchanged. The long
 * overload puts the message in a wrapping, read-only text area inside a scroll pane, can append a
 * Help button after the standard buttons, shows the dialog modally, and then maps the pane's value
 * back to a JOptionPane result code.
 */
package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWHelp;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Message boxes of the client tools, titled after their parent window when no title is given.
 */
public class VWMessageDialog
{
	/**
	 * @param nMessageType a JOptionPane message type
	 * @return the JOptionPane value of the button pressed
	 */
	public static int showOptionDialog(Component parent, String message, int nMessageType)
	{
		return showOptionDialog(parent, message, null, nMessageType);
	}

	public static int showOptionDialog(Component parent, String message, String title, int nMessageType)
	{
		// DEFAULT_OPTION with null options and initial value lets JOptionPane build its own
		// buttons and return its own result code.
		return JOptionPane.showOptionDialog(parent, message, title != null ? title : titleOf(parent),
											JOptionPane.DEFAULT_OPTION, nMessageType, null, null, null);
	}

	/**
	 * Message wrapped at nColumns characters in a box of the given size, with a Help button when a
	 * help page is given.
	 * @param nOptionType a JOptionPane option type
	 * @return the JOptionPane value of the button pressed
	 */
	public static int showOptionDialog(Component parent, String message, String title, int nOptionType, int nColumns,
									   String helpPage, Icon icon, int nWidth, int nHeight)
	{
		JTextArea textArea = new JTextArea(message);
		textArea.setColumns(nColumns);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		// Not opaque, so the option pane's background shows through, and it uses the option pane's
		// message font so the text looks like an ordinary message.
		textArea.setOpaque(false);
		textArea.setFont(UIManager.getFont("OptionPane.messageFont"));

		JOptionPane pane = new JOptionPane(new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
										   JOptionPane.PLAIN_MESSAGE, nOptionType, icon);
		// A custom button means replacing all buttons, so the standard ones are rebuilt as label
		// strings; the Help button is a component, not a string, so JOptionPane adds it as it is
		// and pressing it runs only its listener.
		if (helpPage != null)
		{
			JButton helpButton = new JButton(UIManager.getString("OptionPane.helpButtonText") != null ? UIManager.getString("OptionPane.helpButtonText") : "Help");
			helpButton.addActionListener(e -> VWHelp.displayPage(helpPage));
			Object[] options = optionsFor(nOptionType);
			Object[] withHelp = new Object[options.length + 1];
			System.arraycopy(options, 0, withHelp, 0, options.length);
			withHelp[options.length] = helpButton;
			pane.setOptions(withHelp);
			// Makes the first standard button the default one rather than Help.
			pane.setInitialValue(options[0]);
		}
		JDialog dialog = pane.createDialog(parent, title != null ? title : titleOf(parent));
		if (nWidth > 0 && nHeight > 0)
			dialog.setSize(new Dimension(nWidth, nHeight));
		// setVisible blocks until the modal dialog closes; dispose then releases its window
		// resources.
		dialog.setVisible(true);
		dialog.dispose();

		// Without custom options the value is already a result code; with them it is the label
		// string pressed, or something else when the box was closed.
		Object value = pane.getValue();
		if (value instanceof Integer)
			return ((Integer)value).intValue();
		// The labels are rebuilt from the same UIManager strings, so equals finds the index, which
		// matches YES/OK (0), NO (1) and CANCEL (2); in OK_CANCEL the second button is Cancel, so
		// index 1 becomes CANCEL_OPTION (2).
		Object[] options = optionsFor(nOptionType);
		for (int i = 0; value != null && i < options.length; i++)
			if (value.equals(options[i]))
				return (nOptionType == JOptionPane.OK_CANCEL_OPTION && i == 1) ? JOptionPane.CANCEL_OPTION : i;
		// Closing the box, or a value matching no label, gives CLOSED_OPTION.
		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * Button labels in JOptionPane's order for each option type; any other type, DEFAULT_OPTION
	 * included, gets OK alone.
	 */
	private static Object[] optionsFor(int nOptionType)
	{
		String ok = UIManager.getString("OptionPane.okButtonText");
		String cancel = UIManager.getString("OptionPane.cancelButtonText");
		String yes = UIManager.getString("OptionPane.yesButtonText");
		String no = UIManager.getString("OptionPane.noButtonText");
		switch (nOptionType)
		{
			case JOptionPane.YES_NO_OPTION: return new Object[] { yes, no };
			case JOptionPane.YES_NO_CANCEL_OPTION: return new Object[] { yes, no, cancel };
			case JOptionPane.OK_CANCEL_OPTION: return new Object[] { ok, cancel };
			default: return new Object[] { ok };
		}
	}

	/**
	 * Uses the parent when it is itself a window, else its window ancestor; only Dialog and Frame
	 * titles count, so a null parent or any other window gives null.
	 */
	private static String titleOf(Component parent)
	{
		Window window = (parent instanceof Window) ? (Window)parent : (parent == null ? null : SwingUtilities.getWindowAncestor(parent));
		if (window instanceof Dialog)
			return ((Dialog)window).getTitle();
		if (window instanceof Frame)
			return ((Frame)window).getTitle();
		return null;
	}
}
