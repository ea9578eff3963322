/*
 * Static wrappers that pass this class to the shared base image loader, so image files resolve
 * against this package. The separator call needs no class and is passed straight through.
 */
package filenet.vw.toolkit.admin.result.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;

/**
 * Icons and toolbar buttons of the query result view, kept beside this class.
 */
public class VWImageLoader
{
	public static ImageIcon createImageIcon(String imageFile)
	{
		return VWBaseImageLoader.createImageIcon(VWImageLoader.class, imageFile);
	}

	public static AbstractButton createToolBarButton(String imageFile, String toolTipText, boolean bToggleButton)
	{
		return VWBaseImageLoader.createToolBarButton(VWImageLoader.class, imageFile, toolTipText, bToggleButton);
	}

	public static void addToolbarSeparator(JToolBar toolBar)
	{
		VWBaseImageLoader.addToolbarSeparator(toolBar);
	}
}
