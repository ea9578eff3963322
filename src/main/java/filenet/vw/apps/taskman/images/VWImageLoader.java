package filenet.vw.apps.taskman.images;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the task manager's images from this package, or from the package of a given class.
 */
public class VWImageLoader
{
	public static ImageIcon createImageIcon(String image)
	{
		return createImageIcon(VWImageLoader.class, image);
	}

	/**
	 * @return the icon, or null when the image is not there
	 */
	public static ImageIcon createImageIcon(Class c, String image)
	{
		// A relative name resolves against c's package; a leading "/" resolves from the class path
		// root.
		URL url = c.getResource(image);
		return url == null ? null : new ImageIcon(url);
	}
}
