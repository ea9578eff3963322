/*
 * Carries what the server reports for a transferred work class; every value is fixed in the
 * constructor, and only getters follow.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;

/**
 * What the server tells of a transferred work class: name, description, version and ids.
 */
public class VWWorkflowSignature implements Serializable
{
	/**
	 * Declared explicitly so Java serialization does not compute the id from the class shape.
	 */
	private static final long serialVersionUID = 464L;

	private String m_name;
	private String m_description;
	/**
	 * The Date passed in is stored and later returned as the same object, not a copy.
	 */
	private Date m_transferDateTime;
	private boolean m_versionAgnostic;
	private int m_workspaceId;
	private int m_workClassId;

	/**
	 * Values are kept exactly as given, with no checks on nulls or id ranges.
	 */
	public VWWorkflowSignature(String name, String description, Date transferDateTime, boolean versionAgnostic, int workspaceId, int workClassId)
	{
		m_name = name;
		m_description = description;
		m_transferDateTime = transferDateTime;
		m_versionAgnostic = versionAgnostic;
		m_workspaceId = workspaceId;
		m_workClassId = workClassId;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public Date getTransferDateTime()
	{
		return m_transferDateTime;
	}

	public boolean getVersionAgnostic()
	{
		return m_versionAgnostic;
	}

	public int getWorkspaceId()
	{
		return m_workspaceId;
	}

	public int getWorkClassId()
	{
		return m_workClassId;
	}
}
