/*
 * Checks how router URLs split. The text between '?' and ';' is the router name, the text after
 * ';' is the session string, and the text before '?' is the server URL. Without a query, the name
 * defaults to "vwrouter" and toString appends it. A path without the vwsoaprouter servlet is
 * refused.
 */
package filenet.vw.soap;

import static org.junit.Assert.*;

import java.net.MalformedURLException;

import org.junit.Test;

public class VWSOAPRouterURLTest
{
	@Test
	public void parsesRouterNameAndSession() throws Exception
	{
		VWSOAPRouterURL u = new VWSOAPRouterURL("http://pe:9080/WorkplaceXT/vwsoaprouter?PERegion;mbox=PC#12|check#true");
		assertEquals("PERegion", u.getRouterName());
		// The session text is kept exactly as given, including '#' and '|'.
		assertEquals("mbox=PC#12|check#true", u.getJSESSIONID());
		assertEquals("http://pe:9080/WorkplaceXT/vwsoaprouter", u.getServerURL());

		u = new VWSOAPRouterURL("https://pe/web/vwsoaprouter");
		assertEquals("vwrouter", u.getRouterName());
		assertNull(u.getJSESSIONID());
		assertEquals("https://pe/web/vwsoaprouter?vwrouter", u.toString());
	}

	@Test
	public void sessionIsTakenAfterTheQueryEvenWhenTheNameIsInTheHost() throws Exception
	{
		// "pews" appears in the host and path as well as the query, yet the session must still
		// come from the text after ';'.
		VWSOAPRouterURL u = new VWSOAPRouterURL("http://pews.example:80/pews/vwsoaprouter?pews;JSESSIONID=42");
		assertEquals("JSESSIONID=42", u.getJSESSIONID());
	}

	@Test(expected = MalformedURLException.class)
	public void rejectsAPathWithoutTheRouterServlet() throws Exception
	{
		new VWSOAPRouterURL("http://pe:9080/web/other?vwrouter");
	}
}
