package filenet.vw.toolkit.utils.uicontrols;

import filenet.vw.toolkit.utils.images.VWImageLoader;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Toolbar button with text beside an icon of the toolkit's images.
 */
public class VWIconButton extends JButton
{
	public VWIconButton(String text, String imageName)
	{
		super(text, VWImageLoader.createImageIcon(imageName));
		// The text is placed on the trailing side of the icon.
		setHorizontalTextPosition(SwingConstants.TRAILING);
		// Not focusable, so pressing the button does not take focus away from a field being
		// edited.
		setFocusable(false);
		setToolTipText(text);
	}
}
