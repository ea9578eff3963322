/*
 * Holds one exposed data field's settings: its names, a type resolved by name through the nested
 * Type table, a measure flag, optional range boundaries and a cube bit mask. Type is a closed
 * table of six instances, looked up by ordinal or case-insensitively by name. The constructor
 * throws IllegalArgumentException for an unknown type name. getCubes turns the mask into cube
 * types through UDFMetaData.
 */
package filenet.pa.sql;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * A user defined data field the analyzer exposes in its cubes: a measure or a dimension (with
 * optional range boundaries) built from an event log field.
 */
public class ExposedField implements Serializable
{
	private static final long serialVersionUID = 470L;

	/**
	 * The field types, named as the analyzer stores them; the ordinal is the process engine field
	 * type.
	 */
	public static class Type implements Serializable
	{
		private static final long serialVersionUID = 470L;

		/**
		 * The ordinals are powers of two, but valueOf matches them exactly, so a combined value
		 * such as 3 is rejected.
		 */
		private static final Type[] TYPES = { new Type("Int", 1), new Type("String", 2), new Type("Boolean", 4),
			new Type("Float", 8), new Type("Time", 16), new Type("Guid", 512) };

		private final String m_name;
		private final int m_ordinal;

		private Type(String name, int ordinal)
		{
			m_name = name;
			m_ordinal = ordinal;
		}

		public static Type valueOf(int ordinal)
		{
			for (int i = 0; i < TYPES.length; i++)
				if (TYPES[i].m_ordinal == ordinal)
					return TYPES[i];
			throw new IllegalArgumentException("Unknown field type " + ordinal);
		}

		public static Type valueOf(String name)
		{
			for (int i = 0; i < TYPES.length; i++)
				if (TYPES[i].m_name.equalsIgnoreCase(name))
					return TYPES[i];
			throw new IllegalArgumentException("Unknown field type " + name);
		}

		public String getName()
		{
			return m_name;
		}

		public int getOrdinal()
		{
			return m_ordinal;
		}
	}

	private String m_uniqueName;
	private String m_fieldName;
	private Type m_type;
	private boolean m_measure;
	private List m_ranges;
	private int m_cubes;
	private int m_cubeOptions;

	public ExposedField(String uniqueName, String fieldName, String fieldType, boolean measure, List ranges,
			int cubes, int cubeOptions)
	{
		m_uniqueName = uniqueName;
		m_fieldName = fieldName;
		m_type = Type.valueOf(fieldType);
		m_measure = measure;
		// The list is stored as passed, not copied; null and empty lists both make hasRanges
		// false.
		m_ranges = ranges;
		m_cubes = cubes;
		m_cubeOptions = cubeOptions;
	}

	public String getUniqueName()
	{
		return m_uniqueName;
	}

	public String get_FieldName()
	{
		return m_fieldName;
	}

	public Type getType()
	{
		return m_type;
	}

	public boolean isMeasure()
	{
		return m_measure;
	}

	public boolean hasRanges()
	{
		return m_ranges != null && m_ranges.size() > 0;
	}

	public List getRanges()
	{
		return m_ranges;
	}

	public Collection getCubes()
	{
		// For example, a mask of 3 gives the two cubes with bits 1 and 2.
		return UDFMetaData.getCubeTypes(m_cubes);
	}

	public int getCubesValue()
	{
		return m_cubes;
	}

	public int getCubeOptions()
	{
		return m_cubeOptions;
	}
}
