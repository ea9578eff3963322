/*
 * Builds icons from images found beside an anchor class and turns them into plain, toggle or
 * toolbar buttons. createImageIcon resolves the name with Class.getResource and yields null when
 * nothing is found or loading throws; the button factories hand that result to setUp, which shows
 * the tooltip text as the label when the icon is null. Toolbar buttons are those same buttons made
 * non-focusable with rollover on, and enableIconComponentOrientation can later flip an icon for
 * right-to-left layouts.
 */
package filenet.vw.toolkit.utils.images;

import filenet.vw.base.VWDebug;

import java.awt.ComponentOrientation;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Loads icons and icon buttons. Image names are relative to the package of the anchor class.
 */
public class VWBaseImageLoader
{
	/**
	 * @return the icon, or null when the image cannot be found
	 */
	public static ImageIcon createImageIcon(Class anchor, String imageFile)
	{
		try
		{
			// A name without a leading slash resolves against the anchor class's package.
			URL url = anchor.getResource(imageFile);
			if (url != null)
				return new ImageIcon(url);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	public static JButton createIconButton(Class anchor, String imageFile, String toolTipText)
	{
		JButton button = new JButton();
		setUp(button, createImageIcon(anchor, imageFile), toolTipText);
		return button;
	}

	public static JToggleButton createIconToggleButton(Class anchor, String imageFile, String toolTipText)
	{
		JToggleButton button = new JToggleButton();
		setUp(button, createImageIcon(anchor, imageFile), toolTipText);
		return button;
	}

	/**
	 * Flat, non-focusable toolbar button.
	 */
	public static AbstractButton createToolBarButton(Class anchor, String imageFile, String toolTipText, boolean bToggleButton)
	{
		AbstractButton button = bToggleButton ? (AbstractButton)createIconToggleButton(anchor, imageFile, toolTipText)
											  : createIconButton(anchor, imageFile, toolTipText);
		// Not focusable, so clicking a toolbar button leaves the keyboard focus where it was.
		button.setFocusable(false);
		button.setRolloverEnabled(true);
		return button;
	}

	public static void addToolbarSeparator(JToolBar toolBar)
	{
		if (toolBar != null)
			toolBar.addSeparator();
	}

	/**
	 * Mirrors the button's icon when its component orientation is right to left.
	 */
	public static void enableIconComponentOrientation(AbstractButton button)
	{
		if (button == null || !(button.getIcon() instanceof ImageIcon))
			return;
		if (button.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT)
		{
			Image image = ((ImageIcon)button.getIcon()).getImage();
			// Image sizes are -1 while unknown, so such icons are left unmirrored.
			int w = image.getWidth(null), h = image.getHeight(null);
			if (w <= 0 || h <= 0)
				return;
			BufferedImage mirrored = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			// Drawing at x = w with width -w flips the image horizontally: in a 16-pixel icon the
			// source's column 0 lands in column 15.
			mirrored.createGraphics().drawImage(image, w, 0, -w, h, null);
			button.setIcon(new ImageIcon(mirrored));
		}
	}

	private static void setUp(AbstractButton button, ImageIcon icon, String toolTipText)
	{
		// With no icon the tooltip text becomes the visible label, so a missing image still leaves
		// a readable button; it also serves as the accessible name.
		if (icon != null)
			button.setIcon(icon);
		else
			button.setText(toolTipText);
		button.setToolTipText(toolTipText);
		button.getAccessibleContext().setAccessibleName(toolTipText);
		button.setMargin(new Insets(1, 1, 1, 1));
	}
}
