package filenet.vw.toolkit.design.canvas.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.ImageIcon;

/**
 * Image loader of the designer's canvas panels. Relative image names resolve against this images package.
 */
public class VWImageLoader
{
	/**
	 * Create an icon from the specified name.
	 * 
	 * @param imageFile The path and filename of the icon to load.
	 * @return An ImageIcon for the specified filename or null.
	 */
	public static ImageIcon createImageIcon(String imageFile)
	{
		// This class anchors the lookup, so a name without a leading path resolves inside this
		// images package.
		return VWBaseImageLoader.createImageIcon(VWImageLoader.class, imageFile);
	}
}
