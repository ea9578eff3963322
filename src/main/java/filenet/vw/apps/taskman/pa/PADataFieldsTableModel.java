/*
 * Table model for the data fields folder: each row is a PADataFieldNode taken from the base model,
 * and the four column constants give the column order. That order must match the headers in
 * constructColumns() and the column widths set in PADataFieldsTablePanel.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;

import java.util.Vector;

import javax.swing.ImageIcon;

public class PADataFieldsTableModel extends VWTaskDefaultTableModel
{
	////////////////////////////////////////////////////////////////////////////////
	//	constants
	////////////////////////////////////////////////////////////////////////////////
	public static final int COL_UNIQUE_NAME		= 0 ;
	public static final int COL_FIELD_NAME		= 1 ;
	public static final int COL_FIELD_TYPE		= 2 ;
	public static final int COL_MEASURE			= 3 ;

	////////////////////////////////////////////////////////////////////////////////
	//	constructors
	////////////////////////////////////////////////////////////////////////////////
	public PADataFieldsTableModel( PADataFieldsNode node)
	{
		super( node) ;
	}

	////////////////////////////////////////////////////////////////////////////////
	//	VWTaskTableModel implementation
	////////////////////////////////////////////////////////////////////////////////
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		try
		{
			// Out-of-range rows or columns give null instead of an exception.
			if ( rowIndex > super.getRowCount() - 1)
				return null;
			if ( columnIndex > super.getColumnCount() - 1)
				return null;

			PADataFieldNode node = (PADataFieldNode) super.getNodeAt(rowIndex);
			if ( node == null)
				return null;

			switch ( columnIndex)
			{
				case COL_UNIQUE_NAME :
					// The unique-name column returns the node itself, matching its VWTaskBaseNode
					// column class, so the renderer gets the whole node rather than a string.
					return node ;

				case COL_FIELD_NAME :
					return node.getFieldName() ;

				case COL_FIELD_TYPE :
					return VWFieldType.getLocalizedString( node.getFieldType());

				case COL_MEASURE :
					// A check icon marks measure fields. Other rows get null, so the cell is
					// empty.
					return node.isMeasure() ? VWImageLoader.createImageIcon("check.gif") : null ;
			}

			return null;
		}
		catch ( VWException e) 
		{
			VWDebug.logException( e) ;
			return null ;
		}
	}

	public Class getColumnClass( int index) 
	{
		Class colClass = null;
		switch ( index)
		{
			case COL_UNIQUE_NAME :
				colClass = VWTaskBaseNode.class ;
				break ;

			case COL_MEASURE :
				colClass = javax.swing.ImageIcon.class ;
				break ;

			default :
				colClass = String.class ;
				break ;
		}
		return colClass;
	}

	protected Vector constructColumns() 
	{
		// Header order must follow the COL_ constants: unique name, field, field type, measure.
		Vector headers = new Vector();
		headers.addElement( VWResource.UniqueName);
		headers.addElement( VWResource.Field);
		headers.addElement( VWResource.FieldType);
		headers.addElement( VWResource.Measure);
		return headers;
	}
}
