/*
 * Remote interface through which consoles are registered with an engine, each with its own
 * threshold level. In VWConsoleHandler, the int overloads turn the number into a Level through
 * Level.parse of its decimal text.
 */
package filenet.vw.base.logging;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/**
 * The remote handler that sends an engine's log messages to the consoles added to it.
 */
public interface IVWConsoleHandler extends VWRemote
{
	public void addConsole(IVWConsole console, int level) throws VWException, RemoteException;

	public void addConsole(IVWConsole console, Level level) throws VWException, RemoteException;

	/**
	 * VWConsoleHandler returns null here for a console that was never added.
	 */
	public Level getConsoleLevel(IVWConsole console) throws VWException, RemoteException;

	/**
	 * VWConsoleHandler returns -1 for a console that was never added.
	 */
	public int getIntConsoleLevel(IVWConsole console) throws VWException, RemoteException;

	public void removeConsole(IVWConsole console) throws VWException, RemoteException;

	public void setConsoleLevel(IVWConsole console, int level) throws VWException, RemoteException;

	/**
	 * VWConsoleHandler leaves a console that was never added unregistered rather than adding it.
	 */
	public void setConsoleLevel(IVWConsole console, Level level) throws VWException, RemoteException;
}
