/*
 * Builds a popup listing the steps of the map currently shown on the canvas panel it was given,
 * and choosing an item selects that step there. The items are rebuilt on every show, so the list
 * follows edits to the map. releaseReferences drops the panel, and any item still held afterwards
 * does nothing when clicked.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup of the map toolbar's Steps button: one entry per step of the map shown; choosing one
 * selects that step on the canvas.
 */
public class VWProcessEditMenu extends JPopupMenu
{
	private static final long serialVersionUID = 1L;

	private IVWProcessCanvasPanel m_processCanvasPanel = null;

	public VWProcessEditMenu(IVWProcessCanvasPanel processCanvasPanel)
	{
		m_processCanvasPanel = processCanvasPanel;
	}

	public void show(Component invoker, int x, int y)
	{
		// Drops the items of the previous show before the map is listed again.
		removeAll();
		try
		{
			VWMapDefinition map = (m_processCanvasPanel == null) ? null : m_processCanvasPanel.getMap();
			VWMapNode[] steps = (map == null) ? null : map.getSteps();
			for (int i = 0; steps != null && i < steps.length; i++)
			{
				// Map nodes that are not step definitions get no item.
				if (!(steps[i] instanceof VWStepDefinition))
					continue;
				final VWStepDefinition step = (VWStepDefinition)steps[i];
				JMenuItem item = new JMenuItem(step.getName());
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (m_processCanvasPanel != null)
							m_processCanvasPanel.selectStep(step);
					}
				});
				add(item);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		// With no items the popup is not shown at all, for example for an empty map, no panel, or
		// a failure before the first step was added.
		if (getComponentCount() > 0)
			super.show(invoker, x, y);
	}

	public void releaseReferences()
	{
		removeAll();
		m_processCanvasPanel = null;
	}
}
