// Stand-in for the process engine server: evaluates the filter expression of a queue or roster query.
package peserver;

import filenet.vw.api.VWException;

import java.util.Date;
import java.util.Map;

/**
 * Filters of the form  F_Originator=5 and (F_OperationId = 39 or F_OperationId = 41)  with
 * = &lt;&gt; &lt; &gt; &lt;= &gt;=, and, or, not, parentheses, numbers, 'strings' and the substitution
 * variables :A, :B, ... (the values the query gives, in that order).
 */
class PEFilter
{
	private String m_s;
	private int m_pos;
	private Map m_fields;
	private Object[] m_vars;

	static boolean matches(String filter, Object[] vars, Map fields) throws VWException
	{
		if (filter == null || filter.trim().length() == 0)
			return true;
		PEFilter f = new PEFilter();
		f.m_s = filter;
		f.m_fields = fields;
		f.m_vars = vars;
		boolean res = f.or();
		f.skip();
		if (f.m_pos < filter.length())
			throw f.error();
		return res;
	}

	private VWException error()
	{
		return new VWException("peserver.BadFilter", "Invalid filter at {0}: {1}", Integer.valueOf(m_pos), m_s);
	}

	private void skip()
	{
		while (m_pos < m_s.length() && Character.isWhitespace(m_s.charAt(m_pos)))
			m_pos++;
	}

	private boolean word(String w)
	{
		skip();
		int end = m_pos + w.length();
		if (m_s.regionMatches(true, m_pos, w, 0, w.length()) && (end >= m_s.length() || !Character.isLetterOrDigit(m_s.charAt(end))))
		{
			m_pos = end;
			return true;
		}
		return false;
	}

	private boolean or() throws VWException
	{
		boolean v = and();
		while (word("or"))
			v = and() | v;
		return v;
	}

	private boolean and() throws VWException
	{
		boolean v = not();
		while (word("and"))
			v = not() & v;
		return v;
	}

	private boolean not() throws VWException
	{
		if (word("not"))
			return !not();
		skip();
		if (m_pos < m_s.length() && m_s.charAt(m_pos) == '(')
		{
			m_pos++;
			boolean v = or();
			skip();
			if (m_pos >= m_s.length() || m_s.charAt(m_pos) != ')')
				throw error();
			m_pos++;
			return v;
		}
		return comparison();
	}

	private boolean comparison() throws VWException
	{
		Object left = operand();
		skip();
		String op = null;
		for (String o : new String[] { "<>", "<=", ">=", "=", "<", ">" })
			if (m_s.startsWith(o, m_pos))
			{
				op = o;
				break;
			}
		if (op == null)
			throw error();
		m_pos += op.length();
		int c = compare(left, operand());
		return op.equals("=") ? c == 0 : op.equals("<>") ? c != 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
	}

	private Object operand() throws VWException
	{
		skip();
		int start = m_pos;
		if (m_pos < m_s.length() && m_s.charAt(m_pos) == '\'')
		{
			int end = m_s.indexOf('\'', m_pos + 1);
			if (end < 0)
				throw error();
			m_pos = end + 1;
			return m_s.substring(start + 1, end);
		}
		if (m_pos + 1 < m_s.length() && m_s.charAt(m_pos) == ':' && Character.isLetter(m_s.charAt(m_pos + 1)))
		{
			int i = Character.toUpperCase(m_s.charAt(m_pos + 1)) - 'A';
			if (m_vars == null || i < 0 || i >= m_vars.length)
				throw error();
			m_pos += 2;
			return m_vars[i];
		}
		while (m_pos < m_s.length() && (Character.isLetterOrDigit(m_s.charAt(m_pos)) || "_.-".indexOf(m_s.charAt(m_pos)) >= 0))
			m_pos++;
		String tok = m_s.substring(start, m_pos);
		if (tok.length() == 0)
			throw error();
		if (Character.isDigit(tok.charAt(0)) || tok.charAt(0) == '-')
			try
			{
				return Double.valueOf(tok);
			}
			catch (NumberFormatException e)
			{
				throw error();
			}
		return m_fields.get(tok);
	}

	private static int compare(Object a, Object b)
	{
		if (a == null || b == null)
			return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Boolean)
			a = ((Boolean) a).booleanValue() ? 1.0 : 0.0;
		if (b instanceof Boolean)
			b = ((Boolean) b).booleanValue() ? 1.0 : 0.0;
		if (a instanceof Date)
			a = (double) (((Date) a).getTime() / 1000);
		if (b instanceof Date)
			b = (double) (((Date) b).getTime() / 1000);
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return a.toString().compareTo(b.toString());
	}
}
