package filenet.vw.api;

/**
 * The names of users or groups the server returned, read one after the other.
 */
public class VWSecurityList
{
	private String[] m_names;
	private int m_next = 0;

	protected VWSecurityList(String[] names)
	{
		// A null reply becomes an empty list, so hasNext is false at once.
		m_names = names == null ? new String[0] : names;
	}

	public boolean hasNext()
	{
		return m_next < m_names.length;
	}

	public Object next() throws VWException
	{
		if (!hasNext())
			throw new VWException("vw.api.VWSecurityListNoMore", "There are no more names in the list.");
		return m_names[m_next++];
	}

	/**
	 * Only rewinds the cursor. The names are not fetched again.
	 */
	public void resetFetch()
	{
		m_next = 0;
	}

	public int getSize()
	{
		return m_names.length;
	}

	public String toString()
	{
		return java.util.Arrays.asList(m_names).toString();
	}
}
