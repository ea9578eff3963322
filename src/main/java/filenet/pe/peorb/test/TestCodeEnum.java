/*
 * Defines a set of named test operations for a workflow (VWSession) client and the lookup that
 * chooses one by a command-line key. Each enum constant stores its key in rpc and overrides two
 * methods. execute reads its inputs from VWCommandLineArgs under names of the form "<rpc>.<name>"
 * and drives the workflow API. getMyParams writes commented "#<rpc>.<name>" template lines through
 * writeOneParam that list those same inputs. A caller looks up a constant with getTest, checks
 * logonRequired to decide whether the session passed in must be logged on, and calls run, which
 * times execute and absorbs any Throwable.
 */
package filenet.pe.peorb.test;

import com.filenet.api.core.Factory;
import com.filenet.api.util.UserContext;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.api.VWXMLUtil;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.Subject;

/**
 * Every constant must implement both abstract methods; logonRequired is overridden only where the
 * operation works on local files or makes its own connections, so the session argument may then be
 * unused.
 */
enum TestCodeEnum {
	/**
	 * Needs no session: it lists connection points by reading only the top-level ceURI, username
	 * and password parameters, not rpc-prefixed ones.
	 */
	ListCP("listcp") {
		@Override
		protected boolean logonRequired() { return false; }
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String ceURI = c.getParameter("ceURI");
			String peUser   = c.getParameter("username");
			String pePasswd = c.getParameter("password");

			// A null or empty result prints nothing, so no output means no connection points were
			// found.
			ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(ceURI, peUser, pePasswd);
			if (cps != null && cps.length > 0) {
				for (ConnectionPoint cp : cps) System.out.println(cp);
			}
		}
		@Override
		public void getMyParams(StringBuffer buf) {
		}
	},
	/**
	 * Ignores the session passed in and builds its own, so that the PE logon happens while a
	 * content-engine subject is active on the thread.
	 */
	LogonTests("logonTests") {
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String   ceURI = c.getParameter("ceURI");
			String   cp    = c.getParameter("cp");
			String   peUser   = c.getParameter("username");
			String   pePasswd = c.getParameter("password");

			// IF you have nothing, copy from the default PE credentials
			String ceUser = c.getParameter(rpc+".ceuser", peUser);
			String cePw   = c.getParameter(rpc+".cepw", pePasswd);

			// The string passed in is the login configuration name handed to
			// UserContext.createSubject; the subject is authenticated against the connection for
			// ceURI.
			Subject ceSubject = UserContext.createSubject(Factory.Connection.getConnection(ceURI), ceUser, cePw, "FileNetP8WSI");
			UserContext uc = UserContext.get();
			// The subject is pushed before the session logs on, so the logon and getQueue below
			// run with this CE identity as the thread's current subject. popSubject at the end
			// restores the previous stack.
			uc.pushSubject(ceSubject);

			VWSession session = new VWSession();
			session.setBootstrapCEURI(ceURI);
			session.logon(peUser, pePasswd, cp);

			String qname = "Conductor";
			// The returned queue is discarded; reaching the print means the fetch did not throw.
			session.getQueue(qname);
			System.out.printf("Successfully retrieved %s using PE user %s:%s while connected to CE as %s:%s\n",
					qname, peUser, "****", ceUser, "****");
			uc.popSubject();
		}
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "ceuser");
			writeOneParam(buf, "cepw");
		}
	},
	/**
	 * Fetches the administration object and asks it to initialize the region, printing a line
	 * before and after each call so the output shows which call failed.
	 */
	InitRegion("initializeRegion") {
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			System.out.println("**** About to get the system administration object ...");
			VWSystemAdministration adm = ses.fetchSystemAdministration();
			System.out.println("**** About to Initialize the region ...");
			adm.initializeRegion();
			System.out.println("**** Region Initialized...");
		}
		@Override
		public void getMyParams(StringBuffer buf) {
		}
	},
	/**
	 * Creates two queues and two rosters through helper methods, commits only if something
	 * changed, then verifies the configuration and transfers a canned workflow.
	 */
	SetUpRegion("setupRegion") {
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			VWSystemConfiguration sc = ses.fetchSystemConfiguration();
			boolean bCommit = false;
			bCommit = APIClientTest.createQueue(sc, "Q1");
			// The |= operator on booleans does not short-circuit, so every create call runs even
			// after one returns true. Example: false, true, false, false gives bCommit true, and
			// commit runs once.
			bCommit |= APIClientTest.createQueue(sc, "Q2");

			bCommit |= APIClientTest.createRoster(sc, "R1");
			bCommit |= APIClientTest.createRoster(sc, "R2");

			if (bCommit) {
				System.out.println("Transferring the new queues..");
				sc.commit();
				System.out.println("Finished transferring...");
			}
			// Verification and the workflow transfer run after the commit step whether or not a
			// commit was needed.
			APIClientTest.verifySystemConfig(ses);

			APIClientTest.tranferCannedWfl(ses);
		}
		@Override
		public void getMyParams(StringBuffer buf) {
		}
	},
	/**
	 * Runs a fixed sequence of session calls, logging before and after each, so when run prints a
	 * stack trace the last logged line shows which call failed.
	 */
	GeneralTests("generalTests") {
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			VWUserInfo user = null;
			String emailAddr = null;
			String username;
			VWUserInfo userInfo;

			APIClientTest.msg(myId, "**** fetchWorkClassNames...");
			String[] wcNames = ses.fetchWorkClassNames(true);
			if (wcNames != null) {
				APIClientTest.msg(myId, "**** fetchWorkClassNames returned =" + Logger.asString(wcNames));
				// Only the first work class name gets a signature fetch; an empty array skips it.
				if (wcNames.length > 0) {
					APIClientTest.msg(myId, "**** fetchWorkflowSignature for " + wcNames[0]);
					VWWorkflowSignature sig = ses.fetchWorkflowSignature(wcNames[0]);
					APIClientTest.msg(myId, "**** fetchWorkflowSignature for " + wcNames[0] + " returns " + sig.getName());
				}
			}

			APIClientTest.msg(myId, "**** fetchSystemAdministration...");
			VWSystemAdministration adminInfo = ses.fetchSystemAdministration();
			APIClientTest.msg(myId, "**** successfully fetchSystemAdministration...");

			APIClientTest.msg(myId, "*** fetchCurrentUserInfo... ");
			userInfo = ses.fetchCurrentUserInfo();
			APIClientTest.msg(myId, "*** successfully fetchCurrentUserInfo ... ");

			username = userInfo.getName();
			// The name comes from the session's current user, so the e-mail address printed
			// belongs to the logged-on user, fetched again through the administration object.
			user = adminInfo.fetchUserInfo(username);
			emailAddr = user.getEMailAddress();
			APIClientTest.msg(myId, "**** successfully fetchUserInfo(" + username + ").emailAddress=" + emailAddr);

			APIClientTest.msg(myId, "**** fetchSystemConfiguration...");
			ses.fetchSystemConfiguration();
			APIClientTest.msg(myId, "**** successfully fetched system configuration.");

			// This flags value is passed unchanged to fetchQueueNames.
			int myQueueFlags = 21;

			APIClientTest.msg(myId, "**** fetchQueueNames...");
			String[] queues = ses.fetchQueueNames(myQueueFlags);
			if (queues != null) {
				APIClientTest.msg(myId, "**** fetchQueueNames returned =" + Logger.asString(queues));
			}

			APIClientTest.msg(myId, "**** recoverUser for " + username);
			// Runs last, with the same user name, after all the read-only fetches.
			ses.recoverUser(username, null);

			APIClientTest.msg(myId, "*** DONE GeneralTests.. ");
		}
		@Override
		public void getMyParams(StringBuffer buf) {
		}
	},
	/**
	 * Prints, for each work class, a createLiveWO parameter block built from its launch step. The
	 * keys are prefixed "createLiveWO." rather than this constant's own rpc, so the output can be
	 * pasted as input for createLiveWO.
	 */
	WCLaunchParams("wcLaunchParams") {
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			APIClientTest.msg(myId, "**** wcLaunchParams ...");
			// -1 is passed straight to fetchWorkflowDefinition, as the parameter text says, to
			// mean the latest version.
			int wsId = c.getIntParameter(rpc + ".wsId", -1); // -1 for latest
			String wc = null;
			String[] wcNames = ses.fetchWorkClassNames(true);
			String opName = "createLiveWO";

			if (wcNames != null) {
				for (String wc1 : wcNames) {
					wc = wc1;
					System.out.println("#--------------------------");
					System.out.printf("%s.wc=%s\n", opName, wc);

					VWWorkflowDefinition wfdef = ses.fetchWorkflowDefinition(wsId, wc, false);
					VWStepDefinition launchStep = wfdef.getLaunchStep();

					VWParameterDefinition[] params = launchStep.getParameterDefinitions();
					// The count line is printed only when the launch step has parameter
					// definitions; a null array prints no field lines for that work class.
					int nFields = (params == null) ? 0 : params.length;
					if (params != null) {
						System.out.printf("%s.nFields=%d\n", opName, nFields);
						int i = 0;
						for (VWParameterDefinition param : params) {
							// Post-increment numbers fields from zero: the first parameter gives
							// keys "createLiveWO.field0.*", the second "createLiveWO.field1.*",
							// matching the loop in createLiveWO.
							String fld = opName + ".field" + i++;
							System.out.printf("%s.name=%s\n", fld, param.getName());
							System.out.printf("%s.fieldType=%d\n", fld, param.getDataType());
							System.out.printf("%s.isArray=%s\n", fld, Boolean.toString(param.getIsArray()));
							String value = null;
							// The cases follow the type legend in getMyParams; the printed value
							// is a placeholder for the user to replace. Type 128, which
							// createLiveWO accepts, falls to "unknownType" here.
							switch (param.getDataType()) {
							case 4:
								value = "true/false";
								break;
							case 16:
								value = "dateTime";
								break;
							case 8:
								value = "float..";
								break;
							case 1:
								value = "integer";
								break;
							case 2:
								value = "string";
								break;
							case 32:
								value = new VWAttachment().toString();
								break;
							case 64:
								value = "participant";
								break;
							default:
								value = "unknownType";
								break;
							}
							System.out.printf("%s.value=%s\n", fld, value);
							System.out.println();
						}
					}
				}
			}
			APIClientTest.msg(myId, "*** DONE wcLaunchParams.. ");
		}
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "wsId=# -1 for latest");
			buf.append("# use this to generate the createLiveWO parameter.\n");
			buf.append("# fieldType=1:Integer,2:String,4:Boolean,8:Double/Float,16:Date,").append(
					"32:,64:,128:String-type like Attachment,Participant,XML");

		}
	},
	/**
	 * Builds parallel field-name and value arrays from "createLiveWO.field<i>.*" parameters and
	 * asks the session to create nToCreate live work objects of class wc.
	 */
	CreateLiveWorkObject("createLiveWO") {
		@Override
		protected void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "wc=xxx");
			writeOneParam(buf, "nToCreate=# default is 5");
			writeOneParam(buf, "nFields=#");
			writeOneParam(buf, "field#.name=xxx");
			writeOneParam(buf, "field#.value=xxx");
			writeOneParam(buf, "field#.isArray=true/false");
			writeOneParam(buf,
					"field#.fieldType=1:Integer,2:String,4:Boolean,8:Double/Float,16:Date,32:,64:,128:String-type like Attachment,Participant,XML");
		}
		@Override
		protected void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String wc = c.getParameter(rpc + ".wc");
			int nToCreate = c.getIntParameter(rpc + ".nToCreate", 5);
			// With nFields absent or 0 both arrays are empty, and creation is still attempted with
			// no field values.
			int nFields = c.getIntParameter(rpc + ".nFields", 0);

			String[] fieldNames = new String[nFields];
			Object[] fieldValues = new Object[nFields];

			for (int i = 0; i < nFields; i++) {
				String suffix = rpc + ".field" + Integer.toString(i);
				String fieldName = c.getParameter(suffix + ".name");
				fieldNames[i] = fieldName;
				String fieldValueStr = c.getParameter(suffix + ".value");

				int fieldType = c.getIntParameter(suffix + ".fieldType", 0);
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// or the "false" default gives false.
				boolean fieldIsArray = Boolean.valueOf(c.getParameter(suffix + ".isArray", "false"));
				// Types 64, 128, 32 and 2 all pass the raw string through. The default case also
				// catches a missing fieldType, which reads as 0, so such a field stops execute
				// before anything is created.
				switch (fieldType) {
				case 64:
				case 128:
				case 32: /*
						 * drop through to turn into string
						 */
				case 2:
					if (!fieldIsArray) {
						fieldValues[i] = fieldValueStr;
					}
					break;
				case 1:
					if (!fieldIsArray) {
						// new Integer(null) or non-numeric text throws NumberFormatException, new
						// Boolean treats anything but "true" as false, and new Double(null) throws
						// NullPointerException; any such exception leaves execute and is printed
						// by run.
						fieldValues[i] = new Integer(fieldValueStr);
					}
					break;
				case 4:
					if (!fieldIsArray) {
						fieldValues[i] = new Boolean(fieldValueStr);
					}
					break;
				case 8:
					if (!fieldIsArray) {
						fieldValues[i] = new Double(fieldValueStr);
					}
					break;
				case 16:
					if (!fieldIsArray) {
						// Date fields ignore the supplied value and always get the current time.
						fieldValues[i] = new Date();
					}
					break;
				default:
					throw new Exception("invalid field type");
				}
			}
			// Errors from the creation call are printed here, so run sees no exception and only
			// reports elapsed time.
			try {
				APIClientTest.msg(myId, "calling CreateLiveWO, wc=" + wc);
				VWCreateLiveWOResult[] res = ses.createLiveWorkObject(fieldNames, fieldValues, wc, nToCreate);
				APIClientTest.msg(myId, "returns " + Logger.asString(res));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	},
	/**
	 * Creates one workflow of class "<rpc>.wc", sets its subject and dispatches it; without that
	 * parameter it returns silently.
	 */
	CreateWorkflow("createWorkflow") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "wc=xxx");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String wcClass = c.getParameter(rpc+".wc");
			if (wcClass == null) {
				return;
			}
			APIClientTest.msg(myId, "Starting..");
			VWStepElement vwStepElement = ses.createWorkflow(wcClass);
			// The subject is built from rpc and the current date, e.g. "createWorkflow
			// ApiClientTest" followed by the Date text.
			vwStepElement.setParameterValue("F_Subject", rpc + " ApiClientTest " + (new Date()).toString(), true);

			if (APIClientTest.verbose) {
				APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwStepElement));
			}

			APIClientTest.msg(myId, ".. dispatching ..");
			vwStepElement.doDispatch();
			APIClientTest.msg(myId, "Finished dispatching..");
		}
	},
	/**
	 * Asks the session whether the logged-on user is in a group, defaulting to "PEAdministrators".
	 */
	IsMemberOfGroup("isMemberOfGroup") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "group=xxx");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String group = c.getParameter(rpc+".group", "PEAdministrators");
			APIClientTest.msg(myId, " check for " + group + "?...");
			boolean b = ses.isMemberOfGroup(group);
			// The name printed is the username parameter (or "testuser"), not one queried from the
			// session.
			APIClientTest.msg(myId, c.getParameter("username", "testuser") + " is " + (b ? "" : "not") + " in " + group);
		}
	},
	/**
	 * Fetches up to queueSize items from a queue, showing them and, unless viewOnly is present,
	 * dispatching each one.
	 */
	QueueOp("queueOp") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "queueName=xxx");
			writeOneParam(buf, "queueSize=#");
			writeOneParam(buf, "fetchStepElement");
			writeOneParam(buf, "viewOnly");
			writeOneParam(buf, "showXML");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String queueName = c.getParameter(rpc+".queueName", "Inbox");
			int queueSize = c.getIntParameter(rpc+".queueSize", 100); // default 100 items, capped at 200 below
			boolean viewOnly = c.isPresent(rpc+".viewOnly");
			boolean showXML = c.isPresent(rpc+".showXML");

			boolean fetchStepElement = c.isPresent(rpc+".fetchStepElement");
			// Dispatching needs a VWStepElement, so any run that is not view-only forces
			// step-element fetching whatever fetchStepElement said.
			if (!viewOnly) {
				fetchStepElement = true;
			}
			// Example: queueSize=500 is reduced to 200 and a message is logged; values at or below
			// 200 are kept.
			if (queueSize > 200) {
				queueSize = 200;
				APIClientTest.msg(myId, "Reseting queueSize for processing to " + queueSize);
			}

			VWQueue q = ses.getQueue(queueName);
			// The query option value differs by 16 between view-only and processing runs.
			int option = 610;
			if (!viewOnly) {
				option += 16;
			}
			q.setBufferSize(queueSize);
			// The last argument is paired with the casts below: 5 when fetching step elements,
			// cast to VWStepElement, and 3 otherwise, cast to VWQueueElement. Changing one without
			// the other breaks the casts.
			VWQueueQuery queue_query = q.createQuery(null, null, null, option, null, null,
					fetchStepElement ? 5 : 3);

			int nItems = queue_query.fetchCount();

			// Example: a requested 100 with 7 items in the queue gives 7, so the loop and the log
			// reflect what is actually there.
			queueSize = Math.min(queueSize, nItems);
			APIClientTest.msg(myId, queueName + " has " + nItems + " items.");
			if (queueSize > 0) {
				APIClientTest.msg(myId, queueSize + " items....");
			}

			int i = 0;
			// Post-increment makes i one-based inside the body: the first element logs as "[1]".
			// The loop also stops early if the query runs out.
			while ((i++ < queueSize) && queue_query.hasNext()) {
				// Each element has its own try, so one failing fetch or dispatch is printed and
				// the loop moves on.
				try {
					if (fetchStepElement) {
						VWStepElement vwStepElement = (VWStepElement) queue_query.next();

						if (APIClientTest.verbose) {
							APIClientTest.msg(myId, "--------- " + queueName + "[" + i + "]:" + vwStepElement.getWorkObjectNumber());
							if (showXML) {
								APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwStepElement));
							}
						}

						if (!viewOnly) {
							APIClientTest.msg(myId, "Dispatching step element...");
							vwStepElement.doDispatch();
							APIClientTest.msg(myId, "Finished dispatching step element...");
						}
					} else {
						VWQueueElement vwQueueElement = (VWQueueElement) queue_query.next();

						if (APIClientTest.verbose) {
							APIClientTest.msg(myId, "--------- " + queueName + "[" + i + "]:"
									+ vwQueueElement.getWorkObjectNumber());
							if (showXML) {
								APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwQueueElement));
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	},
	/**
	 * For each roster, lists workflows whose originator is the "username" parameter and whose
	 * F_TrackerStatus is 0, printing each one's subject two ways.
	 */
	MyWorkflows("myWorkflows") {
		@Override
		public void getMyParams(StringBuffer buf) {
			// the 'user' is passed in the system parameter
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			// for every roster, query the workflows originated by the user with F_TrackerStatus=0

			String userName = c.getParameter("username");
			// The numeric user id is needed because the roster filter below compares F_Originator
			// to an id, not a name.
			int userId = ses.convertUserNameToId(userName);
			String[] rosterNames = ses.fetchRosterNames(false);
			int nRosters = (rosterNames == null ? 0 : rosterNames.length);
			for (int i = 0; i < nRosters; i++) {
				String rosterName = rosterNames[i];
				APIClientTest.msg(myId, "--------- " + rosterName + "[" + userName + "]:");
				VWRoster r = ses.getRoster(rosterName);
				// The filter text is concatenated, e.g. "F_Originator=42 and F_TrackerStatus=0";
				// the final 5 matches the cast to VWStepElement below.
				VWRosterQuery roster_query = r.createQuery(null, null, null, 0, "F_Originator=" + userId
						+ " and F_TrackerStatus=0", null, 5);
				while (roster_query.hasNext()) {
					try {
						VWStepElement vwStepElement = (VWStepElement) roster_query.next();

						String sSubject = vwStepElement.getSubject();
						APIClientTest.msg(myId, "VWStepElement.getSubject = " + sSubject);

						// Prints the subject from getSubject and from the F_Subject parameter side
						// by side, so the two can be compared.
						String m_subject = (String) vwStepElement.getParameterValue("F_Subject");
						APIClientTest.msg(myId, "VWStepElement.getParameterValue(\"F_Subject\")=" + m_subject);

						if (APIClientTest.verbose) {
							APIClientTest.msg(myId, VWXMLUtil.makeXMLBlock(vwStepElement));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	},
	/**
	 * Reads up to nToReturn queue elements, sizing the query buffer so the last fetch asks for
	 * only what remains.
	 */
	PEWSGetQueueElements("pewsGetQueueElements") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "queueName=xxx");
			writeOneParam(buf, "nToReturn=#");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String queueName = c.getParameter(rpc+".queueName");
			int nToReturn = c.getIntParameter(rpc+".nToReturn", 100 );
		
			final int QUERY_BUFFER_SIZE = 100;

			VWQueueQuery aVWQueueQuery = null;
			VWQueueElement aVWQueueElement = null;
			VWQueue aVWQueue = ses.getQueue(queueName);
			// The final 3 matches the cast to VWQueueElement in the loop.
			aVWQueueQuery = aVWQueue.createQuery(null, null, null, 3072, null, null, 3);
	
			if (aVWQueueQuery != null) {
				int nEle = 0;
				int nLeft = nToReturn;
				boolean bLastChunk = false;
				// Requests under 100 set the buffer to the request size at once. Otherwise the
				// buffer starts at 100 and is cut once to nLeft when fewer than 100 remain.
				// Example: nToReturn=250 fetches 151 elements at size 100, then nLeft is 99 and
				// the buffer becomes 99.
				if (nToReturn < QUERY_BUFFER_SIZE) {
					aVWQueueQuery.setBufferSize(nToReturn);
					bLastChunk = true;
				} else {
					aVWQueueQuery.setBufferSize(QUERY_BUFFER_SIZE);
				}
				// nEle and nLeft move in step, so either bound ends the loop at nToReturn
				// elements; a zero or negative request reads nothing.
				while (nLeft > 0 && aVWQueueQuery.hasNext() && nEle < nToReturn) {
					if (!bLastChunk && nLeft < QUERY_BUFFER_SIZE) {
						aVWQueueQuery.setBufferSize(nLeft);
						bLastChunk = true;
					}
					aVWQueueElement = (VWQueueElement) aVWQueueQuery.next();
					nEle++;
					nLeft--;
					// Verbose mode prints each element as XML; otherwise one "<myId>:<work object
					// number>" line per element.
					if (APIClientTest.verbose) {
						StringBuffer buf = new StringBuffer();
						aVWQueueElement.toXML(buf);
						APIClientTest.msg(myId, "aVWQueueElement=" + buf);
					} else {
						System.out.println(myId + ":" + aVWQueueElement.getWorkObjectNumber());
					}
				}
	
			}
		}
	},
	FetchWorkClassXML("fetchWorkClassXML") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "wsId=# (-1 for latest)");
			writeOneParam(buf, "wc=xxx");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			// A missing wc parameter is passed on as null.
			APIClientTest.getWorkClass( myId, ses, c.getIntParameter(rpc+".wsId", -1 ), c.getParameter(rpc+".wc") );
		}
	},
	FetchAllWorkClassesXML("fetchAllWorkClassesXML") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "wsId=# (-1 for latest)");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			// Fetches the XML for every work class name, reading the same wsId parameter for each;
			// a null name list does nothing.
			String[] wcNames = ses.fetchWorkClassNames(true);
			if (wcNames != null) {
				for (String wcName : wcNames) {
					APIClientTest.getWorkClass( myId, ses, c.getIntParameter(rpc+".wsId", -1 ), wcName );
				}
			}
		}
	},
	/**
	 * Reads a workflow collection from a file and transfers either the whole collection or the one
	 * workflow named by "transfer.wc".
	 */
	Transfer("transfer") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "filename=XPDL filename");
			writeOneParam(buf, "wc=omitted for all OR a workclass name within the collection");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			
			String fileName = c.getParameter(rpc+".filename");
			if (fileName == null) {
				System.err.println("No "+rpc+".filename parameter!");
				return;
			}
			String wc = c.getParameter(rpc+".wc");
			VWWorkflowCollectionDefinition wflColl = VWWorkflowCollectionDefinition.readFromFile(fileName);
			VWTransferResult res = null;
			if (wc == null) {
				res = ses.transferWFCollection(wflColl, "DOCKEY?", false, true);
			} else {
				// getWorkflow looks up the workflow named by wc inside the collection just read,
				// and that single definition is transferred.
				res = ses.transfer(wflColl.getWorkflow(wc), "DOCKEY?", false, true);
			}

			// Success logs the version; failure prints the error list to stderr, and execute still
			// returns normally.
			if (res.success()) {
				APIClientTest.msg(myId, "Successfully transferred workflow.." + res.getVersion());
			} else {
				String[] errs = res.getErrors();
				System.err.println("Failed to transfer workflow: " + Logger.asString(errs));
			}
		}
	},
	/**
	 * Works on a local file only: inspects the partner links of each workflow in it and writes
	 * each workflow back to its own file.
	 */
	PLInspect("PLInspect") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "filename=XPDL  or PEPfilename");
		}
		
		@Override
		protected boolean logonRequired() { return false; }
		
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String fileName = c.getParameter(rpc+".filename");
			if (fileName == null) {
				System.err.println("No "+rpc+".filename parameter!");
				return;
			}
		
			VWWorkflowCollectionDefinition wflColl = null;
			VWWorkflowDefinition[] wflDefs = null;
			wflColl = VWWorkflowCollectionDefinition.readFromFile(fileName);
			wflDefs = wflColl.getWorkflows();
		
			if (wflDefs != null) {
				for (VWWorkflowDefinition wfl : wflDefs) {
					String wflName = wfl.getName();
					APIClientTest.msg(myId, "Checking " + wflName);
					APIClientTest.inspectPL(wfl);
					
					// Example: file "orders.xpdl" with workflow "Main" is written to
					// "orders.xpdl.Main.PEP", next to the input.
					String s = fileName + "." + wflName + ".PEP";
					wfl.writeToFile(s);
					System.out.println("Write to " + s);
				}
			}
		}
	},
	/**
	 * Lists "workClass,partnerLinkRef" for every partner link with a non-blank reference across
	 * all work classes, timing only the collection phase.
	 */
	ListPL("listPL") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "filename=XPDL  or PEPfilename");
		}
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			APIClientTest.msg( myId, "**** list partner links...");
			long start = System.currentTimeMillis();
			
			VWPartnerLinkDefinition[] pls;
			String[] wcNames = ses.fetchWorkClassNames(true);
			ArrayList<String> partnerlinkRefs = new ArrayList<String>(wcNames == null ? 0 : wcNames.length);
				
			if (wcNames != null) {
				for (String wc : wcNames) {
					VWWorkflowDefinition wfDef = ses.fetchWorkflowDefinition( -1, wc );
					// Each work class has its own try, so a failure reading one definition's
					// partner links is printed and the others are still listed.
					try {
						pls = wfDef.getPartnerLinks();
						if (pls != null) {
							for (VWPartnerLinkDefinition pl : pls) {
								String s = pl.getPartnerLinkRef();
								if (s!=null && s.trim().length()>0) { partnerlinkRefs.add(wc+","+s.trim()); }
							}
						}
					} catch (Exception e) {	e.printStackTrace();}
				}
			}
			// The elapsed time excludes printing the collected lines.
			long elapsed = System.currentTimeMillis()-start;
			System.out.println("Getting partnerlink refs took:"+elapsed+"ms.");
			for (String s: partnerlinkRefs) { System.out.println(s); }
		}
	},
	/**
	 * Edits a local workflow file: sets partner-link and WSDL references, adds author-tool names,
	 * marks compound steps, then writes the result to "<filename>.new".
	 */
	XPDLTests("xpdlTests") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "filename=<XPDLorPEPfileName>");
			writeOneParam(buf, "partnerlinks=<partnerlinkname>,..");
			writeOneParam(buf, "solution=<solution>");
			writeOneParam(buf, "case=<case>");
			writeOneParam(buf, "activity=<activity>");
			writeOneParam(buf, "wsdlRefs=CEOS:{VersionSeries},...");
			}
		
		@Override
		protected boolean logonRequired() { return false; }
		
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String fileName = c.getParameter(rpc+".filename");
			String partnerlink = c.getParameter(rpc+".partnerlinks");
			String[] partnerlinks = ((partnerlink==null)? null:partnerlink.split(","));
			int nPLs = (partnerlinks==null?0:partnerlinks.length);
			
			String solution = c.getParameter(rpc+".solution");
			String caseName = c.getParameter(rpc+".case");
			String activity = c.getParameter(rpc+".activity");
			String wsdlRef = c.getParameter(rpc+".wsdlRefs");
			String[] wsdlRefs = ((wsdlRef == null)?null:wsdlRef.split(","));
			int nWSDLRefs = (wsdlRefs==null?0:wsdlRefs.length);
			
			// Both lists are read with the same index j below, so they must be the same length and
			// in the same order; the assert checks this only when Java assertions are enabled.
			assert(nPLs==nWSDLRefs);
			
			if (fileName == null) {
				System.err.println("No "+rpc+".filename parameter!");
				return;
			}
		
			VWWorkflowCollectionDefinition wflColl = null;
			VWWorkflowDefinition[] wflDefs = null;
			wflColl = VWWorkflowCollectionDefinition.readFromFile(fileName);
			wflDefs = wflColl.getWorkflows();
					
			if (wflDefs != null) {
				for (VWWorkflowDefinition wfl : wflDefs) {					
					String wflName = wfl.getName();	
					APIClientTest.msg(myId, "Checking " + wflName);
					APIClientTest.inspectPL(wfl);
					
					for(int j=0; j<nPLs; j++) {
						try {
							VWPartnerLinkDefinition pl =  wfl.getPartnerLink(partnerlinks[j]);
							if (pl==null) {System.err.println("Can't find "+ partnerlinks[j]);}
							else {
								// Missing solution, case or activity parameters become the text
								// "null" here. Example: solution S, case C, activity A, link L
								// gives "S##C##A##L".
								String plRef = solution+"##"+caseName+"##"+activity+"##"+partnerlinks[j];
								pl.setPartnerLinkRef(plRef);
								pl.setWSDLRef(wsdlRefs[j]);
								APIClientTest.msg(myId,"Setting PartnerLink="+
											partnerlinks[j]+", ref="+pl.getPartnerLinkRef()+
											", wsdlRef="+pl.getWSDLRef()+
											", endpoint="+pl.getPartnerEndPoint());
							}				
						} catch (Throwable t) { t.printStackTrace();}
					}
					
					APIClientTest.msg(myId, "Inspecting "+wfl.getName());
					
					List<String> authors = wfl.getOtherAuthorTools();
					for(String a:authors) { APIClientTest.msg(myId, a); }
					
					// One tool name is added once and the second twice; the list is printed before
					// and after, and a message goes to stderr if the list afterwards contains the
					// second name.
					wfl.addAdditionalAuthorTool("TESTERWASHERE1");
					String s="TESTERWASHERE2";
					wfl.addAdditionalAuthorTool(s);
					wfl.addAdditionalAuthorTool(s);
					
					authors = wfl.getOtherAuthorTools();
					for(String a:authors) { APIClientTest.msg(myId, a); }
					if (authors.contains(s)) System.err.println("Should not have the extra author tool"+s);
					
					VWMapDefinition mainMap = wfl.getMainMap(); 
					VWMapNode[] steps = mainMap.getSteps();
					int nSteps = (steps==null?0:steps.length);
					for (int i=0; i<nSteps; i++) { 
						String curAuthorTool = steps[i].getAuthorTool();
						APIClientTest.msg(myId, curAuthorTool);
						if (steps[i] instanceof VWCompoundStepDefinition) {
							// Only compound steps without an author tool get "MYWID"; steps that
							// already have one keep it.
							if (curAuthorTool==null) { steps[i].setAuthorTool("MYWID"); }
						}
					}
					
				}
			}
			
			String newFileName = fileName+".new";
			// When getSource() returns 1 only the main workflow is written; otherwise the whole
			// collection is.
			if ( wflColl.getSource() == 1 ) {
				wflColl.getMainWorkflow().writeToFile(newFileName);
			} else {
				wflColl.writeToFile(newFileName);
			}
			APIClientTest.msg(myId, "Written to "+newFileName);
		}
	},
	/**
	 * Reads a local file and prints each step's author tool; with "parseXPDL.clean" present it
	 * removes every workflow and writes the result to "<filename>.new".
	 */
	ParseXPDL("parseXPDL") {
		@Override
		public void getMyParams(StringBuffer buf) {
			writeOneParam(buf, "filename=<XPDLorPEPfileName>");
			writeOneParam(buf, "clean={true,false}");
		}
		@Override
		protected boolean logonRequired() { return false; }
		
		@Override
		public void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception {
			String fileName = c.getParameter(rpc+".filename");
			if (fileName == null) {
				System.err.println("No "+rpc+".filename parameter!");
				return;
			}
			
			VWWorkflowCollectionDefinition wflColl = null;
			VWWorkflowDefinition[] wflDefs = null;
			wflColl = VWWorkflowCollectionDefinition.readFromFile(fileName);
			wflDefs = wflColl.getWorkflows();
			int nSize = (wflDefs==null?0:wflDefs.length);
			// Names are gathered first and removed in a later loop, so the collection is not
			// changed while its workflows are still being walked.
			ArrayList<String> wcNames = new ArrayList<String>(nSize);

			if (wflDefs != null) {
				for (VWWorkflowDefinition wfl : wflDefs) {					
					String wflName = wfl.getName();
					
					wcNames.add(wflName);
					
					VWMapDefinition mainMap = wfl.getMainMap(); 
					VWMapNode[] steps = mainMap.getSteps();
					int nSteps = (steps==null?0:steps.length);
					for (int i=0; i<nSteps; i++) { 
						String curAuthorTool = steps[i].getAuthorTool();
						APIClientTest.msg(myId, curAuthorTool);						
					}
				}
			}
			
			// Only presence is checked, so "clean=false" also triggers cleaning.
			boolean clean=c.isPresent(rpc+".clean");
			if (clean) {
				for (String s:wcNames) {
					wflColl.removeWorkflow(s);
				}
				
				String newFileName = fileName+".new";
				if ( wflColl.getSource() == 1 ) {
					wflColl.getMainWorkflow().writeToFile(newFileName);
				} else {
					wflColl.writeToFile(newFileName);
				}
				APIClientTest.msg(myId, "Written to "+newFileName);
				
			}
		}
	};
	
	/**
	 * Key for getTest's lookup and the prefix of every per-test parameter name.
	 */
	protected String rpc;
	TestCodeEnum(String rpc) { this.rpc=rpc; }
	protected abstract void getMyParams(StringBuffer buf);
	protected abstract void execute(String myId, VWCommandLineArgs c, VWSession ses) throws Exception;

	/**
	 * Returns elapsed milliseconds whether execute succeeded or threw; failures only show as
	 * printed stack traces, so the return value cannot tell them apart.
	 */
	protected long run(String myId, VWCommandLineArgs c, VWSession ses) {
		long startTime = System.currentTimeMillis();
		try {
			execute(myId,c,ses);
		}
		catch (Throwable t) { t.printStackTrace();  }
		return System.currentTimeMillis() - startTime;
	}
	
	/**
	 * ListCP, PLInspect, XPDLTests and ParseXPDL override this to return false.
	 */
	protected boolean logonRequired() { return true; }
	/**
	 * Example: rpc "queueOp" and "queueName=xxx" append the line "#queueOp.queueName=xxx".
	 */
	protected void writeOneParam(StringBuffer buf, String paramName) {
		buf.append("#").append(rpc).append(".").append(paramName).append("\n");
	}
	/**
	 * Compares with case-sensitive equals in declaration order, so "plinspect" does not find
	 * "PLInspect"; an unknown or null key throws "Invalid test: ...".
	 */
	protected static TestCodeEnum getTest(String rpc) throws Exception {
		TestCodeEnum[] tests = TestCodeEnum.values();
		for (TestCodeEnum test: tests) {
			if (test.rpc.equals(rpc)) return test;
		}
		throw new Exception("Invalid test: "+rpc);
	}
	/**
	 * Emits one block per constant in declaration order: a "##---------- <rpc> parameters
	 * --------" header, a "#rpc=<rpc>" line, then that constant's own parameter lines.
	 */
	protected static void getTestCodeParams(StringBuffer buf) {
		TestCodeEnum[] tests = TestCodeEnum.values();
		for (TestCodeEnum test: tests) {
			buf.append("\n##---------- ")
				.append(test.rpc)
				.append(" parameters --------\n")
				.append("#rpc=")
				.append(test.rpc)
				.append("\n");
			test.getMyParams(buf);
		}
	}

}
