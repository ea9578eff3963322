/*
 * Keeps a folder of child nodes, one per data field the parent PANode exposes, shows them in a
 * four-column table, and opens wizards that add, export or import fields. The constructor reads
 * the saved connection point from the parent's XML before it builds the table panel, then gets the
 * PE connection last. Until that step, isConnected() is false. refresh() first brings the child
 * nodes into line with the parent's exposed fields and then redraws the table. getEventLogFields()
 * asks the PE connection for the log fields of the event logs that belong to partitions in the
 * connected region. toXML() writes the connection point back out.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskFolderNode;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.peconnection.IPEConnection;
import filenet.vw.apps.taskman.pa.peconnection.PEConnectionFactory;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogField;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogFields;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PADataFieldsNode extends VWTaskFolderNode

{
	////////////////////////////////////////////////////////////////////////////////
	//	fields
	////////////////////////////////////////////////////////////////////////////////
	private PANode m_parent = null;
	private PADataFieldsTablePanel m_tablePanel = null;
	/**
	 * Only stored and returned through the getter and setter; nothing in this class reads it.
	 */
	private boolean  m_bShowSystemFields = true;

	/**
	 * Stays null until the last step of the constructor, so anything the constructor runs before
	 * that step sees isConnected() as false.
	 */
	IPEConnection m_peConnection  = null;
    private ConnectionPoint m_connectionPointObj  = null;
    /**
     * The connection point string read by fromXML() and written by toXML(); it is reported only
     * while connected.
     */
    private String m_connectionPoint  = null;
	
	////////////////////////////////////////////////////////////////////////////////
	//	xml fields
	////////////////////////////////////////////////////////////////////////////////
	private static final String XML_ELEMENT_NAME	= "DataFields" ;
	
	////////////////////////////////////////////////////////////////////////////////
	//	constructors
	////////////////////////////////////////////////////////////////////////////////
	public PADataFieldsNode( PANode parent) throws Exception
	{
		super( VWResource.DataFields) ;
		m_parent = parent ;
		fromXML() ;
		m_tablePanel = new PADataFieldsTablePanel( new PADataFieldsTableModel( this), VWResource.DataFields, this ) ;
		VWTaskUtil.updateComponentOrientation(m_tablePanel);
		getContentPane().setTablePanel( m_tablePanel) ;
		m_peConnection = PEConnectionFactory.getPEConnection(m_parent);
	}

	////////////////////////////////////////////////////////////////////////////////
	//	VWTaskBaseNode implementation
	////////////////////////////////////////////////////////////////////////////////
	public void refresh() 
	{
		try
		{
			// The child nodes must be brought into line first so that the table refresh shows the
			// current set of fields.
			refreshDataFields() ;
			m_tablePanel.refresh() ;
		}
		catch ( Exception ex)
		{
			// A failure in either step is shown to the user instead of being thrown to the caller.
			displayError( ex) ;
		}
	}

	public void displayHelp() 
	{
		VWHelp.displayPage( VWHelp.Help_Process_TaskManager + "pa_data_fields.htm") ;
	}

	public PEExposedLogFields getEventLogFields() throws Exception {
		// With no live connection the result is an empty field set and the server is not asked.
		if (!isConnected())
			return new PEExposedLogFields(); 
		
		VWDebug.logInfo("Entering getEventLogFields()" ); 
		VWDebug.logInfo("PE Connection region: " + m_peConnection.getIsolatedRegion() );
		
		IPANonRMI paNonRMI = m_parent.getPANonRMI();
		
		//collect the event logs of the partitions in the connected region
		HashMap map = new HashMap();
		if ( paNonRMI.isPAPEPartitionEnabled() == true )
		{
			PAPEPartition[] partitions = paNonRMI.getPAPEPartitions();
			for ( int i=0; i<partitions.length; i++ ) {
				PAPEPartition p = partitions[i]; 
				// Partitions from other isolated regions are skipped, so only logs from the
				// connected region are requested.
				if ( p.getRegionId() != m_peConnection.getIsolatedRegion() ) {
					VWDebug.logInfo("Ignoring partition from region: " + p.getRegionId());
					continue;
				}
				
				if ( p.getEventLog() == null ) {
					VWDebug.logInfo("Found null event log partition." ); 
					// A partition with no event log ends the loop, so any partitions after it are
					// not examined.
					break;
				}
				String viewName = p.getEventLog();
				//strip everything up to and including the first underscore
				String logName = viewName.substring( viewName.indexOf("_") + 1 );
				map.put(logName, null);
				VWDebug.logInfo("Adding partition event log: " + logName); 
			}
		}
		
		PEExposedLogFields fields = null;
		// An empty map happens when partitioning is off, no partition is in the region, or the
		// first partition looked at has no log. In that case null is passed instead.
		if ( map.size() > 0 ) {
			fields = m_peConnection.getLogFields( map );
		} 
		else {
			fields = m_peConnection.getLogFields( null ); //null option gets the default log
		}
		
		VWDebug.logInfo("Here are the PE fields found for the event log: "); 
    	PEExposedLogField[] peFields = fields.getFields( true );
    	for ( int i=0; i< peFields.length; i++ ) {
    		VWDebug.logInfo(peFields[i].getName());
    	}

    	return fields;
	}
	
	protected int getConnectedIsolatedRegion() {
		return m_peConnection.getIsolatedRegion();
	}
	protected String getConnectedServiceName() 
	{
        // Returns an empty string when disconnected, while getConnectedConnectionPoint() returns
        // null in that state.
        return isConnected() ? m_peConnection.getServerName()	: "";
	}
	protected String getConnectedConnectionPoint() {
		return isConnected() ? m_connectionPoint : null;
	}
	protected boolean isConnected() {
		return m_peConnection != null && m_peConnection.isConnected() ;
	}
	
	//A child node with the name already exists so it should return false  
	protected boolean isNameUnique(String name) {
		// True only when no child node has that name.
		return (null == findChildNode( name ) );
	}
	
	protected boolean getShowSystemFields() { return m_bShowSystemFields;}
	protected void setShowSystemFields(boolean showSystemFields) { m_bShowSystemFields = showSystemFields;}
	
	protected Integer[] getIsolatedRegions() {
		HashMap regions = new HashMap();
		
		Integer[] regionArr = (Integer[])regions.values().toArray(new Integer[regions.size()]);
		Arrays.sort(regionArr);
		return regionArr;
	}

	protected void disconnect() {
		// The table is refreshed straight after so the panel shows the disconnected state.
		m_peConnection.disconnect();
		m_tablePanel.refresh();
		}
		
	////////////////////////////////////////////////////////////////////////////////
	//	conversion
	////////////////////////////////////////////////////////////////////////////////
	public void toXML( StringBuffer theBuffer) throws VWException
	{
		String BASE_INDENT = "\t\t" ;
		String ATTRIB_INDENT = BASE_INDENT + "\t" ;
		theBuffer.append(BASE_INDENT + "<" + XML_ELEMENT_NAME + "\n");
        // The element is closed with "/>", so ConnectionPoint is its only attribute and it has no
        // children.
        theBuffer.append(ATTRIB_INDENT + "ConnectionPoint=\"" + VWTaskXMLHandler.toXMLString(m_connectionPoint) + "\"/>\n");
	}
	
	private void fromXML()
	{
		try
		{
			Node node = VWTaskXMLHandler.getNodeNamed ( m_parent.getXMLNode(), XML_ELEMENT_NAME);
			// If the parent XML has no DataFields element, m_connectionPoint keeps its null
			// default.
			if ( node != null && node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element ele = (Element) node;
                
                if ( ele.getAttributeNode("ConnectionPoint") != null )
                    m_connectionPoint = ele.getAttribute("ConnectionPoint") ;
			}
		}
		catch ( Exception e)
		{
			// Read errors are logged and construction continues with whatever was read.
			VWDebug.logException( e, "Error reading DataFields xml.");
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	//	VWTaskTreeNode implementation
	////////////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent event) 
	{
		String actionCMD = event.getActionCommand() ;
		try
		{
			// Commands that match no branch are ignored. REFRESH is handled here even though
			// getActions() does not list it.
			if ( VWStringUtils.compare( actionCMD, PAActionCommand.NEW)  == 0)
				newDataField() ;
			else
			if ( VWStringUtils.compare( actionCMD, PAActionCommand.REFRESH)  == 0)
				refresh() ;
			else
			if ( VWStringUtils.compare( actionCMD, PAActionCommand.HELP)  == 0)
				displayHelp() ;
			else
			if ( VWStringUtils.compare( actionCMD, PAActionCommand.EXPORT_DATAFIELDS)  == 0)
				exportDataFields() ;
			else
			if ( VWStringUtils.compare( actionCMD, PAActionCommand.IMPORT_DATAFIELDS)  == 0)
				importDataFields() ;
		}
		catch ( Exception ex)
		{
			displayError( ex) ;
		}
	}

	public String [] getActions()
	{
		// The two "Add Separator" entries sit between the add, export/import and help groups.
		String [] actions = 
			{
				PAActionCommand.NEW,
				"Add Separator",
				PAActionCommand.EXPORT_DATAFIELDS,
				PAActionCommand.IMPORT_DATAFIELDS,
				"Add Separator",
				PAActionCommand.HELP
			} ;

		return actions ;
	}

	public boolean isActionEnabled(String actionCMD)
	{
		if ( VWStringUtils.compare( actionCMD, PAActionCommand.NEW)  == 0)
			return !m_parent.isStarted();
		else
		if ( VWStringUtils.compare( actionCMD, PAActionCommand.EXPORT_DATAFIELDS)  == 0)
			return ( getChildCount() > 0 ) ;
		else
		if ( VWStringUtils.compare( actionCMD, PAActionCommand.IMPORT_DATAFIELDS)  == 0)
			return !m_parent.isStarted();
		else
			return true ;
	}

	////////////////////////////////////////////////////////////////////////////////
	//	implementation
	////////////////////////////////////////////////////////////////////////////////
	private void refreshDataFields() throws Exception
	{
		// A null array means no fields are exposed and every child is removed. An empty array has
		// the same effect through the first loop, which deletes each child.
		ExposedField [] fields = m_parent.getExposedDataFields() ;
		if ( fields != null)
		{
			// remove any child data field nodes which no longer exist on the work object.
			VWTaskBaseNode [] childNodes = getChildNodes() ;
			if ( childNodes != null)
			{
				for ( int i = 0; i < childNodes.length; i++)
				{
					// The cast assumes that every child of this folder is a PADataFieldNode.
					PADataFieldNode node = (PADataFieldNode) childNodes[i] ;
					boolean found = false ;
					for ( int j = 0; j < fields.length; j++)
					{
						// Children are matched to fields by unique name. Deleting inside the loop
						// works on the array taken before the loop started.
						if ( fields[j].getUniqueName().equals( node.getName()))
						{
							found = true ;
							break ;
						}
					}
					if ( !found)
						node.delete() ;
				}
			}

			// add any exposed fields which are not already child data field nodes.
			for ( int i = 0; i < fields.length; i++)
			{
				PADataFieldNode node = (PADataFieldNode) findChildNode( fields[i].getUniqueName()) ;
				if ( node == null)
					add( new PADataFieldNode( this, fields[i]), 1) ;
				else
				{
					node.setExposedField( fields[i]) ;
					node.refresh() ;
				}
			}
		}
		else
			// this work object type no longer exposes any data fields, remove them all.
			removeAllChildren() ;
	}

	private void newDataField() throws Exception
	{
		try
		{
			PADataFieldWizard wizard = new PADataFieldWizard( this) ;
			wizard.setVisible(true);
		}
		finally
		{
			// Runs even if the wizard throws, so the table always reflects any fields the wizard
			// added.
			m_tablePanel.refresh() ;
		}
	}
	
	protected PANode getPANode() {
		return m_parent;
	}
	
	protected void disposeDataField(String uniqueName) throws Exception
	{
		// Handed to the parent PANode; this folder's child nodes change only on the next
		// refreshDataFields().
		m_parent.disposeDataField( uniqueName) ;
	}
	
	private void exportDataFields()
	{
		PADataFieldExportWizard wizard = new PADataFieldExportWizard( this) ;
		wizard.setVisible(true);
	}

	private void importDataFields()
	{
		PADataFieldImportWizard wizard = new PADataFieldImportWizard( this) ;
		wizard.setVisible(true);
	}
}
