/*
 * Fills a scrolled list with the item names of one VWMappingLists and gives each row the icon that
 * lookupIcon returns for that name.
 */
package filenet.vw.toolkit.design.visio.model.mapping;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The workflow objects a Visio shape can be mapped to, each shown with its name and icon.
 */
public class VWMappingListsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final VWMappingLists m_mappingLists = new VWMappingLists();

	public VWMappingListsPanel()
	{
		super(new BorderLayout());
		JList list = new JList(m_mappingLists.getItemNames());
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
				// The renderer is one label reused for every row, so the icon must be set on each
				// call or a row would keep the previous row's icon; values are cast to String, so
				// the list items must be names.
				setIcon(m_mappingLists.lookupIcon((String)value));
				return this;
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
	}
}
