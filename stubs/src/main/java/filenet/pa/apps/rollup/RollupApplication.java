// Stand-in for the analyzer's OLAP rollup (compression) utility: reports what it would compress and ends.
package filenet.pa.apps.rollup;

import filenet.pa.admin.PAAdministrationNonRMI;

import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Counts the collected events per region of the analyzer database named by analyzer.properties and
 * reports them.
 */
public class RollupApplication
{
	/**
	 * Prints a line and adds it to the log file PELogFile names.
	 */
	private static void report(String line) throws Exception
	{
		System.out.println(line);
		if (System.getProperty("PELogFile") != null)
		{
			FileWriter w = new FileWriter(System.getProperty("PELogFile"), true);
			w.write("RollupApplication: " + line + "\n");
			w.close();
		}
	}

	public static void main(String[] args) throws Exception
	{
		Connection con = PAAdministrationNonRMI.openConnection(PAAdministrationNonRMI.readProperties());
		try
		{
			ResultSet rs = con.createStatement().executeQuery(
				"SELECT REGION, COUNT(*) FROM PA_EVENTS GROUP BY REGION ORDER BY REGION");
			int regions = 0;
			while (rs.next())
			{
				regions++;
				report("Region " + rs.getInt(1) + ": " + rs.getLong(2) + " events to roll up");
			}
			report("Rollup done for " + regions + " regions.");
		}
		finally
		{
			con.close();
		}
	}
}
