package filenet.vw.toolkit.design.property.event;

import java.util.EventObject;

/**
 * An event that coordinates the designer's panes: its id tells what happened (700 document
 * opened, 716 main workflow, 726 scenario changed, 756 solution opened, ...), its parameter the
 * object it happened to.
 */
public class VWCoordinationEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Id and parameter are set once in the constructor and never change.
	 */
	private int m_id;
	private Object m_param;

	public VWCoordinationEvent(Object source, int id, Object param)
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
