package filenet.vw.base;

/**
 * The version of a transferred workflow: workspace id, work class id and isolated region,
 * written as "wsId.wcId.region" (the form the listener puts after "~1" as a workflow id).
 */
public class VWVersion implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private int m_workSpaceId = -1;
	private int m_workClassId = -1;
	private int m_isolatedRegion = -1;

	public VWVersion(int workSpaceId, int workClassId, int isolatedRegion)
	{
		m_workSpaceId = workSpaceId;
		m_workClassId = workClassId;
		m_isolatedRegion = isolatedRegion;
	}

	/**
	 * Parses "wsId.wcId.region"; a missing part is -1.
	 */
	public VWVersion(String version)
	{
		// split drops trailing empty parts, so "3.12" and "3.12." both give 3, 12, -1; an empty or
		// non-numeric part throws NumberFormatException.
		String[] parts = version.trim().split("\\.");
		m_workSpaceId = Integer.parseInt(parts[0]);
		if (parts.length > 1)
			m_workClassId = Integer.parseInt(parts[1]);
		if (parts.length > 2)
			m_isolatedRegion = Integer.parseInt(parts[2]);
	}

	public int getWorkSpaceId()
	{
		return m_workSpaceId;
	}

	public int getWorkClassId()
	{
		return m_workClassId;
	}

	public int getIsolatedRegion()
	{
		return m_isolatedRegion;
	}

	/**
	 * A -1 part prints as such, "3.12.-1", which the String constructor reads back unchanged.
	 */
	public String toString()
	{
		return m_workSpaceId + "." + m_workClassId + "." + m_isolatedRegion;
	}
}
