/*
 * A fixed set of two instances standing for the truncated attribute. Lookup by string goes through
 * a shared table, and readResolve keeps identity equality across serialisation.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): the truncated attribute of a result list ("true" or "false").
 */
public class Truncated implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String _value_;
	/**
	 * Declared before value1 and value2 so the map exists when their constructors register
	 * themselves. Static fields initialise in textual order.
	 */
	private static java.util.HashMap _table_ = new java.util.HashMap();

	protected Truncated(String value)
	{
		_value_ = value;
		_table_.put(_value_, this);
	}

	public static final Truncated value1 = new Truncated("true");
	public static final Truncated value2 = new Truncated("false");

	public String getValue() { return _value_; }

	public static Truncated fromValue(String value)
	{
		// An unknown string, such as "yes", throws IllegalArgumentException carrying that string.
		Truncated t = (Truncated) _table_.get(value);
		if (t == null)
			throw new IllegalArgumentException(value);
		return t;
	}

	public static Truncated fromString(String value) { return fromValue(value); }

	public boolean equals(Object obj) { return obj == this; }
	public int hashCode() { return _value_.hashCode(); }
	public String toString() { return _value_; }
	/**
	 * Replaces a deserialised copy with the registered instance of the same value, which keeps the
	 * identity-based equals correct.
	 */
	public Object readResolve() { return fromValue(_value_); }
}
