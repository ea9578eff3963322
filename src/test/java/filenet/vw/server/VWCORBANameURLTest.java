package filenet.vw.server;

import static org.junit.Assert.*;

import java.net.MalformedURLException;

import org.junit.Test;

public class VWCORBANameURLTest
{
	@Test
	public void parsesCorbaAndIorURLs() throws Exception
	{
		VWCORBANameURL u = new VWCORBANameURL("corba://myHost:222/1");
		assertEquals("myHost", u.getHost());
		assertEquals(222, u.getPort());
		assertEquals(1, u.getRegion());
		assertFalse(u.isIOR());

		u = new VWCORBANameURL("ior://pe.example/0034");
		// Without a port, the ior URL prints port 32780, and region "0034" prints as 34, so
		// leading zeros are dropped.
		assertEquals("ior://pe.example:32780/34", u.toString());
		assertTrue(u.isIOR());
	}

	@Test
	public void rejectsMalformedURLsWithTheirText()
	{
		// Each case pairs an input with a message fragment: a wrong scheme, a non-numeric region,
		// and a negative port.
		String[][] cases = {
			{ "http://myHost:1/2", "http://myHost:1/2 is not a valid corba URI ({corba,ior}://" },
			{ "corba://myHost:9/abc", "corba://myHost:9/abc is not a valid corba URI. Region number" },
			{ "corba://myHost:-1/34", "Invalid host or port" } };
		for (String[] c : cases)
		{
			try
			{
				new VWCORBANameURL(c[0]);
				fail(c[0]);
			}
			catch (MalformedURLException e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
	}
}
