/*
 * Builds a workflow-simulation scenario in memory, checks that it validates, saves it to a file,
 * reads it back, validates it again and prints it; a second test checks the conversion between
 * seconds past midnight and 12-hour clock strings. Under JUnit 3, setUp runs before each test
 * method and fills the shared fields from a classpath properties resource: verbosity, an optional
 * logged-on session, the workflow definition to import, the scenario file path and queues to
 * create. testGeneral depends on those fields, and the session decides which file format is
 * written. All printing goes through println, so output appears only when Verbose is true.
 */
package filenet.sim.test;

import filenet.sim.api.VWScenarioArrivalDefinition;
import filenet.sim.api.VWScenarioArrivalOccurrence;
import filenet.sim.api.VWScenarioArrivalPattern;
import filenet.sim.api.VWScenarioArrivalRecurrence;
import filenet.sim.api.VWScenarioArrivalType;
import filenet.sim.api.VWScenarioConfiguration;
import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioDurationPattern;
import filenet.sim.api.VWScenarioFieldAssignments;
import filenet.sim.api.VWScenarioOccurrenceType;
import filenet.sim.api.VWScenarioOperationDefinition;
import filenet.sim.api.VWScenarioOrderType;
import filenet.sim.api.VWScenarioPriorityField;
import filenet.sim.api.VWScenarioPriorityType;
import filenet.sim.api.VWScenarioQueueAssignment;
import filenet.sim.api.VWScenarioQueueDefinition;
import filenet.sim.api.VWScenarioResourceAssignment;
import filenet.sim.api.VWScenarioResourceDefinition;
import filenet.sim.api.VWScenarioResourcePriorityType;
import filenet.sim.api.VWScenarioResourceType;
import filenet.sim.api.VWScenarioRoleAssignment;
import filenet.sim.api.VWScenarioRoleDefinition;
import filenet.sim.api.VWScenarioScheduleType;
import filenet.sim.api.VWScenarioShiftDefinition;
import filenet.sim.api.VWScenarioStepSettings;
import filenet.sim.api.VWScenarioTimeDuration;
import filenet.sim.api.VWScenarioTimeOffset;
import filenet.sim.api.VWScenarioTimeType;
import filenet.sim.api.VWScenarioTimeUnitType;
import filenet.sim.api.VWScenarioValidationError;
import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.sim.api.VWScenarioXMLHandler;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowRuntimeId;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * JUnit 3 test case; the TestSuite in suite() runs each public method whose name starts with
 * "test" on its own instance, created through the String constructor.
 */
public class TVWScenarioXMLTest extends TestCase {
   /**
    * Stays null unless UserName, Password and RouterURL are all configured; a null session makes
    * testGeneral write the standard file format and validate without a session.
    */
   private VWSession m_session;
   /**
    * Read in setUp from the WorkflowDefinition property and imported into the scenario by
    * testGeneral, which also walks its maps, steps and routes.
    */
   private VWWorkflowDefinition m_workflowDef;
   /**
    * Path that testGeneral writes and then reads back; the writer opens it with append set to
    * false, so each run replaces the previous file.
    */
   private String m_scenarioFile;
   /**
    * Set from the Verbose property; when false, println discards every message, including the
    * scenario dump.
    */
   private boolean m_verbose;
   /**
    * Shared by all instances; formats only Date time objects in timeObjectToString, as two-digit
    * month/day/year plus a 12-hour clock with an AM/PM marker.
    */
   private static final SimpleDateFormat m_dateFormatter = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa");

   /**
    * Tests general scenario creation and configuration.
    **/
   public void testGeneral() throws Exception {
      // Banner lines go through println, so they appear only in verbose mode.
      println("");
      println("**************************************************");
      println("Performing write test.");
      println("**************************************************");
      println("Creating scenario definition.");

      VWScenarioDefinition scenario = new VWScenarioDefinition();
      scenario.setName("ScenarioAPITest");
      scenario.setDescription("This a scenario definition test.");
      scenario.setCollectAnalysisData(true);
      scenario.setAnimationEnabled(false);
      scenario.setResourcePriority(1);
      scenario.setStartTime(new VWScenarioTimeDuration("5", 3));
      // The end time's last argument is in seconds past midnight; 81414 is 22*3600 + 36*60 + 54,
      // which testTimeConversion shows converting to 10:36:54 PM.
      scenario.setEndTime(new VWScenarioTimeOffset("60", 4, 81414));
      scenario.setSeed(new Integer(1));

      // The resource names are referred to below by the shift role assignments, so they must match
      // those strings exactly.
      scenario.createResource("jsample", 1, 1, 100d, 1f);
      scenario.createResource("Alex", 2, 1, 50d, 0.5f);
      scenario.createResource("Randy", 1, 1, 75d, 0.5f);

      // Create two shifts.
      VWScenarioShiftDefinition sDef = scenario.createShift("Morning");

      // 28800 is 8*3600, i.e. 08:00:00 AM in seconds past midnight; with schedule type 2,
      // printShifts formats it with convertTimeValue rather than as a Date.
      sDef.setStartTime(28800l);
      sDef.setDuration(new VWScenarioTimeDuration("4", 3));
      sDef.setShiftType(1);
      sDef.setScheduleType(2);

      sDef = scenario.createShift("Afternoon");
      // 46800 is 13*3600, so this shift starts at 01:00:00 PM, right after the four-unit morning
      // shift that starts at 8.
      sDef.setStartTime(46800l);
      sDef.setDuration(new VWScenarioTimeDuration("4", 3));
      sDef.setShiftType(1);
      sDef.setScheduleType(2);

      // Create some roles.
      VWScenarioRoleDefinition rDef = scenario.createRole("Developer");

      // Create some queue assignments.
      rDef.createQueueAssignment("DeveloperQ1", 3);
      rDef.createQueueAssignment("DeveloperQ2", 0);

      rDef = scenario.createRole("Tester");
      rDef.createQueueAssignment("TesterQ1", 2);
      rDef.createQueueAssignment("TesterQ2", 3);

      rDef = scenario.createRole("Documenter");
      rDef.createQueueAssignment("DocumenterQ1", 3);

      // Create a queue assignment with priority fields.
      VWScenarioQueueAssignment qa = rDef.createQueueAssignment("DocumenterQ2", 3);
      // printRoles lists these fields only when the queue assignment's priority type reads back as
      // 1; each call passes a field name and two integer settings.
      qa.createPriorityField("IntegerField", 1, 1);
      qa.createPriorityField("FloatField", 8, 2);
      qa.createPriorityField("BooleanField", 4, 1);
      qa.createPriorityField("StringField", 2, 2);

      // Create role assignments.
      VWScenarioRoleAssignment ra = scenario.getShift("Morning").createRoleAssignment("Developer");
      // The first argument must name a resource created above; the float is the performance that
      // printShifts reads back through getPerformance.
      ra.createResourceAssignment("jsample", 1f);

      ra = scenario.getShift("Morning").createRoleAssignment("Tester");
      ra.createResourceAssignment("Alex", 1f);

      ra = scenario.getShift("Morning").createRoleAssignment("Documenter");
      ra.createResourceAssignment("Randy", 1f);

      ra = scenario.getShift("Afternoon").createRoleAssignment("Developer");
      // The afternoon shift rotates the same three resources into different roles, each at 0.5.
      ra.createResourceAssignment("Randy", 0.5f);

      ra = scenario.getShift("Afternoon").createRoleAssignment("Tester");
      ra.createResourceAssignment("jsample", 0.5f);

      ra = scenario.getShift("Afternoon").createRoleAssignment("Documenter");
      ra.createResourceAssignment("Alex", 0.5f);

      // Rename a resource and role.
      scenario.getResource("jsample").setName("jsample-renamed");
      // Both renames happen after the shift assignments already refer to "jsample" and
      // "Developer", so the validate call below runs on a scenario whose names changed after being
      // referenced.
      scenario.getRole("Developer").setName("Developer-renamed");

      VWWorkflowDefinition wf = m_workflowDef;
      // The returned scenario workflow holds the per-step settings, keyed by map name and step id,
      // that the loop below fills in.
      VWScenarioWorkflowDefinition scenarioWF = scenario.importWorkflow(wf);

      // Set step durations for all steps in the workflow.
      VWMapDefinition[] maps = wf.getMaps();

      for (int j = 0; j < maps.length; j++) {
         VWMapNode[] steps = maps[j].getSteps();

         for (int k = 0; k < steps.length; k++) {
            // Settings are looked up with the same map name and step id pair that printWorkflows
            // uses later to read them back.
            VWScenarioStepSettings stepSettings = scenarioWF.getStepSettings(maps[j].getName(), steps[k].getStepId());

            // Set the routing type.
            stepSettings.setRoutingType(2);

            // The start step of each map keeps its default durations; only the other steps get
            // 45/10/60 values and keep their resource.
            if (steps[k] != maps[j].getStartStep()) {
               stepSettings.setDuration(new VWScenarioTimeDuration("45", 2));
               stepSettings.setPeriodDuration(new VWScenarioTimeDuration("10", 2));
               stepSettings.setPauseDuration(new VWScenarioTimeDuration("60", 1));
               stepSettings.setKeepResource(true);
            }

            VWRouteDefinition[] routes = steps[k].getNextRoutes();

            // getNextRoutes may return null, and those steps get no route weights at all.
            if (routes != null) {
               // Integer division can leave a remainder, which goes to the last route so the
               // weights add up to 100; with 3 routes, weight is 33, extraWeight is 1, and the
               // weights are 33, 33, 34.
               int weight = 100 / routes.length;
               int extraWeight = 0;

               if ((weight * routes.length) != 100)
                  extraWeight = 100 - (weight * routes.length);

               for (int l = 0; l < routes.length; l++) {
                  if (l == routes.length - 1)
                     stepSettings.setRouteWeight(routes[l].getRouteId(), weight + extraWeight);
                  else
                     stepSettings.setRouteWeight(routes[l].getRouteId(), weight);
               }
            }
         }
      }

      // Create an arrival with an occur pattern.
      String[][] fieldValues = {{"IntegerField", "10"}, {"FloatField", "5.5"}};

      VWScenarioArrivalOccurrence occurrence = new VWScenarioArrivalOccurrence(
         1,
         "5",
         null,
         new VWScenarioTimeDuration("60", 2),
         new VWScenarioTimeDuration("8", 3));

      // The offset's last argument, 28800, is 08:00:00 AM in seconds past midnight.
      VWScenarioArrivalRecurrence recurrence = new VWScenarioArrivalRecurrence(
         "1000",
         new VWScenarioTimeOffset("1", 4, 28800),
         null);

      // The arrival starts after a zero-length duration and combines the occurrence, the
      // recurrence and the field values built above.
      scenarioWF.createArrival("UserDefinedArrival", new VWScenarioTimeDuration("0", 1), occurrence, recurrence, fieldValues);

      // Validate the scenario.
      assertTrue("Validation failed", validate(scenario) == true);

      // With a session, write the scenario definition as a runtime scenario file.
      if (m_session != null) {
         this.println("Writing runtime scenario definition to file: " + m_scenarioFile);

         StringBuffer buffer = new StringBuffer();

         // The runtime form needs the session and is appended to the buffer, which is then written
         // out in one println.
         scenario.toRuntimeXML(m_session, buffer);

         PrintWriter outFile = null;

         try {
            // Append is false, so an existing scenario file is overwritten.
            outFile = new PrintWriter(new BufferedWriter(new FileWriter(m_scenarioFile, false)));

            outFile.println(buffer.toString());
            outFile.flush();
            outFile.close();
         }

         catch (IOException e) {
            // On a write failure the writer is closed before rethrowing, so the IOException fails
            // the test instead of being swallowed.
            if (outFile != null)
               outFile.close();

            throw e;
         }
      }

      else {
         this.println("Writing standard scenario definition to file: " + m_scenarioFile);
         // Without a session the API writes its standard format straight to the path.
         scenario.writeToFile(m_scenarioFile);
      }

      // Try to read the scenario back in we just created.
      scenario = null;
      // Whichever format the branch above wrote, the same reader loads it, and the second
      // validation checks the round trip.
      scenario = VWScenarioDefinition.readFromFile(m_scenarioFile);

      // Validate the scenario.
      assertTrue("Validation failed", validate(scenario) == true);

      // Dump the contents of the scenario definition to screen.
      this.printScenario(scenario);
   }

   /**
    * Tests time conversion methods.
    **/
   public void testTimeConversion() throws Exception {
      // 12 hour.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(81414), "10:36:54 PM");
      // convertTimeValue is overloaded: an int of seconds past midnight gives a 12-hour string,
      // and the string gives the int back; 81414 is 22*3600 + 2160 + 54, so 10:36:54 PM.
      assertEquals(VWScenarioXMLHandler.convertTimeValue("10:36:54 PM"), 81414);

      // 38214 is 10*3600 + 36*60 + 54, the same clock time as above in the morning, so only the
      // AM/PM marker differs.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(38214), "10:36:54 AM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("10:36:54 AM"), 38214);

      // 32764 is 9*3600 + 6*60 + 4, showing that hours, minutes and seconds are each padded to two
      // digits: 09:06:04.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(32764), "09:06:04 AM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("09:06:04 AM"), 32764);

      assertEquals(VWScenarioXMLHandler.convertTimeValue(3964), "01:06:04 AM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("01:06:04 AM"), 3964);

      // Midnight, 0 seconds, is written as 12 rather than 00, with AM.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(0), "12:00:00 AM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("12:00:00 AM"), 0);

      // Noon, 43200 seconds, is 12 with PM, so the 12 o'clock hour takes its marker from which
      // half of the day it is in.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(43200), "12:00:00 PM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("12:00:00 PM"), 43200);

      // 43140 is one minute before noon and is still AM, marking the AM/PM boundary from below.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(43140), "11:59:00 AM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("11:59:00 AM"), 43140);

      // 86340 is 86400 - 60, the last full minute of the day.
      assertEquals(VWScenarioXMLHandler.convertTimeValue(86340), "11:59:00 PM");
      assertEquals(VWScenarioXMLHandler.convertTimeValue("11:59:00 PM"), 86340);
   }

   /**
    * Every message in this class passes through here, so turning Verbose off silences all output.
    */
   private void println(String message) {
      if (m_verbose)
         System.out.println(message);
   }

   private VWScenarioDefinition writeReadScenario(VWScenarioDefinition scenario) throws Exception {
      // The temporary file is removed when the JVM exits; the scenario is written to it and read
      // straight back in the standard format.
      File file = File.createTempFile("Scenario", "esd");
      file.deleteOnExit();
      scenario.writeToFile(file.getPath());
      return VWScenarioDefinition.readFromFile(file.getPath());
   }

   /**
    * Two field assignment objects count as the same only if equals agrees and their input fields
    * and default outputs are also each equal.
    */
   private boolean compare(VWScenarioFieldAssignments fa1, VWScenarioFieldAssignments fa2) {
      if (fa1.equals(fa2) == false)
         return false;

      if (fa1.getInputFields().equals(fa2.getInputFields()) == false)
         return false;

      if (fa1.getDefaultOutputs().equals(fa2.getDefaultOutputs()) == false)
         return false;

      return true;
   }

   /**
    * Does nothing without a session; a VWException from getQueue is taken to mean the queue is
    * missing.
    */
   private void createProcessQueues(ArrayList queueNames) throws VWException {
      if (m_session != null) {
         this.println("Creating process queues.");

         VWSystemConfiguration config = null;

         for (int i = 0; i < queueNames.size(); i++) {
            try {
               m_session.getQueue((String)queueNames.get(i));
            }

            catch (VWException e) {
               // The system configuration is fetched at most once, and only when the first missing
               // queue is found.
               if (config == null)
                  config = m_session.fetchSystemConfiguration();

               config.createQueueDefinition((String)queueNames.get(i), 1);
            }
         }

         // All new queue definitions are committed together; if every queue already existed,
         // nothing is fetched or committed.
         if (config != null)
            config.commit();
      }
   }

   /**
    * Prints the scenario-level values, then the workflows, shifts, roles, resources and
    * configuration sections, in that order.
    */
   public void printScenario(VWScenarioDefinition scenario) throws Exception {
      this.println("");
      this.println("**************************************************");
      this.println("Scenario Definition Summary.");
      this.println("**************************************************");
      this.println("Name: " + scenario.getName());
      this.println("Description: " + scenario.getDescription());
      this.println("Start time: " + timeObjectToString(scenario.getStartTime()));
      this.println("End time: " + timeObjectToString(scenario.getEndTime()));
      this.println("Animation enabled: " + scenario.getAnimationEnabled());
      this.println("Collect analysis data: " + scenario.getCollectAnalyisData());
      this.println("Seed: " + scenario.getSeed());
      this.println("Resource priority: " + VWScenarioResourcePriorityType.getLocalizedString(scenario.getResourcePriority()));
      this.printWorkflows(scenario);
      this.printShifts(scenario);
      this.printRoles(scenario);
      this.printResources(scenario);
      this.printConfiguration(scenario);
   }

   private void printWorkflows(VWScenarioDefinition scenario) throws Exception {
      VWScenarioWorkflowDefinition[] swfs = scenario.getWorkflows();

      this.println("");
      this.println("=====================");
      this.println("Workflows.");
      this.println("=====================");

      // A null array from getWorkflows means no workflow was imported.
      if (swfs == null) {
         this.println("No workflows have been imported into the scenario.");
      }

      else {
         for (int i = 0; i < swfs.length; i++) {
            VWWorkflowDefinition wf = swfs[i].getWorkflowDefinition();
            VWMapDefinition[] maps = wf.getMaps();
            VWMapNode[] steps = null;
            VWRouteDefinition[] routes = null;
            VWScenarioStepSettings stepSettings = null;

            this.println("");
            this.println("Workflow name: " + wf.getName());

            VWWorkflowRuntimeId runtimeId = wf.getRuntimeId();

            // The runtime id and its parts are printed only when the workflow definition has one.
            if (runtimeId != null) {
               this.println("Workflow runtime id: " + runtimeId);
               this.println("Service name: " + runtimeId.getServiceName());
               this.println("Region: " + runtimeId.getIsolatedRegion());
               this.println("Workclass id: " + runtimeId.getWorkClassId());
            }

            VWScenarioDurationPattern dPattern = swfs[i].getDurationPattern();

            // The production duration settings are optional and are printed only when present.
            if (dPattern != null) {
               this.println("\n\t=====================");
               this.println("\tProduction Duration Settings");
               this.println("\t=====================");
               this.println("\tStart time: " + timeObjectToString(dPattern.getAcquireStartTime()));
               this.println("\tEnd time: " + timeObjectToString(dPattern.getAcquireEndTime()));
               this.println("\tAdjust factor: " + dPattern.getAdjustFactor());
            }

            for (int j = 0; j < maps.length; j++) {
               this.println("\n\t=====================");
               this.println("\tStep Settings (Map " + maps[j].getName() + ")");
               this.println("\t=====================");

               steps = maps[j].getSteps();

               for (int k = 0; k < steps.length; k++) {
                  stepSettings = swfs[i].getStepSettings(maps[j].getName(), steps[k].getStepId());

                  this.println("\n\tStep name: " + steps[k].getName());
                  this.println("\tDuration: " + timeObjectToString(stepSettings.getDuration()));
                  this.println("\tPeriod Duration: " + timeObjectToString(stepSettings.getPeriodDuration()));
                  this.println("\tPause Duration: " + timeObjectToString(stepSettings.getPauseDuration()));
                  this.println("\tKeep Resource: " + stepSettings.getKeepResource());

                  // Route weights are listed only for routing type 2, the type testGeneral sets on
                  // every step.
                  if (stepSettings.getRoutingType() == 2) {
                     routes = steps[k].getNextRoutes();

                     if (routes != null) {
                        this.println("\tRoutes: ");

                        for (int l = 0; l < routes.length; l++)
                           this.println("\t\tId: " + routes[l].getRouteId() + "\tWeight: " + stepSettings.getRouteWeight(routes[l].getRouteId()));
                     }
                  }
               }
            }

            // Each returned element is either an arrival definition or an arrival pattern;
            // getArrivalType decides which cast below is used.
            Object[] arrivals = swfs[i].getArrivals(3);

            if (arrivals != null) {
               for (int j = 0; j < arrivals.length; j++) {
                  int arrivalType = VWScenarioArrivalType.getArrivalType(arrivals[j]);

                  // Type 1 is treated as a user-defined arrival with an optional occurrence, an
                  // optional recurrence and field rows; any other type is cast to an arrival
                  // pattern.
                  if (arrivalType == 1) {
                     VWScenarioArrivalDefinition arrivalDef = (VWScenarioArrivalDefinition)(arrivals[j]);

                     this.println("\n\t=====================");
                     this.println("\tArrivals.");
                     this.println("\t=====================");
                     this.println("\tName: " + arrivalDef.getName());
                     this.println("\ttoString: " + arrivalDef.toString());
                     this.println("\tStart time: " + timeObjectToString(arrivalDef.getStartTime()));

                     VWScenarioArrivalOccurrence occ = arrivalDef.getOccurrence();

                     // The occurrence and recurrence parts may each be null, as the recurrence
                     // built in testGeneral passes null for one of its arguments.
                     if (occ != null) {
                        this.println("\tOccurrence:");
                        this.println("\t\tType: " + VWScenarioOccurrenceType.getLocalizedString(occ.getType()));
                        this.println("\t\tQuantity: " + occ.getQuantity());
                        this.println("\t\tInterval: " + timeObjectToString(occ.getTimeInterval()));
                        this.println("\t\tMax count: " + occ.getMaxCount());
                        this.println("\t\tEnd time: " + timeObjectToString(occ.getEndTime()));
                     }

                     VWScenarioArrivalRecurrence rec = arrivalDef.getRecurrence();

                     if (rec != null) {
                        this.println("\tRecurrence:");
                        this.println("\t\tInterval: " + timeObjectToString(rec.getTimeInterval()));
                        this.println("\t\tMax count: " + rec.getMaxCount());
                        this.println("\t\tEnd time: " + timeObjectToString(rec.getEndTime()));
                     }

                     String[][] fields = arrivalDef.getFieldAssignments();

                     // Each row holds a field name at index 0 and its value at index 1, as in the
                     // fieldValues array in testGeneral.
                     if (fields != null) {
                        this.println("\tFields:");

                        for (int k = 0; k < fields.length; k++)
                           this.println("\t\t" + fields[k][0] + "\t" + fields[k][1]);
                     }
                  }

                  else {
                     VWScenarioArrivalPattern arrivalPattern = (VWScenarioArrivalPattern)(arrivals[j]);
                     this.println("");
                     this.println("\t=====================");
                     this.println("\tProduction arrivals.");
                     this.println("\t=====================");
                     this.println("\tName: " + arrivalPattern.getName());
                     this.println("\ttoString: " + arrivalPattern.toString());
                     this.println("\tStart date: " + timeObjectToString(arrivalPattern.getAcquireStartTime()));
                     this.println("\tEnd date: " + timeObjectToString(arrivalPattern.getAcquireEndTime()));
                     this.println("\tSim start date: " + timeObjectToString(arrivalPattern.getStartTime()));
                  }
               }
            }
         }
      }
   }

   private void printShifts(VWScenarioDefinition scenario) throws Exception {
      VWScenarioShiftDefinition[] shifts = scenario.getShifts();
      VWScenarioResourceAssignment[] resources = null;
      VWScenarioRoleAssignment[] roles = null;

      this.println("=====================");
      this.println("Shifts.");
      this.println("=====================");

      // A null array from getShifts means the scenario has no shifts.
      if (shifts == null) {
         this.println("No shifts have been defined for this scenario.");
      }

      else {
         for (int i = 0; i < shifts.length; i++) {
            this.println("");
            this.println("Shift name: " + shifts[i].getName());
            this.println("toString: " + shifts[i].toString());

            // With schedule type 1 the start time is passed to Date, i.e. taken as epoch
            // milliseconds; otherwise it is seconds past midnight, so Morning's 28800 prints as
            // 08:00:00 AM.
            if (shifts[i].getScheduleType() == 1)
               this.println("Start time: " + new Date(shifts[i].getStartTime()));
            else
               this.println("Start time: " + VWScenarioXMLHandler.convertTimeValue((int)(shifts[i].getStartTime())));

            this.println("Duration: " + timeObjectToString(shifts[i].getDuration()));
            this.println("Start interval: " + shifts[i].getStartInterval());
            this.println("Every interval: " + shifts[i].getEveryInterval());
            this.println("Occur interval: " + shifts[i].getOccurrencesInterval());
            this.println("Schedule Type: " + VWScenarioScheduleType.getLocalizedString(shifts[i].getScheduleType()));
            this.println("Active days: " + shifts[i].getActiveDays());

            // Display the role assignments for the current shift.
            roles = shifts[i].getRoleAssignments();

            // A null role array gets its own message; a role with a null resource array just
            // prints no resources.
            if (roles != null) {
               for (int j = 0; j < roles.length; j++) {
                  this.println("\tRole name: " + roles[j].getRoleName());

                  // Display the resource assignments for the current role.
                  resources = roles[j].getResourceAssignments();

                  if (resources != null) {
                     for (int k = 0; k < resources.length; k++) {
                        this.println("\n\t\tResource name: " + resources[k].getResourceName());
                        this.println("\t\tPerformance: " + resources[k].getPerformance());
                     }
                  }
               }
            }

            else {
               this.println("No roles have been assigned to this shift.");
            }
         }
      }
   }

   private void printRoles(VWScenarioDefinition scenario) throws Exception {
      VWScenarioRoleDefinition[] roles = scenario.getRoles();
      VWScenarioQueueAssignment[] queues = null;

      this.println("=====================");
      this.println("Roles.");
      this.println("=====================");

      if (roles == null) {
         this.println("No roles have been defined for this scenario.");
      }

      else {
         for (int i = 0; i < roles.length; i++) {
            this.println("");
            this.println("Role name: " + roles[i].getName());
            this.println("Role toString: " + roles[i].toString());

            // Display the queue assignments for the current role.
            queues = roles[i].getQueueAssignments();

            if (queues != null) {
               for (int j = 0; j < queues.length; j++) {
                  this.println("\n\tQueue name: " + queues[j].getQueueName());
                  this.println("\tQueue toString: " + queues[j].toString());
                  this.println("\tType: " + VWScenarioPriorityType.getLocalizedString(queues[j].getPriorityType()));

                  // Priority fields are printed only for priority type 1; other queue assignments
                  // show just their name, text and type.
                  if (queues[j].getPriorityType() == 1) {
                     VWScenarioPriorityField[] fields = queues[j].getPriorityFields();

                     if (fields != null) {
                        this.println("\t\tFields:");

                        for (int k = 0; k < fields.length; k++) {
                           this.println("\t\t\tName: " + fields[k].getName()
                                        + "\tType: " + VWFieldType.getLocalizedString(fields[k].getFieldType())
                                        + "\tOrder: " + VWScenarioOrderType.getLocalizedString(fields[k].getOrderType()));
                           this.println("\t\t\tField toString: " + fields[k].toString());
                        }
                     }
                  }
               }
            }

            else {
               this.println("No queues have been assigned to this role.");
            }
         }
      }
   }

   private void printResources(VWScenarioDefinition scenario) throws Exception {
      VWScenarioResourceDefinition[] resources = scenario.getResources();

      this.println("=====================");
      this.println("Resources.");
      this.println("=====================");

      // A null array from getResources means no resources were defined.
      if (resources == null) {
         this.println("No resources have been defined for this scenario.");
      }

      else {
         for (int i = 0; i < resources.length; i++) {
            this.println("");
            this.println("Name: " + resources[i].getName());
            this.println("toString: " + resources[i].toString());
            this.println("Id: " + resources[i].getId());
            this.println("Type: " + VWScenarioResourceType.getLocalizedString(resources[i].getType()));
            this.println("Quantity: " + resources[i].getQuantity());
            this.println("Cost: " + resources[i].getCost());
            this.println("Performance: " + resources[i].getPerformance());
         }
      }
   }

   /**
    * Returns true only when the API reports no error array; a non-null array counts as failure
    * even if it is empty, and its entries are printed in verbose mode.
    */
   private boolean validate(VWScenarioDefinition scenario) throws Exception {
      this.println("");
      this.println("=====================");
      this.println("Scenario Validation.");
      this.println("=====================");

      if (m_session != null)
         this.println("Using VWSession to do validation.");

      // m_session may be null here, which makes the API validate without a session, as testGeneral
      // does when no logon is configured.
      VWScenarioValidationError[] errors = scenario.validate(m_session, true, true);

      if (errors != null) {
         for (int i = 0; i < errors.length; i++)
            this.println(errors[i].toString());

         return false;
      }

      this.println("Validation successfull.");
      return true;
   }

   /**
    * Formats any of the three time object kinds for printing; null gives "null" and an unknown
    * kind gives "INVALID TIME OBJECT".
    */
   private String timeObjectToString(Object timeObj) throws VWException {
      if (timeObj == null)
         return "null";

      int timeType = VWScenarioTimeType.getTimeType(timeObj);

      switch (timeType) {
         case 1:
            // Kind 1 is a Date, so the cast is valid only for that kind; the shared formatter
            // gives for example 03/07/05 10:36:54 PM.
            return m_dateFormatter.format((Date)timeObj);
         
         case 2:
            VWScenarioTimeDuration duration = (VWScenarioTimeDuration)timeObj;
            return "Duration [" + duration.getDuration() + " " + VWScenarioTimeUnitType.getLocalizedString(duration.getUnits()) + "]";
         
         case 3:
            VWScenarioTimeOffset offset = (VWScenarioTimeOffset)timeObj;
            // For an offset, its seconds-past-midnight time is shown as clock time: the scenario
            // end time built in testGeneral, 81414, shows as 10:36:54 PM.
            return "Offset [" + offset.getOffset() + " " + VWScenarioTimeUnitType.getLocalizedString(offset.getUnits()) + " " + VWScenarioXMLHandler.convertTimeValue(offset.getTime()) + "]";
         
         default:
            return "INVALID TIME OBJECT";
      }
   }

   private void printConfiguration(VWScenarioDefinition scenario) throws Exception {
      this.println("");
      this.println("**************************************************");
      this.println("Config XML.");
      this.println("**************************************************");

      VWScenarioConfiguration config = scenario.getConfiguration();

      // A scenario may have no configuration, and a configuration may have no queues, and a queue
      // no operations; each null is checked before the loop.
      if (config == null) {
         this.println("No configuration information defined.");
      }

      else {
         this.println("Service name: " + config.getServiceName());
         this.println("Region id: " + config.getIsolatedRegion());
         this.println("Queues:");
         
         VWScenarioQueueDefinition[] queues = config.getQueues();
         
         if (queues != null) {
            for (int i = 0; i < queues.length; i++) {
               this.println("");
               this.println("\tName: " + queues[i].getName());
               this.println("\tId: " + queues[i].getId());
               this.println("\tOperations:");
               
               VWScenarioOperationDefinition[] ops = queues[i].getOperations();
               
               if (ops != null) {
                  for (int j = 0; j < ops.length; j++) {
                     this.println("\t\tName: " + ops[j].getName());
                     this.println("\t\tId: " + ops[j].getId());
                  }
               }
            }
         }
      }
   }

   /**
    * Runs before each test method; any exception, including a missing properties resource or
    * workflow file, fails the test with the exception message.
    */
   protected void setUp() {
      InputStream is = null;

      try {
         is = TVWScenarioXMLTest.class.getResourceAsStream("TVWScenarioXMLTest.properties");

         Properties props = new Properties();

         props.load(is);

         // Boolean's string constructor gives true only for "true", in any case, so a missing
         // Verbose property means quiet output.
         m_verbose = new Boolean(props.getProperty("Verbose")).booleanValue();

         // Create a session only if the configured information is available.
         String userName = props.getProperty("UserName");
         String password = props.getProperty("Password");
         String routerURL = props.getProperty("RouterURL");

         // A session is created only when all three logon properties are present; otherwise the
         // test runs offline.
         if ((userName != null) && (password != null) && (routerURL != null)) {
            // A password written as two double-quote characters in the properties file stands for
            // an empty password.
            if (password.compareTo("\"\"") == 0)
               password = "";

            this.println("Logging on.");
            m_session = new VWSession(userName, password, routerURL);
            this.println("Logged on successfully.");
         }

         // The workflow definition and scenario path are read whether or not a session exists;
         // testGeneral needs both.
         m_workflowDef = VWWorkflowDefinition.readFromFile(props.getProperty("WorkflowDefinition"));
         m_scenarioFile = props.getProperty("ScenarioFile");

         // Verify that the configured process queues exist, if they don't
         // create them.
         if (m_session != null) {
            // RequiredQueues is a comma-separated list; StringTokenizer skips empty items but
            // keeps spaces, so "A, B" yields "A" and " B".
            String queues = props.getProperty("RequiredQueues");

            if (queues != null) {
               ArrayList list = new ArrayList();

               StringTokenizer tokens = new StringTokenizer(queues, ",", false);

               while (tokens.hasMoreTokens())
                  list.add(tokens.nextToken());

               this.createProcessQueues(list);
            }
         }
      }

      catch (Exception e) {
         e.printStackTrace();
         fail("Exception during setup: " + e.getLocalizedMessage());
      }

      finally {
         try {
            // Close failures are ignored, including the one raised when the stream was never
            // opened.
            is.close();
         }

         catch (Exception e) {
         }
      }
   }

   protected void tearDown() {

   }

   /**
    * Running through this suite gives each test method a fresh instance, so setUp runs again for
    * each of them.
    */
   public static Test suite() {
      TestSuite suite= new TestSuite();

      suite.addTestSuite(TVWScenarioXMLTest.class);
      return suite;
   }

   public static void main(String[] args) {
      try {
         // The runner reports results itself; exit code 1 is used only if running the suite
         // throws.
         TestRunner.run(suite());
      }
      catch(Exception e) {
         e.printStackTrace();
         System.exit(1);
      }

      System.exit(0);
   }

   /**
    * JUnit passes the name of the test method to run; the fields are cleared here and filled in
    * later by setUp.
    */
   public TVWScenarioXMLTest(String s) {
      super(s);

      m_verbose = false;
      m_session = null;
      m_workflowDef = null;
      m_scenarioFile = null;
   }
}
