package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;

/**
 * A document-repository ("IDM") factory: its libraries, documents and browse dialogs, and the
 * process-engine session token it carries. Implementations need a public no-arg constructor.
 */
public interface IVWIDMFactory
{
	public void setProperties(IVWIDMFactoryProperties props) throws VWException;
	public IVWIDMFactoryProperties getProperties();
	public IVWIDMAuthToken getVWSessionToken();
	/**
	 * getVWSessionToken returns these five values as an IVWIDMAuthToken.
	 */
	public void setVWSessionToken(String user, String password, String group, String token, String routerURL);
	public void release();
	public IVWIDMLibrary getIDMLibrary(String libId) throws VWException;
	public IVWIDMDocument getIDMDocument(String libraryName, String docId, String versionSeriesId) throws VWException;
	public IVWIDMDialog getBrowseDialog(IVWIDMItem context, int mode, String buttonText, Object filter) throws VWException;
	public IVWIDMDialog getOpenDialog(IVWIDMItem context, String buttonText) throws VWException;
	public VWString getVWString(int id) throws VWException;
}
