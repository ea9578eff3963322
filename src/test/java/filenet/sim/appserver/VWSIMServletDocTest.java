/*
 * Drives VWSIMServlet's GET document operations with proxy request and response objects. It checks
 * that updateDocStatus sets the status property on exactly one object of the seeded version
 * series, and that bad or incomplete parameters return error text.
 */
package filenet.sim.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.filenet.apiimpl.core.CEDomain;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class VWSIMServletDocTest
{
	private static final String SERIES = "{5E500000-0000-4000-8000-000000001001}";

	/** GET on VWSIMServlet with the given query parameters; returns the HTML reply. */
	private static String get(final Map<String, String> params) throws Exception
	{
		// The request proxy answers only getParameter and getParameterNames from the map; every
		// other call returns null.
		HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
			(p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0])
				: m.getName().equals("getParameterNames") ? Collections.enumeration(params.keySet()) : null);
		final StringWriter out = new StringWriter();
		// getWriter wraps the shared StringWriter, so anything the servlet prints is in the
		// returned text; every other call returns null.
		HttpServletResponse resp = (HttpServletResponse)Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class[] {HttpServletResponse.class},
			(p, m, a) -> m.getName().equals("getWriter") ? new PrintWriter(out) : null);
		new VWSIMServlet().doGet(req, resp);
		return out.toString();
	}

	private static Map<String, String> params(String op, String docId) throws Exception
	{
		Map<String, String> p = new HashMap<String, String>();
		p.put("op", op);
		// docId is URL-encoded, as the servlet receives it in a query.
		p.put("docId", URLEncoder.encode(docId, "UTF-8"));
		p.put("serverURL", "http://localhost:18300/wsi");
		p.put("webApp", "Workplace");
		p.put("name", "jdoe");
		p.put("sess", "jdoePW");
		p.put("noenc", "");
		return p;
	}

	@Test
	public void updateDocStatusSetsTheSimulationStatus() throws Exception
	{
		Map<String, String> p = params("updateDocStatus", "1:3:OS1:" + SERIES);
		p.put("value", "Completed");
		assertTrue(get(p).indexOf("=Completed") > 0);
		int found = 0;
		// Scans every object in the seeded domain, so a count of one shows that no other version
		// was also changed.
		for (CEDomain.Obj o : CEDomain.get().objects.values())
			if (SERIES.equals(o.versionSeries) && "Completed".equals(o.props.get("SimulationStatus")))
				found++;
		assertEquals(1, found);

		// a library that is not an object store, a missing server URL
		assertTrue(get(params("deleteDoc", "1:2:OS1:" + SERIES)).indexOf("Invalid parameters") > 0);
		// Without serverURL the same update request lacks the information needed to proceed.
		p.remove("serverURL");
		assertTrue(get(p).indexOf("Not enough info") > 0);
	}
}
