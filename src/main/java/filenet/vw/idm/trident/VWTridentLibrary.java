/*
 * Represents one object store on a content engine, named by URI and library id, and hands out
 * VWTridentItem wrappers that reach the server through it. logon builds a JAAS subject and
 * remembers the user. push places that subject on the calling thread's UserContext, and every
 * server-touching method here and in VWTridentItem pairs push with popSubject in finally. logon
 * must run first; until then the subject that gets pushed is null.
 */
package filenet.vw.idm.trident;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.query.SearchSQL;
import com.filenet.api.query.SearchScope;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

import java.util.ArrayList;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * A content-engine object store (by symbolic name or id) as a repository library.
 */
public class VWTridentLibrary implements IVWIDMLibrary
{
	private String m_ceURI = null;
	private String m_libId = null;
	/**
	 * Stays null until logon succeeds; isLoggedOn tests only this field.
	 */
	private Subject m_subject = null;
	/**
	 * The user name as given to logon. VWTridentItem compares checkout owners against it, ignoring
	 * case.
	 */
	private String m_user = null;

	VWTridentLibrary(String ceURI, String libId)
	{
		m_ceURI = ceURI;
		m_libId = libId;
	}

	public boolean isLoggedOn()
	{
		return m_subject != null;
	}

	String getUser()
	{
		return m_user;
	}

	public void logon(String user, String password, String domain) throws VWException
	{
		try
		{
			Connection conn = Factory.Connection.getConnection(m_ceURI);
			// m_user is set only after the subject is created, so a failed logon leaves the
			// earlier subject and user unchanged.
			m_subject = UserContext.createSubject(conn, user, password, "FileNetP8WSI");
			m_user = user;
		}
		catch (RuntimeException e)
		{
			// A RuntimeException from connecting or logging on is wrapped with the library id and
			// its message.
			throw new VWException("idm.trident.VWTridentLibrary.logon", "Logon to {0} failed: {1}", m_libId, e.getMessage());
		}
	}

	/** Pushes the library's subject on the thread's user context; the caller pops it. */
	UserContext push()
	{
		UserContext uc = UserContext.get();
		// Subjects stack on the thread's context, so every push needs a matching popSubject, or
		// later calls on this thread keep running as this library's user.
		uc.pushSubject(m_subject);
		return uc;
	}

	/** The object of that class (or a subclass) with the id; a document may also be named by its version series. */
	IndependentlyPersistableObject fetch(String className, String id) throws VWException
	{
		UserContext uc = push();
		try
		{
			// Looks up the domain and object store again on every call; nothing is cached.
			ObjectStore os = Factory.ObjectStore.fetchInstance(Factory.Domain.getInstance(Factory.Connection.getConnection(m_ceURI), null), m_libId, null);
			if (os == null)
				throw new VWException("idm.trident.VWTridentLibrary.noLibrary", "No library {0}", m_libId);
			IndependentlyPersistableObject o = os.fetchObject(className, new Id(id), null);
			// Only Document gets a fallback: the id is retried as a version series id, and that
			// series' current version is returned.
			if (o == null && className.equals("Document"))
			{
				com.filenet.api.core.VersionSeries vs = Factory.VersionSeries.fetchInstance(os, new Id(id), null);
				o = (vs == null) ? null : vs.get_CurrentVersion();
			}
			if (o == null)
				throw new VWException("idm.trident.VWTridentLibrary.notFound", "No {0} {1} in {2}", className, id, m_libId);
			return o;
		}
		catch (RuntimeException e)
		{
			// RuntimeExceptions from the API, including any thrown while building the Id from the
			// string, are wrapped with the class, id and message.
			throw new VWException("idm.trident.VWTridentLibrary.fetch", "Cannot get {0} {1}: {2}", className, id, e.getMessage());
		}
		finally
		{
			uc.popSubject();
		}
	}

	String getLibId()
	{
		return m_libId;
	}

	/** The symbolic names of the domain's object stores. */
	String[] getLibraryNames() throws VWException
	{
		UserContext uc = push();
		try
		{
			ArrayList<String> names = new ArrayList<String>();
			// Fetches the domain, unlike the getInstance reference used elsewhere, and lists every
			// object store of the domain, not only this library.
			for (Iterator it = Factory.Domain.fetchInstance(Factory.Connection.getConnection(m_ceURI), null, null).get_ObjectStores().iterator(); it.hasNext();)
				names.add(((ObjectStore) it.next()).get_SymbolicName());
			return names.toArray(new String[names.size()]);
		}
		catch (RuntimeException e)
		{
			throw new VWException("idm.trident.VWTridentLibrary.list", "{0}", e.getMessage());
		}
		finally
		{
			uc.popSubject();
		}
	}

	/** The library's documents. */
	IVWIDMDocument[] getDocuments() throws VWException
	{
		UserContext uc = push();
		try
		{
			ObjectStore os = Factory.ObjectStore.fetchInstance(Factory.Domain.getInstance(Factory.Connection.getConnection(m_ceURI), null), m_libId, null);
			ArrayList<IVWIDMDocument> docs = new ArrayList<IVWIDMDocument>();
			// Queries every Document in the store with no page size, no property filter and a
			// non-continuable result. Each row becomes an item that shares this library, and all
			// of them are held in memory.
			for (Iterator it = new SearchScope(os).fetchObjects(new SearchSQL("SELECT * FROM Document"), null, null, Boolean.FALSE).iterator(); it.hasNext();)
				docs.add(new VWTridentItem(this, (IndependentlyPersistableObject) it.next()));
			return docs.toArray(new IVWIDMDocument[docs.size()]);
		}
		catch (RuntimeException e)
		{
			throw new VWException("idm.trident.VWTridentLibrary.list", "{0}", e.getMessage());
		}
		finally
		{
			uc.popSubject();
		}
	}

	public IVWIDMDocument getDocument(String id) throws VWException
	{
		// The id may be a document id or a version series id, because of the fallback in fetch.
		return new VWTridentItem(this, fetch("Document", id));
	}

	public IVWIDMItem getFolder(String id) throws VWException
	{
		return new VWTridentItem(this, fetch("Folder", id));
	}

	public IVWIDMItem getCustomObject(String id) throws VWException
	{
		return new VWTridentItem(this, fetch("CustomObject", id));
	}

	public IVWIDMItem getStoredSearch(String id) throws VWException
	{
		// Stored searches, like folders and custom objects, go through the generic fetch path with
		// no fallback.
		return new VWTridentItem(this, fetch("StoredSearch", id));
	}
}
