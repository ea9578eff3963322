/*
 * Holds the general display texts shared across the task manager as public constants, each
 * resolved once at class load from a key and a default English text. Most fields are plain
 * Strings. Label and RegionNumber stay VWString objects because their texts carry a {0} slot that
 * the caller fills. Each key is the class path without its leading filenet segment, followed by
 * the field name.
 */
package filenet.vw.apps.taskman.resources;

import filenet.vw.base.VWString;

/**
 * The general texts of the task manager.
 */
public class VWResource
{
	/**
	 * The String is fixed when the class is initialized, so these fields cannot follow a locale
	 * change made after loading.
	 */
	public final static String Action = new VWString("vw.apps.taskman.resources.VWResource.Action", "Action").toString();
	/**
	 * The arrow is part of the text; this Add and the Remove below read as a pair, Add > and <
	 * Remove.
	 */
	public final static String Add = new VWString("vw.apps.taskman.resources.VWResource.Add", "Add >").toString();
	public final static String Advanced = new VWString("vw.apps.taskman.resources.VWResource.Advanced", "Advanced").toString();
	public final static String AdvancedSettings = new VWString("vw.apps.taskman.resources.VWResource.AdvancedSettings", "Advanced Settings").toString();
	public final static String Apply = new VWString("vw.apps.taskman.resources.VWResource.Apply", "Apply").toString();
	/**
	 * This has the same default as the component manager Browse but sits under its own key.
	 */
	public final static String Browse = new VWString("vw.apps.taskman.resources.VWResource.Browse", "Browse...").toString();
	public final static String Cancel = new VWString("vw.apps.taskman.resources.VWResource.Cancel", "Cancel").toString();
	public final static String Clear = new VWString("vw.apps.taskman.resources.VWResource.Clear", "Clear").toString();
	/**
	 * ConnectionPoint, ContentEngineURI, RegistryPort, ServicePassword and ServiceUserName also
	 * exist in the component manager resources with separate keys, so changing one here does not
	 * change the other.
	 */
	public final static String ConnectionPoint = new VWString("vw.apps.taskman.resources.VWResource.ConnectionPoint", "Connection Point").toString();
	/**
	 * ConsoleMessageLevel, ConsoleOptions and MaximumMessages label console settings;
	 * MaximumMessages names no unit.
	 */
	public final static String ConsoleMessageLevel = new VWString("vw.apps.taskman.resources.VWResource.ConsoleMessageLevel", "Console Message Level").toString();
	public final static String ConsoleOptions = new VWString("vw.apps.taskman.resources.VWResource.ConsoleOptions", "Console Options").toString();
	public final static String ContentEngine = new VWString("vw.apps.taskman.resources.VWResource.ContentEngine", "Content Engine").toString();
	public final static String ContentEngineURI = new VWString("vw.apps.taskman.resources.VWResource.ContentEngineURI", "Content Engine URI").toString();
	/**
	 * The database group from here down to DatabaseUserName holds labels only; no connection
	 * values are kept in this class.
	 */
	public final static String Database = new VWString("vw.apps.taskman.resources.VWResource.Database", "Database").toString();
	public final static String DatabaseHost = new VWString("vw.apps.taskman.resources.VWResource.DatabaseHost", "Database Host").toString();
	public final static String DatabaseInstance = new VWString("vw.apps.taskman.resources.VWResource.DatabaseInstance", "Database Instance").toString();
	public final static String DatabasePassword = new VWString("vw.apps.taskman.resources.VWResource.DatabasePassword", "Database Password").toString();
	public final static String DatabasePort = new VWString("vw.apps.taskman.resources.VWResource.DatabasePort", "Database Port").toString();
	public final static String DatabaseSettings = new VWString("vw.apps.taskman.resources.VWResource.DatabaseSettings", "Database Settings").toString();
	public final static String DatabaseType = new VWString("vw.apps.taskman.resources.VWResource.DatabaseType", "Database Type").toString();
	public final static String DatabaseUserName = new VWString("vw.apps.taskman.resources.VWResource.DatabaseUserName", "Database User Name").toString();
	public final static String Delete = new VWString("vw.apps.taskman.resources.VWResource.Delete", "Delete").toString();
	public final static String Edit = new VWString("vw.apps.taskman.resources.VWResource.Edit", "Edit").toString();
	public final static String Error = new VWString("vw.apps.taskman.resources.VWResource.Error", "Error").toString();
	/**
	 * EventPort and RegistryPort are port labels only; this class holds no port numbers.
	 */
	public final static String EventPort = new VWString("vw.apps.taskman.resources.VWResource.EventPort", "Event Port").toString();
	public final static String Export = new VWString("vw.apps.taskman.resources.VWResource.Export", "Export").toString();
	public final static String General = new VWString("vw.apps.taskman.resources.VWResource.General", "General").toString();
	public final static String GeneralSettings = new VWString("vw.apps.taskman.resources.VWResource.GeneralSettings", "General Settings").toString();
	public final static String Help = new VWString("vw.apps.taskman.resources.VWResource.Help", "Help").toString();
	public final static String Import = new VWString("vw.apps.taskman.resources.VWResource.Import", "Import").toString();
	public final static String Info = new VWString("vw.apps.taskman.resources.VWResource.Info", "Info").toString();
	/**
	 * This is a complete error sentence, not a label. It states the rule that maximum memory must
	 * not be below minimum memory, but nothing in this class enforces it.
	 */
	public final static String InvalidJavaMemory = new VWString("vw.apps.taskman.resources.VWResource.InvalidJavaMemory", "The Java maximum memory must not be less than the Java minimum memory.").toString();
	/**
	 * Both Java memory labels carry the unit MB inside their text.
	 */
	public final static String JavaMaxMemory = new VWString("vw.apps.taskman.resources.VWResource.JavaMaxMemory", "Java Maximum Memory (MB)").toString();
	public final static String JavaMinMemory = new VWString("vw.apps.taskman.resources.VWResource.JavaMinMemory", "Java Minimum Memory (MB)").toString();
	public final static String MaximumMessages = new VWString("vw.apps.taskman.resources.VWResource.MaximumMessages", "Maximum Messages").toString();
	public final static String Message = new VWString("vw.apps.taskman.resources.VWResource.Message", "Message").toString();
	public final static String Name = new VWString("vw.apps.taskman.resources.VWResource.Name", "Name").toString();
	public final static String New = new VWString("vw.apps.taskman.resources.VWResource.New", "New").toString();
	/**
	 * On and Off are paired texts. The router resources hold their own Off under a different key.
	 */
	public final static String Off = new VWString("vw.apps.taskman.resources.VWResource.Off", "Off").toString();
	public final static String OK = new VWString("vw.apps.taskman.resources.VWResource.OK", "OK").toString();
	public final static String On = new VWString("vw.apps.taskman.resources.VWResource.On", "On").toString();
	public final static String ProcessEngine = new VWString("vw.apps.taskman.resources.VWResource.ProcessEngine", "Process Engine").toString();
	public final static String ProcessTaskManager = new VWString("vw.apps.taskman.resources.VWResource.ProcessTaskManager", "Process Task Manager").toString();
	public final static String Refresh = new VWString("vw.apps.taskman.resources.VWResource.Refresh", "Refresh").toString();
	public final static String RegistryPort = new VWString("vw.apps.taskman.resources.VWResource.RegistryPort", "Registry Port").toString();
	/**
	 * The arrow comes before the word, mirroring Add >.
	 */
	public final static String Remove = new VWString("vw.apps.taskman.resources.VWResource.Remove", "< Remove").toString();
	public final static String Reset = new VWString("vw.apps.taskman.resources.VWResource.Reset", "Reset").toString();
	public final static String ResetStatistics = new VWString("vw.apps.taskman.resources.VWResource.ResetStatistics", "Reset Statistics").toString();
	/**
	 * Running, Started and Stopped are three separate status texts with separate keys.
	 */
	public final static String Running = new VWString("vw.apps.taskman.resources.VWResource.Running", "Running").toString();
	public final static String Save = new VWString("vw.apps.taskman.resources.VWResource.Save", "Save").toString();
	/**
	 * Save As has no ellipsis, unlike Browse.
	 */
	public final static String SaveAs = new VWString("vw.apps.taskman.resources.VWResource.SaveAs", "Save As").toString();
	public final static String ServicePassword = new VWString("vw.apps.taskman.resources.VWResource.ServicePassword", "Service Password").toString();
	public final static String ServiceUserName = new VWString("vw.apps.taskman.resources.VWResource.ServiceUserName", "Service User Name").toString();
	public final static String Source = new VWString("vw.apps.taskman.resources.VWResource.Source", "Source").toString();
	public final static String Start = new VWString("vw.apps.taskman.resources.VWResource.Start", "Start").toString();
	public final static String Started = new VWString("vw.apps.taskman.resources.VWResource.Started", "Started").toString();
	public final static String Status = new VWString("vw.apps.taskman.resources.VWResource.Status", "Status").toString();
	public final static String Stop = new VWString("vw.apps.taskman.resources.VWResource.Stop", "Stop").toString();
	public final static String Stopped = new VWString("vw.apps.taskman.resources.VWResource.Stopped", "Stopped").toString();
	public final static String Time = new VWString("vw.apps.taskman.resources.VWResource.Time", "Time").toString();
	public final static String Unknown = new VWString("vw.apps.taskman.resources.VWResource.Unknown", "Unknown").toString();
	public final static String Warning = new VWString("vw.apps.taskman.resources.VWResource.Warning", "Warning").toString();
	/**
	 * Back, Next and Finish are the wizard navigation texts; the arrows are inside the Back and
	 * Next texts.
	 */
	public final static String Back = new VWString("vw.apps.taskman.resources.VWResource.Back", "< Back").toString();
	public final static String Next = new VWString("vw.apps.taskman.resources.VWResource.Next", "Next >").toString();
	public final static String Finish = new VWString("vw.apps.taskman.resources.VWResource.Finish", "Finish").toString();
	public final static String Yes = new VWString("vw.apps.taskman.resources.VWResource.Yes", "Yes").toString();
	public final static String No = new VWString("vw.apps.taskman.resources.VWResource.No", "No").toString();
	/**
	 * This is a question whose answers match the Yes and No texts above.
	 */
	public final static String CancelWizard = new VWString("vw.apps.taskman.resources.VWResource.CancelWizard", "Are you sure you want to cancel?").toString();
	/**
	 * LogFile and LogLevel are labels only.
	 */
	public final static String LogFile = new VWString("vw.apps.taskman.resources.VWResource.LogFile", "Log File").toString();
	public final static String LogLevel = new VWString("vw.apps.taskman.resources.VWResource.LogLevel", "Log Level").toString();
	/**
	 * This is kept as a VWString so the caller can pass the value for {0}; passing Name would give
	 * Name: in English.
	 */
	public final static VWString Label = new VWString("vw.apps.taskman.resources.VWResource.Label", "{0}:");
	/**
	 * This is also a VWString; a region number passed for {0}, such as 3, would give Region 3.
	 */
	public final static VWString RegionNumber = new VWString("vw.apps.taskman.resources.VWResource.RegionNumber", "Region {0}");
}
