package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEventNotifier;
import filenet.vw.toolkit.utils.mapui.VWMapCache;

import java.awt.Frame;

/**
 * The authoring property data the designer's panes share: the workflow being edited, its map
 * cache, whether the current map may be edited, the property change notifier and the dirty flag.
 */
public class VWAuthPropertyData
{
	private VWDesignerCoreData m_designerCoreData = null;
	private VWWorkflowDefinition m_workflowDefinition = null;
	private VWMapCache m_mapCache = null;
	private VWPropertyChangeEventNotifier m_propertyChangeEventNotifier = new VWPropertyChangeEventNotifier();
	private boolean m_bDirty = false;

	public VWAuthPropertyData(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
	}

	public VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}

	public VWWorkflowDefinition getWorkflowDefinition()
	{
		return m_workflowDefinition;
	}

	public void setWorkflowDefinition(VWWorkflowDefinition workflowDefinition, VWMapCache mapCache)
	{
		m_workflowDefinition = workflowDefinition;
		m_mapCache = mapCache;
		// Each newly set workflow starts unmodified, even when the same one is set again.
		m_bDirty = false;
	}

	public VWMapCache getMapCache()
	{
		return m_mapCache;
	}

	public void setCurrentMapEditable(boolean bEditable)
	{
	}

	public VWPropertyChangeEventNotifier getPropertyChangeEventNotifier()
	{
		return m_propertyChangeEventNotifier;
	}

	/**
	 * @return true when the workflow has a data field of this name
	 */
	public boolean isFieldName(String name)
	{
		// No workflow or a null name gives false.
		if (m_workflowDefinition == null || name == null)
			return false;
		VWFieldDefinition[] fields = m_workflowDefinition.getFields();
		// An exact, case-sensitive match on the field name.
		for (int i = 0; fields != null && i < fields.length; i++)
			if (name.equals(fields[i].getName()))
				return true;
		return false;
	}

	public Frame getMainContainer()
	{
		// Requires the core data passed to the constructor to be non-null.
		return m_designerCoreData.getParentFrame();
	}

	public void setDirty()
	{
		m_bDirty = true;
	}

	public boolean isDirty()
	{
		return m_bDirty;
	}
}
