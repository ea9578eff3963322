package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWParameterDefinition;

/**
 * The panel that hosts a VWParametersAddRemovePanel: told which item is selected in which list.
 */
public interface IVWSelectParametersParentFrame
{
	/** An item of the available list (a workflow field) was selected; null for none. */
	public void updateAvailableParameterProperties(VWParameterItem paramItem);

	/** An item of the step's parameter list was selected; null for none. */
	public void updateSelectedParameterProperties(VWParameterItem paramItem);

	/**
	 * Takes the parameter definition itself rather than a list item wrapping it.
	 */
	public void updateParameterProperties(VWParameterDefinition paramDef);
}
