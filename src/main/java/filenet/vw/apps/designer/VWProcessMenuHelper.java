/*
 * Holds the workflow collection that the save-as-file action writes; VWDesignerCoreData sets it
 * from document events and clears it in resetDocumentHelpers.
 */
package filenet.vw.apps.designer;

import filenet.vw.api.VWWorkflowCollectionDefinition;

/**
 * Holds the workflow collection the designer's process menu works on.
 */
public class VWProcessMenuHelper
{
	private VWWorkflowCollectionDefinition m_workflowCollectionDefinition = null;

	public VWWorkflowCollectionDefinition getWorkflowCollectionDefinition()
	{
		return m_workflowCollectionDefinition;
	}

	public void setWorkflowCollectionDefinition(VWWorkflowCollectionDefinition workflowCollectionDefinition)
	{
		m_workflowCollectionDefinition = workflowCollectionDefinition;
	}
}
