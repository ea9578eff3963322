/*
 * Table panel for the data fields model; it refreshes itself once when built and sets the starting
 * column widths.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PADataFieldsTablePanel extends VWTaskTablePanel
{
	private PADataFieldsNode m_node = null ;

	public PADataFieldsTablePanel( VWTaskDefaultTableModel tableModel, String title, PADataFieldsNode node) throws Exception
	{
		super( tableModel, title) ;
		m_node = node;
		refresh();
	}
	
	public void refresh()
	{
		super.refresh() ;
	}

	protected void resizeColumns( VWTable table)
	{
		TableColumnModel columnModel = table.getColumnModel() ;
		TableColumn column = null ;

		column = columnModel.getColumn( 0) ;
		// Each width comes from a resource value parsed by VWTaskUtil.parseInt, which is also
		// passed a numeric default: 130 for the two name columns and 20 for type and measure.
		// Indexes 0 to 3 follow the model's COL_ constants.
		column.setPreferredWidth( VWTaskUtil.parseInt( VWResource.Col_UniqueNameWidth, 130)) ;

		column = columnModel.getColumn( 1) ;
		column.setPreferredWidth( VWTaskUtil.parseInt( VWResource.Col_FieldNameWidth, 130)) ;

		column = columnModel.getColumn( 3) ;
		column.setPreferredWidth( VWTaskUtil.parseInt( VWResource.Col_MeasureWidth, 20)) ;

		column = columnModel.getColumn( 2) ;
		column.setPreferredWidth( VWTaskUtil.parseInt( VWResource.Col_FieldTypeWidth, 20)) ;
	}

	
}
