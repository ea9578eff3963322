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
		try
		{
			VWTaskUtil.isLocalHost("");
			fail();
		}
		catch (UnknownHostException e)
		{
		}
	}
}
