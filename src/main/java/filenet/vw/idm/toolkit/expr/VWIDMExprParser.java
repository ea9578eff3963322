/*
 * Splits an expression into tokens, then parses it by recursive descent while evaluating it in the
 * same pass. With an item set, each property name is fetched through getProp. With only
 * descriptions set, names are checked against them and unknown ones are collected as errors. The
 * parser object is single-use, because the position only moves forward.
 */
package filenet.vw.idm.toolkit.expr;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Property expressions over a repository item:
 *   expr := term { OR term };  term := factor { AND factor };
 *   factor := NOT factor | ( expr ) | operand [ (= | <> | < | > | <= | >=) operand ];
 *   operand := property name | [property name] | 'text' | number | TRUE | FALSE | NULL.
 * A lone operand is true when it is the Boolean true. A multi-valued property compares true when
 * any of its values does.
 */
public class VWIDMExprParser
{
	/**
	 * Quoted and bracketed tokens keep their delimiters. The operand stage strips them.
	 */
	private String[] m_tokens;
	private int m_pos = 0;
	private IVWIDMItem m_item;
	private IVWIDMPropertyDescription[] m_props;
	/**
	 * Unknown property names are gathered during validation and reported together once parsing
	 * ends.
	 */
	private ArrayList<String> m_errors = new ArrayList<String>();

	private VWIDMExprParser(String expr) throws VWException
	{
		ArrayList<String> t = new ArrayList<String>();
		int i = 0, n = expr.length();
		// Tokens are a quoted string, a bracketed name, one of < > <= >= <>, one of = ( ), or a
		// run of letters, digits, _ . and -. For example, Size>=-5 gives Size, >=, -5.
		while (i < n)
		{
			char c = expr.charAt(i);
			int start = i;
			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}
			if (c == '\'')
			{
				// Quoted text has no escape for an apostrophe, so a literal ends at the next
				// quote.
				i = expr.indexOf('\'', i + 1);
				if (i < 0)
					throw new VWException("idm.toolkit.expr.VWIDMExprParser.quote", "Missing closing quote: {0}", expr.substring(start));
				i++;
			}
			else if (c == '[')
			{
				i = expr.indexOf(']', i + 1);
				if (i < 0)
					throw new VWException("idm.toolkit.expr.VWIDMExprParser.bracket", "Missing closing bracket: {0}", expr.substring(start));
				i++;
			}
			else if ("<>".indexOf(c) >= 0)
				i += (i + 1 < n && (expr.charAt(i + 1) == '=' || (c == '<' && expr.charAt(i + 1) == '>'))) ? 2 : 1;
			else if ("=()".indexOf(c) >= 0)
				i++;
			else
				while (i < n && (Character.isLetterOrDigit(expr.charAt(i)) || "_.-".indexOf(expr.charAt(i)) >= 0))
					i++;
			// A character that starts no token, such as ! or *, consumes nothing, so it is
			// reported here.
			if (i == start)
				throw new VWException("idm.toolkit.expr.VWIDMExprParser.char", "Unexpected character: {0}", String.valueOf(c));
			t.add(expr.substring(start, i));
		}
		m_tokens = t.toArray(new String[0]);
	}

	/**
	 * Checks the syntax and that every property named is one of the descriptions; null means OK,
	 * else the messages.
	 */
	public static String[] validate(String expr, IVWIDMPropertyDescription[] props)
	{
		try
		{
			VWIDMExprParser p = new VWIDMExprParser(expr);
			p.m_props = props;
			p.parse();
		}
		catch (VWException e)
		{
			// The unknown-name errors are joined into one message, so the array always holds a
			// single entry.
			return new String[] { e.getMessage() };
		}
		return null;
	}

	public static boolean evaluate(String expr, IVWIDMItem item) throws VWException
	{
		VWIDMExprParser p = new VWIDMExprParser(expr);
		p.m_item = item;
		return isTrue(p.parse());
	}

	private Object parse() throws VWException
	{
		Object v = expr();
		// Catches leftovers such as a = b = c. The comparison takes a = b, and the second = is
		// then unexpected text.
		if (m_pos < m_tokens.length)
			throw new VWException("idm.toolkit.expr.VWIDMExprParser.extra", "Unexpected text: {0}", m_tokens[m_pos]);
		if (!m_errors.isEmpty())
			throw new VWException("idm.toolkit.expr.VWIDMExprParser.unknown", "{0}", String.join("\n", m_errors));
		return v;
	}

	private boolean next(String word)
	{
		if (m_pos < m_tokens.length && m_tokens[m_pos].equalsIgnoreCase(word))
		{
			m_pos++;
			return true;
		}
		return false;
	}

	private Object expr() throws VWException
	{
		boolean v = isTrue(term());
		while (next("OR"))
			v = isTrue(term()) | v;
		return Boolean.valueOf(v);
	}

	private Object term() throws VWException
	{
		// A value that is not Boolean, such as a lone text property, counts as false.
		boolean v = isTrue(factor());
		while (next("AND"))
			v = isTrue(factor()) & v;
		return Boolean.valueOf(v);
	}

	private Object factor() throws VWException
	{
		if (next("NOT"))
			return Boolean.valueOf(!isTrue(factor()));
		if (next("("))
		{
			Object v = expr();
			if (!next(")"))
				throw new VWException("idm.toolkit.expr.VWIDMExprParser.paren", "Missing ) in the expression.");
			return v;
		}
		Object left = operand();
		// A comparison takes only one operator, so comparisons do not chain.
		for (String op : new String[] { "=", "<>", "<=", ">=", "<", ">" })
			if (next(op))
				return Boolean.valueOf(compare(left, op, operand()));
		return left;
	}

	private Object operand() throws VWException
	{
		if (m_pos >= m_tokens.length)
			throw new VWException("idm.toolkit.expr.VWIDMExprParser.end", "The expression ends too early.");
		String t = m_tokens[m_pos++];
		if (t.startsWith("'"))
			return t.substring(1, t.length() - 1);
		if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE"))
			return Boolean.valueOf(t);
		if (t.equalsIgnoreCase("NULL"))
			return null;
		// Numbers may be negative with an optional fraction, so .5 or 1. are not numbers. Every
		// number is a Double.
		if (t.matches("-?\\d+(\\.\\d+)?"))
			return Double.valueOf(t);
		// Names with spaces or other symbols need brackets, as in [Doc Title]. Tokens such as a-b
		// fail here.
		if (!t.matches("\\[.*\\]|[A-Za-z_][\\w.]*"))
			throw new VWException("idm.toolkit.expr.VWIDMExprParser.operand", "Not a value or property: {0}", t);
		String name = t.startsWith("[") ? t.substring(1, t.length() - 1) : t;
		// When evaluating, the item's value is returned, which may be a Collection for
		// multi-valued properties.
		if (m_item != null)
			return m_item.getProp(name);
		boolean known = false;
		for (int i = 0; m_props != null && i < m_props.length; i++)
			known |= m_props[i].getName().equalsIgnoreCase(name);
		if (!known)
			m_errors.add("Unknown property: " + name);
		// In validation every property is null, which still lets the comparisons be parsed.
		return null;
	}

	private static boolean isTrue(Object v)
	{
		return Boolean.TRUE.equals(v);
	}

	private static boolean compare(Object left, String op, Object right)
	{
		// Compares true if any element does, so an empty collection is false for every operator,
		// <> included.
		if (left instanceof Collection)
		{
			for (Object o : (Collection) left)
				if (compare(o, op, right))
					return true;
			return false;
		}
		int c;
		// The value 2 marks values that cannot be ordered, such as null against a value or Boolean
		// against text. For = and <> it simply means unequal.
		if (left == null || right == null)
			c = (left == right) ? 0 : 2;
		else if (left instanceof Number && right instanceof Number)
			c = Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
		else if (left instanceof Date && right instanceof Date)
			c = ((Date) left).compareTo((Date) right);
		else if (left instanceof Boolean || right instanceof Boolean)
			c = String.valueOf(left).equalsIgnoreCase(String.valueOf(right)) ? 0 : 2;
		else
			c = String.valueOf(left).compareTo(String.valueOf(right));
		if (op.equals("="))
			return c == 0;
		if (op.equals("<>"))
			return c != 0;
		// An unordered pair is false for <, >, <= and >=. For example, NULL < 5 is false.
		if (c == 2 && (left == null || right == null || left instanceof Boolean || right instanceof Boolean))
			return false;
		return op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
	}
}
