/*
 * Runs a configurable list of process engine test codes against a VWSession, optionally on several
 * threads, and reports how long each instance took. main reads the arguments, can redirect stdout
 * and stderr to files, and builds one instance per thread. Each constructor resolves its test
 * names and logs on only when a test needs it. Instances run inline one after another, or as
 * threads started in turn and then joined; the per-instance totals and the RPC timing summary are
 * printed at the end. Static helpers create and check queue and roster fields, transfer two
 * embedded workflow definitions when their work classes are absent, and print partner link and
 * workflow definition details.
 */
package filenet.pe.peorb.test;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.util.UserContext;

import filenet.pe.peorb.client.ClientInfoUtilities;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTableDefinition;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSParam;
import filenet.ws.api.WSPortType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 * Each instance owns one session, one ordered test list and one running duration total, and it
 * runs on exactly one thread, so its instance fields need no locking.
 */
public class APIClientTest implements Runnable
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   08 Dec 2008 16:26:10  $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.16  $";
	}
	/**
	 * Shared by every instance and thread. main sets it before it constructs any instance, so the
	 * log calls made in the constructor already follow it.
	 */
	protected static boolean verbose = false;

	/**
	 * The thread name lets the output of parallel instances be told apart. In parallel mode it is
	 * "ApiClientTest-<i>"; otherwise every line carries the main thread's name.
	 */
	protected static void msg(String id, String s)
	{
		if (verbose)
			System.out.println(
				id
					+ "\t"
					+ Thread.currentThread().getName()
					+ "\t"
					+ s);
	}
	/**
	 * Created with the instance, so it is never null. run calls logoff on it even when the
	 * constructor did no logon, and any exception from that call is only printed.
	 */
	private VWSession ses = new VWSession();
	private String myId;
	/**
	 * Sum of the values returned by every test run over all iterations, printed as milliseconds.
	 * Only the owning thread writes it, and main reads it after that thread has been joined.
	 */
	private long duration;
	/**
	 * Holds the test codes in the order given on the command line. Duplicates are kept, so a name
	 * listed twice runs twice per iteration.
	 */
	private ArrayList<TestCodeEnum> test = null;
	protected static final String DEFAULT_USER = "jdoe";
	protected static final String DEFAULT_PW = "<password>";
	protected static final String DEFAULT_CEURI =
		"http://ce-host.example:9080/wsi/FNCEWS40MTOM/";
	protected static final String DEFAULT_CP = "samplecp_600";
	/**
	 * The field names below are shared by createFields and verifyFields; renaming one changes both
	 * what is created and what is checked.
	 */
	protected static final String INTEGER_FIELD = "IntegerField";
	protected static final String INTEGER_FIELD_DESCRIPTION =
		"A description of field " + INTEGER_FIELD;
	protected static final String FLOAT_FIELD = "FloatField";
	protected static final String STRING_FIELD = "StringField";
	protected static final String READ_ONLY_STRING_FIELD =
		"ReadOnlyStringField";
	protected static final String BOOLEAN_FIELD = "BooleanField";
	protected static final String TIME_FIELD = "TimeField";
	private static final String PEAPITEST_WF_NAME = "PEAPITestWF";
	/**
	 * The same argument object is handed to every instance and is read again in run for the
	 * iteration count.
	 */
	private VWCommandLineArgs c;
	
	protected APIClientTest(int id, VWCommandLineArgs c) throws Exception
	{
		//Obtain the logon parameters
		String ceURI = c.getParameter("ceURI");
		String cp = c.getParameter("cp");
		String username = c.getParameter("username");
		String password = c.getParameter("password");
		// logonOpt defaults to 1. Any value other than 3 needs ceURI, username and password; if
		// one is missing, printUsage prints and exits the process with status 1.
		int logonOpt = c.getIntParameter("logonOpt", 1);
		if (logonOpt != 3)
		if (ceURI==null | username == null || password == null)
			printUsage();
		
		// Get RPC id's
		String s = c.getParameter("rpcs");
		// "rpcs" takes precedence over "rpc". When neither is given, the single test "listcp"
		// runs.
		if (s == null)
			s = c.getParameter("rpc");
		if (s == null)
			s = "listcp";
		// The split does not trim, so "rpcs=a,b" gives ["a","b"] but "a, b" gives ["a"," b"].
		String[] rpcs = s.split(",");
		
		this.c = c;
		// Tags every log line and the timing report; instance 0 gets "[INSTANCE 0," followed by
		// Logger.asString of the names and "] ".
		myId = "[INSTANCE " + id + "," + Logger.asString(rpcs) + "] ";
		
		boolean logonRequired = false;
		test = new ArrayList<TestCodeEnum>(rpcs.length);
		for (String rpc : rpcs)
		{
			TestCodeEnum t = TestCodeEnum.getTest(rpc);
			// One test that needs a session is enough to make this instance log on; if none does,
			// the session stays unused.
			logonRequired = logonRequired || t.logonRequired();
			test.add(t);
		}
		
		if (logonRequired)
		{
			//Get the method of logon
			switch (c.getIntParameter("logonOpt", 1))
			{
			case 1: //Normal..
				msg(
					myId,
					"Logging on normally for "
						+ username
						+ " to "
						+ cp
						+ ", ceURI="
						+ ceURI);
	
				// The bootstrap URI has to be set on the session before logon so that logon can
				// reach the content engine.
				ses.setBootstrapCEURI(ceURI);
				ses.logon(username, password, cp);
				msg(myId, "Successfully logged on..");
				break;
	
			case 2: //Using a pushed subject..
				msg(myId, "Logging on via CE Subject...");
				// Builds a CE connection and a JAAS subject from the same credentials and pushes
				// the subject on the UserContext of the calling thread, which is always main.
				// logon(cp) then uses that context instead of a username and password.
				Connection conn = Factory.Connection.getConnection(ceURI);
				Subject subject =
					UserContext.createSubject(conn, username, password, null);
				UserContext uc = UserContext.get();
				uc.pushSubject(subject);
				ses.logon(cp);
				msg(myId, "Successfully logged on..");
				break;
			}
		} else
			System.out.println("No VWSession.logon is done because the RPCs do not require VWSession.");
		System.out.println(myId + " constructed.");
	}

	
	/**
	 * Runs the tests in list order and adds each returned time to duration; an exception leaves
	 * the remaining tests of that pass unrun.
	 */
	private void runTests()
	{

		for (TestCodeEnum t : test)
		{
			duration += t.run(myId, c, ses);
		}
	}


	public void run()
	{
		try
		{
			msg(myId, "Starting...");
			// nIterations defaults to 1. An exception in any pass skips the later passes but still
			// reaches the logoff below.
			int nIterations = c.getIntParameter("nIterations", 1);
			for (int i=0; i<nIterations; i++)
			{
				System.out.printf(myId + ":run [%d]\n", i);
				runTests();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// ses is assigned at construction, so this check always passes.
		if (ses != null)
		{
			try
			{
			ses.logoff();
			msg(myId, "Logged off!");
			} catch (Exception ex) {ex.printStackTrace();}
		}
		msg(myId, "Finished...");
	}

	protected long getDuration()
	{
		return duration;
	}


	/**
	 * Never returns, because it exits with status 1. When it runs from a constructor after
	 * errorFile took effect, the text goes to that file and not to the console.
	 */
	private static void printUsage()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Usage: \n")
			.append("java ")
			.append("-Djava.security.auth.login.config=<CEAPI>/config/jaas.conf.WSI ")
			.append("-cp pe.jar;<CEAPI>/Jace.jar;pe3pt.jar;peResources.jar ")
			.append("filenet.pe.peorb.test.APIClientTest /inputfile api.properties")
			.append("\n\n-------------------------------- api.properties ------------------------------\n")
			.append("#Required properties:\n")
			.append("ceURI=<CEURI>\n")
			.append("cp=ConnectionPoint\n")
			.append("username=xxx\n")
			.append("password=xxx\n")
			.append("\n\n### Optional:\n")
			.append("#logonOpt=1 for normal(default), 2 for using CE Subject pushed on UserContext, 3 for no logon\n")
			.append("#verbose\n")
			.append("#nThreads=# -- number of threads to run the tests\n")
			.append("#nIterations=# -- # of iterations.\n")
			.append("#parallel -- whether to run the tests concurrently..\n")
			.append("#errorFile=<filename> to redirect the System.err\n")
			.append("#rpcs=<rpc--see below>,<rpc..>,<rpc..>  -- to run the tests \n")
			.append("\n\n");
		// TestCodeEnum adds the description of the accepted test names and their parameters.
		TestCodeEnum.getTestCodeParams(buf);
		System.err.println(buf.toString());
		System.exit(1);
	}

	public static void main(String[] args)
	{
		VWCommandLineArgs c = new VWCommandLineArgs(args);
		// A help flag exits through printUsage before any stream is redirected or any instance is
		// built.
		if (c.isPresent("help") || c.isPresent("?") || c.isPresent("h"))
			printUsage();
		Vector<Thread> vThreads = null;
		PrintStream ps=null, psErr = null;
		try
		{
			
			// Set with a JVM -D system property, not a program argument. Output is buffered and
			// may only appear in the file when ps is closed at the end.
			if (System.getProperty("ORBDebug") != null)
			{
				File f = new File("APIClientTestSTDOUT.txt");
				System.out.println("Writing STDOUT output to " + f.getCanonicalPath());
				ps =
					new PrintStream(
						new BufferedOutputStream(
							new FileOutputStream(
								f)));
				System.setOut(ps);
			}
			
			// Redirecting stderr here also captures stack traces printed by instances and by
			// printUsage, through a 65535-byte buffer.
			String errorFile = c.getParameter("errorFile");
			if (errorFile != null) {
					File f = new File(errorFile);
					System.out.println("Writing STDERR output to " + f.getCanonicalPath());
					psErr =
						new PrintStream(
							new BufferedOutputStream(
								new FileOutputStream(
									f),
									65535
									));
					System.setErr(psErr);	
			}
			Vector<APIClientTest> vTimers = new Vector<APIClientTest>();
			System.out.println("----------------");
			System.out.println("TEST parameters:");
			System.out.println("----------------");
			c.list(System.out);
			System.out.println("----------------------------------------------------------------------------------------");
			// Must be set before the loop below, because the constructors already log through msg.
			verbose = c.isPresent("verbose");
			int nThreads = c.getIntParameter("nThreads", 1);
			boolean parallel = c.isPresent("parallel");
			// vThreads is non-null only in parallel mode, and that alone decides whether the
			// threads are started and joined further down.
			if (parallel)
				vThreads = new Vector<Thread>(nThreads);
			// Every instance is constructed, and logged on, in sequence on the main thread. In
			// serial mode each one also runs to its logoff before the next is constructed.
			for (int i=0; i<nThreads; i++)
			{
				APIClientTest t = new APIClientTest(i, c);
				vTimers.add(t);
				if (!parallel)
					t.run();
				else
				{
					Thread th = new Thread(t);		
					vThreads.add(th);
					th.setName("ApiClientTest-" + i);
				}
			
			}
		
			// Threads start in creation order, 500 ms apart, and are all joined before any timing
			// is printed; a failed join is ignored.
			if (vThreads != null)
			{
				Iterator<Thread> iter = vThreads.iterator();
				while (iter.hasNext())
				{
					Thread t = iter.next();
					t.start();
					Thread.sleep(500);
				}
				
				iter = vThreads.iterator();
				while (iter.hasNext())
				{
					Thread t = iter.next();
					try{t.join();} catch (Exception e){}
				}
			}
			// Reached only when no Throwable escaped. A failing constructor skips both the timing
			// report and the RPC summary.
			printTimingInfo(vTimers);
			
			StringBuffer b = new StringBuffer();
			// ClientInfoUtilities appends its collected RPC timing to b.
			ClientInfoUtilities.AppendRPCTimingInfo(b);
			System.out.println(b);
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
		System.out.println("\n\n**** C'est fini...");
		// Closing flushes the buffered redirected streams; without it, buffered output could be
		// lost on exit.
		if (ps != null)
			try {ps.close();} catch (Exception e) {}
		
		if (psErr != null)
			try {psErr.close();} catch (Exception e) {}
	}


	/**
	 * Prints one line per instance, in construction order, with the duration its own run
	 * accumulated.
	 */
	private static void printTimingInfo(Vector<APIClientTest> vTimers)
	{
		System.out.println("------------- TIMING INFO -----------");
		Enumeration<APIClientTest> timerKeyEnum = vTimers.elements();
		while (timerKeyEnum.hasMoreElements())
		{
			APIClientTest t = timerKeyEnum.nextElement();
			System.out.println(t.myId+ " took " + t.getDuration() + " ms");
		}
	}


	protected static void createFields(VWTableDefinition t)
		throws VWException
	{
		// These type codes are passed as written; verifyFields expects the same codes back.
		t.createFieldDefinition(INTEGER_FIELD, 1, 0);
		t.createFieldDefinition(FLOAT_FIELD, 8, 0);
		t.createFieldDefinition(BOOLEAN_FIELD, 4, 0);
		t.createFieldDefinition(TIME_FIELD, 16, 0);
		// STRING_FIELD is the only field given a nonzero last argument, 50.
		t.createFieldDefinition(STRING_FIELD, 2, 50);
		

	}

	/**
	 * Returns true only when it creates the queue. An existing queue is left as it is and its
	 * fields are not checked.
	 */
	protected static boolean createQueue(VWSystemConfiguration sc, String qName)
		throws VWException
	{
		VWQueueDefinition q = sc.getQueueDefinition(qName);
		if (q == null)
		{
			q = sc.createQueueDefinition(qName, 1);
			createFields(q);
			System.out.println("Creating queue: " + qName);
			return true;
		}
		return false;
	}
	
	/**
	 * Same pattern as createQueue: a null lookup means the roster is absent, and only then is it
	 * created with the five fields.
	 */
	protected static boolean createRoster(VWSystemConfiguration sc, String rName)
		throws VWException
	{
		VWRosterDefinition r = sc.getRosterDefinition(rName);
		if (r == null)
		{
			r = sc.createRosterDefinition(rName);
			createFields(r);
			System.out.println("Creating roster: " + rName);
			return true;
		}
		return false;
	}
	
	
	/**
	 * @param t
	 * @param name
	 * @throws Exception
	 */
	protected static void verifyFields(VWTableDefinition t, String name)
		throws Exception
	{
		// Passes only when all five names are present, each with the same type code createFields
		// used; extra fields are ignored.
		System.out.println("Verifying " + name);

		VWExposedFieldDefinition fields[] = null;
		fields = t.getFields();
		if (fields == null)
			throw new Exception("No fields are found for " + name);

		boolean foundInteger = false;
		boolean foundString = false;
		boolean foundBoolean = false;
		boolean foundTime = false;
		boolean foundFloat = false;

		// Name and code must both match. A field named StringField with code 1 sets no flag, and
		// the else-if chain lets a field set at most one flag.
		for (VWExposedFieldDefinition f : fields)
		{
			if (f.getName().equals(INTEGER_FIELD)
				&& f.getFieldType() == 1)
				foundInteger = true;
			else if (
				f.getName().equals(FLOAT_FIELD)
					&& f.getFieldType() == 8)
				foundFloat = true;
			else if (
				f.getName().equals(BOOLEAN_FIELD)
					&& f.getFieldType() == 4)
				foundBoolean = true;
			else if (
				f.getName().equals(TIME_FIELD)
					&& f.getFieldType() == 16)
				foundTime = true;
			else if (
				f.getName().equals(STRING_FIELD)
					&& f.getFieldType() == 2)
				foundString = true;
		}
		if (!(foundInteger
			&& foundFloat
			&& foundBoolean
			&& foundString
			&& foundTime))
			throw new Exception(name + " is incorrectly created!");
	}

	
	/**
	 * Checks Q1, Q2, R1 and R2 in that order and stops at the first failure. A missing definition
	 * comes back null, as createQueue's check assumes, and getFields on it throws; that exception,
	 * like any other, is only printed.
	 */
	protected static void verifySystemConfig(VWSession ses)
	{
		try
		{
			VWSystemConfiguration sysConfig = ses.fetchSystemConfiguration();
			verifyFields(sysConfig.getQueueDefinition("Q1"), "Q1");
			verifyFields(sysConfig.getQueueDefinition("Q2"), "Q2");
			verifyFields(sysConfig.getRosterDefinition("R1"), "R1");
			verifyFields(sysConfig.getRosterDefinition("R2"), "R2");
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	/**
	 * CRLF line break placed between the lines of the embedded workflow XML.
	 */
	private static String LF = "\r\n";
	/**
	 * Defines three fields. Launch step 0 routes to step 3, which routes to step 5; both later
	 * steps use queue Inbox with participant F_Originator, and MaxStepId equals the highest step
	 * id, 5.
	 */
	private static final String TEST_WORKFLOW_STRING =
		"<?xml version='1.0' encoding='UTF-8'?>"
			+ LF
			+ "<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">"
			+ LF
			+ "<WorkFlowDefinition ApiVersion=\"4.0\""
			+ LF
			+ "Origin=\"JavaAPI\""
			+ LF
			+ "	Subject=\"&quot;"
			+ PEAPITEST_WF_NAME
			+ "&quot;\""
			+ LF
			+ "	Description=\"Go to originator inbox...\""
			+ LF
			+ "	Name=\""
			+ PEAPITEST_WF_NAME
			+ "\""
			+ LF
			+ "	AuthorTool=\"Process Designer\""
			+ LF
			+ "	versionAgnostic=\"false\""
			+ LF
			+ "	validateUsingSchema=\"true\""
			+ LF
			+ "	validateFlag=\"true\""
			+ LF
			+ "	transferFlag=\"true\">"
			+ LF
			+ "	<Field"
			+ LF
			+ "		Name=\"peapiString\""
			+ LF
			+ "		ValueExpr=\"&quot;&quot;\""
			+ LF
			+ "		Type=\"string\""
			+ LF
			+ "		IsArray=\"false\""
			+ LF
			+ "		MergeType=\"override\"/>"
			+ LF
			+ "	<Field"
			+ LF
			+ "		Name=\"peapiDate\""
			+ LF
			+ "		ValueExpr=\"systemtime()\""
			+ LF
			+ "		Type=\"time\""
			+ LF
			+ "		IsArray=\"false\""
			+ LF
			+ "		MergeType=\"override\"/>"
			+ LF
			+ "	<Field"
			+ LF
			+ "		Name=\"peapiInteger\""
			+ LF
			+ "		ValueExpr=\"0\""
			+ LF
			+ "		Type=\"int\""
			+ LF
			+ "		IsArray=\"false\""
			+ LF
			+ "		MergeType=\"override\"/>"
			+ LF
			+ "	<Map"
			+ LF
			+ "		Name=\"Workflow\""
			+ LF
			+ "		MaxStepId=\"5\" >"
			+ LF
			+ "		<Step"
			+ LF
			+ "			StepId=\"0\""
			+ LF
			+ "			Name=\"LaunchStep\""
			+ LF
			+ "			XCoordinate=\"50\""
			+ LF
			+ "			YCoordinate=\"50\""
			+ LF
			+ "			RequestedInterface=\"Approval Launch HTML (FileNet)\""
			+ LF
			+ "			JoinType=\"none\""
			+ LF
			+ "			SplitType=\"or\""
			+ LF
			+ "			CanReassign=\"true\""
			+ LF
			+ "			CanViewStatus=\"true\""
			+ LF
			+ "			CanViewHistory=\"false\""
			+ LF
			+ "			IgnoreInvalidUsers=\"false\">"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiString\""
			+ LF
			+ "	ValueExpr=\"peapiString\""
			+ LF
			+ "	Type=\"string\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiInteger\""
			+ LF
			+ "	ValueExpr=\"peapiInteger\""
			+ LF
			+ "	Type=\"int\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiDate\""
			+ LF
			+ "	ValueExpr=\"peapiDate\""
			+ LF
			+ "	Type=\"time\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "			<Route"
			+ LF
			+ "				SourceStepId=\"0\""
			+ LF
			+ "				DestinationStepId=\"3\""
			+ LF
			+ "				RouteId=\"0\"/>"
			+ LF
			+ "			<ModelAttributes>"
			+ LF
			+ "				<ModelAttribute"
			+ LF
			+ "					Name=\"UI_StepType\""
			+ LF
			+ "					Type=\"int\""
			+ LF
			+ "					IsArray=\"false\">"
			+ LF
			+ "						<Value Val=\"1\"/>"
			+ LF
			+ "				</ModelAttribute>"
			+ LF
			+ "			</ModelAttributes>"
			+ LF
			+ "		</Step>"
			+ LF
			+ "		<Step"
			+ LF
			+ "			StepId=\"3\""
			+ LF
			+ "			Name=\"Step1\""
			+ LF
			+ "			XCoordinate=\"196\""
			+ LF
			+ "			YCoordinate=\"50\""
			+ LF
			+ "			RequestedInterface=\"Approval HTML (FileNet)\""
			+ LF
			+ "			QueueName=\"Inbox\""
			+ LF
			+ "			JoinType=\"or\""
			+ LF
			+ "			SplitType=\"or\""
			+ LF
			+ "			CanReassign=\"true\""
			+ LF
			+ "			CanViewStatus=\"true\""
			+ LF
			+ "			CanViewHistory=\"false\""
			+ LF
			+ "			IgnoreInvalidUsers=\"false\">"
			+ LF
			+ "			<Participant Val=\"F_Originator\" />"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiString\""
			+ LF
			+ "	ValueExpr=\"peapiString\""
			+ LF
			+ "	Type=\"string\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiInteger\""
			+ LF
			+ "	ValueExpr=\"peapiInteger\""
			+ LF
			+ "	Type=\"int\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiDate\""
			+ LF
			+ "	ValueExpr=\"peapiDate\""
			+ LF
			+ "	Type=\"time\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "			<Route"
			+ LF
			+ "				SourceStepId=\"3\""
			+ LF
			+ "				DestinationStepId=\"5\""
			+ LF
			+ "				RouteId=\"1\"/>"
			+ LF
			+ "			<ModelAttributes>"
			+ LF
			+ "				<ModelAttribute"
			+ LF
			+ "					Name=\"UI_StepType\""
			+ LF
			+ "					Type=\"int\""
			+ LF
			+ "					IsArray=\"false\">"
			+ LF
			+ "						<Value Val=\"2\"/>"
			+ LF
			+ "				</ModelAttribute>"
			+ LF
			+ "			</ModelAttributes>"
			+ LF
			+ "		</Step>"
			+ LF
			+ "		<Step"
			+ LF
			+ "			StepId=\"5\""
			+ LF
			+ "			Name=\"Step2\""
			+ LF
			+ "			XCoordinate=\"361\""
			+ LF
			+ "			YCoordinate=\"49\""
			+ LF
			+ "			RequestedInterface=\"Approval HTML (FileNet)\""
			+ LF
			+ "			QueueName=\"Inbox\""
			+ LF
			+ "			JoinType=\"or\""
			+ LF
			+ "			SplitType=\"or\""
			+ LF
			+ "			CanReassign=\"true\""
			+ LF
			+ "			CanViewStatus=\"true\""
			+ LF
			+ "			CanViewHistory=\"false\""
			+ LF
			+ "			IgnoreInvalidUsers=\"false\">"
			+ LF
			+ "			<Participant Val=\"F_Originator\" />"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiString\""
			+ LF
			+ "	ValueExpr=\"peapiString\""
			+ LF
			+ "	Type=\"string\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiInteger\""
			+ LF
			+ "	ValueExpr=\"peapiInteger\""
			+ LF
			+ "	Type=\"int\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "<Parameter"
			+ LF
			+ "	Name=\"peapiDate\""
			+ LF
			+ "	ValueExpr=\"peapiDate\""
			+ LF
			+ "	Type=\"time\""
			+ LF
			+ "	IsArray=\"false\""
			+ LF
			+ "	Mode=\"inout\"/>"
			+ LF
			+ "			<ModelAttributes>"
			+ LF
			+ "				<ModelAttribute"
			+ LF
			+ "					Name=\"UI_StepType\""
			+ LF
			+ "					Type=\"int\""
			+ LF
			+ "					IsArray=\"false\">"
			+ LF
			+ "						<Value Val=\"2\"/>"
			+ LF
			+ "				</ModelAttribute>"
			+ LF
			+ "			</ModelAttributes>"
			+ LF
			+ "		</Step>"
			+ LF
			+ "	</Map>"
			+ LF
			+ "</WorkFlowDefinition>";

	/**
	 * Must equal the Name attribute inside TESTWF2, because transferingWorkflow compares this name
	 * with the existing work class names to decide whether to skip.
	 */
	private static final String TESTWF2_NAME = "QTest1";
	
	/**
	 * Defines four fields, i, b, s and f. Step 0 routes to step 3 on queue Q1 and then to step 5
	 * on queue Q2, the queues verifySystemConfig checks, so those queues need to exist for this
	 * map.
	 */
	private static final String TESTWF2 = 
		"<?xml version='1.0' encoding='UTF-8'?>"+ LF +
		   "<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">"+ LF +
		   "<WorkFlowDefinition ApiVersion=\"4.0\""+ LF +
		   	"Origin=\"JavaAPI\""+ LF +
		   	"	Subject=\"&quot;QTest1&quot;\""+ LF +
		   	"	Name=\"QTest1\""+ LF +
		   	"	AuthorTool=\"Process Designer\""+ LF +
		   	"	versionAgnostic=\"false\""+ LF +
		   	"	validateUsingSchema=\"true\""+ LF +
		   	"	validateFlag=\"true\""+ LF +
		   	"	transferFlag=\"true\">"+ LF +
		   	"	<Field"+ LF +
		   	"		Name=\"i\""+ LF +
		   	"		ValueExpr=\"0\""+ LF +
		   	"		Type=\"int\""+ LF +
		   	"		IsArray=\"false\""+ LF +
		   	"		MergeType=\"override\"/>"+ LF +
		   	"	<Field"+ LF +
		   	"		Name=\"b\""+ LF +
		   	"		ValueExpr=\"true\""+ LF +
		   	"		Type=\"boolean\""+ LF +
		   	"		IsArray=\"false\""+ LF +
		   	"		MergeType=\"override\"/>"+ LF +
		   	"	<Field"+ LF +
		   	"		Name=\"s\""+ LF +
		   	"		ValueExpr=\"&quot;&quot;\""+ LF +
		   	"		Type=\"string\""+ LF +
		   	"		IsArray=\"false\""+ LF +
		   	"		MergeType=\"override\"/>"+ LF +
		   	"	<Field"+ LF +
		   	"		Name=\"f\""+ LF +
		   	"		ValueExpr=\"0.0\""+ LF +
		   	"		Type=\"float\""+ LF +
		   	"		IsArray=\"false\""+ LF +
		   	"		MergeType=\"override\"/>"+ LF +
		   	"	<Map"+ LF +
		   	"		Name=\"Workflow\""+ LF +
		   	"		MaxStepId=\"5\" >"+ LF +
		   	"		<Step"+ LF +
		   	"			StepId=\"0\""+ LF +
		   	"			Name=\"LaunchStep\""+ LF +
		   	"			XCoordinate=\"50\""+ LF +
		   	"			YCoordinate=\"50\""+ LF +
		   	"			RequestedInterface=\"Approval Launch HTML (FileNet)\""+ LF +
		   	"			JoinType=\"none\""+ LF +
		   	"			SplitType=\"or\""+ LF +
		   	"			CanReassign=\"true\""+ LF +
		   	"			CanViewStatus=\"true\""+ LF +
		   	"			CanViewHistory=\"false\""+ LF +
		   	"			IgnoreInvalidUsers=\"false\">"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"s\""+ LF +
		   	"	ValueExpr=\"s\""+ LF +
		   	"	Type=\"string\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"i\""+ LF +
		   	"	ValueExpr=\"i\""+ LF +
		   	"	Type=\"int\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"f\""+ LF +
		   	"	ValueExpr=\"f\""+ LF +
		   	"	Type=\"float\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"b\""+ LF +
		   	"	ValueExpr=\"b\""+ LF +
		   	"	Type=\"boolean\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"			<Route"+ LF +
		   	"				SourceStepId=\"0\""+ LF +
		   	"				DestinationStepId=\"3\""+ LF +
		   	"				RouteId=\"0\">"+ LF +
		   	"				<ModelAttributes>"+ LF +
		   	"					<ModelAttribute"+ LF +
		   	"						Name=\"UI_RouteWeight\""+ LF +
		   	"						Type=\"int\""+ LF +
		   	"						IsArray=\"false\">"+ LF +
		   	"							<Value Val=\"100\"/>"+ LF +
		   	"					</ModelAttribute>"+ LF +
		   	"				</ModelAttributes>"+ LF +
		   	"			</Route>"+ LF +
		   	"			<ModelAttributes>"+ LF +
		   	"				<ModelAttribute"+ LF +
		   	"					Name=\"UI_StepType\""+ LF +
		   	"					Type=\"int\""+ LF +
		   	"					IsArray=\"false\">"+ LF +
		   	"						<Value Val=\"1\"/>"+ LF +
		   	"				</ModelAttribute>"+ LF +
		   	"			</ModelAttributes>"+ LF +
		   	"		</Step>"+ LF +
		   	"		<Step"+ LF +
		   	"			StepId=\"3\""+ LF +
		   	"			Name=\"Q1\""+ LF +
		   	"			XCoordinate=\"240\""+ LF +
		   	"			YCoordinate=\"71\""+ LF +
		   	"			RequestedInterface=\"Approval HTML (FileNet)\""+ LF +
		   	"			QueueName=\"Q1\""+ LF +
		   	"			JoinType=\"or\""+ LF +
		   	"			SplitType=\"or\""+ LF +
		   	"			CanReassign=\"true\""+ LF +
		   	"			CanViewStatus=\"true\""+ LF +
		   	"			CanViewHistory=\"false\""+ LF +
		   	"			IgnoreInvalidUsers=\"false\">"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"s\""+ LF +
		   	"	ValueExpr=\"s\""+ LF +
		   	"	Type=\"string\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"i\""+ LF +
		   	"	ValueExpr=\"i\""+ LF +
		   	"	Type=\"int\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"f\""+ LF +
		   	"	ValueExpr=\"f\""+ LF +
		   	"	Type=\"float\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"<Parameter"+ LF +
		   	"	Name=\"b\""+ LF +
		   	"	ValueExpr=\"b\""+ LF +
		   	"	Type=\"boolean\""+ LF +
		   	"	IsArray=\"false\""+ LF +
		   	"	Mode=\"inout\"/>"+ LF +
		   	"			<Route"+ LF +
		   	"				SourceStepId=\"3\""+ LF +
		   	"				DestinationStepId=\"5\""+ LF +
		   	"				RouteId=\"1\">"+ LF +
		   	"				<ModelAttributes>"+ LF +
		   	"					<ModelAttribute"+ LF +
		   	"						Name=\"UI_RouteWeight\""+ LF +
		   	"						Type=\"int\""+ LF +
		   	"						IsArray=\"false\">"+ LF +
		   	"							<Value Val=\"100\"/>"+ LF +
		   	"					</ModelAttribute>"+ LF +
		   	"				</ModelAttributes>"+ LF +
		   	"			</Route>"+ LF +
		   	"			<ModelAttributes>"+ LF +
		   	"				<ModelAttribute"+ LF +
		   	"					Name=\"UI_StepType\""+ LF +
		   	"					Type=\"int\""+ LF +
		   	"					IsArray=\"false\">"+ LF +
		   	"						<Value Val=\"2\"/>"+ LF +
		   	"				</ModelAttribute>"+ LF +
		   	"			</ModelAttributes>"+ LF +
		   	"		</Step>"+ LF +
		   	"		<Step"+LF +
		   	"			StepId=\"5\""+LF +
		   	"			Name=\"Q2\""+LF +
		   	"			XCoordinate=\"365\""+LF +
		   	"			YCoordinate=\"84\""+LF +
		   	"			RequestedInterface=\"Approval HTML (FileNet)\""+LF +
		   	"			QueueName=\"Q2\""+LF +
		   	"			JoinType=\"or\""+LF +
		   	"			SplitType=\"or\""+LF +
		   	"			CanReassign=\"true\""+LF +
		   	"			CanViewStatus=\"true\""+LF +
		   	"			CanViewHistory=\"false\""+LF +
		   	"			IgnoreInvalidUsers=\"false\">"+LF +
		   	"<Parameter"+LF+
		   	"	Name=\"s\""+LF +
		   	"	ValueExpr=\"s\""+LF +
		   	"	Type=\"string\""+LF +
		   	"	IsArray=\"false\""+LF +
		   	"	Mode=\"inout\"/>"+LF +
		   	"<Parameter"+LF +
		   	"	Name=\"i\""+LF +
		   	"	ValueExpr=\"i\""+LF +
		   	"	Type=\"int\""+LF +
		   	"	IsArray=\"false\""+LF +
		   	"	Mode=\"inout\"/>"+LF +
		   	"<Parameter"+LF +
		   	"	Name=\"f\""+LF +
		   	"	ValueExpr=\"f\""+LF +
		   	"	Type=\"float\""+LF +
		   	"	IsArray=\"false\""+LF +
		   	"	Mode=\"inout\"/>"+LF +
		   	"<Parameter"+LF +
		   	"	Name=\"b\""+LF +
		   	"	ValueExpr=\"b\""+LF +
		   	"	Type=\"boolean\""+LF +
		   	"	IsArray=\"false\""+LF +
		   	"	Mode=\"inout\"/>"+LF +
		   	"			<ModelAttributes>"+LF +
		   	"				<ModelAttribute"+LF +
		   	"					Name=\"UI_StepType\""+LF +
		   	"					Type=\"int\""+LF +
		   	"					IsArray=\"false\">"+LF +
		   	"						<Value Val=\"2\"/>"+LF +
		   	"				</ModelAttribute>"+LF +
		   	"			</ModelAttributes>"+LF +
		   	"		</Step>"+LF +
		   	"	</Map>"+LF +
		   	"</WorkFlowDefinition>";
	
	/**
	 * Each workflow is checked and transferred on its own, so a failure with the first one does
	 * not stop the second.
	 */
	protected static void tranferCannedWfl(VWSession ses)
	{
		transferingWorkflow(ses, PEAPITEST_WF_NAME, TEST_WORKFLOW_STRING);
		transferingWorkflow(ses, TESTWF2_NAME, TESTWF2);
	}

	protected static void transferingWorkflow(VWSession ses, String wflName, String wflContents)
	{
		try
		{
			// When the name is already among the work class names, the method returns without
			// printing anything.
			String curWCs[] = ses.fetchWorkClassNames(true);
			int nWC = (curWCs == null) ? 0 : curWCs.length;
			for (int i = 0; i < nWC; i++)
			{
				if (wflName.equals(curWCs[i]))
					return; //Already transferred
			}
		StringBuilder buf = new StringBuilder();
		buf.append("Transferring ").append(wflName).append("...\n");
		// getBytes uses the platform charset; the embedded definitions are ASCII only, so the
		// bytes are the same as in the declared UTF-8.
		VWWorkflowDefinition theWorkflow = VWWorkflowDefinition.read(new ByteArrayInputStream(wflContents.getBytes()));
		VWTransferResult tferErrors =
			ses.transfer(theWorkflow,
		"\"QD\"",
		true,
		true
		);
		// A failure lists the non-blank, trimmed errors separated by spaces, such as "Transferring
		// QTest1...\n TransferErrors="e1 e2 " ". A success appends the version returned by the
		// transfer.
		if (!tferErrors.success())
		{
			String errStrs[] = tferErrors.getErrors();
			int nErrors = (errStrs == null) ? 0 : errStrs.length;
			buf.append(" TransferErrors=\"");
			for (int j = 0; j < nErrors; j++)
			{
				String s = errStrs[j].trim();
				if (s.length() != 0)
					buf.append(s).append(" ");
			}
			buf.append("\" ");
		} else
		buf.append(" VWVersion=\"").append(tferErrors.getVersion());
		
		// One println per transferred workflow; any exception, such as a read or transfer failure,
		// is printed and the method returns.
		System.out.println(buf.toString());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * @param wfDef
	 */
	protected static void inspectPL(VWWorkflowDefinition wfDef)
	{
		try
		{
			// Builds and prints one block per partner link; an exception stops the blocks for any
			// later links.
			VWPartnerLinkDefinition pls[] = wfDef.getPartnerLinks();
			int nPL = (pls == null) ? 0 : pls.length;
			for (int i = 0; i < nPL; i++)
			{
				VWPartnerLinkDefinition pl = pls[i];
				// The raw WSDL reference is appended right after the endpoint line with no
				// separator, before the parsed summary that follows.
				StringBuilder buf =
					new StringBuilder("------ PL ")
						.append(pl.getName())
						.append(" ------\n")
						.append("partnerlinkRef=")
						.append(pl.getPartnerLinkRef())
						.append("\n")
						.append("partnerEndPoint=")
						.append(pl.getPartnerEndPoint())
						.append("\n")
						.append(pl.getWSDLRef());
				// Parses the WSDL reference and writes one line per operation in the form
				// "portType:operation(...)". Each input parameter adds its type and name with
				// nothing between them and a comma after, so one parameter gives "PT:op(Tx,)".
				if (pl.getWSDLRef() != null)
				{
					buf.append("[WSDL INFO]");
					WSDefinition wsdef =
						WSDefinition.getWSDefinitionFromString(pl.getWSDLRef());
					WSPortType[] portTypes = wsdef.getPortTypes();
					if (portTypes != null)
					{
						for (WSPortType pt : portTypes)
						{
							String portTypeName = pt.getName();
							WSOperation[] ops = pt.getOperations();
							if (ops != null)
								for (WSOperation op : ops)
								{
									String operationName = op.getName();
									buf.append(portTypeName)
										.append(":")
										.append(operationName);
									WSParam[] params = op.getInMsgParamList();
									if (params != null)
									{
										buf.append("(");
										for (WSParam aParam : params)
										{
											buf
												.append(aParam.getType())
												.append(aParam.getName())
												.append(",");
										}
										buf.append(")");
									}
									buf.append("\n");
								}
						}
					}
				}
				// Printed once per partner link, after its whole WSDL summary has been built.
				System.out.println(buf.toString());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	

	/**
	 * @param myId
	 * @param ses
	 * @param wsId
	 * @param wcName
	 * @throws Exception
	 */
	protected static void getWorkClass(
		String myId,
		VWSession ses,
		int wsId,
		String wcName)
		throws Exception
	{
		// Rejects a null name before the session is used.
		if (wcName == null)
			throw new Exception("WorkClass is null!");

		// The fetch and the XML serialization happen on every call, but msg prints the result only
		// when verbose is set.
		VWWorkflowDefinition wfDef =
			ses.fetchWorkflowDefinition(wsId, wcName);
		StringBuffer buf = new StringBuffer();
		wfDef.toXML(buf);

		msg(myId, "--------- " + wcName + "------------");
		msg(myId, buf.toString());
	}
}
