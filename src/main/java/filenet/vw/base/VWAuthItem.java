package filenet.vw.base;

import java.io.Serializable;

/**
 * The secret carried in a capsule (its name) and the extra text sealed with it.
 */
public class VWAuthItem implements Serializable
{
	private static final long serialVersionUID = 464L;

	/**
	 * Both fields are set only in the constructor.
	 */
	private String m_name;
	private String m_extra;

	public VWAuthItem(String name, String extra)
	{
		m_name = name;
		m_extra = extra;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * A sealed credential carries the user as its name and the password as its extra text.
	 */
	public String getPassword()
	{
		return m_extra;
	}
}
