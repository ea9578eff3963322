package filenet.vw.apps.taskman;

import static org.junit.Assert.*;

import java.net.UnknownHostException;

import org.junit.Test;

/**
 * The rollup utility may only be launched on the analyzer database's host.
 */
public class VWTaskUtilTest
{
	@Test
	public void onlyTheLocalHostIsLocal() throws Exception
	{
		assertTrue(VWTaskUtil.isLocalHost("localhost"));
		// a remote database host: an address of the documentation range, which no machine has;
		// it is only compared, nothing is sent to it
		assertFalse(VWTaskUtil.isLocalHost("192.0.2.1"));
		try
		{
			// An empty host name must throw UnknownHostException rather than count as either local
			// or remote.
			VWTaskUtil.isLocalHost("");
			fail();
		}
		catch (UnknownHostException e)
		{
		}
	}
}
