package filenet.sim.apps.viewer.images;

import filenet.vw.toolkit.utils.images.VWBaseImageLoader;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * This class loads some common images for GUI components in the simulator
 *
 */
public class VWSIMImageLoader
{
   //**********************************************************************************
   //PUBLIC METHODS
   //**********************************************************************************
   /**
    * Creates a button object with an image icon and tool tip.
    * @param sImageFile specifies the image file location and name.
    * @param sToolTipText specifies the text to use as the tool tip.
    * @return JButton returns a properly initialized button if successful.
    */
   public static JButton createIconButton(String sImageFile, String sToolTipText)
   {
      // All helpers pass VWSIMImageLoader.class, not the caller's class, together with the image
      // name to VWBaseImageLoader. New helpers should pass the same class so images are looked up
      // the same way.
      return VWBaseImageLoader.createIconButton(VWSIMImageLoader.class, sImageFile, sToolTipText);
   }

   /**
    * Creates a toggle button object with an image icon and tool tip.
    * @param sImageFile specifies the image file location and name.
    * @param sToolTipText specifies the text to use as the tool tip.
    * @return JToggleButton returns a properly initialized toggle button if successful.
    */
   public static JToggleButton createIconToggleButton(String sImageFile, String sToolTipText)
   {
      return VWBaseImageLoader.createIconToggleButton(VWSIMImageLoader.class, sImageFile, sToolTipText);
   }

   /**
    * Utility function that reads an image file into a pre-allocated icon image for
    * use in user interfaces, such as buttons and menus.
    * @param filename specifies the name of the resource file.
    * @return ImageIcon returns the icon.
    */
   public static ImageIcon createImageIcon(String filename) {

      return VWBaseImageLoader.createImageIcon(VWSIMImageLoader.class, filename);
   }

   /**
    * Creates a button to be added to a toolbar.
    * @param sImageFile specifies the image file location and name.
    * @param sToolTipText specifies the text to use as the tool tip.
    * @param bToggleButton specifies whether to create a toggle button or not.
    * @return AbstractButton returns a properly initialized button if successful.
    */
   public static AbstractButton createToolBarButton(String sImageFile, String sToolTipText, boolean bToggleButton)
   {
      // The return type is AbstractButton because bToggleButton decides whether a JToggleButton or
      // a plain JButton comes back.
      return VWBaseImageLoader.createToolBarButton(VWSIMImageLoader.class, sImageFile, sToolTipText, bToggleButton);
   }

   /**
    * Adds a separator to a toolbar.
    * @param tools specifies the toolbar onto which a new separator will be added.
    */
   public static void addToolbarSeparator(JToolBar tools) {

      // This helper takes no class argument, unlike the others, because a separator needs no
      // image.
      VWBaseImageLoader.addToolbarSeparator(tools);
   }
}
