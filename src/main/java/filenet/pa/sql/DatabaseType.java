package filenet.pa.sql;

import java.io.Serializable;

/**
 * The database products the analyzer stores its data in; the name is kept in analyzer.pedb.type.
 */
public final class DatabaseType implements Serializable
{
	private static final long serialVersionUID = 470L;

	/**
	 * The constructor is private, so these three are the only instances this class creates.
	 */
	public static final DatabaseType SQLSERVER = new DatabaseType("SQLServer");
	public static final DatabaseType ORACLE = new DatabaseType("Oracle");
	public static final DatabaseType DB2 = new DatabaseType("DB2");

	private final String m_name;

	private DatabaseType(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public String toString()
	{
		return m_name;
	}
}
