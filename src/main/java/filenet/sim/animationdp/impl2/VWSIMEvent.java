/*
 * Parses one tab-separated simulator record into a timestamp and an event type. It keeps the raw
 * record so toString can show the item, step and resource fields that are present.
 */
package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMEvent;

/**
 * An event record of the simulator: "simSeconds TAB event TAB item TAB step TAB resource".
 */
public class VWSIMEvent implements IVWSIMEvent
{
	private String m_record;
	private long m_timeStamp;
	private String m_type;
	private Object m_statistics;

	VWSIMEvent(String record, Object statistics)
	{
		m_record = record;
		// The -1 limit keeps trailing empty fields, so "12\tend\t\t\t" splits into five fields;
		// parseLong throws on a non-numeric first field.
		String[] f = record.split("\t", -1);
		m_timeStamp = Long.parseLong(f[0]);
		m_type = (f.length > 1) ? f[1] : "";
		m_statistics = statistics;
	}

	public boolean finished()
	{
		return m_type.equals("end");
	}

	public Object getStatistics()
	{
		return m_statistics;
	}

	public long getTimeStamp()
	{
		return m_timeStamp;
	}

	String getType()
	{
		return m_type;
	}

	public String toString()
	{
		String[] f = m_record.split("\t", -1);
		StringBuffer buf = new StringBuffer("time=").append(m_timeStamp).append("s event=").append(m_type);
		// Empty or missing fields are left out of the text.
		if (f.length > 2 && f[2].length() > 0)
			buf.append(" item=").append(f[2]);
		if (f.length > 3 && f[3].length() > 0)
			buf.append(" step=").append(f[3]);
		if (f.length > 4 && f[4].length() > 0)
			buf.append(" resource=").append(f[4]);
		if (finished())
			buf.append("\nstatistics=").append(m_statistics);
		return buf.toString();
	}
}
