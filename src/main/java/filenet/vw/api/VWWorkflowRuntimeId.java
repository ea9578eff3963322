/*
 * Holds a service name, isolated region, work class id and workspace id, all set in the
 * constructor; there is no setter, so an instance never changes after construction.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * Where a transferred workflow lives on the server: service, region, work class and workspace.
 */
public class VWWorkflowRuntimeId implements Serializable
{
	/**
	 * Declared explicitly so Java serialization does not compute the id from the class shape.
	 */
	private static final long serialVersionUID = 464L;

	private String m_serviceName;
	private int m_isolatedRegion;
	private int m_workClassId;
	private int m_workSpaceId;

	public VWWorkflowRuntimeId(String serviceName, int isolatedRegion, int workClassId, int workSpaceId)
	{
		m_serviceName = serviceName;
		m_isolatedRegion = isolatedRegion;
		m_workClassId = workClassId;
		m_workSpaceId = workSpaceId;
	}

	public String getServiceName()
	{
		return m_serviceName;
	}

	public int getIsolatedRegion()
	{
		return m_isolatedRegion;
	}

	public int getWorkClassId()
	{
		return m_workClassId;
	}

	public int getWorkSpaceId()
	{
		return m_workSpaceId;
	}
}
