/*
 * Administers the analyzer database through plain JDBC when no engine is needed. Each public
 * operation opens its own connection from the properties read in the constructor, does its work
 * and closes the connection in finally. Most writing operations turn auto-commit off and commit
 * once at the end, so nothing is committed unless every statement succeeded. Exposed fields span
 * PA_EXPOSEDFIELDS and PA_FIELDRANGES keyed by unique name, with boundaries stored as text through
 * parseBoundary and formatBoundary. exportUDF writes these as a DataFields document that importUDF
 * reads back, and PA_CONFIG holds name/value settings through getConfig and setConfig.
 */
package filenet.pa.admin;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.publisher.udf.UDFXMLHandler;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.base.VWAuthItem;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Administration of the analyzer that works on its database directly (JDBC), without the engine
 * running: event log partitions, exposed data fields and their XML export and import, and the
 * adjusted measures setting. The database is named by analyzer.properties (the system property
 * analyzer.properties gives its path).
 */
public class PAAdministrationNonRMI
{
	/**
	 * The pattern for Time boundaries in PA_FIELDRANGES and in exports. It uses a 12-hour clock
	 * with an AM/PM marker under Locale.US, so the text does not depend on the default locale; for
	 * example, 15:05:09 is written with hour 03 and PM.
	 */
	private static final String RANGE_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss aa";

	private ClassLoader m_olapClassLoader;
	/**
	 * Read once in the constructor and used by every connect(), so later edits to the file are not
	 * seen by this instance.
	 */
	private Properties m_properties;

	public PAAdministrationNonRMI(ClassLoader olapClassLoader) throws Exception
	{
		m_olapClassLoader = olapClassLoader;
		// Fails construction at once if the file cannot be read. An unset system property gives a
		// NullPointerException from FileInputStream.
		m_properties = readProperties();
	}

	/**
	 * @return the settings in the file the system property analyzer.properties names
	 */
	public static Properties readProperties() throws Exception
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(System.getProperty("analyzer.properties"));
		try
		{
			p.load(in);
		}
		finally
		{
			// Closed in finally so that a failed load does not leave the file open.
			in.close();
		}
		return p;
	}

	/**
	 * Connects to the analyzer database: analyzer.db.jdbcurl, or else a URL for the driver's database
	 * server (H2, or SQL Server) from analyzer.db.server/port/name; the account is the analyzer.db.token.
	 */
	public static Connection openConnection(Properties p) throws Exception
	{
		// A named driver class is loaded and initialized so it can register itself with
		// DriverManager. An empty name relies on drivers that are already registered.
		String driver = p.getProperty("analyzer.db.jdbcdriver", "");
		if (driver.length() > 0)
			Class.forName(driver, true, PAAdministrationNonRMI.class.getClassLoader());
		String url = p.getProperty("analyzer.db.jdbcurl", "");
		String server = p.getProperty("analyzer.db.server", "") + ":" + p.getProperty("analyzer.db.port", "");
		if (url.length() == 0 && driver.startsWith("org.h2."))
			url = "jdbc:h2:tcp://" + server + "/" + p.getProperty("analyzer.db.name", "");
		else if (url.length() == 0)
			url = "jdbc:sqlserver://" + server + ";databaseName=" + p.getProperty("analyzer.db.name", "");
		// Without a token, empty user and password strings are passed rather than nulls.
		VWAuthItem account = decodeToken(p.getProperty("analyzer.db.token", ""));
		return DriverManager.getConnection(url, account == null ? "" : account.getName(),
			account == null ? "" : account.getPassword());
	}

	/**
	 * The tokens are written by the task manager's analyzer node codec, which is used here too.
	 */
	private static VWAuthItem decodeToken(String token) throws Exception
	{
		// An empty token gives null, which openConnection turns into empty credentials.
		if (token.length() == 0)
			return null;
		// The codec is reached by reflection: the class is loaded by name and its constructor and
		// getDString are made accessible, so neither needs to be public. Lookup failures
		// propagate, and an error inside getDString arrives wrapped in an
		// InvocationTargetException.
		Class c = Class.forName("filenet.vw.apps.taskman.pa.PANodeUtil");
		Constructor ctor = c.getDeclaredConstructor();
		ctor.setAccessible(true);
		Method m = c.getDeclaredMethod("getDString", String.class);
		m.setAccessible(true);
		return (VWAuthItem) m.invoke(ctor.newInstance(), token);
	}

	/**
	 * Opens a new connection on each call; every caller closes it in its own finally block.
	 */
	private Connection connect() throws Exception
	{
		return openConnection(m_properties);
	}

	// --- event logs and partitions

	public Object[] getPEEventLogs() throws Exception
	{
		Connection con = connect();
		try
		{
			ArrayList list = new ArrayList();
			ResultSet rs = con.createStatement().executeQuery("SELECT NAME, REGION FROM PA_EVENTLOGS ORDER BY REGION, NAME");
			while (rs.next())
				list.add(new PEEventLog(rs.getString(1), rs.getInt(2)));
			return list.toArray(new PEEventLog[0]);
		}
		finally
		{
			con.close();
		}
	}

	public Boolean isPAPEPartitionEnabled() throws Exception
	{
		Connection con = connect();
		try
		{
			// A missing row gives the default text false. Boolean.valueOf is true only for "true"
			// in any letter case, so any other stored text reads as disabled.
			return Boolean.valueOf(getConfig(con, "partitioned", "false"));
		}
		finally
		{
			con.close();
		}
	}

	public Object[] getPAPEPartitions() throws Exception
	{
		Connection con = connect();
		try
		{
			return getPartitions(con);
		}
		finally
		{
			con.close();
		}
	}

	/**
	 * Works on the caller's connection without closing it. A NULL EVENTLOG comes back as a null
	 * event log, meaning the all-logs partition.
	 */
	static PAPEPartition[] getPartitions(Connection con) throws SQLException
	{
		ArrayList list = new ArrayList();
		ResultSet rs = con.createStatement().executeQuery("SELECT REGION, EVENTLOG FROM PA_PARTITIONS ORDER BY REGION, EVENTLOG");
		while (rs.next())
			list.add(new PAPEPartition(rs.getInt(1), rs.getString(2)));
		return (PAPEPartition[]) list.toArray(new PAPEPartition[0]);
	}

	/**
	 * Adds the selected partitions, removes the deselected ones, and turns partitioning on.
	 */
	public void updatePAPEPartitions(PAPEPartition[] selected, PAPEPartition[] deSelected) throws Exception
	{
		Connection con = connect();
		try
		{
			con.setAutoCommit(false);
			// The extra NULL test is needed because EVENTLOG = NULL is never true in SQL. Binding
			// the same value to parameters 2 and 3 lets one statement delete either a named log's
			// row or the null all-logs row.
			PreparedStatement del = con.prepareStatement(
				"DELETE FROM PA_PARTITIONS WHERE REGION = ? AND (EVENTLOG = ? OR (EVENTLOG IS NULL AND ? IS NULL))");
			// Deletes run before inserts, so a partition listed in both arrays ends up present.
			for (int i = 0; i < deSelected.length; i++)
			{
				del.setInt(1, deSelected[i].getRegionId());
				del.setString(2, deSelected[i].getEventLog());
				del.setString(3, deSelected[i].getEventLog());
				del.executeUpdate();
			}
			PreparedStatement ins = con.prepareStatement("INSERT INTO PA_PARTITIONS (REGION, EVENTLOG) VALUES (?, ?)");
			for (int i = 0; i < selected.length; i++)
			{
				ins.setInt(1, selected[i].getRegionId());
				ins.setString(2, selected[i].getEventLog());
				ins.executeUpdate();
			}
			// Partitioning is switched on whenever this runs, even with two empty arrays, and is
			// committed in the same transaction as the row changes.
			setConfig(con, "partitioned", "true");
			con.commit();
		}
		finally
		{
			con.close();
		}
	}

	// --- exposed data fields

	public Object[] getExposedDataFields() throws Exception
	{
		Connection con = connect();
		try
		{
			ArrayList list = new ArrayList();
			ResultSet rs = con.createStatement().executeQuery(
				"SELECT UNIQUENAME, FIELDNAME, FIELDTYPE, MEASURE, CUBES, CUBEOPTIONS FROM PA_EXPOSEDFIELDS ORDER BY UNIQUENAME");
			while (rs.next())
			{
				// The stored type is the numeric ordinal; it is turned into its name because the
				// ExposedField constructor takes a name. An ordinal missing from Type's table
				// throws IllegalArgumentException and fails the whole listing.
				int type = rs.getInt(3);
				list.add(new ExposedField(rs.getString(1), rs.getString(2), ExposedField.Type.valueOf(type).getName(),
					rs.getBoolean(4), getRanges(con, rs.getString(1), type), rs.getInt(5), rs.getInt(6)));
			}
			return list.toArray(new ExposedField[0]);
		}
		finally
		{
			con.close();
		}
	}

	/**
	 * Returns null rather than an empty list when a field has no boundaries, which is what the
	 * export's null check and ExposedField.hasRanges expect.
	 */
	private static List getRanges(Connection con, String uniqueName, int type) throws Exception
	{
		PreparedStatement ps = con.prepareStatement("SELECT BOUNDARY FROM PA_FIELDRANGES WHERE UNIQUENAME = ? ORDER BY SEQ");
		ps.setString(1, uniqueName);
		ResultSet rs = ps.executeQuery();
		ArrayList list = new ArrayList();
		while (rs.next())
			list.add(parseBoundary(rs.getString(1), type));
		return list.size() == 0 ? null : list;
	}

	private static Object parseBoundary(String s, int type) throws Exception
	{
		// Ordinals 1 and 8 (Int and Float in ExposedField.Type) parse as Integer and Double. Every
		// other ordinal is parsed with RANGE_DATE_FORMAT, and text that does not fit it throws
		// ParseException.
		if (type == 1)
			return Integer.valueOf(s);
		if (type == 8)
			return Double.valueOf(s);
		return new SimpleDateFormat(RANGE_DATE_FORMAT, Locale.US).parse(s);
	}

	private static String formatBoundary(Object o)
	{
		// A new SimpleDateFormat per call avoids sharing that non-thread-safe class. Integer and
		// Double use toString, which parseBoundary reads back: for example, 2.5 round-trips as the
		// text 2.5.
		if (o instanceof java.util.Date)
			return new SimpleDateFormat(RANGE_DATE_FORMAT, Locale.US).format((java.util.Date) o);
		return o.toString();
	}

	public void exposeDataField(String uniqueName, String fieldName, int fieldType, boolean bMeasure, int cubes,
			int cubeOptions, Object[] ranges) throws Exception
	{
		Connection con = connect();
		try
		{
			con.setAutoCommit(false);
			insertField(con, uniqueName, fieldName, fieldType, bMeasure, cubes, cubeOptions, ranges);
			con.commit();
		}
		finally
		{
			con.close();
		}
	}

	private static void insertField(Connection con, String uniqueName, String fieldName, int fieldType, boolean bMeasure,
			int cubes, int cubeOptions, Object[] ranges) throws Exception
	{
		// Validates the type: an unknown ordinal throws IllegalArgumentException before any row is
		// written.
		ExposedField.Type.valueOf(fieldType);
		PreparedStatement ps = con.prepareStatement("INSERT INTO PA_EXPOSEDFIELDS "
			+ "(UNIQUENAME, FIELDNAME, FIELDTYPE, MEASURE, CUBES, CUBEOPTIONS) VALUES (?, ?, ?, ?, ?, ?)");
		ps.setString(1, uniqueName);
		ps.setString(2, fieldName);
		ps.setInt(3, fieldType);
		ps.setBoolean(4, bMeasure);
		ps.setInt(5, cubes);
		ps.setInt(6, cubeOptions);
		ps.executeUpdate();
		// Null ranges write no boundary rows. SEQ is the array index, so getRanges returns
		// boundaries in the order given: for example, {10, 20} is stored as SEQ 0 and 1.
		if (ranges != null)
		{
			PreparedStatement r = con.prepareStatement("INSERT INTO PA_FIELDRANGES (UNIQUENAME, SEQ, BOUNDARY) VALUES (?, ?, ?)");
			for (int i = 0; i < ranges.length; i++)
			{
				r.setString(1, uniqueName);
				r.setInt(2, i);
				r.setString(3, formatBoundary(ranges[i]));
				r.executeUpdate();
			}
		}
	}

	public void disposeDataField(String uniqueName) throws Exception
	{
		Connection con = connect();
		try
		{
			con.setAutoCommit(false);
			deleteField(con, uniqueName);
			con.commit();
		}
		finally
		{
			con.close();
		}
	}

	/**
	 * Ranges are deleted first, then the field row. Each delete affects zero rows without error
	 * when the name is absent, which lets importUDF call this for new names.
	 */
	private static void deleteField(Connection con, String uniqueName) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement("DELETE FROM PA_FIELDRANGES WHERE UNIQUENAME = ?");
		ps.setString(1, uniqueName);
		ps.executeUpdate();
		ps = con.prepareStatement("DELETE FROM PA_EXPOSEDFIELDS WHERE UNIQUENAME = ?");
		ps.setString(1, uniqueName);
		ps.executeUpdate();
	}

	public void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes, int cubeOptions)
			throws Exception
	{
		Connection con = connect();
		try
		{
			con.setAutoCommit(false);
			// Renames and edits the field while its type, measure flag and ranges stay as they
			// are.
			PreparedStatement ps = con.prepareStatement("UPDATE PA_EXPOSEDFIELDS SET UNIQUENAME = ?, FIELDNAME = ?, "
				+ "CUBES = ?, CUBEOPTIONS = ? WHERE UNIQUENAME = ?");
			ps.setString(1, uniqueNameMod);
			ps.setString(2, fieldName);
			ps.setInt(3, cubes);
			ps.setInt(4, cubeOptions);
			ps.setString(5, uniqueNameOrig);
			// Zero updated rows means there is no such field; the throw happens before commit, so
			// nothing changes.
			if (ps.executeUpdate() == 0)
				throw new SQLException("The data field " + uniqueNameOrig + " does not exist.");
			// Ranges are re-keyed to the new name in the same transaction so they stay attached to
			// the renamed field.
			ps = con.prepareStatement("UPDATE PA_FIELDRANGES SET UNIQUENAME = ? WHERE UNIQUENAME = ?");
			ps.setString(1, uniqueNameMod);
			ps.setString(2, uniqueNameOrig);
			ps.executeUpdate();
			con.commit();
		}
		finally
		{
			con.close();
		}
	}

	/**
	 * @return the data fields as a DataFields document
	 */
	public String exportUDF() throws Exception
	{
		// Reuses getExposedDataFields, which opens and closes its own connection; the document
		// itself is built as plain text.
		Object[] fields = getExposedDataFields();
		StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + UDFXMLHandler.ROOT + ">\n");
		for (int i = 0; i < fields.length; i++)
		{
			ExposedField f = (ExposedField) fields[i];
			// Names pass through VWTaskXMLHandler.toXMLString. FieldType holds the numeric
			// ordinal, which importUDF reads with Integer.parseInt, and Measure holds the text
			// true or false.
			b.append("\t<DataField UniqueName=\"" + VWTaskXMLHandler.toXMLString(f.getUniqueName()) + "\" FieldName=\""
				+ VWTaskXMLHandler.toXMLString(f.get_FieldName()) + "\" FieldType=\"" + f.getType().getOrdinal()
				+ "\" Measure=\"" + f.isMeasure() + "\" Cubes=\"" + f.getCubesValue() + "\" CubeOptions=\""
				+ f.getCubeOptions() + "\">\n");
			// Fields without ranges get no Boundary elements, which importUDF reads back as null
			// ranges.
			if (f.getRanges() != null)
				for (int j = 0; j < f.getRanges().size(); j++)
					b.append("\t\t<Boundary Value=\"" + VWTaskXMLHandler.toXMLString(formatBoundary(f.getRanges().get(j)))
						+ "\"/>\n");
			b.append("\t</DataField>\n");
		}
		b.append("</" + UDFXMLHandler.ROOT + ">\n");
		return b.toString();
	}

	/**
	 * Replaces the data fields of the same names by those of the document and adds the others.
	 */
	public void importUDF(String xml) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// External general and parameter entities and external DTD loading are turned off before
		// parsing.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The string is parsed from its UTF-8 bytes, and the root element is checked before any
		// connection is opened.
		Element root = dbf.newDocumentBuilder()
			.parse(new ByteArrayInputStream(xml.getBytes("UTF8"))).getDocumentElement();
		if (!UDFXMLHandler.ROOT.equals(root.getNodeName()))
			throw new Exception("The document does not hold exported data fields.");
		Connection con = connect();
		try
		{
			con.setAutoCommit(false);
			NodeList fields = root.getElementsByTagName("DataField");
			for (int i = 0; i < fields.getLength(); i++)
			{
				Element f = (Element) fields.item(i);
				int type = Integer.parseInt(f.getAttribute("FieldType"));
				NodeList bounds = f.getElementsByTagName("Boundary");
				// A field with no Boundary elements gets null ranges rather than an empty array.
				Object[] ranges = bounds.getLength() == 0 ? null : new Object[bounds.getLength()];
				for (int j = 0; j < bounds.getLength(); j++)
					ranges[j] = parseBoundary(((Element) bounds.item(j)).getAttribute("Value"), type);
				// Each field is deleted and then inserted, so a same-named field is replaced
				// together with its ranges, and a new name is simply added. All fields share one
				// transaction: a missing or non-numeric Cubes attribute makes parseInt throw
				// before the commit.
				deleteField(con, f.getAttribute("UniqueName"));
				insertField(con, f.getAttribute("UniqueName"), f.getAttribute("FieldName"), type,
					Boolean.valueOf(f.getAttribute("Measure")).booleanValue(), Integer.parseInt(f.getAttribute("Cubes")),
					Integer.parseInt(f.getAttribute("CubeOptions")), ranges);
			}
			con.commit();
		}
		finally
		{
			con.close();
		}
	}

	public void changeAdjustedMeasuresSetting(boolean bShowAdjustments) throws Exception
	{
		Connection con = connect();
		try
		{
			// Runs with the connection's default auto-commit, so setConfig's delete and insert are
			// not wrapped in a transaction here.
			setConfig(con, "showAdjustedMeasures", Boolean.toString(bShowAdjustments));
		}
		finally
		{
			con.close();
		}
	}

	// --- the configuration table

	static String getConfig(Connection con, String key, String defaultValue) throws SQLException
	{
		// Without a row the default is returned; with several rows, the first one the database
		// returns wins.
		PreparedStatement ps = con.prepareStatement("SELECT VAL FROM PA_CONFIG WHERE NAME = ?");
		ps.setString(1, key);
		ResultSet rs = ps.executeQuery();
		return rs.next() ? rs.getString(1) : defaultValue;
	}

	static void setConfig(Connection con, String key, String value) throws SQLException
	{
		// A delete followed by an insert replaces the setting without needing a database-specific
		// upsert. With auto-commit off, it joins the caller's transaction.
		PreparedStatement ps = con.prepareStatement("DELETE FROM PA_CONFIG WHERE NAME = ?");
		ps.setString(1, key);
		ps.executeUpdate();
		ps = con.prepareStatement("INSERT INTO PA_CONFIG (NAME, VAL) VALUES (?, ?)");
		ps.setString(1, key);
		ps.setString(2, value);
		ps.executeUpdate();
	}
}
