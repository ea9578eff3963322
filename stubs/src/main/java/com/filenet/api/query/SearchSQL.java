// Stand-in for the content-engine API's search statement (SELECT ... FROM <class> only).
package com.filenet.api.query;

public class SearchSQL
{
	private String m_sql;

	public SearchSQL(String sql)
	{
		m_sql = sql;
	}

	public String toString()
	{
		return m_sql;
	}
}
