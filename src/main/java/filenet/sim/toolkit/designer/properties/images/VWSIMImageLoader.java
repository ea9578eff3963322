package filenet.sim.toolkit.designer.properties.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.ImageIcon;

/**
 * Loads the images of the scenario property tabs, kept next to this class.
 */
public class VWSIMImageLoader
{
	/**
	 * The file name is resolved next to this class.
	 */
	public static ImageIcon createImageIcon(String filename)
	{
		return VWBaseImageLoader.createImageIcon(VWSIMImageLoader.class, filename);
	}
}
