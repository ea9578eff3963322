/*
 * Renders a VWMap entry of a list or combo box as a label with its display name and icon, and
 * leaves the cell blank for any other value. The name and icon come from a VWDesignerMapNameUtil
 * that is built lazily from the map cache of the property data given at construction. The full
 * name goes into the tooltip, and the label text is cut to a fixed length.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 *  VWDesignerMapListCellRenderer.java
 *  
 */

public class VWDesignerMapListCellRenderer extends JLabel implements ListCellRenderer {

	/**
	 * Longest name shown as label text; a 30-character name keeps its first 25 characters inside
	 * the ellipsis resource, while the tooltip still shows all 30.
	 */
	private static final int MAX_NAME_LENGTH = 25;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWDesignerMapNameUtil m_mapNameUtil = null;

	/**
	 * Constructor for VWDesignerMapListCellRenderer.
	 *
	 */
	public VWDesignerMapListCellRenderer(VWAuthPropertyData authPropertyData) {
		super();
		// Opaque so that the per-cell background set below is actually painted.
		setOpaque(true);
		m_authPropertyData = authPropertyData;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus) {
		try
		{
			// The same label is reused for every cell, so text and icon are cleared here to keep a
			// previous cell's contents from showing.
			if ((value==null) || !(value instanceof VWMap))
			{
				setText(null);
				setIcon(null);
				return this;
			}
			
			if (list != null)
			{
				setComponentOrientation(list.getComponentOrientation());
				setFont(list.getFont());
				setEnabled(list.isEnabled());
				
		        if (isSelected) {
		            setBackground(list.getSelectionBackground());
		            setForeground(list.getSelectionForeground());
		        } else {
		            setBackground(list.getBackground());
		            setForeground(list.getForeground());
		        }
			}

			VWMap vwMap = (VWMap)value;
			String mapName = null;
			
			// construct the map name util if it has not been created...
			if ((m_mapNameUtil==null) && (m_authPropertyData.getMapCache() != null))
				m_mapNameUtil = new VWDesignerMapNameUtil(m_authPropertyData.getMapCache());
			
			// Stays null while the property data has no map cache. Once the cache exists, the util
			// is built a single time and reused for every later cell.
			if (m_mapNameUtil != null)
			{
				mapName = m_mapNameUtil.getPrettyName(vwMap);
				setIcon(m_mapNameUtil.getMapIcon(vwMap));
			}
			else
			{
				if (VWStringUtils.compare(mapName, "Workflow") == 0)
				{
					setText(VWResource.s_mainMapLabel.toString( mapName ));
				}
				else
					setText(mapName);
				
				setIcon(null);
			}
			
			// The tooltip gets the untruncated name before it is shortened below.
			setToolTipText(mapName);

			if ((mapName != null) && (mapName.length() > MAX_NAME_LENGTH))
				mapName = VWResource.s_ellipse.toString( mapName.substring(0, MAX_NAME_LENGTH) );

			setText(mapName);
		}
		catch (Exception e)
		{
			// A failure is only logged, and the label is returned with whatever state was set
			// before the error.
			VWDebug.logException(e);
		}
		
        return this;
	}
}
