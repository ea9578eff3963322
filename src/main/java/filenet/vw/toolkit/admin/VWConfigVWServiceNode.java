package filenet.vw.toolkit.admin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Console tree node of the process service that the session is logged on to.
 */
public class VWConfigVWServiceNode extends DefaultMutableTreeNode
{
	private VWSessionInfo m_sessionInfo = null;
	private VWSystemAdministration m_sysAdmin = null;

	public VWConfigVWServiceNode(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}

	public VWSessionInfo getSessionInfo()
	{
		return m_sessionInfo;
	}

	/**
	 * The system administration object, fetched on first use and kept, so the edits of one
	 * property dialog stay until it commits or cancels.
	 */
	public VWSystemAdministration getSysAdmin() throws VWException
	{
		// Fetched once per node. Later calls return the same object, even after a dialog has
		// committed.
		if (m_sysAdmin == null)
			m_sysAdmin = m_sessionInfo.getSession().fetchSystemAdministration();
		return m_sysAdmin;
	}

	public String getServiceName() throws VWException
	{
		return m_sessionInfo.getSession().getServerName();
	}

	public String toString()
	{
		try
		{
			// The tree calls toString to paint the node, so a failure to get the server name falls
			// back to a generic label instead of throwing.
			return VWResource.ServiceNode.toString(getServiceName());
		}
		catch (Exception ex)
		{
			return VWResource.VWService;
		}
	}
}
