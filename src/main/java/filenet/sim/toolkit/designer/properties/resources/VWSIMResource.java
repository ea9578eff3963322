package filenet.sim.toolkit.designer.properties.resources;

import filenet.vw.base.VWString;

/**
 * Strings of the scenario property tabs.
 */
public class VWSIMResource
{
	/**
	 * Each string is resolved from its key and English default once, when the class loads, and
	 * kept as a plain String.
	 */
	public static String s_generalTab = new VWString("sim.toolkit.designer.properties.generalTab", "General").toString();
	public static String s_workflowsTab = new VWString("sim.toolkit.designer.properties.workflowsTab", "Workflows").toString();
	public static String s_resourcesPropertiesTab = new VWString("sim.toolkit.designer.properties.resourcesTab", "Resources").toString();
	public static String s_shiftsPropertiesTab = new VWString("sim.toolkit.designer.properties.shiftsTab", "Shifts").toString();
	public static String s_jobsPropertiesTab = new VWString("sim.toolkit.designer.properties.jobsTab", "Jobs").toString();
	/**
	 * Used both as the General tab's label and as the prompt of the Add dialog.
	 */
	public static String s_name = new VWString("sim.toolkit.designer.properties.name", "Name:").toString();
	public static String s_description = new VWString("sim.toolkit.designer.properties.description", "Description:").toString();
	public static String s_add = new VWString("sim.toolkit.designer.properties.add", "Add").toString();
	public static String s_import = new VWString("sim.toolkit.designer.properties.import", "Import").toString();
	public static String s_quantity = new VWString("sim.toolkit.designer.properties.quantity", "Quantity:").toString();
}
