package filenet.sim.apps.designer.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * Loads the toolbar images of the simulation designer, kept next to this class.
 */
public class VWSIMImageLoader
{
	public static AbstractButton createToolBarButton(String sImageFile, String sToolTipText, boolean bToggleButton)
	{
		// This class is passed so that image files are looked up next to it, in this package.
		return VWBaseImageLoader.createToolBarButton(VWSIMImageLoader.class, sImageFile, sToolTipText, bToggleButton);
	}

	public static void addToolbarSeparator(JToolBar tools)
	{
		VWBaseImageLoader.addToolbarSeparator(tools);
	}
}
