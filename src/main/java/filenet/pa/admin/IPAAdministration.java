/*
 * Declares, as a java.rmi.Remote interface, the administration calls a remote client can make on
 * this server: shutdown and ping, cube processing, starting and stopping event pruning or pruning
 * one region by number, committing process, config, resource and JDBC data-source settings, and
 * reading or resetting statistics, table sizes and a console handler. Every method declares
 * RemoteException as RMI requires, and all but ping, resetStatistics and getConsoleHandler also
 * declare PAException.
 */
package filenet.pa.admin;

import filenet.pa.util.PAException;
import filenet.vw.base.logging.IVWConsoleHandler;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

public interface IPAAdministration extends Remote 
{
	public void shutDown() throws RemoteException, PAException;
	
	public void ping() throws RemoteException;
	
	public void processCubes() throws RemoteException, PAException;
		
	public void pruneEvents() throws RemoteException, PAException;
	
	public void stopPruneEvents() throws RemoteException, PAException;
	
	public void pruneIsolatedRegion(int regionNumber) throws RemoteException, PAException;
	
	public void commitProcessXML(String processXML) throws RemoteException, PAException;
	
	public void commitConfigXML(String configFileName) throws RemoteException, PAException;
	
	public void commitDataSource(String jdbcDriver,
					             String jdbcURL,
					             String jdbcUserId,
					             String jdbcPswd,
					             String jdbcPwdPartition,
					             Date password_changedtime) throws RemoteException, PAException;
	
	public void commitResourceXML(String resourceXML) throws RemoteException, PAException;
	
	public PAStatisticsSnapShot getStatistics() throws RemoteException, PAException;
	
	public void resetStatistics() throws RemoteException;
	
	public HashMap getTableSizes() throws RemoteException, PAException;
	
	public IVWConsoleHandler getConsoleHandler() throws RemoteException;
}
