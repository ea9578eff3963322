/*
 * Describes a session wrapper: list connection points for a URL and credentials, connect and
 * disconnect, report server name and isolated region, and collect exposed event log fields.
 */
package filenet.vw.apps.taskman.pa.peconnection;

import filenet.pe.ceutils.ConnectionPoint;

import java.util.HashMap;

/**
 * Interface for wrapper class for the PE Java APIs. 
 */
public interface IPEConnection {
	boolean isConnected();
    ConnectionPoint[] getConnectionPoints(String ceURL, String user, String password) throws Exception;
	void connect(String ceURL, String user, String password, String connectionPoint) throws Exception;
	void disconnect();
	PEExposedLogFields getLogFields(HashMap logNames) throws Exception;
	String getServerName();
	int getIsolatedRegion();
}
