/*
 * Validates the scenario definition held by a property-data object and, when it passes, turns it
 * into runtime XML and starts it on a simulator found by an RMI lookup. launchScenario calls
 * validateScenario first, so the user always sees the validation dialog before any launch, and
 * nothing is launched when an error is found. Both methods get the process session through the
 * designer core data. Both log any exception and show it in an error dialog, so neither throws to
 * the caller.
 */
package filenet.vw.apps.designer;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioValidationError;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;

import java.rmi.Naming;

import javax.swing.JOptionPane;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

/**
 * The designer's scenario actions: validate a scenario, and launch it on the simulator engine
 * (its RMI URL is the system property filenet.vw.designer.simulatorURL, by default
 * rmi://localhost:32771/WorkflowSimulator).
 */
public class VWScenarioMenuHelper
{
	/**
	 * Supplies the parent frame for every dialog and the session info; set once by the
	 * constructor.
	 */
	private VWDesignerCoreData m_designerCoreData = null;

	public VWScenarioMenuHelper(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
	}

	/**
	 * Shows the scenario's validation errors and warnings.
	 * @return true when the scenario has no errors
	 */
	public boolean validateScenario(VWSIMPropertyData propertyData)
	{
		try
		{
			// The result may be null, which the loop below treats as no messages.
			VWScenarioValidationError[] errors = propertyData.getScenarioDefinition().validate(getSession(), false, true);
			boolean bValid = true;
			StringBuffer msg = new StringBuffer();
			for (int i = 0; errors != null && i < errors.length; i++)
			{
				// Only ERROR entries make the scenario invalid; other types are still listed but
				// leave bValid true. For example, two non-error entries give an information dialog
				// listing both and a return of true.
				if (errors[i].getErrorType() == VWScenarioValidationError.ERROR)
					bValid = false;
				msg.append(errors[i].toString()).append('\n');
			}
			// An empty message means nothing was reported, so a fixed text replaces the empty
			// list; the dialog title is the scenario name.
			JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), msg.length() == 0 ? "The scenario is valid." : msg.toString(),
				propertyData.getScenarioDefinition().getName(), bValid ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
			return bValid;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
		// Reached only after an exception, so a validation that could not run counts as failed and
		// blocks launchScenario.
		return false;
	}

	/**
	 * Starts a valid scenario on the simulator engine.
	 */
	public void launchScenario(VWSIMPropertyData propertyData)
	{
		if (!validateScenario(propertyData))
			return;
		try
		{
			VWSession session = getSession();
			VWScenarioDefinition scenario = propertyData.getScenarioDefinition();
			StringBuffer runtimeXML = new StringBuffer();
			// Fills runtimeXML in place; its text is the scenario body passed to newScenario.
			scenario.toRuntimeXML(session, runtimeXML);
			// The filenet.vw.designer.simulatorURL system property overrides the built-in default
			// URL; a failed lookup or cast ends in the catch block below.
			ISimulator simulator = (ISimulator)Naming.lookup(System.getProperty("filenet.vw.designer.simulatorURL", "rmi://localhost:32771/WorkflowSimulator"));
			// The run is started under the session's server, isolated region and current user
			// name, and the id of the returned scenario is shown to the user.
			BasicScenario started = simulator.newScenario(session.getServerName(), session.getIsolatedRegion(), scenario.getName(),
				session.fetchCurrentUserInfo().getName(), runtimeXML.toString(), null);
			JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), "Simulation started: " + started.id, scenario.getName(), JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			JOptionPane.showMessageDialog(m_designerCoreData.getParentFrame(), e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	private VWSession getSession()
	{
		// Read on each call, so the session current in the core data at that moment is used.
		return m_designerCoreData.getSessionInfo().getSession();
	}
}
