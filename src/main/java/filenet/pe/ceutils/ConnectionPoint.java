package filenet.pe.ceutils;

import java.io.Serializable;

/**
 *  A process-engine connection point of the content-engine domain: its isolated region's host,
 *  broker port and number, the CE URI it came from and the region's IdentityToken.
 *  Fields are public so that copies can be made across class loaders.
 */
public class ConnectionPoint implements Serializable {

	private static final long serialVersionUID = 464L;

	public String Name = null;
	public String DNSName = null;
	public int BrokerPort = 0;
	public int IsolatedRegionNumber = 0;
	public String CEURI = null;
	/**
	 * No constructor sets this, so it stays null until assigned; toString leaves it out.
	 */
	public byte[] IdentityToken = null;

	/**
	 * Leaves the strings null and the numbers 0.
	 */
	public ConnectionPoint() { }

	public ConnectionPoint(String name, String dnsName, int brokerPort, int regionNumber, String ceURI) {
		Name = name;
		DNSName = dnsName;
		BrokerPort = brokerPort;
		IsolatedRegionNumber = regionNumber;
		CEURI = ceURI;
	}

	public String toString() {
		// The "Isolated Region" label shows DNSName:BrokerPort, then the region number, e.g.
		// "Connection Point = cp1, Isolated Region=pe1:32776, 1".
		return "Connection Point = " + Name + ", Isolated Region=" + DNSName + ":" + BrokerPort + ", " + IsolatedRegionNumber;
	}
}
