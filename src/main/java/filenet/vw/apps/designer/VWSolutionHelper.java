package filenet.vw.apps.designer;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.CEObjectInfoCache;
import filenet.vw.base.SdfFileInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.JOptionPane;

public class VWSolutionHelper
{
	private final static String QUEUE_CE_OPERATIONS = "CE_Operations";
	private final static String DEFAULT_LAUNCH_STEP_NAME = "_CmAcmSTEP_LAUNCH_DEFAULT_PAGE";

	private VWDesignerCoreData m_designerCoreData = null;
    private IVWIDMDocument m_idmSdfDoc = null;
    private IVWIDMDocument m_idmPEConfig = null;
    private IVWIDMDocument m_idmXPDLDoc = null;
    private SdfFileInfo m_sdfFileInfo = null;
	private CEObjectInfo m_xpdlFileInfo = null;
	private CEObjectInfoCache m_ceObjectInfoCache = null;

	/**
	 * Constructor
	 */
    public VWSolutionHelper( VWDesignerCoreData designerCoreData )
	{
		m_designerCoreData = designerCoreData;
	}

	/**
	 * Get the contents of the plain text SDF file associated with the solution.
	 *
	 * @return The SDF file contents.
	 */
    public String getSdfFileContents()
	{
		// Valid only after a solution has been opened, because the SDF info is set while the file
		// is read.
		return m_sdfFileInfo.toString();
	}

	/**
	 * Returns the default launch step processor name.
	 * 
	 * @return The default launch step processor name.
	 */
    public String getDefaultLaunchStepProcessorName()
	{
		// A solution prefix of "ABC" gives "ABC_CmAcmSTEP_LAUNCH_DEFAULT_PAGE". With no prefix, or
		// an empty one, the result is null.
		String prefix = m_sdfFileInfo.getSolutionPrefix();

		if ( prefix != null && prefix.length() > 0 )
			return prefix + DEFAULT_LAUNCH_STEP_NAME;

		return null;
	}

	/**
	 * Returns the cache of Content Engine object information objects as defined
	 * in the SDF plain text file associated with the solution. Will create one
	 * on the fly if necessary.
	 *
	 * @return The Content Engine object information cache.
	 */
    public CEObjectInfoCache getCEObjectInfoCache( VWDataDictionary dataDictionary ) throws VWException
	{
        // The cache is built once. The data dictionary argument is used only on the first call and
        // ignored afterwards, until the helper is replaced.
        if ( m_ceObjectInfoCache == null )
            m_ceObjectInfoCache =
        		new CEObjectInfoCache( m_designerCoreData.getSessionInfo().getSession(),
        							   dataDictionary.getSystemConfiguration(),
        							   getSdfFileContents() );

		return m_ceObjectInfoCache;
	}

    /**
     * Method to get the full solution name from the SDF and XPDL file names.
     * 
     * @return The full solution name.
     */
	protected String getSolutionName()
	{
    	// The result is the solution name from the SDF, followed by ": " and the chosen XPDL
    	// object when one is selected.
    	String displayName = null;

        if (m_sdfFileInfo != null)
        	displayName = m_sdfFileInfo.getSolutionName();

        if (m_xpdlFileInfo != null)
        	displayName = displayName + ": " + m_xpdlFileInfo.toString();

	    return displayName;
	}

	/**
	 * Check out the Solution and open the specified Workflow Collection Definition.
	 */
	protected boolean performEditSolutionAction()
		throws Exception
	{
		try {
        	String[] saResources = VWStringUtils.getResourcesFromString( VWResource.s_open_withHK );
        	IVWIDMItem idmContextItem = m_designerCoreData.getFileContext().getIDMContextItem();
        	IVWIDMDialog idmDialog = VWIDMBaseFactory.instance().getBrowseDialog( idmContextItem, 1, saResources[0], null );
        	idmDialog.setTitle( VWResource.s_openSolutionTitle );
        	idmDialog.setButtonMnemonic( saResources[1] );
        	idmDialog.setButtonTooltip( VWResource.s_select );
        	int nExitStatus = idmDialog.showDialog( m_designerCoreData.getParentFrame() );
			if (nExitStatus != JOptionPane.OK_OPTION)
				return false;

			m_idmSdfDoc = (IVWIDMDocument) idmDialog.getSelectedItem();
			if (m_idmSdfDoc == null)
				return false;

			// The browse context moves to the chosen SDF, so the next browse dialog starts there.
			m_designerCoreData.getFileContext().setIDMContextItem( m_idmSdfDoc );

			// If this user already holds the checkout, they must confirm reusing it before going
			// on.
			if (m_idmSdfDoc.isCheckedOut() && m_idmSdfDoc.canCheckin()) {
				int nConfirmResult = JOptionPane.showConfirmDialog( m_designerCoreData.getParentFrame(), VWResource.s_assumeCheckOut, VWResource.s_fnOpenTitle, JOptionPane.YES_NO_OPTION );
				if (nConfirmResult != JOptionPane.OK_OPTION)
					return false;
			}

			CEObjectInfo xpdlFileInfo = null;
			
			// Read the SDF file which defines the solution
			try {
				byte[] contentBytes = m_idmSdfDoc.getContents( true );

				if (contentBytes == null)
					throw new VWException( "vw.apps.designer.VWSolutionHelper.EmptySdfFile", "The file appears to be empty." );

        		// The SDF text is decoded as UTF-8 before it is parsed into the solution
        		// description.
        		String sdfFileContent = new String( contentBytes, "UTF8" );
				m_sdfFileInfo = new SdfFileInfo( sdfFileContent );

            	// If the SDF file has more than one Case Type defined, have the user select one
            	CEObjectInfo[] ceObjectInfo = m_sdfFileInfo.getCaseObjects();
				int nCaseObjects = 0;
				if (ceObjectInfo != null)
					nCaseObjects = ceObjectInfo.length;
				xpdlFileInfo = m_sdfFileInfo.getGlobalProcessCollectionObjectInfo();
				// A solution needs at least one case type or a global process collection, or there
				// is nothing to open.
				if (nCaseObjects == 0 && xpdlFileInfo == null)
					throw new VWException( "vw.apps.designer.VWSolutionHelper.NoCaseTypesFound", "The Solution does not contain any Case Types." );
				else if (nCaseObjects > 1 || (nCaseObjects == 1 && xpdlFileInfo != null))
				{
					VWCaseTypeSelectionDialog ctSelectDlg =
						new VWCaseTypeSelectionDialog( m_designerCoreData, m_sdfFileInfo );
					if (ctSelectDlg != null)
					{
						ctSelectDlg.setVisible( true );
						nExitStatus = ctSelectDlg.getExitStatus();
						if (nExitStatus != JOptionPane.OK_OPTION)
						{
							// Cancelling the selection releases the SDF checkout taken while
							// reading, so the solution is not left locked.
							performCloseAction( false );
							return false;
						}

						m_xpdlFileInfo = ctSelectDlg.getSelectedCEObject();
					}
				}
				else if (ceObjectInfo != null && (nCaseObjects != 0))
					m_xpdlFileInfo = ceObjectInfo[0];
				else
					m_xpdlFileInfo = xpdlFileInfo;
			}
			catch (VWException vwe) {
				VWDebug.logException( vwe );
				throw new VWException( "vw.apps.designer.VWSolutionHelper.CannotEditSolution", "The solution could not be edited. {0}", vwe.getLocalizedMessage() );
			}

			// Check out/open the PE configuration file in the solution
            VWAttachment solutionAttachment = m_idmSdfDoc.getVWAttachment();
            checkOutAndOpenPEConfig( solutionAttachment, m_sdfFileInfo.getProcessConfigGuid() );

			// Check out/open the XPDL file in the solution
            VWWorkflowCollectionDefinition wfCollectionDef =
				checkOutAndOpenXPDL( solutionAttachment, m_xpdlFileInfo.getXpdlGuid() );

			// If there is a global XPDL file to be read, read it and add it in
			if ( xpdlFileInfo != null && m_xpdlFileInfo != xpdlFileInfo )
			{
	            VWWorkflowCollectionDefinition globalDef =
					openXpdlWithoutCheckOut( solutionAttachment, xpdlFileInfo.getXpdlGuid() );
				if ( globalDef != null )
					wfCollectionDef.registerExternalWorkflowsFromCollection( globalDef );
			}

			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(
				this, 756, null );

			// Notify all listeners of the newly open document
			VWCoordinationEvent coordinationEvent =
				new VWCoordinationEvent( this, 700, wfCollectionDef );
			m_designerCoreData.notifyDocumentStateChanged( coordinationEvent, true );

			// Find the main workflow and send a coordination event for it
            VWWorkflowDefinition mainWorkflow = wfCollectionDef.getMainWorkflow();
			if (mainWorkflow != null)
				m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(
					this, 716, mainWorkflow );
		}
		catch (Exception e)
		{
			// Close everything if there was a problem
			performCloseAction( false );
			throw e;
		}

		return true;
	}

	/**
	 * Save the PE configuration and XPDL files to the IDM store, but don't close them.
	 * 
	 */
	protected void performSaveAction()
	{
        // The same stream variable is reused for both files. The finally block closes only the
        // last stream assigned, which is enough for in-memory streams.
        ByteArrayOutputStream baos = null;

        try
        {
			// Save the XPDL file in the solution, but don't close it
            if ( m_idmXPDLDoc != null && m_idmXPDLDoc.isCheckedOut() && m_idmXPDLDoc.canCheckin() )
            {
	            VWWorkflowCollectionDefinition wfCollectionDef =
                	m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition();
				if (wfCollectionDef != null)
				{
					baos = new ByteArrayOutputStream();
					wfCollectionDef.write( baos );
                    byte[] bytes = baos.toByteArray();
					m_idmXPDLDoc.saveContents( bytes, m_idmXPDLDoc.getFileName() );
				}
			}

			// Save the PE configuration file in the solution, but don't close it
            if ( m_idmPEConfig != null && m_idmPEConfig.isCheckedOut() && m_idmPEConfig.canCheckin() )
            {
                VWSystemConfiguration systemConfig = m_designerCoreData.getDataDictionary().getSystemConfiguration();
				if (systemConfig != null)
				{
					baos = new ByteArrayOutputStream();
					systemConfig.exportConfigChanges( baos );
                    byte[] bytes = baos.toByteArray();
					m_idmPEConfig.saveContents( bytes, m_idmPEConfig.getFileName() );
				}
			}
        }
        catch ( Throwable throwable ) 
        {	
			throwable.printStackTrace();
			JOptionPane.showMessageDialog( m_designerCoreData.getParentFrame(), throwable.toString(), null, JOptionPane.ERROR_MESSAGE );
		}
		finally 
		{
			if (baos != null) {
				try {
					baos.close();
				}
				catch ( Throwable ignore ) {
					// do nothing
				}
			}
		}    
	}

	/**
	 * Save the PE configuration and XPDL files to the IDM store and close.
	 */
	protected boolean performSaveAndCloseAction()
	{
        // The SDF file is only read and never modified, so its checkout is cancelled rather than
        // checked in. The XPDL and configuration files are checked in with their current file
        // names and an empty comment.
        ByteArrayOutputStream baos = null;

        try
        {
			// Cancel checkout on the SDF file
            if ( m_idmSdfDoc != null && m_idmSdfDoc.isCheckedOut() )
            {
            	m_idmSdfDoc.cancelCheckoutNoUI();
				m_idmSdfDoc = null;
            }

			// Check in the XPDL file in the solution
            if ( m_idmXPDLDoc != null && m_idmXPDLDoc.isCheckedOut() && m_idmXPDLDoc.canCheckin() )
            {
	            VWWorkflowCollectionDefinition wfCollectionDef =
                	m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition();
				if (wfCollectionDef != null)
				{
					baos = new ByteArrayOutputStream();
					wfCollectionDef.write( baos );
                    byte[] bytes = baos.toByteArray();
					m_idmXPDLDoc.checkin( m_designerCoreData.getParentFrame(), bytes, false, m_idmXPDLDoc.getFileName(), "" );
				}
				// The reference is dropped even when there was no collection to write, so a later
				// close does not cancel a checkout that was already handled.
				m_idmXPDLDoc = null;
			}

			// Check in the PE configuration file in the solution
            if ( m_idmPEConfig != null && m_idmPEConfig.isCheckedOut() && m_idmPEConfig.canCheckin() )
            {
                VWSystemConfiguration systemConfig = m_designerCoreData.getDataDictionary().getSystemConfiguration();
				if (systemConfig != null)
				{
					baos = new ByteArrayOutputStream();
					systemConfig.exportConfigChanges( baos );
                    byte[] bytes = baos.toByteArray();
					m_idmPEConfig.checkin( m_designerCoreData.getParentFrame(), bytes, false, m_idmPEConfig.getFileName(), "" );
				}
				m_idmPEConfig = null;
			}

			m_designerCoreData.resetDocumentHelpers();
        }
        catch ( Throwable throwable ) 
        {	
			throwable.printStackTrace();
			return false;
		}
		finally 
		{
			if (baos != null) {
				try {
					baos.close();
				}
				catch ( Throwable ignore ) {
					// do nothing
				}
			}
		}
		
		return true;
	}

	/**
	 * Close the PE configuration and XPDL files, canceling the checkout if necessary.
	 * Optionally prompt the user to save his/her work.
	 */
	protected boolean performCloseAction( boolean prompt )
	{
		try
		{
			// If we were asked to prompt the user, do so now
			if (prompt)
			{
				int nConfirmResult =
					JOptionPane.showConfirmDialog( m_designerCoreData.getParentFrame(), VWResource.s_saveChangesQuestion );
				// YES saves and checks in, and CANCEL aborts the close. NO, and a dialog closed
				// without a choice, both discard changes by cancelling checkouts.
				switch (nConfirmResult)
				{
				case JOptionPane.YES_OPTION:
					return performSaveAndCloseAction();
				case JOptionPane.CANCEL_OPTION:
					return false;
				case JOptionPane.NO_OPTION:
					// fall-through to cancel checkout code
				default:
					break;
				}
			}

			// Close the SDF file
			if ( m_idmSdfDoc != null && m_idmSdfDoc.isCheckedOut() )
	            m_idmSdfDoc.cancelCheckoutNoUI();
			m_idmSdfDoc = null;

			// Close the PE configuration file, canceling checkout if necessary
			if ( m_idmPEConfig != null && m_idmPEConfig.isCheckedOut() )
	            m_idmPEConfig.cancelCheckoutNoUI();
			m_idmPEConfig = null;

			// Close the XPDL file, canceling checkout if necessary
			if ( m_idmXPDLDoc != null && m_idmXPDLDoc.isCheckedOut() )
	            m_idmXPDLDoc.cancelCheckoutNoUI();
			m_idmXPDLDoc = null;

			// Clear all of the document helpers to save memory
			m_designerCoreData.resetDocumentHelpers();
		}
        catch ( Throwable throwable ) 
        {	
			throwable.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Check out and open the PE configuration file in the Solution.
	 */
	private boolean checkOutAndOpenPEConfig( VWAttachment solutionAttachment, String docId )
		throws Exception
	{
		ByteArrayInputStream bais = null;

        try
        {
			IVWIDMFactory idmFactory = VWIDMBaseFactory.instance();
			if (idmFactory == null)
				throw new VWException( "vw.apps.designer.VWSolutionHelper.NullIDMFactory", "The IDMFactory instance could not be found." );

    		// Check out and read the PE configuration file in the solution
            m_idmPEConfig = idmFactory.getIDMDocument( solutionAttachment.getLibraryName(), docId, null );
            if (m_idmPEConfig == null)
				throw new VWException( "vw.apps.designer.VWSolutionHelper.NullPEConfig", "The Process Engine Configuration file could not be found." );

            // Reading goes ahead only if this user holds the lock or could check the file in or
            // out. Otherwise the open fails with a permission message.
            if ( m_idmPEConfig.isExclusiveLockOwner() ||
            		(m_idmPEConfig.canCheckin() || m_idmPEConfig.canCheckout()) )
            {
                byte[] contentBytes = m_idmPEConfig.getContents( true );
				if (contentBytes == null)
					throw new VWException( "vw.apps.designer.VWSolutionHelper.EmptyPEConfigFile", "The file appears to be empty." );

				// Open the PE configuration file in the solution
                VWSystemConfiguration originalSysConfig = m_designerCoreData.getDataDictionary().getSystemConfiguration();
	            VWSystemConfiguration sysConfig = m_designerCoreData.getDataDictionary().refetchSystemConfiguration( false);
				bais = new ByteArrayInputStream( contentBytes );
				sysConfig.importConfig( bais );
				bais.close();

				// Carry the CE_Operations queue definition over from the original configuration
				if (originalSysConfig != null)
				{
	                VWQueueDefinition queueDef = originalSysConfig.getQueueDefinition( QUEUE_CE_OPERATIONS );
	                if (queueDef != null)
	                {
	                    if (sysConfig.getQueueDefinition( QUEUE_CE_OPERATIONS ) == null)
	                        sysConfig.createQueueDefinition( QUEUE_CE_OPERATIONS, 1 );

	                    sysConfig.updateQueueDefinition( queueDef );
	                    VWClassFactory.VWQueueDefinition_setHasChanged( queueDef, true, 0xEAL );
	                }
            	}
            }
            else
				throw new VWException( "vw.apps.designer.VWSolutionHelper.CannotCheckoutPEConfig", "The current user is not the exclusive lock owner. Ensure the user has the necessary permissions to check out the file." );
		}
		catch (VWException vwe) {
			VWDebug.logException( vwe );
			throw new VWException( "vw.apps.designer.VWSolutionHelper.CannotOpenPEConfigFile", "The Process Engine Configuration file could not be checked out. {0}", vwe.getLocalizedMessage() );
		}
		finally {
			try {
				if (bais != null)
					bais.close();
			}
			catch ( Throwable ignore ) {
				// do nothing
			}    
		}
		
		return true;
	}

	/**
	 * Check out and open the XPDL file in the Solution.
	 */
	private VWWorkflowCollectionDefinition checkOutAndOpenXPDL(
		VWAttachment solutionAttachment, String docId )
		throws Exception
	{
        VWWorkflowCollectionDefinition wfCollectionDef = null;
		ByteArrayInputStream bais = null;

        try
        {
			IVWIDMFactory idmFactory = VWIDMBaseFactory.instance();
			if (idmFactory == null)
				throw new VWException( "vw.apps.designer.VWSolutionHelper.NullIDMFactory", "The IDMFactory instance could not be found." );

            // A blank or missing XPDL id means the collection file was never created, and that is
            // reported as an error.
            if ( null != docId && docId.trim().length() != 0 )
            {
	    		// Check out and read the XPDL file in the solution
                m_idmXPDLDoc = idmFactory.getIDMDocument( solutionAttachment.getLibraryName(), docId, null );
                if ( (m_idmXPDLDoc.isExclusiveLockOwner()) ||
                		(m_idmXPDLDoc.canCheckin() || m_idmXPDLDoc.canCheckout()) )
                {
	                byte[] contentBytes = m_idmXPDLDoc.getContents( true );
					if (contentBytes == null)
						throw new VWException( "vw.apps.designer.VWSolutionHelper.EmptyXPDLFile", "The file appears to be empty." );

					// Open the XPDL file embedded in the solution
					bais = new ByteArrayInputStream( contentBytes );
					wfCollectionDef = VWWorkflowCollectionDefinition.read( bais );
	                if ( wfCollectionDef != null )
	                {
	                	// Set the application space name from the SDF file, if one is defined
	                	setSelectedApplicationSpaceDefinition( wfCollectionDef );
					}
					else
						throw new VWException( "vw.apps.designer.VWSolutionHelper.NotAValidXPDLFile", "The XPDL file is not valid." );
                }
                else
					throw new VWException( "vw.apps.designer.VWSolutionHelper.CannotCheckoutXPDL", "The current user is not the exclusive lock owner. Ensure the user has the necessary permissions to check out the file." );
			}
			else
				throw new VWException( "vw.apps.designer.VWSolutionHelper.NullXPDLFile", "The XPDL file has not been created." );
		}
		catch (VWException vwe) {
			VWDebug.logException( vwe );
			throw new VWException( "vw.apps.designer.VWSolutionHelper.CannotOpenXPDL", "The XPDL file for the Workflow Collection Definition could not be checked out. {0}", vwe.getLocalizedMessage() );
		}
		finally {
			try {
				if (bais != null)
					bais.close();
			}
			catch ( Throwable ignore ) {
				// do nothing
			}    
		}
		
		return wfCollectionDef;
	}

	/**
	 * Set the AppSpaceDefinition for the passed in WorkflowCollectionDefinition
	 * to the one with the name equivalent to the one listed in the SDF file for
	 * the solution, if one exists.
	 * 
	 * @param wfCollectionDef the WorkflowCollectionDefinition 
	 */
	private void setSelectedApplicationSpaceDefinition( VWWorkflowCollectionDefinition wfCollectionDef )
	{
		VWApplicationSpaceDefinition appSpaceDef = null;
		// The application space is matched by the solution name. When no space of that name
		// exists, the collection keeps its current application space.
		String name = m_sdfFileInfo.getSolutionName();
		
		if ( null != name && name.length() > 0 )
		{
			appSpaceDef = m_designerCoreData.getDataDictionary().getApplicationSpace( name );

			if ( null != appSpaceDef )
				wfCollectionDef.setApplicationSpaceName( appSpaceDef.getName() );
		}
	}

	/**
	 * Open the XPDL file specified by the document ID, but don't check it out.
	 */
	private VWWorkflowCollectionDefinition openXpdlWithoutCheckOut(
		VWAttachment solutionAttachment, String docId )
		throws Exception
	{
        VWWorkflowCollectionDefinition wfCollectionDef = null;
		ByteArrayInputStream bais = null;

        try
        {
			IVWIDMFactory idmFactory = VWIDMBaseFactory.instance();
			if (idmFactory == null)
				throw new VWException( "vw.apps.designer.VWSolutionHelper.NullIDMFactory", "The IDMFactory instance could not be found." );

            if ( docId != null && docId.trim().length() != 0 )
            {
	    		// Read the shared XPDL file without checking it out
                IVWIDMDocument idmXPDLDoc = idmFactory.getIDMDocument( solutionAttachment.getLibraryName(), docId, null );
                // Passing false reads the contents without a checkout, so the shared collection
                // stays available to others.
                byte[] contentBytes = idmXPDLDoc.getContents( false );
				if (contentBytes == null)
					throw new VWException( "vw.apps.designer.VWSolutionHelper.EmptySharedXPDLFile", "The shared XPDL file appears to be empty." );

				bais = new ByteArrayInputStream( contentBytes );
				wfCollectionDef = VWWorkflowCollectionDefinition.read( bais );
                if ( wfCollectionDef == null )
                	throw new VWException( "vw.apps.designer.VWSolutionHelper.NotAValidSharedXPDLFile", "The shared XPDL file is not valid." );
			}
			else
				throw new VWException( "vw.apps.designer.VWSolutionHelper.NullSharedXPDLFile", "The shared XPDL file has not been created." );
		}
		catch (VWException vwe) {
			VWDebug.logException( vwe );
			throw new VWException( "vw.apps.designer.VWSolutionHelper.CannotOpenSharedXPDL", "The shared XPDL file could not be read. {0}", vwe.getLocalizedMessage() );
		}
		finally {
			try {
				if (bais != null)
					bais.close();
			}
			catch ( Throwable ignore ) {
				// do nothing
			}    
		}
		
		return wfCollectionDef;
	}
}
