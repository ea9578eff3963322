package filenet.pe.peorb.client;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * The timing statistics of the RPCs this client sent, per RPC name.
 */
public class SyncVersion
{
	/**
	 * TreeMap, so the stats lines come out sorted by RPC name. Every access locks this map.
	 */
	private static final Map<String, long[]> G_STATS = new TreeMap<String, long[]>();

	// per RPC: nTimes, worstMs, whenWorst, bestMs, whenBest, totalMs
	static void recordRPC(String name, long ms)
	{
		long now = System.currentTimeMillis();
		synchronized (G_STATS)
		{
			long[] s = G_STATS.get(name);
			if (s == null)
				G_STATS.put(name, s = new long[] { 0, -1, 0, Long.MAX_VALUE, 0, 0 });
			s[0]++;
			if (ms > s[1]) { s[1] = ms; s[2] = now; }
			if (ms < s[3]) { s[3] = ms; s[4] = now; }
			s[5] += ms;
		}
	}

	/**
	 * @return one line per RPC: name;nTimes;worstMs;whenWorst;bestMs;whenBest;avgMs;totalSec
	 */
	public static String[] getPERPCStats()
	{
		synchronized (G_STATS)
		{
			String[] res = new String[G_STATS.size()];
			int i = 0;
			for (Map.Entry<String, long[]> e : G_STATS.entrySet())
			{
				long[] s = e.getValue();
				// An entry always has nTimes of at least 1. The average is integer division: 3
				// calls with 1000 ms in all give avgMs 333 and totalSec 1.0.
				res[i++] = e.getKey() + ";" + s[0] + ";" + s[1] + ";" + new Date(s[2]) + ";" + s[3] + ";" + new Date(s[4]) + ";"
					+ (s[5] / s[0]) + ";" + (s[5] / 1000.0) + "\n";
			}
			return res;
		}
	}

	public static void resetPERPCStats()
	{
		synchronized (G_STATS)
		{
			G_STATS.clear();
		}
	}
}
