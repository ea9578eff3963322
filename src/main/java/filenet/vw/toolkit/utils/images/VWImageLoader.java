/*
 * Fixes the anchor of the base loader's icon and toolbar-button factories to this class, so image
 * names resolve against this class's package, and returns the base methods' results unchanged.
 */
package filenet.vw.toolkit.utils.images;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Icons of the shared Swing toolkit, kept beside this class.
 */
public class VWImageLoader extends VWBaseImageLoader
{
	public static ImageIcon createImageIcon(String imageFile)
	{
		return createImageIcon(VWImageLoader.class, imageFile);
	}

	public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
	{
		return createToolBarButton(VWImageLoader.class, imageFile, toolTipText, bToggleButton);
	}
}
