package filenet.sim.toolkit.designer.properties;

import java.util.EventObject;

/**
 * A change of the scenario property data: 101 initialised, 102 a property changed, 103 a tab
 * entered.
 */
public class VWSIMPropertyChangeEvent extends EventObject
{
	private int m_id;
	private Object m_param;

	/**
	 * id is INITIALIZED, PROPERTY_CHANGED or TAB_ENTERED from VWSIMPropertyData. param may be
	 * null.
	 */
	public VWSIMPropertyChangeEvent(Object source, int id, Object param)
	{
		super(source);
		m_id = id;
		m_param = param;
	}

	public int getID()
	{
		return m_id;
	}

	public Object getParam()
	{
		return m_param;
	}
}
