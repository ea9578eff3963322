// Stand-in for the analyzer's OLAP rollup (compression) utility: reports what it would compress and ends.
package filenet.pa.apps.rollup;

import filenet.pa.admin.PAAdministrationNonRMI;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Counts the collected events per region of the analyzer database named by analyzer.properties.
 */
public class RollupApplication
{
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
				System.out.println("Region " + rs.getInt(1) + ": " + rs.getLong(2) + " events to roll up");
			}
			System.out.println("Rollup done for " + regions + " regions.");
		}
		finally
		{
			con.close();
		}
	}
}
