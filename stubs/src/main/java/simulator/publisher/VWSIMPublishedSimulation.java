// Stand-in for the simulator's record of one published simulation (part of the simulator engine stand-in).
package simulator.publisher;

import java.io.Serializable;
import java.util.Date;

public class VWSIMPublishedSimulation implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_id;
	private String m_name;
	private String m_user;
	private Date m_published;
	private String m_statistics;

	public VWSIMPublishedSimulation(String id, String name, String user, Date published, String statistics)
	{
		m_id = id;
		m_name = name;
		m_user = user;
		m_published = published;
		m_statistics = statistics;
	}

	public String getId() { return m_id; }
	public String getName() { return m_name; }
	public String getUser() { return m_user; }
	public String getStatistics() { return m_statistics; }

	public String toString()
	{
		return m_name + " [" + m_id + "] by " + m_user + " at " + m_published;
	}
}
