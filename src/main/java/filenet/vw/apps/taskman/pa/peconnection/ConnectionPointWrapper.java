package filenet.vw.apps.taskman.pa.peconnection;

import filenet.pe.ceutils.ConnectionPoint;

/**
 * ConnectionPointWrapper copies the public fields of connection point
 * objects loaded by a different class loader into filenet.pe.ceutils.ConnectionPoint
 * objects of this class loader.
 */

public class ConnectionPointWrapper {

	/**
	 * A null array gives null; the copy keeps the same length and order.
	 */
	public static ConnectionPoint[] copy(Object[] cps) throws Exception {
		if (cps == null)
			return null;
		ConnectionPoint[] items = new ConnectionPoint[cps.length];
		for (int i=0; i<cps.length; i++) {
			items[i] = copy(cps[i]);
		}
		
		return items;
	}
	
	/**
	 * Reads public fields by name from an object of the other loader. A missing field throws
	 * NoSuchFieldException.
	 */
	private static ConnectionPoint copy(Object cp) throws Exception {
		ConnectionPoint result = new ConnectionPoint();
		result.Name = (String)cp.getClass().getField("Name").get(cp);
		result.DNSName = (String)cp.getClass().getField("DNSName").get(cp);
		// getInt requires the source field to be an int or a narrower primitive type.
		result.BrokerPort = cp.getClass().getField("BrokerPort").getInt(cp);
		result.IsolatedRegionNumber = cp.getClass().getField("IsolatedRegionNumber").getInt(cp);
		result.CEURI = (String)cp.getClass().getField("CEURI").get(cp);
		return result;
	}
}
