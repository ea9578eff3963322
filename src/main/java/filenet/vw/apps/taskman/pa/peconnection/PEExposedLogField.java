/*
 * Value object for one event log field: its name, numeric type, length and whether it is a system
 * field. Only this package can create it, its fields are never changed after construction, and
 * toString gives just the name.
 */
package filenet.vw.apps.taskman.pa.peconnection;

import filenet.vw.api.VWException;

/**
 * Holds the name, type, length and system flag of an exposed event log field.
 */

public class PEExposedLogField {
	private String m_name;
	private int m_type;
	private int m_length;
	private boolean m_bSystemField;
	
	protected PEExposedLogField(String name, int type, int length, boolean systemField) throws VWException {
        m_name = name;
        m_type = type;
        m_length = length;
        m_bSystemField = systemField;
	}
	
	public String getName() { return m_name; }
	public int getFieldType() { return m_type; }
	public int getLength() { return m_length; }
	public boolean isSystemField() { return m_bSystemField; }

	@Override
	public String toString() { return m_name; }
}
