package filenet.vw.idm.trident;

import filenet.vw.api.VWException;
import filenet.vw.base.VWString;
import filenet.vw.idm.toolkit.IVWIDMAuthToken;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

import java.util.Hashtable;

/**
 * The repository factory of the workplace web application: its libraries are the object stores
 * of the content engine.
 */
public class VWTridentFactory implements IVWIDMFactory
{
	private VWTridentFactoryProperties m_props = null;
	/**
	 * One library per id, created on first use and kept, with its logon, until release.
	 */
	private Hashtable<String, VWTridentLibrary> m_libraries = new Hashtable<String, VWTridentLibrary>();
	private IVWIDMAuthToken m_token = null;

	public void setProperties(IVWIDMFactoryProperties props)
	{
		m_props = (VWTridentFactoryProperties) props;
	}

	public IVWIDMFactoryProperties getProperties()
	{
		return m_props;
	}

	public IVWIDMAuthToken getVWSessionToken()
	{
		return m_token;
	}

	public void setVWSessionToken(final String user, final String password, final String group, final String token, final String routerURL)
	{
		m_token = new IVWIDMAuthToken()
		{
			public String getUserName() { return user; }
			public String getPassword() { return password; }
			public String getGroup() { return group; }
			public String getToken() { return token; }
			public String getRouterURL() { return routerURL; }
		};
	}

	/** Logs the libraries off. */
	public void release()
	{
		// Dropping the entries is the logoff: the next getLoggedOnLibrary creates a new library
		// and logs it on.
		m_libraries.clear();
	}

	public IVWIDMLibrary getIDMLibrary(String libId) throws VWException
	{
		VWTridentLibrary lib = m_libraries.get(libId);
		if (lib == null)
		{
			// setProperties must have run before the first library is asked for.
			lib = new VWTridentLibrary(m_props.getCEURI(), libId);
			m_libraries.put(libId, lib);
		}
		return lib;
	}

	/**
	 * The library, logged on with the session token's user, else with the name and pw settings,
	 * when it is not yet.
	 */
	VWTridentLibrary getLoggedOnLibrary(String libId) throws VWException
	{
		IVWIDMLibrary lib = getIDMLibrary(libId);
		if (!lib.isLoggedOn())
		{
			// The session token's user wins over the name and pw settings; the domain argument is
			// always empty.
			if (m_token != null)
				lib.logon(m_token.getUserName(), m_token.getPassword(), "");
			else
				lib.logon((String) m_props.getProperty("name"), (String) m_props.getProperty("pw"), "");
		}
		return (VWTridentLibrary) lib;
	}

	/** The document by its id, else the current version of the version series. */
	public IVWIDMDocument getIDMDocument(String libraryName, String docId, String versionSeriesId) throws VWException
	{
		// A non-null docId wins; versionSeriesId is used only when docId is null, and fetch
		// resolves a version series to its current version.
		return getLoggedOnLibrary(libraryName).getDocument(docId != null ? docId : versionSeriesId);
	}

	/**
	 * A dialog listing the documents of the context item's library, else of the libId setting,
	 * else of the first library.
	 */
	public IVWIDMDialog getBrowseDialog(IVWIDMItem context, int mode, String buttonText, Object filter) throws VWException
	{
		String libId = (context instanceof VWTridentItem) ? ((VWTridentItem) context).getLibId() : (String) m_props.getProperty("libId");
		if (libId == null)
			libId = getLoggedOnLibrary("").getLibraryNames()[0];
		return new VWTridentBrowseDialog(this, libId, buttonText);
	}

	public IVWIDMDialog getOpenDialog(IVWIDMItem context, String buttonText) throws VWException
	{
		// getBrowseDialog uses neither the mode nor the filter.
		return getBrowseDialog(context, 1, buttonText, null);
	}

	public VWString getVWString(int id) throws VWException
	{
		// Only string id 7 is known; any other id throws.
		if (id == 7)
			return new VWString("idm.trident.VWTridentFactory.launchStepTitle", "Launch Step Processor");
		throw new VWException("idm.trident.VWTridentFactory.noString", "No string {0}", String.valueOf(id));
	}
}
