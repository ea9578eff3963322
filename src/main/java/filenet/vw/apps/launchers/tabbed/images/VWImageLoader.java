package filenet.vw.apps.launchers.tabbed.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Image loader class for the tabbed launch step application. Contains methods for
 * retrieving
 * button and image resources.
 * <p>
 * Because this is in the .images package, relative path names for these resources are
 * assumed to be relative to this class.
 */
public class VWImageLoader
{
	/**
	 * Creates an IconButton with an appropriate set of images.
	 * 
	 * @param imageFile The name of the file to load for the icon.
	 * @param toolTipText The string that describes the function of the button.
	 * @return The created button.
	 */
	public static JButton createIconButton(String imageFile, String toolTipText)
	{
		// Passing this class as the anchor makes relative image names resolve against this images
		// package, not the caller's package.
		return VWBaseImageLoader.createIconButton(VWImageLoader.class, imageFile, toolTipText);
	}

	/**
	 * Create an icon from the specified name.
	 * 
	 * @param imageFile The path and filename of the icon to load.
	 * @return An ImageIcon for the specified filename or null.
	 */
    public static ImageIcon createImageIcon(String imageFile)
	{
		// This may return null when the file cannot be loaded, so callers must check before using
		// the icon.
		return VWBaseImageLoader.createImageIcon(VWImageLoader.class, imageFile);
	}
}
