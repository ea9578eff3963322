package filenet.vw.apps.taskman.pa;

import filenet.vw.toolkit.utils.table.IVWSortItem;

/**
 * One cube or fact table of the cube lists: its name, its bit in the cube mask and its options.
 */
public class PACubeListItem implements IVWSortItem
{
	private String m_name;
	/**
	 * The ordinal is passed through as given and is not checked here.
	 */
	private int m_ordinal;
	private PACubeOptionsPanel m_optionsPanel;

	public PACubeListItem(String name, int ordinal)
	{
		// Items built this way have no options panel, so getOptionsPanel returns null for them.
		this(name, ordinal, null);
	}

	public PACubeListItem(String name, int ordinal, PACubeOptionsPanel optionsPanel)
	{
		m_name = name;
		m_ordinal = ordinal;
		m_optionsPanel = optionsPanel;
	}

	public String getName()
	{
		return m_name;
	}

	public int getOrdinal()
	{
		return m_ordinal;
	}

	public PACubeOptionsPanel getOptionsPanel()
	{
		return m_optionsPanel;
	}

	/**
	 * Returns the name, so default rendering shows the same text as PACubeListCellRenderer.
	 */
	public String toString()
	{
		return m_name;
	}
}
