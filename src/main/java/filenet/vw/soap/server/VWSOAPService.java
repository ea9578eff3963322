/*
 * Keeps a command handler and a connected IPECommands object for each connection point, and
 * forwards each SOAP call to the right handler. Before any call, setContext must store the
 * connection point table under "ConnecionPointsInfo" and the session under "PeregrineSession".
 * Without them, lookups fail with a server fault. A call's connection point string is first
 * checked as a bootstrap URL, and if that check fails it is extended with the session's CE URI;
 * the resulting string keys the handler table. cleanupEx, which also runs at finalization, empties
 * both tables.
 */
package filenet.vw.soap.server;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;

/**
 * This class implements the access to Connection Point
 */

class VWSOAPService implements IVWCommandManager, IVWSOAPContext {
	public static String _get_FILE_DATE() {
		return "$Date:   12 Oct 2006 01:09:42  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.21  $";
	}

	/**
	 * Holds handlers keyed by the connection point string after any CE URI has been added.
	 */
	private Hashtable m_cpServiceTable = new Hashtable(3);
	/**
	 * Holds connected command objects keyed by the full URL that getCommand and setCommand
	 * receive.
	 */
	private Hashtable m_commandTable = new Hashtable(3);
	private static final Logger logger = Logger
			.getLogger("filenet.vw.soap.server");
	private static final String m_className = "VWSOAPService";

	public VWSOAPService() {
		super();
	}

	/**
	 * Synchronized, so the lookup and the put of a new handler happen as one step for each
	 * instance.
	 */
	private synchronized VWSOAPCommandHandler getCommandHandler(String fullCP)
			throws SOAPException {
		String m_method = "getCommandHandler:" + fullCP;

		// Check if the bootstrap string contains CEURI...
		String ceURI = getPeregrineSession().getCEURI();
		try {
			// The object is built only to test the string. A constructor exception means the CE
			// URI part must be added.
			new VWBootstrapURL(fullCP);
		} catch (Exception e) {
			// The bootstrap string lacks the CE URI; add it
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Need to add cEURI..");
			try {
				fullCP = VWBootstrapURL.GetBootstrapURI(ceURI, fullCP);
			} catch (Exception ee) {
				logger.throwing(m_className, m_method, ee);
				throw new SOAPException(Constants.FAULT_CODE_SERVER,
						"Connection Point : " + fullCP + " is invalid. Ex="
								+ ee.getMessage());
			}
		}

		VWSOAPCommandHandler res = (VWSOAPCommandHandler) m_cpServiceTable
				.get(fullCP);

		if (res == null) {
			VWRouterInfo routerInfo = getVWRouterInfo(fullCP);
			// A router info without a bootstrap CE URI takes the session's CE URI. A failure here
			// is only logged, and the handler is still built.
			if (routerInfo.getBootstrapCEURI() == null)
				try {
					routerInfo.setBootstrapCEURI(getPeregrineSession()
							.getCEURI());
				} catch (Exception e) {
					logger.throwing(m_className, m_method, e);
				}

			// Reconnect is passed as true, so each new handler starts with a new connection even
			// if one is already cached for that URL.
			res = new VWSOAPCommandHandler(routerInfo, getCommand(routerInfo
					.getFullURL(), true), getPeregrineSession(), this);
			m_cpServiceTable.put(fullCP, res);
		}
		return res;
	}

	private VWRouterInfo getVWRouterInfo(String fullCP) throws SOAPException {
		VWRouterInfo routerInfo = null;

		// Get the VWinfo object from the context info
		routerInfo = (VWRouterInfo) getCPsInfo().get(fullCP);
		// An unknown connection point is added to the shared context table, so later calls with
		// the same string reuse the entry.
		if (routerInfo == null) // not found, create on the fly
		{
			try {
				routerInfo = new VWRouterInfo(fullCP);
			} catch (Exception e) {
				throw new SOAPException(Constants.FAULT_CODE_SERVER,
						"Connection Point : " + fullCP + " is invalid. Ex="
								+ e.getMessage());
			}
			getCPsInfo().put(fullCP, routerInfo);
		}
		return routerInfo;
	}

	protected Hashtable getCPsInfo() throws SOAPException {
		Hashtable CPsInfo = (Hashtable) m_context.get("ConnecionPointsInfo");
		if (CPsInfo == null) // fatal error: none available
			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					"No connection points are available");
		return CPsInfo;
	}

	protected VWSOAPSessionInfo getPeregrineSession() throws SOAPException {
		VWSOAPSessionInfo ses = (VWSOAPSessionInfo) m_context
				.get("PeregrineSession");
		if (ses == null) // fatal error: none available
			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					"No session info available");
		return ses;
	}

	public IPECommands getCommand(String fullCP, boolean reconnect)
			throws SOAPException {
		String m_method = "getCommand:fullCP=" + fullCP + ", reconnect="
				+ new Boolean(reconnect).toString();
		logger.entering(m_className, m_method);

		IPECommands cmd = (IPECommands) m_commandTable.get(fullCP);
		// With reconnect set, the cached command is ignored and replaced. With it clear, a
		// connection is made only when no entry exists.
		if (cmd == null || reconnect) {
			try {
				VWSOAPSessionInfo ses = getPeregrineSession();
				String user = ses.getUser();
				String pw = ses.getPassword();
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "LOOK:" + user);
				}
				cmd = PECommandsFactory.getPECommands(null, user, pw, fullCP);
			} catch (Exception e) {
				logger.throwing(m_className, m_method, e);
				throw new SOAPException(Constants.FAULT_CODE_SERVER,
						"Failed to connect to " + fullCP, e);
			} finally {
				logger.exiting(m_className, m_method);
			}
			// Reached only after a successful connect, because a failure throws out of the try.
			setCommand(fullCP, cmd);
		}
		return cmd;
	}

	public void setCommand(String fullCP, IPECommands cmd) {
		String m_method = "setCommand:" + fullCP;

		// Hashtable rejects null values, so a null command removes the mapping instead of storing
		// it.
		if (cmd != null) {
			m_commandTable.put(fullCP, cmd);
		} else {
			m_commandTable.remove(fullCP);
		}
	}

	private Hashtable m_context = new Hashtable(3);

	public void setContext(String key, Object value) {
		m_context.put(key, value);
		return;
	}

	public Object getContext(String key) {
		return m_context.get(key);
	}

	public byte[] sendCommand(String cpName, String rpc, byte[] cmd)
			throws SOAPException {
		VWSOAPCommandHandler handler = getCommandHandler(cpName);
		return handler.sendCommand(rpc, cmd);
	}

	/**
	 * The call of the SOAP client (VWSOAPCommand): the destination names the IPECommands method.
	 */
	public byte[] sendCommand(String routerName, String destination, int RPCnumber, byte[] cmd,
			int viewId, byte[][] logonHandles, int[] serverIds) throws SOAPException {
		// Only the router name, destination and command bytes are used. The RPC number, view id,
		// logon handles and server ids are ignored.
		return sendCommand(routerName, destination, cmd);
	}

	/**
	 * Not implemented; always throws.
	 * @param cpName IN - the name of the connection point
	 */
	public String getServiceURL(String cpName) throws SOAPException {
		throw new SOAPException(Constants.FAULT_CODE_SERVER, "Not implemented");
	}

	/**
	 * Not implemented; always throws.
	 * @param cpName IN - the name of the connection point
	 */
	public int getIsolatedRegion(String cpName) throws SOAPException {
		throw new SOAPException(Constants.FAULT_CODE_SERVER, "Not Implemented");
	}

	@Override
	protected void finalize() {
		// Runs cleanupEx when the object is collected, emptying both tables.
		cleanupEx();
	}

	public void cleanup() {
	}

	public void cleanupEx() {
		logger.entering(m_className, "CleanupEx");
		// always cleanup the command table
		m_commandTable.clear();

		// After the command table is emptied, each handler is cleared so it drops its session,
		// router info and command. Only then is the handler table emptied.
		if (!m_cpServiceTable.isEmpty()) {
			// Close RPC command handlers
			Enumeration e = m_cpServiceTable.elements();
			while (e.hasMoreElements()) {
				((VWSOAPCommandHandler) e.nextElement()).cleanup();
			}
		}
		m_cpServiceTable.clear();
		logger.exiting(m_className, "CleanupEx");
	}
}
