/*
 * Holds the texts shown by the analyzer screens of the task manager, plus a few message patterns,
 * dialog sizes, column widths and property names. Each is a public static final field built from a
 * VWString, which takes a dotted lookup key and a default English text. Nearly every field stores
 * the result of toString, taken once during class initialization, so callers read plain Strings.
 * The three fields typed VWString keep the object itself because their text holds {0} or {1}
 * placeholders that must be filled in when used. There is no instance state and no call order to
 * keep beyond class initialization.
 */
package filenet.vw.apps.taskman.pa.resources;

import filenet.vw.base.VWString;

/**
 * Every member is static, so the class is used by name and is never instantiated. Java hides,
 * rather than overrides, static fields and methods that share a name with ones in the superclass.
 * So VWResource.Next means the field here only when this package's class is the one named or
 * imported; through the superclass name the call reaches that class's member instead.
 */
public class VWResource extends filenet.vw.apps.taskman.resources.VWResource
{
	/**
	 * Returns the same dollar-delimited keyword literal on every call, with no lookup and no
	 * state. Because static methods are hidden rather than overridden, a call made through the
	 * superclass name runs the superclass method of that signature, if there is one, not this one.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Hands back a fixed literal in the same keyword form as _get_FILE_DATE. The tag name and the
	 * enclosing dollar signs are part of the returned value, so a caller that wants only the inner
	 * text has to strip them itself.
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jsmith  $";
	}

	/**
	 * A third fixed keyword literal. It is not parsed or compared here; any numeric handling of
	 * the text inside the delimiters is up to the caller.
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.41  $";
	}
	
	/**
	 * From here on, each field is evaluated once, in textual order, when the class is initialized:
	 * a VWString is built from the key and the default text, and its toString result is stored.
	 * The initializer is a method call, so the field is not a compile-time constant. Other classes
	 * therefore read it at run time instead of inlining the literal, and it cannot serve as a
	 * switch case label or an annotation value. If any constructor here throws, class
	 * initialization fails and every later use of the class in that run fails too.
	 */
	public final static String AdjustedMeasures = new VWString("vw.apps.taskman.pa.resources.VWResource.AdjustedMeasures", "Adjusted Measures").toString();
	/**
	 * The angle brackets and spaces are part of the stored text. Code that recognizes this entry
	 * among event log names should compare against this field, not against a typed literal,
	 * because the field holds whatever toString returned.
	 */
	public final static String AllEventLogs = new VWString("vw.apps.taskman.pa.resources.VWResource.AllEventLogs", "< ALL EVENT LOGS >").toString();
	/**
	 * A separate key from CancelMessage, so the two confirmation texts can differ. Pick the field
	 * whose text the dialog is meant to show.
	 */
	public final static String AreYouSureYouWantToCancel = new VWString("vw.apps.taskman.pa.resources.VWResource.AreYouSureYouWantToCancel", "Are you sure you want to cancel?").toString();
	public final static String AvailableCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.AvailableCubes", "Available Cubes").toString();
	/**
	 * The same pattern as the other fields, split over two lines. The line break in the source has
	 * no effect on the stored value.
	 */
	public final static String AvailableFactTables =
		new VWString("vw.apps.taskman.pa.resources.VWResource.AvailableFactTables", "Available Fact Tables").toString();
	
	/**
	 * The arrow-like angle bracket is inside the text, as it is for Next, so button code must not
	 * add another.
	 */
	public final static String Back = new VWString("vw.apps.taskman.pa.resources.VWResource.Back", "< Back").toString();
	public final static String Boundary = new VWString("vw.apps.taskman.pa.resources.VWResource.Boundary", "Boundary").toString();
	
	public final static String Cache = new VWString("vw.apps.taskman.pa.resources.VWResource.Cache", "Cache").toString();
	/**
	 * Has its own key and wording next to AreYouSureYouWantToCancel; changing one leaves the other
	 * as it is.
	 */
	public final static String CancelMessage = new VWString("vw.apps.taskman.pa.resources.VWResource.CancelMessage","Do you really want to cancel?").toString();
	/**
	 * A full sentence meant for a warning. It is stored as given, with no placeholder to fill.
	 */
	public final static String CannotConfigureExposedDatafileds = new VWString("vw.apps.taskman.pa.resources.VWResource.CannotConfigureExposedDatafileds", "The user will not be able to configure exposed datafields without a valid database connection.").toString();
	public final static String ConfigureDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.ConfigureDataField", "Configure the data field.").toString();
	public final static String Connect = new VWString("vw.apps.taskman.pa.resources.VWResource.Connect", "Connect").toString();
	/**
	 * The default text is Connection Point, not a router label. Going by the text, this belongs
	 * where a connection point is named.
	 */
	public final static String ConnectedRouter = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedRouter", "Connection Point").toString();
	public final static String ConnectToProcessEngine = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectToProcessEngine", "Process Engine Connection").toString();
	public final static String ConnectedProcessEngine = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedProcessEngine", "Connected Process Engine").toString();
	/**
	 * A plural-or-singular label with the (s) inside the text. ConnectedRegion, on the next line,
	 * is the strictly singular form under its own key.
	 */
	public final static String ConnectedRegions = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedRegions", "Connected Region(s)").toString();
	public final static String ConnectedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectedRegion", "Connected Region").toString();
	public final static String Cubes = new VWString("vw.apps.taskman.pa.resources.VWResource.Cubes", "Cubes").toString();
	/**
	 * One of two reporting source texts, along with FactTablesOnlyReporting. The parenthesized
	 * explanation is part of the label itself.
	 */
	public final static String CubesAndFactTablesReporting = new VWString("vw.apps.taskman.pa.resources.VWResource.CubesAndFactTablesReporting", "Cubes and fact tables (OLAP cube reports)").toString();
	public final static String CubeOptions = new VWString("vw.apps.taskman.pa.resources.VWResource.CubeOptions", "Cube Options").toString();
	public final static String CubeProcessing  = new VWString("vw.apps.taskman.pa.resources.VWResource.CubeProcessing", "Cube Processing").toString();
	
	public final static String DataFieldWizard = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldWizard", "Data Field Wizard").toString();
	public final static String Daily = new VWString("vw.apps.taskman.pa.resources.VWResource.Daily", "Daily").toString();
	public final static String DatabaseName = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseName", "Database Name").toString();
	public final static String DatabaseOperations = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseOperations", "Database Operations").toString();
	public final static String DataCollection = new VWString("vw.apps.taskman.pa.resources.VWResource.DataCollection", "Data Collection").toString();
	public final static String DataPublishing = new VWString("vw.apps.taskman.pa.resources.VWResource.DataPublishing", "Data Publishing").toString();
	public final static String DataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFields","Data Fields").toString();
	public final static String DataFieldProperties = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldProperties","Data Field Properties").toString();
	/**
	 * A notice sentence rather than a label; it carries no placeholder.
	 */
	public final static String DataFieldChanges = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldChanges", "Changes do not take effect until the cubes are processed.").toString();
	public final static String DatabaseLoginDlgTitle = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseLoginDlgTitle", "Database Login").toString();
	/**
	 * Kept as a VWString because the text is a pattern whose {0} receives an argument at display
	 * time. It is written in java.text.MessageFormat style, where two single quotes make one
	 * literal quote; a lone quote would start a quoted section and hide the placeholder. Under
	 * those rules the argument admin gives: Database login failed for user 'admin'.
	 */
	public final static VWString DatabaseLoginFailedForUser = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseLoginFailedForUser", "Database login failed for user ''{0}''.");
	public final static String Days = new VWString("vw.apps.taskman.pa.resources.VWResource.Days", "Days").toString();
	/**
	 * The default text is a lowercase name rather than a caption. Whatever toString returns here
	 * is the default value that callers receive.
	 */
	public final static String DefaultRouter = new VWString("vw.apps.taskman.pa.resources.VWResource.DefaultRouter", "vwrouter").toString();
	public final static String DeferredEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.DeferredEvents", "Deferred Events").toString();
	public final static String DeleteDataFieldConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.DeleteDataFieldConfirmation", "Are you sure you want to permanently delete the data field?").toString();
	/**
	 * This label and FactCachedRowsPerTable name two separate row-count settings: one for
	 * dimension tables and one for fact tables.
	 */
	public final static String DimCachedRowsPerTable = new VWString("vw.apps.taskman.pa.resources.VWResource.DimCachedRowsPerTable", "Dimension Cached Rows Per Table").toString();
	public final static String FactCachedRowsPerTable = new VWString("vw.apps.taskman.pa.resources.VWResource.FactCachedRowsPerTable", "Fact Cached Rows Per Table").toString();
	/**
	 * The second reporting source text. Its parenthesized part explains the choice inside the
	 * label.
	 */
	public final static String FactTablesOnlyReporting = new VWString("vw.apps.taskman.pa.resources.VWResource.FactTablesOnlyReporting", "Fact tables only (detailed reports from the Case Analyzer database)").toString();
	public final static String Dimension = new VWString("vw.apps.taskman.pa.resources.VWResource.Dimension", "Dimension").toString();
	public final static String DimensionRanges = new VWString("vw.apps.taskman.pa.resources.VWResource.DimensionRanges", "Dimension Ranges").toString();
	/**
	 * A VWString pattern with two placeholders joined by the word to, with two spaces on each
	 * side. For example, the arguments 0 and 10 give "0  to  10", keeping the double spaces.
	 * Swapping the arguments swaps the order in which the ends appear.
	 */
	public final static VWString DimensionRangesSeparator = new VWString("vw.apps.taskman.pa.resources.VWResource.DimensionRangesSeparator", "{0}  to  {1}");
	public final static String Disconnect = new VWString("vw.apps.taskman.pa.resources.VWResource.Disconnect", "Disconnect").toString();
	
	/**
	 * A prompt shown when the boundary field is empty. It carries no placeholder.
	 */
	public final static String EnterValueForBoundary = new VWString("vw.apps.taskman.pa.resources.VWResource.EnterValueForBoundary", "Please enter a value in the boundary text field.").toString();
	/**
	 * The shorter form of the message. NameNotUnique, further down, adds a first line saying that
	 * the name is taken.
	 */
	public final static String EnterUniqueName = new VWString("vw.apps.taskman.pa.resources.VWResource.EnterUniqueName", "Please enter a unique name").toString();
	public final static String ExposeInCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ExposeInCubes", "Expose in Cubes").toString();
	public final static String ExposedInCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ExposedInCubes", "Exposed in Cubes").toString();
	public final static String ExposeInFactTables = new VWString("vw.apps.taskman.pa.resources.VWResource.ExposeInFactTables", "Expose in Fact Tables").toString();
	public final static String ExposedInFactTables = new VWString("vw.apps.taskman.pa.resources.VWResource.ExposedInFactTables", "Exposed in Fact Tables").toString();
	public final static String ExportFile = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportFile", "Export File").toString();
	public final static String ExportDataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportDataFields", "Export Data Fields").toString();
	public final static String ExportDataFieldsInstructions = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportDataFieldsInstructions", "Export data fields to the specified file.").toString();
	/**
	 * A default file name with an .xml extension, stored as ordinary text. A save dialog that uses
	 * it starts with that name.
	 */
	public final static String ExportFileSaveFilterName = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportFileSaveFilterName", "untitled.xml").toString();
	
	public final static String FailedToAddDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.FailedToAddDataField", "Failed to add data field").toString();
	public final static String FactTables = new VWString("vw.apps.taskman.pa.resources.VWResource.Fact Tables", "Fact Tables").toString();
	/**
	 * The field is named Field, but its text is Field Name; go by the text where it is shown.
	 */
	public final static String Field = new VWString("vw.apps.taskman.pa.resources.VWResource.Field", "Field Name").toString();
	public final static String FieldType = new VWString("vw.apps.taskman.pa.resources.VWResource.FieldType", "Field Type").toString();
	
	/**
	 * A plain action label.
	 */
	public final static String GenerateDiagnosticFile = new VWString("vw.apps.taskman.pa.resources.VWResource.GenerateDiagnosticFile", "Generate Diagnostic File").toString();
	
	public final static String Hours = new VWString("vw.apps.taskman.pa.resources.VWResource.Hours", "Hours").toString();

	public final static String ImportFile = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportFile", "Import File").toString();
	public final static String ImportDataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportDataFields", "Import Data Fields").toString();
	public final static String ImportDataFieldsInstructions = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportDataFieldsInstructions", "Import data fields from the specified file.").toString();
	/**
	 * Instance and OLAPInstance are separate labels under separate keys.
	 */
	public final static String Instance = new VWString("vw.apps.taskman.pa.resources.VWResource.Instance", "Instance").toString();
	public final static String Interval = new VWString("vw.apps.taskman.pa.resources.VWResource.Interval", "Interval").toString();
	/**
	 * A VWString pattern with one placeholder, which goes between Invalid and format. For example,
	 * the argument date gives: Invalid date format.
	 */
	public final static VWString InvalidFormat = new VWString("vw.apps.taskman.pa.resources.VWResource.InvalidFormat", "Invalid {0} format");
	public final static String IsolatedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.IsolatedRegion", "Isolated Region").toString();
	
	public final static String JDBCDriverName = new VWString("vw.apps.taskman.pa.resources.VWResource.JDBCDriverName", "JDBC Driver Name").toString();
	public final static String JDBCDriverClassPath = new VWString("vw.apps.taskman.pa.resources.VWResource.JDBCDriverClassPath", "JDBC Driver Classpath").toString();
	
	public final static String Measure = new VWString("vw.apps.taskman.pa.resources.VWResource.Measure", "Measure").toString();
	public final static String Minutes = new VWString("vw.apps.taskman.pa.resources.VWResource.Minutes", "Minutes").toString();
	/**
	 * Holds an embedded newline, so wherever the display honors line breaks it shows as two lines:
	 * the complaint, then the request.
	 */
	public final static String NameNotUnique = new VWString("vw.apps.taskman.pa.resources.VWResource.NameNotUnique", "The name is not unique\nPlease enter a unique name.").toString();
	public final static String Never = new VWString("vw.apps.taskman.pa.resources.VWResource.Never", "Never").toString();
	public final static String Next = new VWString("vw.apps.taskman.pa.resources.VWResource.Next", "Next >").toString();
	/**
	 * The angle brackets are part of the stored text. Code that treats this entry as the empty
	 * choice should compare against this field rather than a literal.
	 */
	public final static String None = new VWString("vw.apps.taskman.pa.resources.VWResource.None", "<none>").toString();
	public final static String Overview = new VWString("vw.apps.taskman.pa.resources.VWResource.Overview", "Overview").toString();
	
	public final static String OLAPInstance = new VWString("vw.apps.taskman.pa.resources.VWResource.OLAPInstance", "OLAP Instance").toString();
	public final static String ProcessEngineDatabase = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessEngineDatabase", "Process Engine Database").toString();
	/**
	 * Despite the field names, the ProcessAnalyzer texts show Case Analyzer. Go by the text when
	 * choosing where each field is used.
	 */
	public final static String ProcessAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzer", "Case Analyzer").toString();
	public final static String ProcessAnalyzerDevEnvironment = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerDevEnvironment", "Case Analyzer (Development Environment)").toString();
	public final static String ProcessAnalyzerDatabase = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerDatabase", "Case Analyzer Database").toString();
	public final static String ProcessAnalyzerOLAPDatabase = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerOLAPDatabase", "OLAP Database").toString();
	public final static String ProcessAnalyzerStarted = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerStarted", "Case Analyzer started").toString();
	public final static String ProcessAnalyzerStopped = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerStopped", "Case Analyzer stopped").toString();
	public final static String ProcessAnalyzerUniqueName = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAnalyzerUniqueName", "Case Analyzer Unique Name").toString();
	/**
	 * A yes/no question built as two sentences in one string, separated by two spaces.
	 */
	public final static String PANeedsToUpgradeMessage = new VWString("vw.apps.taskman.pa.resources.VWResource.PANeedsToUpgradeMessage", "The Case Analyzer database needs to be upgraded.  Do you want to upgrade now?").toString();
	public final static String ProcessCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubes", "Process Cubes").toString();
	public final static String ProcessingCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubesing", "Processing Cubes").toString();
	/**
	 * Distinct from ProcessingCubes; this text names the work-in-progress cubes.
	 */
	public final static String ProcessingWIPCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessingWIPCubes", "Processing Work In Progress Cubes").toString();
	public final static String ProcessCubesConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubesConfirmation", "Are you sure you want to process the cubes?").toString();
	public final static String ProcessCubesInitiated = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessCubesInitiated", "Cube processing initiated.").toString();
	/**
	 * A per-second rate label; the unit is written into the text.
	 */
	public final static String PEEventsReceivedPerSecond = new VWString("vw.apps.taskman.pa.resources.VWResource.PEEventsReceivedPerSecond", "Events Received /sec").toString();
	public final static String ProcessEngineEventLogField = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessEngineEventLogField", "Process Engine Event Log Field").toString();
	public final static String Prune = new VWString("vw.apps.taskman.pa.resources.VWResource.Prune", "Prune").toString();
	public final static String PruneEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneEvents", "Prune Events").toString();
	public final static String PruningEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.PruningEvents", "Pruning Events").toString();
	/**
	 * The doubled newline leaves a blank line between the warning and the closing question.
	 */
	public final static String PruneEventsConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneEventsConfirmation", "This procedure will delete processed event information from the Case Analyzer database.\n\nAre you sure you want to prune events?").toString();
	public final static String PruneEventsInitiated = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneEventsInitiated", "Prune events initiated.").toString();
	public final static String PruneIsolatedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneIsolatedRegion", "Prune Isolated Region").toString();
	/**
	 * A two-sentence warning with no placeholder; it is shown as written.
	 */
	public final static String PruneIsolatedRegionConfirmMsg = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneIsolatedRegionConfirmMsg", "All data for the Isolated Region will be deleted.  This procedure should only be run after the Isolated Region has been initalized on the Process Engine.").toString();
	public final static String PruningIsolatedRegion = new VWString("vw.apps.taskman.pa.resources.VWResource.PruningIsolatedRegion", "Pruning Isolated Region").toString();

	/**
	 * The label fixes the unit shown to the user as minutes.
	 */
	public final static String PublishingInterval = new VWString("vw.apps.taskman.pa.resources.VWResource.PublishingInterval", "Publishing Interval (minutes)").toString();
	/**
	 * A count label with no unit in its text.
	 */
	public final static String PublisherThreads = new VWString("vw.apps.taskman.pa.resources.VWResource.PublisherThreads", "Publisher Threads").toString();
	
	public final static String QueueLoad = new VWString("vw.apps.taskman.pa.resources.VWResource.QueueLoad", "Queue Load").toString();
	
	public final static String Ranges = new VWString("vw.apps.taskman.pa.resources.VWResource.Ranges", "Ranges").toString();
	public final static String RebuildOLAP = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildOLAP", "Rebuild OLAP Database").toString();
	/**
	 * Like PruneEventsConfirmation, the doubled newline separates the warning paragraph from the
	 * question on the last line.
	 */
	public final static String RebuildOLAPConfirmation = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildOLAPConfirmation", "This procedure will rebuild the OLAP database.  Any customization made to the OLAP database such as security settings and/or modifications of the cubes will have to be reapplied afterword.\n\nAre you sure you want to rebuild the OLAP database?").toString();
	public final static String RebuildOLAPInitiated = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildOLAPInitiated", "Rebuild OLAP database initiated.").toString();
	public final static String RebuildingOLAP = new VWString("vw.apps.taskman.pa.resources.VWResource.RebuildingOLAP", "Rebuilding OLAP database").toString();
	public final static String Region = new VWString("vw.apps.taskman.pa.resources.VWResource.Region", "Region").toString();
	/**
	 * The field is named ReportingType, but its text reads Reporting Source.
	 */
	public final static String ReportingType = new VWString("vw.apps.taskman.pa.resources.VWResource.ReportingType", "Reporting Source").toString();
	/**
	 * The field is named RollupUtility, but its text reads Compress Database.
	 */
	public final static String RollupUtility = new VWString("vw.apps.taskman.pa.resources.VWResource.RollupUtility", "Compress Database").toString();
	public final static String RouterName  = new VWString("vw.apps.taskman.pa.resources.VWResource.RouterName", "Router Name").toString();
	public final static String Routing = new VWString("vw.apps.taskman.pa.resources.VWResource.Routing", "Routing").toString();
	
	public final static String Scheduler = new VWString("vw.apps.taskman.pa.resources.VWResource.Scheduler", "Scheduler").toString();
	public final static String SelectProcessEngineField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectProcessEngineField", "Select a Process Engine Event Log field and assign it a unique name.").toString();
	public final static String SelectFactTablesToExposeDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectFactTablesToExposeDataField", "Select the fact tables where the data field should be exposed.").toString();
	public final static String SelectCubesToExposeDataField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectCubesToExposeDataField", "Select the cubes where the data field should be exposed.").toString();
	public final static String SelectWhenMeasureShouldBeUpdated = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectWhenMeasureShouldBeUpdated", "Select when the data field value should be updated").toString();
	public final static String SelectedCubes = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectedCubes", "Selected Cubes").toString();
	public final static String SelectedFactTables = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectedFactTables", "Selected Fact Tables").toString();
	public final static String ShowSystemFields = new VWString("vw.apps.taskman.pa.resources.VWResource.ShowSystemFields", "Show System Fields").toString();
	public final static String SimulationProcessAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.SimulationProcessAnalyzer", "Simulation Case Analyzer").toString();
	public final static String SpecifyDatabaseLoginUser = new VWString("vw.apps.taskman.pa.resources.VWResource.SpecifyDatabaseLoginUser", "Please specify a database login user.").toString();

	public final static String SpecifyRegionInstructions = new VWString("vw.apps.taskman.pa.resources.VWResource.SpecifyRegionInstructions", "Import data fields into the specified isolated region.").toString();
	public final static String StartingProcessAnalyzer= new VWString("vw.apps.taskman.pa.resources.VWResource.StartingProcessAnalyzer", "Starting Case Analyzer").toString();
	public final static String StoppingProcessAnalyzer= new VWString("vw.apps.taskman.pa.resources.VWResource.StoppingProcessAnalyzer", "Stopping Case Analyzer").toString();
	/**
	 * The suffix (Stop) in the text sets it apart from the plain PruneEvents label.
	 */
	public final static String StopPruneEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.StopPruneEvents", "Prune Events (Stop)").toString();
	public final static String StopPAAfterUpgradeCompleted = new VWString("vw.apps.taskman.pa.resources.VWResource.StopPAAfterUpgradeCompleted", "Stop Case Analyzer after upgrade has completed.").toString();
	/**
	 * The field is named SystemStatistics, but its text reads System Monitor.
	 */
	public final static String SystemStatistics = new VWString("vw.apps.taskman.pa.resources.VWResource.SystemStatistics", "System Monitor").toString();
	
	/**
	 * The (UNC) in the label tells the user which path form to enter.
	 */
	public final static String TempDirectory = new VWString("vw.apps.taskman.pa.resources.VWResource.TempDirectory", "Temp Directory (UNC)").toString();
	public final static String Type = new VWString("vw.apps.taskman.pa.resources.VWResource.Type", "Type").toString();
	
	public final static String UniqueName = new VWString("vw.apps.taskman.pa.resources.VWResource.UniqueName", "Unique Name").toString();
	public final static String Upgrading = new VWString("vw.apps.taskman.pa.resources.VWResource.Upgrading", "Upgrading").toString();
	
	/**
	 * The embedded newline splits the label into two lines where line breaks are honored, with the
	 * slash ending the first line.
	 */
	public final static String WebServer = new VWString("vw.apps.taskman.pa.resources.VWResource.WebServer", "Application Engine/\nWeb Server").toString();
	public final static String WorkItemProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemProcessingTime", "Work Item Processing Time").toString();
	public final static String WorkItemInProgress= new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemInProgress", "Work Item in Progress").toString();
	public final static String WorkflowInProgress= new VWString("vw.apps.taskman.pa.resources.VWResource.WorkflowInProgress", "Workflow in Progress").toString();
	public final static String WorkItemIsQueued = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemIsQueued", "Work Item is Queued").toString();
	public final static String WorkItemIsCompleted = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkItemIsCompleted", "Work Item is Completed").toString();
	public final static String WorkflowIsCreated = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkflowIsCreated", "Workflow is Created").toString();
	public final static String WorkflowIsTerminated= new VWString("vw.apps.taskman.pa.resources.VWResource.WorkflowIsTerminated", "Workflow is Terminated").toString();
	public final static String WorkLoad = new VWString("vw.apps.taskman.pa.resources.VWResource.WorkLoad", "Work Load").toString();
	
	
	// statistics labels
	public final static String AvgNumberOfEventsProcPerSec = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgNumberOfEventsProcPerSec", "Average events processed /sec").toString();
	/**
	 * These statistics labels carry their units, such as /sec, (msec), (sec) or (min), inside the
	 * text, so a value shown next to one must be in that unit.
	 */
	public final static String AvgEventsCollectedPerSec = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgEventsCollectedPerSec", "Average events collected /sec").toString();
	/**
	 * This label gives milliseconds, while the other timing labels here give seconds or minutes.
	 */
	public final static String AvgDimensionLookupTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgDimensionLookupTime", "Average dimension lookup (msec)").toString();
	public final static String AvgEventsPublishedPerSec = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgEventsPublishedPerSec", "Average events published /sec").toString();
	public final static String AvgEventProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgEventProcessingTime", "Average event processing time (sec)").toString();
	public final static String AvgDatabaseUpdateTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgDatabaseUpdateTime", "Average database update time (sec)").toString();
	public final static String AvgDatabaseUpdatesPerInterval = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgDatabaseUpdatesPerInterval", "Average database updates per interval").toString();
	/**
	 * The word full sets this label apart from the work item and workflow cube timing labels on
	 * the next two lines.
	 */
	public final static String AvgCubeProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgCubeProcessingTime", "Average full cube processing time (sec)").toString();
	public final static String AvgWIPCubeProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgWIPCubeProcessingTime", "Average work item cube processing time (sec)").toString();
	public final static String AvgWFWIPCubeProcessingTime = new VWString("vw.apps.taskman.pa.resources.VWResource.AvgWFWIPCubeProcessingTime", "Average workflow cube processing time (sec)").toString();
	/**
	 * The unit in this label is minutes.
	 */
	public final static String DurationOfOldestDeferredEvent = new VWString("vw.apps.taskman.pa.resources.VWResource.DurationOfOldestDeferredEvent", "Duration of oldest deferred event (min)").toString();
	/**
	 * A ratio label. It and FactTableCacheHitRate cover the two caches whose row counts are
	 * configured under DimCachedRowsPerTable and FactCachedRowsPerTable.
	 */
	public final static String DimensionCacheHitRate = new VWString("vw.apps.taskman.pa.resources.VWResource.DimensionCacheHitRate", "Dimension cache hit ratio").toString();
	public final static String EventsCollected = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsCollected", "Events collected").toString();
	public final static String EventLog = new VWString("vw.apps.taskman.pa.resources.VWResource.EventLog", "Event Log").toString();
	public final static String EventLogs = new VWString("vw.apps.taskman.pa.resources.VWResource.EventLogs", "Event Logs").toString();
	public final static String EventLogConfiguration = new VWString("vw.apps.taskman.pa.resources.VWResource.EventLogConfiguration", "Event Log Configuration").toString();
	public final static String EventsPublished = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsPublished", "Events published").toString();
	/**
	 * The same words as EventsPublished, but with a capital P and a separate key, so each can be
	 * used where its capitalization fits.
	 */
	public final static String EventsPublishedCapital = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsPublishedCapital", "Events Published").toString();
	public final static String EventsCommitted = new VWString("vw.apps.taskman.pa.resources.VWResource.EventsCommitted", "Events committed").toString();
	public final static String FactTableCacheHitRate = new VWString("vw.apps.taskman.pa.resources.VWResource.FactTableCacheHitRate", "Fact table cache hit ratio").toString();
	public final static String NumberOfUncollectibleEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfUncollectibleEvents", "Un-collectible events").toString();
	/**
	 * This label and the next one count quarantined events, split by engine.
	 */
	public final static String NumberOfPEErroneousEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfPEErroneousEvents", "Process Engine Quarantined events").toString();
	public final static String NumberOfCEErroneousEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfCEErroneousEvents", "Content Engine Quarantined events").toString();
	/**
	 * This counts workflows that have quarantined events, not the events themselves.
	 */
	public final static String NumberOfWorkflowsWithErroneousEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.NumberOfWorkflowsWithErroneousEvents","Workflows with quarantined events").toString();
	public final static String ProcessAllEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessAllEvents", "Process all events").toString();
	public final static String ProcessSpecificEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.ProcessSpecificEvents", "Process events from specific regions and event logs").toString();
	/**
	 * The field is named QueuedEvents, but its text reads Events waiting to be published.
	 */
	public final static String QueuedEvents = new VWString("vw.apps.taskman.pa.resources.VWResource.QueuedEvents", "Events waiting to be published").toString();

	

	// public strings containing dialog dimensions
	public final static String StatisticPanelRightMarginSize = new VWString("vw.apps.taskman.pa.resources.VWResource.StatisticPanelRightMarginSize", "200").toString();
	
	/**
	 * The dialog size fields hold two integers separated by a comma, stored as text; the default
	 * here is 350,150. A caller has to split at the comma and parse each part, so a replacement
	 * text with a different separator or non-digit characters would break that parsing.
	 */
	public final static String ConnectDialogNormalDim = new VWString("vw.apps.taskman.pa.resources.VWResource.ConnectDialogNormalDim", "350,150").toString();
    /**
     * The same 350,150 default as the connect dialog, under its own key, so the two can be changed
     * independently.
     */
    public final static String DatabaseLoginDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.DatabaseLoginDialogDim", "350,150").toString();
    /**
     * A larger default of 410,490, in the same comma-separated form.
     */
    public final static String DataFieldPropDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.DataFieldPropDialogDim", "410,490").toString();
    /**
     * The largest default in this group, 650,400, in the same form.
     */
    public final static String NewDataFieldWizardDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.NewDataFieldWizardDialogDim", "650,400").toString();
    /**
     * The export and import dialogs share the default 550,200 but keep separate keys.
     */
    public final static String ExportDataFieldsDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.ExportDataFieldsDialogDim", "550,200").toString();
    public final static String ImportDataFieldsDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.ImportDataFieldsDialogDim", "550,200").toString();
    /**
     * The default 400,150, in the same two-number text form.
     */
    public final static String PruneRegionDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.PruneRegionDialogDim", "400,150").toString(); 
    /**
     * The default 420,130. Like the others, it must keep exactly one comma between two integers.
     */
    public final static String UpgradeDatabaseDialogDim = new VWString("vw.apps.taskman.pa.resources.VWResource.UpgradeDatabaseDialogDim", "420,130").toString();

	// public strings containing column widths
    public final static String Col_UniqueNameWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_UniqueNameWidth", "130").toString();
    /**
     * Each column width is a single integer stored as text and needs parsing before use. The
     * defaults are 130 for the unique name and field name columns and 20 for region, measure and
     * field type.
     */
    public final static String Col_FieldNameWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_FieldNameWidth", "130").toString();
    public final static String Col_RegionWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_RegionWidth", "20").toString();
    public final static String Col_MeasureWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_MeasureWidth", "20").toString();
    public final static String Col_FieldTypeWidth = new VWString("vw.apps.taskman.pa.resources.VWResource.Col_FieldTypeWidth", "20").toString();

    /**
     * From here the keys use the prefix vw.apps.taskman.resources, without the pa segment, so a
     * search under the pa prefix will not find them. These three texts label database types.
     */
    public final static String DATABASE_SQLSERVER = new VWString("vw.apps.taskman.resources.VWResource.DATABASE_SQLSERVER", "SQL Server").toString();
    public final static String DATABASE_ORACLE = new VWString("vw.apps.taskman.resources.VWResource.DATABASE_ORACLE", "Oracle").toString();
    public final static String DATABASE_DB2 = new VWString("vw.apps.taskman.resources.VWResource.DATABASE_DB2", "DB2").toString();

    /**
     * A plain engine label; the next two fields add Events Published to the two engine names.
     */
    public final static String ContentEngine = new VWString("vw.apps.taskman.resources.VWResource.ContentEngine", "Content Engine").toString();
    public final static String CEEventsPublishedCapital = new VWString("vw.apps.taskman.resources.VWResource.CEEventsPublishedCapital", "Content Engine Events Published").toString();
    public final static String PEEventsPublishedCapital = new VWString("vw.apps.taskman.resources.VWResource.PEEventsPublishedCapital", "Process Engine Events Published").toString();

    /**
     * A label for the object store in use; ObjectStoreName, further down, is the label for naming
     * one.
     */
    public final static String ConnectedObjectStore = new VWString("vw.apps.taskman.resources.VWResource.ConnectedObjectStore", "Connected Object Store").toString();
    public final static String ProcessEngineSettings = new VWString("vw.apps.taskman.resources.VWResource.ProcessEngineSettings", "Process Engine Settings").toString();
    public final static String ContentEngineSettings = new VWString("vw.apps.taskman.resources.VWResource.ContentEngineSettings", "Content Engine Settings").toString();
    
    /**
     * This and the next text are the per-engine event processing choices, under separate keys.
     */
    public final static String ProcessEventsForPE = new VWString("vw.apps.taskman.resources.VWResource.ProcessEventsForPE", "Process Events for Process Engine").toString();
    public final static String ProcessEventsForCE = new VWString("vw.apps.taskman.resources.VWResource.ProcessEventsForCE", "Process Events for Content Engine").toString();

    /**
     * This key and the next spell out Average, whereas the field names use Avg, so searching by
     * field name will not match the key.
     */
    public final static String AvgCaseCubeProcessingTime = new VWString("vw.apps.taskman.resources.VWResource.AverageCaseCubeProcessingTime", "Average Case Cube Processing Time (Sec)").toString();
    public final static String AvgTaskCubeProcessingTime = new VWString("vw.apps.taskman.resources.VWResource.AverageTaskCubeProcessingTime", "Average Task Cube Processing Time (Sec)").toString();

    public final static String ObjectStoreName = new VWString("vw.apps.taskman.resources.VWResource.ObjectStoreName", "Object Store Name").toString();

	// analyzer property names
    public final static String S_PROPERTIES_PE_PROCESSEVENTS
		 = new VWString("vw.apps.taskman.resources.VWResource.PeProcessEvents", "analyzer.pe.processEvents").toString();
    /**
     * With the property name field just above and the one below, this field's default text is a
     * dotted property name rather than display text. Whatever toString returns becomes the
     * property name that callers use.
     */
    public final static String S_PROPERTIES_CE_PROCESSEVENTS
		 = new VWString("vw.apps.taskman.resources.VWResource.CeProcessEvents", "analyzer.ce.processEvents").toString();
    /**
     * The third dotted property name, for the object store setting. It is built in the same way as
     * the two before it.
     */
    public final static String S_PROPERTIES_CE_OBJECTSTORE
		 = new VWString("vw.apps.taskman.resources.VWResource.CeObjectStore", "analyzer.ce.objectStore").toString();
    
    /**
     * Has the same default text as ProcessAnalyzer but a different key and field, so the two texts
     * can be changed independently.
     */
    public final static String CaseAnalyzer = new VWString("vw.apps.taskman.pa.resources.VWResource.CaseAnalyzer", "Case Analyzer").toString();
	
    /**
     * An instruction line for entering a field by hand. Unlike SelectProcessEngineField, it names
     * no source event log.
     */
    public final static String SelectManualField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectManualField", "Enter the details for the field and assign it a unique name.").toString();
    public final static String SelectCEField = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectManualField", "Select a Content Engine field and assign it a uinque name.").toString();
    /**
     * Its key uses the prefix without the pa segment, unlike the fields around it.
     */
    public final static String AvgPubIntervalCubeProcessingTime = new VWString("vw.apps.taskman.resources.VWResource.AvgPubIntervalCubeProcessingTime", "Average Publishing Interval Cube Processing Time (Sec)").toString();
	
    public final static String ContentEngineEventLogField = new VWString("vw.apps.taskman.pa.resources.VWResource.ContentEngineEventLogField", "Content Engine Event Log Field").toString();
    /**
     * A combined label for a field whose source may be either engine.
     */
    public final static String CEPEEventLogField = new VWString("vw.apps.taskman.pa.resources.VWResource.CEPEEventLogField", "Content Engine or Process Engine Event Log Field").toString();
   
    public final static String CaseIsCreated = new VWString("vw.apps.taskman.pa.resources.VWResource.CaseIsCreated", "Case is Created").toString();
    public final static String CaseIsTerminated = new VWString("vw.apps.taskman.pa.resources.VWResource.CaseIsTerminated", "Case is Terminated").toString();
    /**
     * Despite the Activity field names, this text and the next one read Task is Created and Task
     * is Terminated.
     */
    public final static String ActivityIsCreated = new VWString("vw.apps.taskman.pa.resources.VWResource.ActivityIsCreated", "Task is Created").toString();
    public final static String ActivityIsTerminated = new VWString("vw.apps.taskman.pa.resources.VWResource.ActivityIsTerminated", "Task is Terminated").toString();
    
    /**
     * The square brackets are part of the text. Compare against this field, not a literal, when
     * matching this entry.
     */
    public final static String CaseIdentifier = new VWString("vw.apps.taskman.pa.resources.VWResource.CaseIdentifier", "[Case Identifier]").toString();
    /**
     * The wizard prompt for choosing how a data field is set up. The two template choices follow
     * on the next line and two lines further on.
     */
    public final static String SelMethodDataField= new VWString("vw.apps.taskman.pa.resources.VWResource.SelMethodDataField", "Select a method for configuring the data field").toString();
    public final static String UsePEFieldAsTemplate= new VWString("vw.apps.taskman.pa.resources.VWResource.UsePEFieldAsTemplate", "Use Process Engine field as a template").toString();
   
    public final static String UseCEFieldAsTemplate = new VWString("vw.apps.taskman.pa.resources.VWResource.UseCEFieldAsTemplate", "Use Content Engine field as a template").toString();
    /**
     * UDF in the field name is kept as written; the text spells it out in full.
     */
    public final static String SelectSourceForUDF = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectSourceForUDF", "Select Source for User Defined Data Fields").toString();
    /**
     * An instruction line that points to the connection point, the same term used by
     * ConnectedRouter's text.
     */
    public final static String SelectCPtoGetDataFields = new VWString("vw.apps.taskman.pa.resources.VWResource.SelectCPtoGetDataFields", "Select the connection point to get the exposed Process Engine data fields").toString();
    
    /**
     * The case and task load texts sit alongside WorkLoad and QueueLoad under their own keys.
     */
    public final static String CaseLoad = new VWString("vw.apps.taskman.pa.resources.VWResource.CaseLoad", "Case Load").toString();
    public final static String TaskLoad = new VWString("vw.apps.taskman.pa.resources.VWResource.TaskLoad", "Task Load").toString();
    /**
     * These in-progress labels for cases and tasks sit alongside WorkItemInProgress and
     * WorkflowInProgress, each under its own key.
     */
    public final static String CaseInProgress = new VWString("vw.apps.taskman.pa.resources.VWResource.CaseInProgress", "Case in Progress").toString();
    public final static String TaskInProgress = new VWString("vw.apps.taskman.pa.resources.VWResource.TaskInProgress", "Task in Progress").toString();
}
