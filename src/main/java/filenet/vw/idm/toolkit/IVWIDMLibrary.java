package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

/**
 * A repository library (object store) and the items in it.
 */
public interface IVWIDMLibrary
{
	public boolean isLoggedOn();
	public void logon(String user, String password, String domain) throws VWException;
	public IVWIDMDocument getDocument(String id) throws VWException;
	public IVWIDMItem getFolder(String id) throws VWException;
	public IVWIDMItem getCustomObject(String id) throws VWException;
	public IVWIDMItem getStoredSearch(String id) throws VWException;
}
