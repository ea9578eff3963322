package filenet.vw.toolkit.admin.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.ImageIcon;

/**
 * Icons of the configuration console, kept beside this class.
 */
public class VWImageLoader
{
	public static ImageIcon createImageIcon(String imageFile)
	{
		// Passing this class makes the image path relative to this class's location.
		return VWBaseImageLoader.createImageIcon(VWImageLoader.class, imageFile);
	}
}
