package filenet.pe.ceutils;

import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  Lists the PE connection points of the local domain, each with its isolated region and the
 *  region's IdentityToken (see CEAPITest.getConnectionPoints).
 */
public class ConnectionPoints {

	static final String m_className = "ConnectionPoints";
	private static final Logger logger = Logger.getLogger("filenet.pe.ceutils");

	/**
	 * Names only IdentityToken, so the refresh in GetConnectionPoints asks for just that property
	 * of each region.
	 */
	private static PropertyFilter IT_PF = null;
	static {
		IT_PF = new PropertyFilter();
		IT_PF.addIncludeProperty(0,null,null,"IdentityToken");
	}

	/**
	 * Logs on with user and pw (through the FileNetP8WSI entry for http URIs, else FileNetP8);
	 * with a null user the Subject already on the thread's UserContext is used.
	 */
	public static ConnectionPoint[] GetConnectionPoints(String ceURI, String user, String pw) throws VWException {
		final String m_method = "GetConnectionPoints";
		// The thread's context is saved first and restored in finally, so a subject pushed here
		// never outlives the call, even when it fails.
		UserContext old = UserContext.get();
		try
		{
			Connection conn = Factory.Connection.getConnection(ceURI);
			if (user != null) {
				// http and https URIs log on through the web-services JAAS entry; any other URI,
				// or a null one, uses FileNetP8.
				String jaasSelector = (ceURI != null && ceURI.startsWith("http")) ? "FileNetP8WSI" : "FileNetP8";
				UserContext uc = new UserContext();
				uc.pushSubject(UserContext.createSubject(conn, user, pw, jaasSelector));
				UserContext.set(uc);
			}
			Domain domain = Factory.Domain.fetchInstance(conn, null, null);
			PEConnectionPointSet set = domain.get_PEConnectionPoints();

			ArrayList<ConnectionPoint> res = new ArrayList<ConnectionPoint>();
			for (Iterator iter = set.iterator(); iter.hasNext(); ) {
				PEConnectionPoint p = (PEConnectionPoint) iter.next();
				IsolatedRegion ir = p.get_IsolatedRegion();
				ConnectionPoint cp = new ConnectionPoint(p.get_Name(), ir.get_DNSName(), ir.get_BrokerPort().intValue(), ir.get_IsolatedRegionNumber().intValue(), ceURI);
				// IdentityToken is fetched by this refresh, so it has to come before
				// getBinaryValue reads it below.
				ir.refresh(IT_PF);
				cp.IdentityToken = ir.getProperties().getBinaryValue("IdentityToken");
				if (logger.isFinest())
					logger.finest(m_className, m_method, cp.toString());
				res.add(cp);
			}
			return res.toArray(new ConnectionPoint[res.size()]);
		}
		catch (RuntimeException e)
		{
			// Content-engine runtime failures reach the caller as a checked VWException that names
			// the URI.
			throw new VWException("pe.ceutils.ConnectionPoints.failed", "Cannot get the connection points from {0}: {1}", ceURI, e.getMessage());
		}
		finally
		{
			UserContext.set(old);
		}
	}

	/**
	 * The connection point of that name (case-insensitive), or null if the domain has none.
	 */
	public static ConnectionPoint GetConnectionPoint(String ceURI, String user, String pw, String name) throws VWException {
		// Every lookup fetches the whole list again and logs on again. A null name matches nothing
		// and gives null.
		ConnectionPoint[] cps = GetConnectionPoints(ceURI, user, pw);
		for (int i = 0; i < cps.length; i++)
			if (cps[i].Name.equalsIgnoreCase(name))
				return cps[i];
		return null;
	}
}
