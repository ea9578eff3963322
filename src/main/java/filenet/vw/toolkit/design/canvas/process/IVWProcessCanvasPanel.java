package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

/**
 * The canvas that shows the steps of one map of the workflow being edited.
 */
public interface IVWProcessCanvasPanel
{
	/**
	 * Shared with the step property panel, so edits made on either side mark the same workflow
	 * dirty.
	 */
	public VWAuthPropertyData getAuthPropertyData();

	/** The map shown; null for none. */
	public VWMapDefinition getMap();

	/** Selects a step of the map shown. */
	public void selectStep(VWStepDefinition step);
}
