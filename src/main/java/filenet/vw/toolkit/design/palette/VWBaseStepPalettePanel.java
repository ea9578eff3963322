package filenet.vw.toolkit.design.palette;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The step palette of the workflow pane; it places itself in the toolbar it is initialized with.
 * This base palette offers no step kinds of its own.
 */
public class VWBaseStepPalettePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected VWAuthPropertyData m_authPropertyData = null;

	public VWBaseStepPalettePanel()
	{
		// Leading alignment with a 2-pixel horizontal gap and no vertical gap keeps the palette
		// within the toolbar's height.
		super(new FlowLayout(FlowLayout.LEADING, 2, 0));
	}

	public void initialize(VWAuthPropertyData authPropertyData, JComponent toolbar)
	{
		m_authPropertyData = authPropertyData;
		// Swing moves a component that already has a parent, so a second call relocates the
		// palette rather than duplicating it.
		toolbar.add(this);
	}

	public void releaseReferences()
	{
		m_authPropertyData = null;
		removeAll();
	}
}
