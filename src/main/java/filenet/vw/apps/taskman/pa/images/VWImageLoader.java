/*
 * Names the GIF files for the PA node icons and loads them through the inherited loader. Each icon
 * comes in a 16- and a 32-pixel size, and the PA node also has a stop variant.
 */
package filenet.vw.apps.taskman.pa.images;

import javax.swing.ImageIcon;

public class VWImageLoader extends filenet.vw.apps.taskman.images.VWImageLoader
{
	// node icons
	public static final String ICON_NODE_PA_16 = "pa_16.gif";
	/**
	 * Constants are passed to createImageIcon as plain file names, for example the monitor node's
	 * two sizes.
	 */
	public static final String ICON_NODE_PA_32 = "pa_32.gif";
	public static final String ICON_NODE_PA_16_STOP = "pa_stop_16.gif";
	public static final String ICON_NODE_PA_32_STOP = "pa_stop_32.gif";

	public static final String ICON_NODE_PA_DATAFIELD_16 = "padatafield_16.gif";
	public static final String ICON_NODE_PA_DATAFIELD_32 = "padatafield_32.gif";

	public static final String ICON_NODE_PA_MONITOR_16 = "pamonitor_16.gif";
	public static final String ICON_NODE_PA_MONITOR_32 = "pamonitor_32.gif";

	public static final String ICON_NODE_PA_MEASURE_16 = "pameasure_16.gif";
	public static final String ICON_NODE_PA_MEASURE_32 = "pameasure_32.gif";
	
	public static final String ICON_NODE_PA_DIMENSION_16 = "padimension_16.gif";
	public static final String ICON_NODE_PA_DIMENSION_32 = "padimension_32.gif";

	/**
	 *  Constructs an image icon from the given image.
	 */
	public static ImageIcon createImageIcon(String image)
	{
		// VWImageLoader here resolves to this subclass, so the inherited two-argument loader
		// receives this class rather than its parent.
		return createImageIcon(VWImageLoader.class, image);
	}
}
