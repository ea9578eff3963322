package filenet.pa.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * What the analyzer knows about user defined data fields: the cubes (and fact tables) a field can
 * be exposed in, each a bit of the cube mask.
 */
public class UDFMetaData
{
	public static class CubeType implements Serializable
	{
		private static final long serialVersionUID = 470L;

		private final String m_name;
		private final int m_ordinal;

		private CubeType(String name, int ordinal)
		{
			m_name = name;
			m_ordinal = ordinal;
		}

		public String getName()
		{
			return m_name;
		}

		public int getOrdinal()
		{
			return m_ordinal;
		}

		public String toString()
		{
			return m_name;
		}
	}

	/**
	 * Each ordinal is a distinct single bit; 4 and 16 have no cube. A new cube needs a bit not yet
	 * used.
	 */
	public static final CubeType[] CUBES = { new CubeType("Work Item In Progress", 1),
		new CubeType("Work Item Processing Time", 2), new CubeType("Work Load", 8), new CubeType("Queue Load", 32),
		new CubeType("Workflow In Progress", 64), new CubeType("Routing", 128), new CubeType("Case In Progress", 256),
		new CubeType("Task In Progress", 512), new CubeType("Case Load", 1024), new CubeType("Task Load", 2048) };

	/**
	 * @return the cube types whose bits are set in the mask
	 */
	public static Collection getCubeTypes(int cubes)
	{
		// Mask 3 gives Work Item In Progress and Work Item Processing Time, in CUBES order. Bits
		// with no cube are ignored, and 0 gives an empty list.
		ArrayList list = new ArrayList();
		for (int i = 0; i < CUBES.length; i++)
			if ((cubes & CUBES[i].getOrdinal()) != 0)
				list.add(CUBES[i]);
		return list;
	}
}
