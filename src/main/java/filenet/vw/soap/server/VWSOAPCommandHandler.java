/*
 * Runs remote procedure calls for one connection point. The RPC name selects an IPECommands method
 * by name, and the request bytes are turned into that method's argument array. The method is then
 * called on a command object, and its result is turned back into bytes. The command object comes
 * from the constructor, or, when the field is null, is fetched from the command manager on the
 * next call. A failure of any kind leaves as a server SOAP fault.
 */
package filenet.vw.soap.server;

import filenet.pe.soap.SOAPUtility;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.IPECommands;
import filenet.vw.soap.util.VWSOAPUtils;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;

/**
 * Handling a command for the SOAP Server
 */
class VWSOAPCommandHandler {

	public static String _get_FILE_DATE() {
		return "$Date:   01 Nov 2006 15:15:24  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.24  $";
	}

	private VWSOAPSessionInfo m_peregrineSession = null;
	private VWRouterInfo m_routerInfo = null;
	private IPECommands m_command = null;
	private IVWCommandManager m_commandManager = null;
	protected static Logger exceptionLogger = Logger
			.getLogger("filenet.pe.rpc.exception");
	private static String m_className = "VWSOAPCommandHandler";
	private String m_prefix = "";
	/**
	 * Shared by all instances. The static block fills it once, keyed by method name, and
	 * afterwards it is only read.
	 */
	private static Hashtable IPECommandsMethodsTable = null;

	// Index the IPECommands methods by name so RPC names can be dispatched
	static {
		Method[] ms;
		ms = IPECommands.class.getMethods();
		int nMethods = (ms == null) ? 0 : ms.length;
		IPECommandsMethodsTable = new Hashtable(nMethods);
		for (int i = 0; i < nMethods; ++i) {
			IPECommandsMethodsTable.put(ms[i].getName(), ms[i]);
		}
	}

	protected VWSOAPCommandHandler(VWRouterInfo routerInfo, IPECommands cmd,
			VWSOAPSessionInfo peregrineSession, IVWCommandManager commandManager)
			throws SOAPException {
		m_routerInfo = routerInfo;
		m_command = cmd;
		m_peregrineSession = peregrineSession;
		// Goes into the method label used for the timer and for error logging, so each entry names
		// this handler's router URL.
		m_prefix = "soapserver[" + routerInfo.getFullURL() + "] ";
		m_commandManager = commandManager;
	}

	public byte[] sendCommand(String rpc, byte[] svrCmd) throws SOAPException
	{
		Object res = null; // the result of run the request
		String m_method = "sendCommand:" + m_prefix + " RPC=" + rpc;
		Object[] params = null;
		String s = null;
		VWTimerLog timer = new VWTimerLog(m_method);

		try {
			// An unknown RPC name fails here, before the request bytes are read, and ends as a
			// SOAP fault through the catch below.
			Method m = (Method) IPECommandsMethodsTable.get(rpc);
			if (m == null) {
				throw new Exception("Unable to find " + rpc);
			}
			params = (Object[]) SOAPUtility.BytesToObject(rpc, svrCmd);
			// When the field is null, the command is fetched from the manager with reconnect set,
			// and the result is kept in the field for later calls.
			if (m_command == null) {
				m_command = m_commandManager.getCommand(m_routerInfo
						.getFullURL(), true);
			}
			res = m.invoke(m_command, (Object[]) params);
			// currently, we always return an object
			return SOAPUtility.ObjectToBytes(rpc, res);
		} catch (Throwable ex) {
			Throwable t = VWException.getRealCause(ex);
			s = VWException.DescribeThrowableAndItsCauseWithStackFrames(t, 20);
			exceptionLogger.severe(m_className, m_method, s);
			// For a VWException, the logged text is replaced by the base64-serialized exception,
			// so the fault string carries the object itself. Any other cause sends the text
			// description instead.
			if (t instanceof VWException) {
				s = VWSOAPUtils.base64ObjectSerializer(t);
			}
			SOAPException se = new SOAPException(Constants.FAULT_CODE_SERVER,
					s, t);
			throw se;
		} finally
		// do the following regardless if there is an exception
		{
			// Runs on both the return path and the fault path, so every call's timer is stopped.
			timer.stop();
		}
	}// end sendCommand

	/**
	 * Synchronized. It only drops the three references and closes nothing itself.
	 */
	public synchronized void cleanup() {
		m_peregrineSession = null;
		m_routerInfo = null;
		m_command = null;
		return;
	}

} // end VWSOAPCommandHandler
