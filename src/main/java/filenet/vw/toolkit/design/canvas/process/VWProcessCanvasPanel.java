/*
 * Draws each node of one map as a rounded box, laid out left to right and wrapped into rows by the
 * panel width. Lines join each box to the next one in the order the map returns. displayMap loads
 * the nodes and clears the selection. selectStep stores the step, passes it to the step property
 * panel and repaints, so the highlight and the panel stay in step. Clicks map back to nodes
 * through the same getBox layout that painting uses.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.steps.VWStepPropertyPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Shows the steps of one map as boxes, in the order of the map; a click selects a step and shows
 * it in the step property panel.
 */
public class VWProcessCanvasPanel extends JPanel implements IVWProcessCanvasPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Box size and the gap kept between boxes and at the panel's top and left edges, in pixels.
	 */
	private static final int BOX_WIDTH = 130;
	private static final int BOX_HEIGHT = 40;
	private static final int GAP = 30;

	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepPropertyPanel m_stepPropertyPanel = null;
	private VWMapDefinition m_map = null;
	/**
	 * Nodes of the map shown, in drawing order; null when there is no map or the nodes could not
	 * be read.
	 */
	private VWMapNode[] m_steps = null;
	private VWStepDefinition m_selectedStep = null;

	public VWProcessCanvasPanel(VWAuthPropertyData authPropertyData, VWStepPropertyPanel stepPropertyPanel)
	{
		m_authPropertyData = authPropertyData;
		m_stepPropertyPanel = stepPropertyPanel;
		setBackground(Color.white);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Every box under the point is checked, and only nodes that are step definitions
				// can be selected.
				for (int i = 0; m_steps != null && i < m_steps.length; i++)
					if (getBox(i).contains(e.getPoint()) && m_steps[i] instanceof VWStepDefinition)
						selectStep((VWStepDefinition)m_steps[i]);
			}
		});
	}

	public VWAuthPropertyData getAuthPropertyData()
	{
		return m_authPropertyData;
	}

	public VWMapDefinition getMap()
	{
		return m_map;
	}

	public void displayMap(VWMapDefinition map)
	{
		m_map = map;
		try
		{
			// If the nodes cannot be read, the failure is logged and the canvas draws nothing.
			m_steps = (map == null) ? null : map.getSteps();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			m_steps = null;
		}
		// A new map always starts with no step selected, which also clears the property panel.
		selectStep(null);
	}

	public void selectStep(VWStepDefinition step)
	{
		m_selectedStep = step;
		m_stepPropertyPanel.setSelectedStep(step);
		repaint();
	}

	public VWStepDefinition getSelectedStep()
	{
		return m_selectedStep;
	}

	private Rectangle getBox(int i)
	{
		// For a width of 500, (500 - 30) / 160 gives 2 columns, so box 3 lands at column 1, row 1:
		// x = 190, y = 100. The minimum of 1 keeps a narrow panel from dividing by zero.
		int nColumns = Math.max(1, (getWidth() - GAP) / (BOX_WIDTH + GAP));
		return new Rectangle(GAP + (i % nColumns) * (BOX_WIDTH + GAP), GAP + (i / nColumns) * (BOX_HEIGHT + GAP), BOX_WIDTH, BOX_HEIGHT);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(Color.gray);
		// Lines run between box centres and are drawn before the boxes, so each box covers the
		// ends of its lines.
		for (int i = 1; m_steps != null && i < m_steps.length; i++)
		{
			Rectangle prev = getBox(i - 1);
			Rectangle box = getBox(i);
			g.drawLine(prev.x + prev.width / 2, prev.y + prev.height / 2, box.x + box.width / 2, box.y + box.height / 2);
		}
		for (int i = 0; m_steps != null && i < m_steps.length; i++)
		{
			Rectangle box = getBox(i);
			// The selected step is found by reference, so only that exact node object is
			// highlighted.
			g.setColor(m_steps[i] == m_selectedStep ? new Color(200, 220, 255) : new Color(240, 240, 240));
			g.fillRoundRect(box.x, box.y, box.width, box.height, 10, 10);
			g.setColor(Color.black);
			g.drawRoundRect(box.x, box.y, box.width, box.height, 10, 10);
			g.drawString(m_steps[i].getName(), box.x + 8, box.y + box.height / 2 + 5);
		}
	}
}
