/*
 * The left list is built once at construction from the collection's workflows, or empty when there
 * is no collection. The right list is loaded from the scenario in init. Import adds the first
 * selected workflow to the scenario and only then to the right list, and announces the change.
 */
package filenet.sim.toolkit.designer.properties.workflowstab;

import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Workflows tab of a scenario: the workflows of the designer's collection on the left, the ones
 * imported into the scenario on the right; Import adds the selected workflow to the scenario.
 */
public class VWSIMEmbeddedWorkflowsTab extends JPanel implements ActionListener
{
	private VWWorkflowCollectionDefinition m_collection;
	private VWSIMPropertyData m_propertyData = null;
	private JList m_available;
	private DefaultListModel m_imported = new DefaultListModel();
	private JButton m_import = new JButton(VWSIMResource.s_import);

	public VWSIMEmbeddedWorkflowsTab(VWWorkflowCollectionDefinition collection)
	{
		super(new BorderLayout(6, 6));
		m_collection = collection;
		// Built from the array the collection returns at construction; later changes to the
		// collection are not shown.
		m_available = new JList(collection == null ? new Object[0] : collection.getWorkflows());
		JPanel lists = new JPanel(new GridLayout(1, 2, 6, 6));
		lists.add(new JScrollPane(m_available));
		lists.add(new JScrollPane(new JList(m_imported)));
		add(lists, BorderLayout.CENTER);
		add(m_import, BorderLayout.SOUTH);
	}

	public void init(VWSIMPropertyData propertyData)
	{
		m_propertyData = propertyData;
		VWScenarioWorkflowDefinition[] wfs = propertyData.getScenarioDefinition().getWorkflows();
		for (int i = 0; wfs != null && i < wfs.length; i++)
			m_imported.addElement(wfs[i].getWorkflowDefinition());
		m_import.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		// With several workflows selected, only the first one is taken.
		VWWorkflowDefinition wf = (VWWorkflowDefinition)m_available.getSelectedValue();
		if (wf == null)
			return;
		try {
			// The scenario import comes first, so a failure leaves the list and the scenario
			// matching and fires no event.
			m_propertyData.getScenarioDefinition().importWorkflow(wf);
			m_imported.addElement(wf);
			m_propertyData.setChanged(this);
		}
		catch (Exception ex) {
			// The failure is only logged; the user sees no message.
			VWDebug.logException(ex);
		}
	}

	public void releaseReferences()
	{
		m_import.removeActionListener(this);
		m_propertyData = null;
		m_collection = null;
	}
}
