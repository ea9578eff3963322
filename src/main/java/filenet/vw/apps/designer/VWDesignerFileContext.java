package filenet.vw.apps.designer;

import filenet.vw.idm.toolkit.IVWIDMItem;

/**
 * Where the designer last opened a document from, so the next browse dialog starts there.
 */
public class VWDesignerFileContext
{
	/**
	 * Null until set; callers must handle a missing context.
	 */
	private IVWIDMItem m_idmContextItem = null;

	public IVWIDMItem getIDMContextItem()
	{
		return m_idmContextItem;
	}

	public void setIDMContextItem(IVWIDMItem idmContextItem)
	{
		m_idmContextItem = idmContextItem;
	}
}
