/*
 * User-visible texts of the configuration panels as static constants, each built from a lookup key
 * and a default text. Plain texts are turned into String once, when the class is initialized, so
 * every panel reads the same resolved value. Messages with {0} or {1} slots stay VWString so that
 * a caller can fill them on each use, as the operation table does with DuplicatedOperation and the
 * runtime pane with Colon and InvalidSessionTimeout. Each key is the prefix
 * vw.toolkit.admin.resources.VWResource followed by the field's own name.
 */
package filenet.vw.toolkit.admin.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the configuration console panels, each built from a lookup key and its default text.
 */
public class VWResource
{
	/**
	 * Returns a fixed literal; none of the text lookups below use it.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Each plain text is resolved by toString() during class initialization, so the text a key
	 * yields is fixed for as long as the class stays loaded.
	 */
	public final static String AttachmentTracking = new VWString("vw.toolkit.admin.resources.VWResource.AttachmentTracking", "Attachment Tracking").toString();
	public final static String Cancel = new VWString("vw.toolkit.admin.resources.VWResource.Cancel", "Cancel").toString();
	/**
	 * Plain message with no slot; it reads the same whichever component failed.
	 */
	public final static String CannotRetrieveOperations = new VWString("vw.toolkit.admin.resources.VWResource.CannotRetrieveOperations", "The operations could not be retrieved from the component's configuration module.").toString();
	public final static String Component = new VWString("vw.toolkit.admin.resources.VWResource.Component", "Component").toString();
	public final static String ConfigureTheOperations = new VWString("vw.toolkit.admin.resources.VWResource.ConfigureTheOperations", "Configure the operations of the component queue.").toString();
	/**
	 * The DB Execute group names the connections page, its table and its description.
	 */
	public final static String DBExecute = new VWString("vw.toolkit.admin.resources.VWResource.DBExecute", "DB Execute").toString();
	public final static String DBExecuteConnections = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteConnections", "DB Execute Connections").toString();
	public final static String DBExecuteDescription = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteDescription", "Database connections that DB Execute steps use.").toString();
	public final static String DBExecuteNewTemplate = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteNewTemplate", "NewConnection").toString();
	public final static String DBExecuteTable = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteTable", "DB Execute connection table").toString();
	public final static String DefaultWebServers = new VWString("vw.toolkit.admin.resources.VWResource.DefaultWebServers", "Web server base URLs").toString();
	public final static String DefineANewComponent = new VWString("vw.toolkit.admin.resources.VWResource.DefineANewComponent", "Define a new component queue.").toString();
	/**
	 * Heading of column 1 of the operation table; Name below heads column 0.
	 */
	public final static String Description = new VWString("vw.toolkit.admin.resources.VWResource.Description", "Description").toString();
	public final static String DescriptionTextArea = new VWString("vw.toolkit.admin.resources.VWResource.DescriptionTextArea", "Description text").toString();
	public final static String EnableAttachmentTracking = new VWString("vw.toolkit.admin.resources.VWResource.EnableAttachmentTracking", "Enable attachment tracking").toString();
	public final static String EnableStatistics = new VWString("vw.toolkit.admin.resources.VWResource.EnableStatistics", "Enable statistics").toString();
	/**
	 * Dialog title for the operation table's errors. s_error, further down, is the runtime pane's
	 * title; both default to "Error" but have separate keys, so each can be translated on its own.
	 */
	public final static String ErrorMessage = new VWString("vw.toolkit.admin.resources.VWResource.ErrorMessage", "Error").toString();
	public final static String General = new VWString("vw.toolkit.admin.resources.VWResource.General", "General").toString();
	public final static String Help = new VWString("vw.toolkit.admin.resources.VWResource.Help", "Help").toString();
	/**
	 * Labels for the transaction limits; InvalidMaxInstPerTx and InvalidMaxDbOpPerTx below are the
	 * matching error messages, each with a {0} slot for the rejected text.
	 */
	public final static String MaxInstPerTx = new VWString("vw.toolkit.admin.resources.VWResource.MaxInstPerTx", "Maximum instructions per transaction").toString();
	public final static String MaxOpPerTx = new VWString("vw.toolkit.admin.resources.VWResource.MaxOpPerTx", "Maximum database operations per transaction").toString();
	public final static String Name = new VWString("vw.toolkit.admin.resources.VWResource.Name", "Name").toString();
	public final static String NoteSetComponentInfo = new VWString("vw.toolkit.admin.resources.VWResource.NoteSetComponentInfo", "Enter the name and description of the component queue.").toString();
	/**
	 * Both notes state that the settings apply to every region of the service, not to one region.
	 */
	public final static String NoteSystemWideConfigDBExecute = new VWString("vw.toolkit.admin.resources.VWResource.NoteSystemWideConfigDBExecute", "Note: DB Execute connections are system-wide settings for all regions of this process service.").toString();
	public final static String NoteSystemWideConfigWebApp = new VWString("vw.toolkit.admin.resources.VWResource.NoteSystemWideConfigWebApp", "Note: the web application settings are system-wide settings for all regions of this process service.").toString();
	public final static String OK = new VWString("vw.toolkit.admin.resources.VWResource.OK", "OK").toString();
	public final static String ObjectStoreInformation = new VWString("vw.toolkit.admin.resources.VWResource.ObjectStoreInformation", "Object Store").toString();
	public final static String ObjectStoreSymbolicName = new VWString("vw.toolkit.admin.resources.VWResource.ObjectStoreSymbolicName", "Object store symbolic name").toString();
	public final static String OperationDescription = new VWString("vw.toolkit.admin.resources.VWResource.OperationDescription", "Operation Description").toString();
	public final static String Operations = new VWString("vw.toolkit.admin.resources.VWResource.Operations", "Operations").toString();
	public final static String OperationsTable = new VWString("vw.toolkit.admin.resources.VWResource.OperationsTable", "Operations table").toString();
	public final static String Parameters = new VWString("vw.toolkit.admin.resources.VWResource.Parameters", "Parameters").toString();
	public final static String QueueName = new VWString("vw.toolkit.admin.resources.VWResource.QueueName", "Queue name").toString();
	public final static String QueueNameTextField = new VWString("vw.toolkit.admin.resources.VWResource.QueueNameTextField", "Queue name text").toString();
	public final static String QueueType = new VWString("vw.toolkit.admin.resources.VWResource.QueueType", "Queue type").toString();
	public final static String RuntimeOptions = new VWString("vw.toolkit.admin.resources.VWResource.RuntimeOptions", "Runtime Options").toString();
	public final static String ServerBaseURL = new VWString("vw.toolkit.admin.resources.VWResource.ServerBaseURL", "Server base URL").toString();
	public final static String Statistics = new VWString("vw.toolkit.admin.resources.VWResource.Statistics", "Statistics").toString();
	/**
	 * These three placeholders are spliced into every URL template of the DB Execute property
	 * panel. Changing their text changes the templates too, and the JDBCURLReplace messages below
	 * ask the user to replace them.
	 */
	public final static String TemplateDatabase = new VWString("vw.toolkit.admin.resources.VWResource.TemplateDatabase", "<database>").toString();
	public final static String TemplateHost = new VWString("vw.toolkit.admin.resources.VWResource.TemplateHost", "<host>").toString();
	public final static String TemplatePort = new VWString("vw.toolkit.admin.resources.VWResource.TemplatePort", "<port>").toString();
	public final static String TransactionSettings = new VWString("vw.toolkit.admin.resources.VWResource.TransactionSettings", "Transaction Settings").toString();
	public final static String VWService = new VWString("vw.toolkit.admin.resources.VWResource.VWService", "Process service").toString();
	public final static String VWServiceProperties = new VWString("vw.toolkit.admin.resources.VWResource.VWServiceProperties", "Process Service Properties").toString();
	public final static String ValidationResultTitle = new VWString("vw.toolkit.admin.resources.VWResource.ValidationResultTitle", "Connection Verification").toString();
	public final static String WebApplications = new VWString("vw.toolkit.admin.resources.VWResource.WebApplications", "Web Applications").toString();
	/**
	 * Unlike the labels built through Colon, this default text already ends in a colon.
	 */
	public final static String s_defaultWebApp = new VWString("vw.toolkit.admin.resources.VWResource.s_defaultWebApp", "Default web application:").toString();
	public final static String s_descriptionTextArea = new VWString("vw.toolkit.admin.resources.VWResource.s_descriptionTextArea", "Operation description text").toString();
	public final static String s_error = new VWString("vw.toolkit.admin.resources.VWResource.s_error", "Error").toString();
	public final static String s_invalidWebApp = new VWString("vw.toolkit.admin.resources.VWResource.s_invalidWebApp", "Select a valid web application.").toString();
	/**
	 * The runtime pane uses this both as the visible label, through Colon, and as the timeout
	 * field's accessible name.
	 */
	public final static String SessionTimeout = new VWString("vw.toolkit.admin.resources.VWResource.SessionTimeout", "Session timeout (minutes)").toString();
	/**
	 * The runtime pane shows these flag names in the order of its own FLAG_NAMES array, not in the
	 * order they are declared here.
	 */
	public final static String DisableNotification = new VWString("vw.toolkit.admin.resources.VWResource.DisableNotification", "Disable e-mail notification").toString();
	public final static String DisableTerminate = new VWString("vw.toolkit.admin.resources.VWResource.DisableTerminate", "Disable terminate").toString();
	public final static String RemoveExpiredTimers = new VWString("vw.toolkit.admin.resources.VWResource.RemoveExpiredTimers", "Remove expired timers").toString();
	public final static String LoopDetection = new VWString("vw.toolkit.admin.resources.VWResource.LoopDetection", "Loop detection").toString();
	/**
	 * URLTemplate and URLTemplates are separate keys; URLTemplates is the one that labels the
	 * property panel's template combo.
	 */
	public final static String URLTemplate = new VWString("vw.toolkit.admin.resources.VWResource.URLTemplate", "URL Template").toString();
	public final static String URLTemplatePattern = new VWString("vw.toolkit.admin.resources.VWResource.URLTemplatePattern", "URL pattern").toString();
	/**
	 * Each of these three texts is both the row label and the accessible name of its field in the
	 * DB Execute property panel.
	 */
	public final static String JDBCURL = new VWString("vw.toolkit.admin.resources.VWResource.JDBCURL", "JDBC URL").toString();
	public final static String DBUser = new VWString("vw.toolkit.admin.resources.VWResource.DBUser", "User name").toString();
	public final static String DBPassword = new VWString("vw.toolkit.admin.resources.VWResource.DBPassword", "Password").toString();
	public final static String URLTemplates = new VWString("vw.toolkit.admin.resources.VWResource.URLTemplates", "URL template").toString();
	public final static String Libraries = new VWString("vw.toolkit.admin.resources.VWResource.Libraries", "Required libraries").toString();
	public final static String Region = new VWString("vw.toolkit.admin.resources.VWResource.Region", "Region").toString();
	public final static String Properties = new VWString("vw.toolkit.admin.resources.VWResource.Properties", "Properties...").toString();
	public final static String ConnectionPoint = new VWString("vw.toolkit.admin.resources.VWResource.ConnectionPoint", "Connection point").toString();
	public final static String NewComponentQueue = new VWString("vw.toolkit.admin.resources.VWResource.NewComponentQueue", "New component queue").toString();
	public final static String ComponentQueueProperties = new VWString("vw.toolkit.admin.resources.VWResource.ComponentQueueProperties", "Component Queue Properties").toString();
	/**
	 * Parameter table headings have their own keys, so they can be translated apart from the Name
	 * heading of the operation table.
	 */
	public final static String ParameterName = new VWString("vw.toolkit.admin.resources.VWResource.ParameterName", "Name").toString();
	public final static String ParameterType = new VWString("vw.toolkit.admin.resources.VWResource.ParameterType", "Type").toString();

	/**
	 * Kept as VWString rather than resolved to a String; the operation table passes the duplicated
	 * name as the {0} argument of toString.
	 */
	public final static VWString DuplicatedOperation = new VWString("vw.toolkit.admin.resources.VWResource.DuplicatedOperation", "The queue already has an operation {0}.");
	public final static VWString ServiceNode = new VWString("vw.toolkit.admin.resources.VWResource.ServiceNode", "Process service {0}");
	public final static VWString RegionProperties = new VWString("vw.toolkit.admin.resources.VWResource.RegionProperties", "Region {0} Properties");
	/**
	 * Colon and s_label share the default "{0}:" but are separate keys; the runtime pane builds
	 * its timeout label from Colon.
	 */
	public final static VWString Colon = new VWString("vw.toolkit.admin.resources.VWResource.Colon", "{0}:");
	public final static VWString s_label = new VWString("vw.toolkit.admin.resources.VWResource.s_label", "{0}:");
	/**
	 * {0} takes the name of the item being copied.
	 */
	public final static VWString CopyOf = new VWString("vw.toolkit.admin.resources.VWResource.CopyOf", "Copy of {0}");
	public final static VWString InvalidMaxInstPerTx = new VWString("vw.toolkit.admin.resources.VWResource.InvalidMaxInstPerTx", "{0} is not a valid number of instructions per transaction.");
	public final static VWString InvalidMaxDbOpPerTx = new VWString("vw.toolkit.admin.resources.VWResource.InvalidMaxDbOpPerTx", "{0} is not a valid number of database operations per transaction.");
	/**
	 * Success and failure texts for checking a connection; {0} takes the connection.
	 */
	public final static VWString DBExecuteValidationSuccess = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteValidationSuccess", "The connection {0} was verified.");
	public final static VWString DBExecuteValidationFailed = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteValidationFailed", "The connection {0} could not be verified.");
	/**
	 * {0} identifies the nameless connection, since the connection has no name to show.
	 */
	public final static VWString MissingDBExecuteName = new VWString("vw.toolkit.admin.resources.VWResource.MissingDBExecuteName", "A connection has no name ({0}).");
	public final static VWString MissingJDBCConnectionURL = new VWString("vw.toolkit.admin.resources.VWResource.MissingJDBCConnectionURL", "The connection {0} has no JDBC URL.");
	/**
	 * One message for each template placeholder left in a URL; {0} takes the connection.
	 */
	public final static VWString JDBCURLReplaceDBName = new VWString("vw.toolkit.admin.resources.VWResource.JDBCURLReplaceDBName", "Replace the database placeholder in the JDBC URL of {0}.");
	public final static VWString JDBCURLReplaceDBHost = new VWString("vw.toolkit.admin.resources.VWResource.JDBCURLReplaceDBHost", "Replace the host placeholder in the JDBC URL of {0}.");
	public final static VWString JDBCURLReplaceDBPort = new VWString("vw.toolkit.admin.resources.VWResource.JDBCURLReplaceDBPort", "Replace the port placeholder in the JDBC URL of {0}.");
	public final static VWString MissingDBExecuteDBUserName = new VWString("vw.toolkit.admin.resources.VWResource.MissingDBExecuteDBUserName", "The connection {0} has no user name.");
	/**
	 * The re-enter message is for an existing connection whose URL or user changed, and the enter
	 * message is for one that has no password yet.
	 */
	public final static VWString DBExecuteReEnterPWD = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteReEnterPWD", "Enter the password of {0} again.");
	public final static VWString DBExecuteEnterPWD = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteEnterPWD", "Enter a password for {0}.");
	/**
	 * These messages have two slots, so the order of arguments matters: in DuplicatedDBExecuteName
	 * {0} is the name and {1} the row.
	 */
	public final static VWString DBExecuteConnectionProcessError = new VWString("vw.toolkit.admin.resources.VWResource.DBExecuteConnectionProcessError", "The connection in row {0} could not be saved: {1}");
	public final static VWString FailedToDeleteDBExecute = new VWString("vw.toolkit.admin.resources.VWResource.FailedToDeleteDBExecute", "The connection {0} could not be deleted: {1}");
	public final static VWString DuplicatedDBExecuteName = new VWString("vw.toolkit.admin.resources.VWResource.DuplicatedDBExecuteName", "The name {0} is already used in row {1}.");
	/**
	 * The escaped quotes put the rejected name between quote marks, so a blank or space-padded
	 * name is still visible in the message.
	 */
	public final static VWString InvalidDBExecuteName = new VWString("vw.toolkit.admin.resources.VWResource.InvalidDBExecuteName", "\"{0}\" in row {1} is not a valid connection name.");
	/**
	 * The runtime pane fills {0} with the raw field text, so the message shows exactly what was
	 * typed, spaces included.
	 */
	public final static VWString InvalidSessionTimeout = new VWString("vw.toolkit.admin.resources.VWResource.InvalidSessionTimeout", "{0} is not a valid session timeout.");
}
