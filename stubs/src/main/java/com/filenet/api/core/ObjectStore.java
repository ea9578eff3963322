// Stand-in for the content-engine API's object store.
package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.core.CEDomain;

public class ObjectStore extends IndependentlyPersistableObject
{
	private Id m_storeId;

	ObjectStore(Connection conn, Id storeId)
	{
		super(conn, "ObjectStore", null);
		m_storeId = storeId;
	}

	public CEDomain.Store store()
	{
		CEDomain.Store st = CEDomain.get().findStore(m_storeId.toString());
		if (st == null)
			throw new EngineRuntimeException("E_OBJECT_NOT_FOUND", "No object store " + m_storeId);
		return st;
	}

	public String get_SymbolicName()
	{
		return store().name;
	}

	public Id get_ObjectStoreId()
	{
		return m_storeId;
	}

	public void refresh(PropertyFilter pf)
	{
		CEDomain.get().currentUser();
		store();
	}

	/** The object of the class (or a subclass) with the id in this store; null if there is none. */
	public IndependentlyPersistableObject fetchObject(String classNameOrId, Id id, PropertyFilter pf)
	{
		// This returns null where the real fetchObject throws E_OBJECT_NOT_FOUND.
		CEDomain d = CEDomain.get();
		d.currentUser();
		String storeName = store().name;
		CEDomain.Obj o = d.objects.get(id);
		CEDomain.ClassDef cd = d.findClass(classNameOrId);
		if (o == null || cd == null || !o.os.equalsIgnoreCase(storeName) || !d.isOfClass(o.className, cd.name))
			return null;
		return new IndependentlyPersistableObject(m_connection, o.className, id);
	}

	/**
	 * Files a new document with the content in the folder (its id, or its path of folder names);
	 * null when the store has no such folder.
	 */
	public IndependentlyPersistableObject createDocument(String title, String mimeType, byte[] content, String folder)
	{
		// The real object store has no such call; there a document is created, saved and filed in
		// separate steps.
		CEDomain d = CEDomain.get();
		String user = d.currentUser();
		String storeName = store().name;
		CEDomain.Obj f = null;
		String name = folder.substring(folder.lastIndexOf('/') + 1);
		for (CEDomain.Obj o : d.objects.values())
			if (o.os.equalsIgnoreCase(storeName) && d.isOfClass(o.className, "Folder")
					&& (o.id.toString().equalsIgnoreCase(folder) || name.equals(o.props.get("FolderName"))))
				f = o;
		if (f == null)
			return null;
		CEDomain.Obj doc = new CEDomain.Obj();
		doc.id = new Id(java.util.UUID.randomUUID().toString());
		doc.os = storeName;
		doc.className = "Document";
		doc.folder = f.id;
		doc.content.add(content.clone());
		doc.props.put("DocumentTitle", title);
		doc.props.put("MimeType", mimeType);
		doc.props.put("Creator", user);
		doc.props.put("DateCreated", new java.util.Date());
		d.objects.put(doc.id, doc);
		return new IndependentlyPersistableObject(m_connection, doc.className, doc.id);
	}
}
