/*
 * Renders participants in a JList as a VWParticipantLabel with a type icon and a name.
 * getListCellRendererComponent copies the font, enabled state, orientation and selection colors
 * from the list. It then fills the icon and text from a VWParticipantItem, a VWParticipant, a
 * String or null. Each instance loads its own four icons, which releaseReferences drops.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWParticipant;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.uicontrols.security.VWParticipantLabel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <p>Used to generate VWParticipantLabel with an icon and user/group name.
 */
public class VWParticipantListCellRenderer extends VWParticipantLabel implements ListCellRenderer
{
	protected ImageIcon m_userIcon = null;
	protected ImageIcon m_groupIcon = null;
	protected ImageIcon m_wflGroupIcon = null;
	protected ImageIcon m_unknownIcon = null;

	public VWParticipantListCellRenderer()
	{
		super();
		setOpaque(true);
		
		// After releaseReferences these fields are null, so any further rendering shows no icons.
		m_userIcon = VWImageLoader.createImageIcon("user.gif");
		m_groupIcon = VWImageLoader.createImageIcon("group.gif");
		m_wflGroupIcon = VWImageLoader.createImageIcon("wflgroup.gif");
		m_unknownIcon = VWImageLoader.createImageIcon("question.gif");
	}
	
	/**
	 * <p>Allows object resources to be freed.</p>
	 */
	public void releaseReferences()
	{
		super.releaseReferences();
		m_userIcon = null;
		m_groupIcon = null;
		m_wflGroupIcon = null;
		m_unknownIcon = null;
	}

   public Component getListCellRendererComponent(JList list, Object value, int index,  boolean isSelected, boolean cellHasFocus)
   {
		setFont(list.getFont());
		setEnabled(list.isEnabled());
		setComponentOrientation(list.getComponentOrientation());
		
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if (value == null)
		{
			// A null value shows the question icon with no text.
			setIcon(m_unknownIcon);
			setText(null);
			setToolTipText(null);
		}
		else if (value instanceof VWParticipantItem) {
			VWParticipantItem pItem = (VWParticipantItem)value;
			
			// participant types: 0 user, 1 group, 2 workflow group, 4 unknown
			switch(pItem.getType()) {
				case 0   : setIcon(m_userIcon); break;
				case 1  : setIcon(m_groupIcon); break;
				case 2  : setIcon(m_wflGroupIcon); break;
				case 4  : setIcon(m_unknownIcon); break;
				default: setIcon(null); break;
			}

			String name = pItem.getDisplayName();
			// A quoted name loses its quotes, e.g. "\"Admins\"" becomes "Admins".
			if (name != null && name.length() > 1 && name.charAt(0) == '"' && name.endsWith("\""))
				name = name.substring(1, name.length()-1);
			setText(name);
			// Besides the text, the participant itself is passed to the label.
			setVWParticipant(pItem.getVWParticipant());
		}
		else if (value instanceof VWParticipant) {
			VWParticipant vwParticipant = (VWParticipant)value;
			
			// A bare VWParticipant carries no type here, so no icon is shown, and its participant
			// name is used instead of a display name.
			setIcon(null);

			String name = vwParticipant.getParticipantName();
			if (name != null && name.length() > 1 && name.charAt(0) == '"' && name.endsWith("\""))
				name = name.substring(1, name.length()-1);
			setText(name);
			setVWParticipant(vwParticipant);
		} 
		else if (value instanceof String) {
			// A String is shown as an unresolved entry, with the question icon and no tooltip.
			setIcon(m_unknownIcon);
			setText((String)value);
			setToolTipText(null);
		} 

		return this;
   }
}
