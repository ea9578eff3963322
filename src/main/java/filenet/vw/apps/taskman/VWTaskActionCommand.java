/*
 * Defines the command strings of the task manager's buttons and menus, taken from the localized
 * resource texts. The same string serves as a button label and as the action command that
 * actionPerformed handlers compare against.
 */
package filenet.vw.apps.taskman;

import filenet.vw.apps.taskman.resources.VWResource;

/**
 * The action commands of the task manager's buttons and node menus.
 */
public class VWTaskActionCommand
{
	public static final String OK = VWResource.OK;
	public static final String CANCEL = VWResource.Cancel;
	public static final String APPLY = VWResource.Apply;
	public static final String RESET = VWResource.Reset;
	public static final String HELP = VWResource.Help;
	public static final String DELETE = VWResource.Delete;
	/**
	 * Edit and New carry an added ellipsis, so comparisons must use these constants, not the plain
	 * resource texts.
	 */
	public static final String EDIT = VWResource.Edit + "...";
	public static final String NEW = VWResource.New + "...";
	public static final String REFRESH = VWResource.Refresh;
	public static final String START = VWResource.Start;
	public static final String STOP = VWResource.Stop;
	public static final String RESET_STATISTICS = VWResource.ResetStatistics;
}
