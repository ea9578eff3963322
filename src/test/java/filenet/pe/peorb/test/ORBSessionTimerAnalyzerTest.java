/*
 * Tests the ORB session timer log analyzer by writing log lines to a temporary file and checking
 * the report header it builds: elapsed time, object count, start and stop counts, time buckets,
 * and the objects two files share.
 */
package filenet.pe.peorb.test;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ORBSessionTimerAnalyzerTest
{
	/**
	 * Joins the lines with newlines, writes them as UTF-8 to a temporary file deleted when the JVM
	 * exits, and runs processFile before returning the analyzer.
	 */
	private static ORBSessionTimerAnalyzer analyze(String... lines) throws Exception
	{
		File f = File.createTempFile("orbtimer", ".log");
		f.deleteOnExit();
		Files.write(f.toPath(), String.join("\n", lines).getBytes("UTF-8"));
		ORBSessionTimerAnalyzer a = new ORBSessionTimerAnalyzer(f.getPath());
		a.processFile();
		return a;
	}

	@Test
	public void countsStartsStopsAndTimeBuckets() throws Exception
	{
		// The first to last stamps span 8 s, giving 8000 ms; the Other line is ignored; id1 and
		// id2 make two objects; there are 2 starts and 3 stops, and the stop of orb_rpc_a has no
		// start, so one RPC was already in progress.
		ORBSessionTimerAnalyzer a = analyze(
			"2026.12.01 10:00:00.000\tVWTimerLog\tORB\tid1:Alice\torb_rpc_a\tstops\t484",
			"2026.12.01 10:00:00.100\tVWTimerLog\tORB\tid2:Bob\torb_rpc_b\tstarts\t406",
			"2026.12.01 10:00:00.200\tOther\tline",
			"2026.12.01 10:00:01.300\tVWTimerLog\tORB\tid2:Bob\torb_rpc_b\tstops\t1200",
			"2026.12.01 10:00:02.000\tVWTimerLog\tORB\tid1:Alice\torb_rpc_c\tstarts\t900",
			"2026.12.01 10:00:08.000\tVWTimerLog\tORB\tid1:Alice\torb_rpc_c\tstops\t6500");
		String h = a.getHeaderOnly();
		assertTrue(h, h.contains("Time elapsed = 8000 ms"));
		assertTrue(h, h.contains("# of objects = 2"));
		assertTrue(h, h.contains("max Processing Time = 6500 ms"));
		assertTrue(h, h.contains("# RPCs started = 2\n# RPCs stopped = 3\n# RPCs were in progress = 1\n# RPCs are still in progress = 0"));
		// The three stop durations 484, 1200 and 6500 are expected to fill three buckets, one
		// each.
		assertTrue(h, h.contains("1           1           0           0           0           1"));
		assertTrue(a.getSessionDesc().contains("Alice"));
	}

	@Test
	public void findsTheSessionsTwoFilesShare() throws Exception
	{
		ORBSessionTimerAnalyzer a = analyze("2026.12.01 10:00:00.000\tVWTimerLog\tORB\tid1:A\trpc\tstarts\t1",
			"2026.12.01 10:00:00.000\tVWTimerLog\tORB\tid2:B\trpc\tstarts\t1");
		ORBSessionTimerAnalyzer b = analyze("2026.12.01 11:00:00.000\tVWTimerLog\tORB\tid2:B\trpc\tstops\t1");
		// Only id2:B appears in both files, whether it starts or stops there.
		assertArrayEquals(new String[] { "id2:B" }, a.getCommonObjects(b));
	}

	@Test
	public void reportsAFileWithoutTimerLines() throws Exception
	{
		String h = analyze("2026.12.01 10:00:00.000\tOther\tline").getHeaderOnly();
		// With no timer lines, elapsed time and object count are both zero.
		assertTrue(h, h.contains("Time elapsed = 0 ms\n# of objects = 0"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAMissingFile()
	{
		// The constructor rejects a path that does not exist, before any processing.
		new ORBSessionTimerAnalyzer("/no/such/orbtimer.log");
	}
}
