/*
 * Value type for a two-part context handle. equals and hashCode both use both halves, so handles
 * can key hash tables, and the class is Serializable so it can cross RMI.
 */
package filenet.vw.ntutil.security.base;

import java.io.Serializable;

/**
 * The handle of a security context that the server accepted.
 */
public class SSPISecHandle implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long m_lower;
	private long m_upper;

	public SSPISecHandle(long lower, long upper)
	{
		m_lower = lower;
		m_upper = upper;
	}

	public boolean equals(Object o)
	{
		return o instanceof SSPISecHandle && ((SSPISecHandle)o).m_lower == m_lower && ((SSPISecHandle)o).m_upper == m_upper;
	}

	public int hashCode()
	{
		// Folds the halves with XOR and keeps the low 32 bits; for example, lower 1 and upper 3
		// give 2.
		return (int)(m_lower ^ m_upper);
	}

	public String toString()
	{
		// Prints the upper half first; for example, upper 1 and lower 255 give "1:ff".
		return Long.toHexString(m_upper) + ":" + Long.toHexString(m_lower);
	}
}
