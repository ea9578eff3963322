/*
 * Renders cells of the database-connection table. A VWDBExecuteInfo cell shows the connection's
 * name with a change icon, and a String cell shows its text. Any other value keeps the default
 * rendering.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class VWDBExecuteTableCellRenderer extends DefaultTableCellRenderer 
{
	protected ImageIcon m_modifiedIcon = null;
	protected ImageIcon m_blankIcon = null;

	public VWDBExecuteTableCellRenderer(VWDBExecuteTableModel tableModel) 
	{
		m_modifiedIcon = VWImageLoader.createImageIcon("modified.gif");
		m_blankIcon = VWImageLoader.createImageIcon("blank.gif");
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
								int row, int column) 
	{
		// The superclass first sets colors, border and default text for selection and focus; the
		// lines below only override the text and icon.
		Component component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
		JLabel aLabel = ( JLabel)component;
		
		if( value != null)
		{
			if( value instanceof VWDBExecuteInfo)
			{
				VWDBExecuteInfo dbExInfo = (VWDBExecuteInfo)value;
				aLabel.setText( dbExInfo.getName());
				
				// A row that is modified or new gets the modified icon; only an unchanged row gets
				// the blank one.
				if( dbExInfo.isModified())
				{
					aLabel.setIcon(m_modifiedIcon);
				}
				else
				{
					if(dbExInfo.isNew())
					{
						aLabel.setIcon(m_modifiedIcon);
					}
					else 
					{
						aLabel.setIcon(m_blankIcon);
					}
				}
			}
			if( value instanceof String)	// for name
			{
				aLabel.setText((String)value);
			}
		}

		// DefaultTableCellRenderer returns itself, so this is the same label configured above.
		return this;   
	}

	public VWDBExecuteTableCellRenderer() 
	{
		super();
		setOpaque(true); //MUST do this for background to show up.
		m_modifiedIcon = VWImageLoader.createImageIcon("modified.gif");
		m_blankIcon = VWImageLoader.createImageIcon("blank.gif");
	}
}
