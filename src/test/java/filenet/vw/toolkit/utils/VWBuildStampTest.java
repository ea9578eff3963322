/*
 * Captures what VWBuildStamp.main prints by swapping System.out, restored in finally, then checks
 * the sixth and the last printed line against buildLine and the jar version 5.0.0.3.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VWBuildStampTest
{
	@Test
	public void printsTheBuildStamp()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try
		{
			VWBuildStamp.main(new String[0]);
		}
		finally
		{
			System.setOut(old);
		}
		String[] lines = out.toString().trim().split("\\R");
		assertEquals("Build line: " + VWBuildStamp.buildLine, lines[5]);
		assertEquals("Release 5.0.0.3, " + VWBuildStamp.buildLine, lines[lines.length - 1]);
		assertEquals("5.0.0.3", new VWBuildStamp().getJarVersion());
	}
}
