package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;

import java.util.Hashtable;

/**
 * The content-engine objects of a solution (its case types and global process collection),
 * found by name. The session and system configuration are those the solution is edited with.
 */
public class CEObjectInfoCache
{
	/**
	 * Keyed by each object's "Name" value. A later object with the same name replaces an earlier
	 * one, and the global process collection is put in last.
	 */
	private Hashtable m_objects = new Hashtable();

	public CEObjectInfoCache(VWSession session, VWSystemConfiguration systemConfiguration, String sdfText) throws VWException
	{
		SdfFileInfo sdfFileInfo = new SdfFileInfo(sdfText);
		CEObjectInfo[] caseObjects = sdfFileInfo.getCaseObjects();
		for (int i = 0; i < caseObjects.length; i++)
			m_objects.put(caseObjects[i].getPropertyValue("Name"), caseObjects[i]);
		if (sdfFileInfo.getGlobalProcessCollectionObjectInfo() != null)
			m_objects.put(sdfFileInfo.getGlobalProcessCollectionObjectInfo().getPropertyValue("Name"), sdfFileInfo.getGlobalProcessCollectionObjectInfo());
	}

	/** @return the object of that name, or null */
	public CEObjectInfo getCEObjectInfo(String name)
	{
		// Hashtable does not take null keys, so a null name is answered here.
		return (name == null) ? null : (CEObjectInfo)m_objects.get(name);
	}
}
