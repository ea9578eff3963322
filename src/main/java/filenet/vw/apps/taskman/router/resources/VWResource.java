/*
 * Holds the display texts of the process router pages, each String fixed at class load. Each is
 * built from a key and a default English text; the key is the class path without its leading
 * filenet segment, followed by the field name.
 */
package filenet.vw.apps.taskman.router.resources;

import filenet.vw.base.VWString;

/**
 * The texts of the process router nodes.
 */
public class VWResource
{
	public final static String AdministerRoutersOnPort = new VWString("vw.apps.taskman.router.resources.VWResource.AdministerRoutersOnPort", "Administer Routers on Port").toString();
	public final static String Advanced = new VWString("vw.apps.taskman.router.resources.VWResource.Advanced", "Advanced").toString();
	public final static String DebugLevel = new VWString("vw.apps.taskman.router.resources.VWResource.DebugLevel", "Debug Level").toString();
	public final static String General = new VWString("vw.apps.taskman.router.resources.VWResource.General", "General").toString();
	public final static String IsolatedRegion = new VWString("vw.apps.taskman.router.resources.VWResource.IsolatedRegion", "Isolated Region").toString();
	public final static String LocalHost = new VWString("vw.apps.taskman.router.resources.VWResource.LocalHost", "Local Host").toString();
	public final static String Off = new VWString("vw.apps.taskman.router.resources.VWResource.Off", "Off").toString();
	/**
	 * The field name PPMPort is used as it stands, and its default text repeats it with the word
	 * Port.
	 */
	public final static String PPMPort = new VWString("vw.apps.taskman.router.resources.VWResource.PPMPort", "PPM Port").toString();
	/**
	 * Password and UserName are labels only; no credentials are held here.
	 */
	public final static String Password = new VWString("vw.apps.taskman.router.resources.VWResource.Password", "Password").toString();
	public final static String ProcessEngine = new VWString("vw.apps.taskman.router.resources.VWResource.ProcessEngine", "Process Engine").toString();
	public final static String ProcessRouters = new VWString("vw.apps.taskman.router.resources.VWResource.ProcessRouters", "Process Routers").toString();
	public final static String RMIBacklog = new VWString("vw.apps.taskman.router.resources.VWResource.RMIBacklog", "RMI Backlog").toString();
	public final static String RouterName = new VWString("vw.apps.taskman.router.resources.VWResource.RouterName", "Router Name").toString();
	public final static String Stopped = new VWString("vw.apps.taskman.router.resources.VWResource.Stopped", "Stopped").toString();
	public final static String UserName = new VWString("vw.apps.taskman.router.resources.VWResource.UserName", "User Name").toString();
	/**
	 * Status, ProcessEngine, Off and Stopped repeat texts of the general task manager resources
	 * under this class's own keys, so the router pages can be translated apart from those texts.
	 */
	public final static String Status = new VWString("vw.apps.taskman.router.resources.VWResource.Status", "Status").toString();
}
