/*
 * Tabbed pane with a single Parameters tab; both the selected step and the release of references
 * are passed straight to the one VWSelectParametersPanel it creates.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWStepDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import javax.swing.JTabbedPane;

/**
 * The property tabs of the step selected on the process canvas; the Parameters tab holds the
 * step's parameters.
 */
public class VWStepPropertyPanel extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	private VWSelectParametersPanel m_parametersPanel = null;

	public VWStepPropertyPanel(VWAuthPropertyData authPropertyData)
	{
		m_parametersPanel = new VWSelectParametersPanel(authPropertyData);
		addTab(VWResource.s_parametersTabStr, m_parametersPanel);
	}

	public void setSelectedStep(VWStepDefinition stepDefinition)
	{
		m_parametersPanel.setSelectedStep(stepDefinition);
	}

	public void releaseReferences()
	{
		if (m_parametersPanel != null)
		{
			m_parametersPanel.releaseReferences();
			// After this the panel holds no parameters panel, so setSelectedStep must not be
			// called again; a second releaseReferences does nothing because of the null check.
			m_parametersPanel = null;
		}
	}
}
