package filenet.vw.idm.toolkit;

import java.awt.Component;

/**
 * A dialog in which the user picks a repository item.
 */
public interface IVWIDMDialog
{
	public void setTitle(String title);
	public void setButtonMnemonic(String mnemonic);
	public void setButtonTooltip(String tooltip);
	/** JOptionPane.OK_OPTION when an item was picked. */
	public int showDialog(Component parent);
	/**
	 * Read it after showDialog returns JOptionPane.OK_OPTION.
	 */
	public IVWIDMItem getSelectedItem();
}
