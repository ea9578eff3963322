package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Holds one VWDBExecuteInfo per connection row and queues deleted rows until update() applies them
 * to the server.
 */
class VWDBExecuteTableModel extends AbstractTableModel 
{
	private static final int NUM_COLUMNS = 2;
	
	protected static final int COL_STATUS = 0;
	protected static final int COL_NAME = 1;
	
	/**
	 * Rows removed in the editor wait here so update() can delete them on the server; rows never
	 * saved are skipped there.
	 */
	private Vector m_deletedDBCList = new Vector();
	
	private JDialog m_parentDialog = null;
	private VWSystemAdministration m_sysAdmin = null;
	private Vector m_rowData = null; 
	private boolean m_bIsModified = false;

	/**
	 * Constructor
	 * @param parentDialog
	 * @param sysAdmin
	 */
	public VWDBExecuteTableModel( JDialog parentDialog, VWSystemAdministration sysAdmin)
	{
		m_parentDialog = parentDialog;
		m_sysAdmin = sysAdmin;
		init();
	}
	
	/**
	 * Override the AbstractTableModel.getColumnClass method.
	 */
	public Class getColumnClass( int nColumnIndex)
	{
		Class retClass = null;
		
		switch( nColumnIndex)
		{
			case COL_STATUS:
				retClass = VWDBExecuteInfo.class;
				break;
			case COL_NAME:
				retClass = String.class;
				break;
				
			default:
				break;
		}

		return retClass;
	}

	/**
	 * Override the AbstractTableModel.getColumnCount method. Report the number of columns
	 * in the model. A JTableView would use it to determine how many columns to display
	 * @return the number of columns
	 */
	public int getColumnCount()
	{
		return NUM_COLUMNS;
	}

	/**
	 * Override the AbstractTableModel.getColumnName method.
	 * Report the names of columns in the model. This is used when displaying a
	 * column header in a JTableView
	 * @return the column name
	 * @param nColumnIndex (in) column number (0-based)
	 */
	public String getColumnName( int nColumnIndex)
	{
		String colName = null;
		
		switch( nColumnIndex)
		{
			case COL_NAME:
				colName = VWResource.Name;
				break;
				
			default:
				colName = null;
				break;
		}
		
		return colName;
	}

	/**
	 * Override the AbstractTableModel.getRowCount method. Report the number of rows
	 * in the model. A JTableView would use it to determine how many rows to display
	 * @return the number of rows
	 */
	public int getRowCount()
	{
		if( m_rowData == null)
		{
			return 0;
		}
		return m_rowData.size();
	}

	/**
	 * Override the AbstractTableModel.getValueAt method.
	 */
	public Object getValueAt( int nRowIndex, int nColumnIndex)
	{
		VWDBExecuteInfo dbExInfo = null;
		Object retVal = null;
		
		try
		{
			dbExInfo = getRowItemAt( nRowIndex);
			
			switch( nColumnIndex)
			{
				case COL_STATUS:
					if( dbExInfo != null)
					{
						retVal = dbExInfo;
					}
					break;
				case COL_NAME:
					if( dbExInfo != null)
					{
						retVal = dbExInfo.getName();
					}
					break;
					
				default:
					retVal = null;
					break;
			}
		}
		catch( Exception ex)
		{
			VWDebug.logException(ex);
			retVal = null;
		}

		return retVal;
	}

	/**
	 * Only the name column is editable.
	 * @param nRowIndex
	 * @param nColumnIndex
	 * @return true if the cell can be edited
	 */
	public boolean isCellEditable( int nRowIndex, int nColumnIndex)
	{
		boolean bIsCellEditable = false;
		
		switch( nColumnIndex)
		{
			case COL_NAME:
				// only allow user to change name
				bIsCellEditable = true;
				break;
				
			default:
				break;
		}
		
		return bIsCellEditable;
	}

	/**
	 * Override the AbstractTableModel.setValueAt method (override to support editing of table
	 * simply by calling the inherited method fireTableCellUpdated() whenever a cell has been successfully edited)
	 * @param aValue (in) the new value
	 * @param nRowIndex (in) row number (0-based)
	 * @param nColumnIndex (in); column number (0-based)
	 */
	public void setValueAt( Object aValue, int nRowIndex, int nColumnIndex)
	{
		
		switch( nColumnIndex)
		{
			case COL_NAME:
				onUpdateName( aValue, nRowIndex);
				break;
		
			default:
				break;
		}
	}
	
	/**
	 * Load the DBExecute information
	 *
	 */
	protected void init() 
	{
		VWDBExecuteConnection[] dbExDefs = null;
		
		try 
		{
			m_rowData = new Vector();
			
			if(m_sysAdmin != null)
			{
				dbExDefs = m_sysAdmin.getDBExecutionConnections();
				
				if( dbExDefs != null)
				{
					for( int nIndex=0; nIndex<dbExDefs.length; nIndex++)
					{
						m_rowData.addElement( new VWDBExecuteInfo(dbExDefs[ nIndex]));
					}
					dbExDefs = null;
				}
			}
		}
		catch ( Exception ex) 
		{
			VWDebug.logException(ex);
		}
		finally
		{
			// be sure to notify table and clear dirty flag
			fireTableDataChanged();
			m_bIsModified = false;
		}
	}
    
	/**
	 * Add new blank DBExecute
	 * @throws Exception
	 */
	protected void addNewDBExecute() throws Exception 
	{
		String newDbExName = generateDefaultName(VWResource.DBExecuteNewTemplate, 0);
		VWDBExecuteConnection newDbExDef = new VWDBExecuteConnection();
		newDbExDef.setName(newDbExName); // set the default name
		VWDBExecuteInfo newDbExInfo = new VWDBExecuteInfo(newDbExDef);
		// Bit 1 marks the row as changed, so validateDBExecutes requires a password for it.
		newDbExInfo.m_nStatus |= 1;
		
		m_rowData.addElement( newDbExInfo);
		
		// be sure to table to show new row
		m_bIsModified = true;
		int nLastRow = getRowCount() - 1;
		fireTableRowsInserted( nLastRow, nLastRow);
	}	
	
	/**
	 * Copy DB Execution data at a specific index and add it as a new DBExecute (Database Connection).  
	 * @param nRowIndex
	 */
	protected void copyDBExAtIndex( int nRowIndex)
	{
		VWDBExecuteInfo dbExInfo = null;

		try
		{
			dbExInfo = getRowItemAt( nRowIndex);
			if( dbExInfo != null)
			{
				String newName = generateDefaultName(VWResource.CopyOf.toString(dbExInfo.getName()), 0);
				VWDBExecuteConnection newdbExDef = new VWDBExecuteConnection();
				newdbExDef.copy(dbExInfo.m_dbExDef);
				newdbExDef.setName(newName); // set the new name
				VWDBExecuteInfo newdbExInfo = new VWDBExecuteInfo(newdbExDef);
				// Marked changed like a new row; the password is cleared below so the copy cannot
				// be saved without entering one.
				newdbExInfo.m_nStatus |= 1;
				newdbExInfo.m_selOption = dbExInfo.m_selOption;
				newdbExInfo.setDBPWD("");
				
				m_rowData.addElement( newdbExInfo);
				
				// be sure to table to show new row
				m_bIsModified = true;
				int nLastRow = getRowCount() - 1;
				fireTableRowsInserted( nLastRow, nLastRow);
			}
		}
		catch( Exception ex)
		{
			VWDebug.logException(ex);
			
            VWMessageDialog.showOptionDialog(
            	m_parentDialog,
            	ex.getLocalizedMessage(),
            	1
            );
		}
	}
	
	
	/**
	 * Remove a DBExecute at a specific index
	 * @param nRowIndex
	 */
	protected void deleteDBExecuteAtIndex( int nRowIndex)
	{
		VWDBExecuteInfo dbExInfo = null;

		try
		{
			dbExInfo = getRowItemAt( nRowIndex);
			// The row is queued for deletion before it is removed; if the index is out of range a
			// null is queued, and update() would then fail on it.
			m_deletedDBCList.addElement(dbExInfo);
			
			m_rowData.removeElement( dbExInfo);
			
			m_bIsModified = true;
			// Fired with the given index, which matches the removed row only when the row was
			// found at that index.
			fireTableRowsDeleted( nRowIndex, nRowIndex);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			
            VWMessageDialog.showOptionDialog(
            	m_parentDialog,
            	ex.getLocalizedMessage(),
            	1
            );
		}
	}
	
	protected boolean verifyDbExecuteConnectionAtIndex(int nRowIndex)
	{
		boolean bSuccess = false;
		VWDBExecuteInfo dbExInfo = null;
		String dbExName = "";
		
		try
		{
			dbExInfo = getRowItemAt( nRowIndex);
			dbExName = dbExInfo.getName();
			
			// The wait cursor is reset in finally, so an exception from the server call cannot
			// leave it showing.
			m_parentDialog.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			bSuccess = m_sysAdmin.verifyDBConnection(dbExInfo.m_dbExDef);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			
            VWMessageDialog.showOptionDialog(
            	m_parentDialog,
            	ex.getLocalizedMessage(),
            	1
            );
		}
		finally
		{
			m_parentDialog.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}

		// The result dialog is shown whether or not an exception was reported; after an exception
		// the failure message follows the error dialog.
		if(bSuccess)
		{
			JOptionPane.showMessageDialog(m_parentDialog, 
					VWResource.DBExecuteValidationSuccess.toString(dbExName),
					VWResource.ValidationResultTitle, 
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(m_parentDialog, 
					VWResource.DBExecuteValidationFailed.toString(dbExName),
					VWResource.ValidationResultTitle, 
					JOptionPane.INFORMATION_MESSAGE);
		}
		
		return bSuccess;
	}
	
	/**
	 * Retrieve the VWDBExecuteInfo record for the DBExecute connection (database connection) at a specific index .
	 * @param nRowIndex
	 * @return
	 */
	protected VWDBExecuteInfo getRowItemAt( int nRowIndex)
	{
		// Returns null for any index outside 0..size-1, including an index equal to size, so
		// callers must handle null rather than an exception.
		if ( m_rowData == null || nRowIndex < 0 || nRowIndex > m_rowData.size())
		{
			return null;
		}
		else if ( nRowIndex < m_rowData.size())
		{
			// The row may be a new, unsaved item.
			return ( VWDBExecuteInfo)m_rowData.elementAt( nRowIndex); //might be new item
		}
		else
		{
			return null;
		}
	}

	/**
	 * Tell the owner whether something has changed in this model
	 * @return true if model is modified
	 */
	protected boolean isModified()
	{
		return m_bIsModified;
	}

	/**
	 * Tell the model now would be a good time to reset the dirty flag
	 */
	protected void resetModifiedFlag()
	{
		m_bIsModified = false;
	}

	protected void releaseResources()
	{
		if(m_rowData != null)
		{
			m_rowData.removeAllElements();
			m_rowData = null;
		}

		m_sysAdmin = null;
	}
	
	/**
	 * Update the database execution list.
	 * @return true if successful; false, otherwise.
	 */
	protected boolean update()
	{
		VWDBExecuteInfo dbExInfo = null;
		VWDBExecuteConnection aDbExDef = null;
		
		try
		{
			// update information for new/modified database execution definition
			int rowCount = m_rowData.size();

			// New and modified rows are saved first and deletions after, and the first failure
			// stops the whole update and returns false, leaving later rows unsaved.
			for( int i = 0; i < rowCount; i++ )
			{
				try 
				{
					dbExInfo = (VWDBExecuteInfo)m_rowData.elementAt( i );
					dbExInfo.update();
					
					if(dbExInfo.isNew())
					{
						// A new row is created on the server under its name and then takes every
						// field of the local definition.
						aDbExDef = m_sysAdmin.createDBExecutionConnection(dbExInfo.getName());
						aDbExDef.copy(dbExInfo.m_dbExDef);
						// The row now stands for the created connection, so a second update does not
						// create it again.
						dbExInfo.m_dbExDef = aDbExDef;
						dbExInfo.m_nStatus &= ~VWDBExecuteInfo.NEW;
					}
				}
				catch(Exception ex) 
				{
					VWDebug.logException(ex);
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.DBExecuteConnectionProcessError.toString(String.valueOf(i+1),ex.getLocalizedMessage()),
			        	1
			        );
					
					return false;
				}
			}

			// delete the definition of deleted database execution definitions
			if( m_deletedDBCList != null)
			{
				rowCount = m_deletedDBCList.size();
				
				for( int i = 0; i < rowCount; i++ )
				{
					try 
					{
						dbExInfo = (VWDBExecuteInfo)m_deletedDBCList.elementAt( i );
						// Rows that were added and deleted before saving never reached the server,
						// so there is nothing to delete.
						if(!dbExInfo.isNew())
						{
							aDbExDef = dbExInfo.m_dbExDef;
							m_sysAdmin.deleteDBExecutionConnection(aDbExDef);
						}
					}
					catch(Exception ex) 
					{
						VWDebug.logException(ex);
						VWMessageDialog.showOptionDialog(
				        	m_parentDialog,
				        	VWResource.FailedToDeleteDBExecute.toString(dbExInfo.getName(),ex.getLocalizedMessage()),
				        	1
				        );
						
						return false;
					}
				}				
				// Deleted once, so a second update does not delete them again.
				m_deletedDBCList.removeAllElements();
			}
		}
		catch( Exception ex )
		{
			// log the error here
			VWDebug.logException( ex);
			return false;
		}

		return true;
	}
	
	/**
	 * Validate all table data.  If any error was found, display it to user and exit!
	 * 
	 * @return true if all entries are valid
	 */
	protected boolean validateDBExecutes()
	{
		boolean bSuccess = true;
		
		try
		{
			String name;
			String jdbcUrl;
			String userName;
			String pwd;
			VWDBExecuteInfo dbExInfo = null;
			VWDBExecuteInfo tmpdbExInfo = null;
			
			int i;
			int j;
			int rowCount = m_rowData.size();
			
			// Rows are checked from last to first, and only the first problem found is reported.
			for(i=rowCount-1; i>=0 ;i--)
			{
				dbExInfo = (VWDBExecuteInfo)m_rowData.elementAt(i);
				name = dbExInfo.getName();
				
				// All database connections must have a valid name! 
				if(name == null || name.length() < 1)
				{
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.MissingDBExecuteName.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}
				
				//	All database connections must have a unique name! 
				for(j=0; j<rowCount ; j++)
				{
					tmpdbExInfo = (VWDBExecuteInfo)m_rowData.elementAt(j);
					if(name.compareTo(tmpdbExInfo.getName()) == 0)
					{
						if(j == i)
						{
							continue; 
						}
						
						VWMessageDialog.showOptionDialog(
				        	m_parentDialog,
				        	VWResource.DuplicatedDBExecuteName.toString(name, String.valueOf(j+1)),
				        	1
				        );
						
						return false;
					}
				}
				tmpdbExInfo = null;
				
				jdbcUrl = dbExInfo.getURL();
				if(jdbcUrl == null || jdbcUrl.length() < 1)
				{
					// a JDBC connection URL is required
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.MissingJDBCConnectionURL.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}
				
				// The URL must not still hold any of the template placeholders for database, host
				// or port.
				if(jdbcUrl.contains(VWResource.TemplateDatabase))
				{
					// The URL still contains the database template placeholder
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.JDBCURLReplaceDBName.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}

				if(jdbcUrl.contains(VWResource.TemplateHost))
				{
					// The URL still contains the host template placeholder
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.JDBCURLReplaceDBHost.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}

				if(jdbcUrl.contains(VWResource.TemplatePort))
				{
					// The URL still contains the port template placeholder
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.JDBCURLReplaceDBPort.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}
				
				// DB username must NOT be empty!
				userName = dbExInfo.getDBUser();
				if(userName == null || userName.length() < 1)
				{
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.MissingDBExecuteDBUserName.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}

				// An existing connection flagged for password re-entry blocks saving until a new
				// password is given.
				if(!dbExInfo.isNew() && dbExInfo.m_reenterPWD)
				{
					// existing connection whose password must be re-entered
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.DBExecuteReEnterPWD.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}
				
				// a changed connection needs a non-blank password
				pwd = dbExInfo.getDBPWD();
				// Any row with a nonzero status needs a password that is not blank after trimming.
				if(dbExInfo.m_nStatus != 0 && ( pwd == null || pwd.trim().length() < 1))
				{
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.DBExecuteEnterPWD.toString(dbExInfo.getName()),
			        	1
			        );
					
					bSuccess = false;
					break;
				}
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			bSuccess = false;
		}
		
		return bSuccess;
	}
	
	/**
	 * Build a name from the template that is used neither in the table nor on the server.
	 * @return the generated name
	 * @throws VWException 
	 */
	private String generateDefaultName(String template, int postfix) throws VWException
	{
		int rowCount = m_rowData.size();
		VWDBExecuteInfo tmpdbExInfo = null;
		boolean bHasDup = false;
		
		String defaultName = template;
		do
		{
			bHasDup = false;
			
			for( int j=0; j<rowCount ; j++)
			{
				tmpdbExInfo = (VWDBExecuteInfo)m_rowData.elementAt(j);
				if(defaultName.compareTo(tmpdbExInfo.getName()) == 0)//name equal
				{
					postfix++;
					defaultName = String.format("%s_%d", template, postfix);
					bHasDup = true;
					break;
				}
			}
			
			if(bHasDup)
			{
				// After a table clash the new candidate is checked against the table again before
				// the server is asked.
				continue;
			}
			
			// check server
			if(m_sysAdmin.getDBExecutionConnection(defaultName) != null)
			{
				postfix++;
				defaultName = String.format("%s_%d", template, postfix);
				bHasDup = true;
			}
		}
		while(bHasDup);

		return defaultName;
	}
	
	/**
	 * Rejects empty names and names used by another row; in both cases the old name is kept and a
	 * message is shown.
	 */
	private void onUpdateName( Object aValue, int nRowIndex)
	{
		String name;
		VWDBExecuteInfo dbExInfo = null;

		try
		{
			if( aValue != null && aValue instanceof String)
			{
				name = (String)aValue;
				
				// An empty string gets the invalid-name message; a non-String value is ignored
				// without a message.
				if(name != null && name.length() > 0)
				{
					int rowCount = m_rowData.size();
					
					for( int i=0; i<rowCount ; i++)
					{
						dbExInfo = (VWDBExecuteInfo)m_rowData.elementAt(i);
						if(name.compareTo(dbExInfo.getName()) == 0)
						{
							if(i != nRowIndex)
							{
								VWMessageDialog.showOptionDialog(
						        	m_parentDialog,
						        	VWResource.DuplicatedDBExecuteName.toString(name, String.valueOf(i+1)),
						        	1
						        );
								return;
							}
						}
					}
					
					dbExInfo = getRowItemAt( nRowIndex);
					if( dbExInfo != null)
					{
						// accept changes for name
						dbExInfo.setName( (String)aValue);
						
						fireTableCellUpdated( nRowIndex, COL_NAME);
						m_bIsModified = true;
					}
				}
				else
				{
					VWMessageDialog.showOptionDialog(
			        	m_parentDialog,
			        	VWResource.InvalidDBExecuteName.toString(name, String.valueOf(nRowIndex+1)),
			        	1
			        );
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			
            VWMessageDialog.showOptionDialog(
            	m_parentDialog,
        		ex.getLocalizedMessage(),
        		1
            );
		}
	}

}
