/*
 * Wraps one content-engine object, fetched by a VWTridentLibrary, so the workflow toolkit can read
 * its label, properties, class property descriptions and content, and can run a client-side
 * checkout. Each server call pushes the library's subject onto the thread's UserContext and pops
 * it in finally. Checkout state lives only in the static map keyed by object id: getContents(true)
 * records the library's user, saveContents requires that user to be the recorded owner, and
 * checkin or cancelCheckoutNoUI removes the entry.
 */
package filenet.vw.idm.trident;

import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.core.Factory;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;
import com.filenet.api.property.Properties;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A content-engine object as a repository item; for documents also content and checkout (the
 * checkout owner is kept per object id for this client).
 */
public class VWTridentItem implements IVWIDMDocument
{
	/**
	 * Maps an object id to the user who checked it out through this class. The map is static, so
	 * every item wrapping the same id in this JVM shares one entry.
	 */
	private static Hashtable<Object, String> s_checkouts = new Hashtable<Object, String>();

	private VWTridentLibrary m_lib = null;
	private IndependentlyPersistableObject m_obj = null;

	VWTridentItem(VWTridentLibrary lib, IndependentlyPersistableObject obj)
	{
		m_lib = lib;
		m_obj = obj;
	}

	public String getLabel()
	{
		// Tries DocumentTitle, then FolderName, and returns the first one present. If neither is
		// present, it returns the string form of the id.
		Properties p = m_obj.getProperties();
		for (String name : new String[] { "DocumentTitle", "FolderName" })
			if (p.isPropertyPresent(name))
				return (String) p.getObjectValue(name);
		return m_obj.get_Id().toString();
	}

	String getLibId()
	{
		return m_lib.getLibId();
	}

	/** library/id */
	public String getCanonicalName()
	{
		// For example, library "OS1" and id X give "OS1/X". This is the library/id form that
		// WSSession.getDocUpdater splits at its first slash.
		return m_lib.getLibId() + "/" + m_obj.get_Id();
	}

	public Object getProp(String name)
	{
		Properties p = m_obj.getProperties();
		// Checks whether the property is present, so an absent property gives null rather than an
		// exception.
		return p.isPropertyPresent(name) ? p.getObjectValue(name) : null;
	}

	public IVWIDMPropertyDescription[] getPropertyDescriptions() throws VWException
	{
		// The subject is pushed before any server call and popped in finally, so it never stays on
		// the thread's context after an exception.
		UserContext uc = m_lib.push();
		try
		{
			// Fetches the object store by this library's id over the object's own connection, then
			// the class description of the object's class. The resulting list describes the class,
			// not only the properties loaded on this object.
			ClassDescription cd = Factory.ClassDescription.fetchInstance(
					Factory.ObjectStore.fetchInstance(Factory.Domain.getInstance(m_obj.getConnection(), null), m_lib.getLibId(), null),
					m_obj.getClassName(), null);
			ArrayList<IVWIDMPropertyDescription> res = new ArrayList<IVWIDMPropertyDescription>();
			PropertyDescriptionList l = cd.get_PropertyDescriptions();
			for (Iterator it = l.iterator(); it.hasNext();)
			{
				final PropertyDescription pd = (PropertyDescription) it.next();
				// Each description exposes the symbolic name as its name and the display name as
				// its label.
				res.add(new IVWIDMPropertyDescription()
				{
					public String getName() { return pd.get_SymbolicName(); }
					public String getLabel() { return pd.get_DisplayName(); }
				});
			}
			return res.toArray(new IVWIDMPropertyDescription[res.size()]);
		}
		catch (RuntimeException e)
		{
			// A RuntimeException from the API is rethrown as a VWException that carries only its
			// message.
			throw new VWException("idm.trident.VWTridentItem.describe", "{0}", e.getMessage());
		}
		finally
		{
			uc.popSubject();
		}
	}

	public boolean isCheckedOut()
	{
		return s_checkouts.containsKey(m_obj.get_Id());
	}

	public boolean canCheckout()
	{
		return !isCheckedOut();
	}

	public boolean isExclusiveLockOwner()
	{
		// The owner check ignores case. It is false when the library has no user or the object is
		// not in the map, because equalsIgnoreCase(null) is false.
		return m_lib.getUser() != null && m_lib.getUser().equalsIgnoreCase(s_checkouts.get(m_obj.get_Id()));
	}

	public boolean canCheckin()
	{
		return isExclusiveLockOwner();
	}

	public byte[] getContents(boolean checkOut) throws VWException
	{
		if (checkOut)
		{
			// A repeated checkout by the same owner is allowed and rewrites the entry. A checkout
			// held by another user makes this fail.
			if (isCheckedOut() && !isExclusiveLockOwner())
				throw new VWException("idm.trident.VWTridentItem.checkedOut", "{0} is checked out by {1}", getLabel(), s_checkouts.get(m_obj.get_Id()));
			// The entry is recorded before the content is read, so a failed read still leaves the
			// object checked out to this user.
			s_checkouts.put(m_obj.get_Id(), m_lib.getUser());
		}
		// Only the first content element is returned.
		return getContentElement(0);
	}

	public byte[] getContentElement(int index) throws VWException
	{
		UserContext uc = m_lib.push();
		try
		{
			InputStream in = m_obj.accessContentStream(index);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads 4096-byte chunks until read returns a non-positive count. Content with no
			// bytes gives a zero-length array.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			// Any exception, including an IOException, becomes a VWException that names the item's
			// label.
			throw new VWException("idm.trident.VWTridentItem.content", "No content for {0}: {1}", getLabel(), e.getMessage());
		}
		finally
		{
			uc.popSubject();
		}
	}

	public byte[] checkoutNoUI() throws VWException
	{
		return getContents(true);
	}

	public String getFileName()
	{
		return getLabel();
	}

	public VWAttachment getVWAttachment() throws VWException
	{
		// Builds the field as label||type|library|id, with the description field left empty. These
		// are the fields that WSSession.getLoader parses back through VWAttachment.
		return new VWAttachment(getLabel() + "||" + VWAttachment.ATTACHMENT_TYPE_DOCUMENT + "|" + m_lib.getLibId() + "|" + m_obj.get_Id());
	}

	public void saveContents(byte[] contents, String fileName) throws VWException
	{
		// Only the recorded owner may write content. The map entry stays until checkin or cancel.
		if (!isExclusiveLockOwner())
			throw new VWException("idm.trident.VWTridentItem.notCheckedOut", "{0} is not checked out by this user.", getLabel());
		UserContext uc = m_lib.push();
		try
		{
			m_obj.setContent(contents);
		}
		finally
		{
			uc.popSubject();
		}
	}

	public void checkin(Frame parent, byte[] contents, boolean majorVersion, String fileName, String comment) throws VWException
	{
		// saveContents throws when the caller is not the owner, so the entry is removed only after
		// a successful save.
		saveContents(contents, fileName);
		s_checkouts.remove(m_obj.get_Id());
	}

	public void cancelCheckoutNoUI()
	{
		// When a user other than the owner calls this, nothing happens and no error is raised.
		if (isExclusiveLockOwner())
			s_checkouts.remove(m_obj.get_Id());
	}
}
