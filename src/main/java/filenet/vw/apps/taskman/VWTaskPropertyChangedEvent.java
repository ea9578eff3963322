/*
 * Carries either a type, through the int constructor (APPLIED or RESET), or the name of an edited
 * item, through the String constructor, which leaves the type CHANGED. The name is null for type
 * events.
 */
package filenet.vw.apps.taskman;

import java.util.EventObject;

/**
 * A property change: type 1 = applied, 2 = reset, 0 = the named item was edited.
 */
public class VWTaskPropertyChangedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public static final int CHANGED = 0;
	public static final int APPLIED = 1;
	public static final int RESET = 2;

	/**
	 * Defaults to CHANGED so that the name constructor yields a change event.
	 */
	private int m_type = CHANGED;
	private String m_name = null;

	public VWTaskPropertyChangedEvent(Object source, int type)
	{
		super(source);
		m_type = type;
	}

	public VWTaskPropertyChangedEvent(Object source, String name)
	{
		super(source);
		m_name = name;
	}

	public int getType()
	{
		return m_type;
	}

	public String getName()
	{
		return m_name;
	}
}
