/*
 * Renders a fixed palette of five annotation colors in a JList as a label showing a localized
 * color name and a matching icon. getListCellRendererComponent sets the selection or normal
 * colors, then asks the static getLabel for the text and icon of a Color value and copies both
 * onto this single reused label. getLabel and getAvailableColors can also be used on their own,
 * for example to fill the list with the palette.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class VWColorListCellRenderer extends JLabel implements ListCellRenderer
{
	public static final Color COLOR_BLUE	= new Color(162, 222, 249);
	public static final Color COLOR_GRAY	= new Color(212, 213, 214);
	public static final Color COLOR_GREEN	= new Color(217, 226, 90);
	public static final Color COLOR_PINK	= new Color(247, 187, 213);
	public static final Color COLOR_YELLOW	= new Color(255, 214, 80);
	
	/**
	 * The icons are loaded once when the class is initialized and are shared by every renderer
	 * instance and by every label that getLabel builds.
	 */
	private static final Icon m_blueIcon = VWImageLoader.createImageIcon("text_annotation_blue.gif");
	private static final Icon m_grayIcon = VWImageLoader.createImageIcon("text_annotation_gray.gif");
	private static final Icon m_greenIcon = VWImageLoader.createImageIcon("text_annotation_green.gif");
	private static final Icon m_pinkIcon = VWImageLoader.createImageIcon("text_annotation_pink.gif");
	private static final Icon m_yellowIcon = VWImageLoader.createImageIcon("text_annotation_yellow.gif");
	private static final Icon m_blankIcon = VWImageLoader.createImageIcon("blank.gif");
	
	public VWColorListCellRenderer()
	{
		super();
		// The label must be opaque, or the background set for selected and unselected rows would
		// not be painted.
		setOpaque(true);
	}
	
   public Component getListCellRendererComponent(JList list, Object value, int index,  boolean isSelected, boolean cellHasFocus)
   {
		if (list != null && value != null)
		{
			setComponentOrientation(list.getComponentOrientation());
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			if (value instanceof Color)
			{
				// getLabel builds a throwaway JLabel, and only its text and icon are copied onto
				// this reused renderer.
				JLabel colorLabel = getLabel((Color) value);
				if (colorLabel != null)
				{
					setText(colorLabel.getText());
					setIcon(colorLabel.getIcon());
				}
			}
		}
		else
		{
			// A null list or null value blanks the cell, so the previous row's text and icon do
			// not carry over.
			setText("");
			setIcon(null);
		}
		
		return this;
   }
   
   public static JLabel getLabel(Color color)
   {
   	JLabel colorLabel = null;
   	
   	// Matching uses Color.equals, so a color with the same RGB and alpha, such as new Color(162,
   	// 222, 249), matches COLOR_BLUE. Any other non-null color gets the "other" text with the blank
   	// icon, and a null color returns null.
   	if (color != null)
   	{
   		if (color.equals(COLOR_BLUE))
   			colorLabel = new JLabel(VWResource.s_blue, m_blueIcon, SwingConstants.LEADING);
			else if (color.equals(COLOR_GRAY))
				colorLabel = new JLabel(VWResource.s_gray, m_grayIcon, SwingConstants.LEADING);
			else if (color.equals(COLOR_GREEN))
				colorLabel = new JLabel(VWResource.s_green, m_greenIcon, SwingConstants.LEADING);
			else if (color.equals(COLOR_PINK))
				colorLabel = new JLabel(VWResource.s_pink, m_pinkIcon, SwingConstants.LEADING);
			else if (color.equals(COLOR_YELLOW))
				colorLabel = new JLabel(VWResource.s_yellow, m_yellowIcon, SwingConstants.LEADING);
			else
				colorLabel = new JLabel(VWResource.s_other, m_blankIcon, SwingConstants.LEADING);
   	}
   	
   	return colorLabel;
   }
   
   public static Color[] getAvailableColors()
   {
   	// A new array is built on each call, so a caller may reorder or change it without touching the
   	// constants.
   	Color[] colors = new Color[] {COLOR_BLUE, COLOR_GRAY, COLOR_GREEN, COLOR_PINK, COLOR_YELLOW};
   	
   	return colors;
   }
}
