/*
 * Implements attachment sessions for web-service steps using content-engine documents.
 * setCredentials must be called first: it resolves the CE URI and builds the subject. Every saver,
 * loader and updater pushes that subject onto the calling thread's UserContext around its server
 * calls and pops it in finally. Content is always buffered whole in memory: saveAttachment and
 * checkin read their input before pushing, and getLoader reads every content element before it
 * returns. close only drops the subject, which the saver and updater read from this session at
 * each call.
 */
package filenet.vw.idm.trident;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWAttachment;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSaver;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.att.IWSDocUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.xml.soap.AttachmentPart;

/**
 * Web-service attachments kept as content-engine documents: saved into a folder, loaded from
 * an attachment field's document, or checked in as a document's new content. The CE URI comes
 * from the WcmApiConfig.properties file given (key RemoteServerUrl), else from
 * -Dfilenet.pe.bootstrap.ceuri.
 */
public class WSSession implements IWSAttSession
{
	/**
	 * Starts as the system property and is replaced by RemoteServerUrl when a config file supplies
	 * that key.
	 */
	private String m_ceURI = null;
	private Subject m_subject = null;

	public void setCredentials(String user, String pw) throws Exception
	{
		setCredentials(user, pw, null);
	}

	public void setCredentials(String user, String pw, File wcmApiConfig) throws Exception
	{
		// The system property is read first so that a config file without RemoteServerUrl keeps
		// it, through the default argument of getProperty.
		m_ceURI = System.getProperty("filenet.pe.bootstrap.ceuri");
		if (wcmApiConfig != null)
		{
			Properties p = new Properties();
			FileInputStream in = new FileInputStream(wcmApiConfig);
			try
			{
				p.load(in);
			}
			finally
			{
				// The file is closed in finally, even when load fails.
				in.close();
			}
			m_ceURI = p.getProperty("RemoteServerUrl", m_ceURI);
		}
		Connection conn = Factory.Connection.getConnection(m_ceURI);
		// The subject is created from the user and password and is held for every later saver,
		// loader and updater call.
		m_subject = UserContext.createSubject(conn, user, pw, "FileNetP8WSI");
	}

	public void close()
	{
		// After close, a saver or updater handed out earlier pushes a null subject.
		m_subject = null;
	}

	private ObjectStore getObjectStore(String libraryId) throws Exception
	{
		Connection conn = Factory.Connection.getConnection(m_ceURI);
		// Looks up the store by library id on each call, and turns a null result into a plain
		// Exception.
		ObjectStore os = Factory.ObjectStore.fetchInstance(Factory.Domain.getInstance(conn, null), libraryId, null);
		if (os == null)
			throw new Exception("No library " + libraryId);
		return os;
	}

	private IndependentlyPersistableObject getDocument(String libraryId, String id) throws Exception
	{
		// Fetches only by the exact Document id. Unlike VWTridentLibrary.fetch, there is no
		// version series fallback.
		IndependentlyPersistableObject doc = getObjectStore(libraryId).fetchObject("Document", new Id(id), null);
		if (doc == null)
			throw new Exception("No document " + id + " in " + libraryId);
		return doc;
	}

	private static byte[] read(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies until read returns a non-positive count. An empty stream gives a zero-length
		// array.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	public IWSAttSaver getSaver(final String libraryId, final String folderId) throws Exception
	{
		return new IWSAttSaver()
		{
			public String saveAttachment(String title, String contentType, InputStream content) throws Exception
			{
				// The whole stream is read before the subject is pushed, so only the server call
				// runs under it.
				byte[] bytes = read(content);
				UserContext uc = UserContext.get();
				uc.pushSubject(m_subject);
				try
				{
					IndependentlyPersistableObject doc = getObjectStore(libraryId).createDocument(title, contentType, bytes, folderId);
					// A null result is reported as a missing folder. On success, the new
					// document's id is returned as a string.
					if (doc == null)
						throw new Exception("No folder " + folderId + " in " + libraryId);
					return doc.get_Id().toString();
				}
				finally
				{
					uc.popSubject();
				}
			}
		};
	}

	/** The document an attachment field (name|description|type|library|id) names. */
	public IWSAttLoader getLoader(String attachment) throws Exception
	{
		// VWAttachment parses the field; its library name and id select the document.
		final VWAttachment att = new VWAttachment(attachment);
		final ArrayList<byte[]> contents = new ArrayList<byte[]>();
		final com.filenet.api.property.Properties props;
		UserContext uc = UserContext.get();
		uc.pushSubject(m_subject);
		try
		{
			IndependentlyPersistableObject doc = getDocument(att.getLibraryName(), att.getId());
			// Every content element is read while the subject is pushed. The loader then holds
			// only byte arrays, so its methods make no server call and need no subject.
			for (int i = 0; i < doc.getContentElementCount(); i++)
				contents.add(read(doc.accessContentStream(i)));
			// The properties are kept for the loader, which reads MimeType and DocumentTitle from
			// them after the subject has been popped.
			props = doc.getProperties();
		}
		finally
		{
			uc.popSubject();
		}
		return new IWSAttLoader()
		{
			// Starts from the document's MimeType, or null if that property is absent. setMimeType
			// changes only this loader's value.
			private String m_mimeType = props.isPropertyPresent("MimeType") ? (String) props.getObjectValue("MimeType") : null;

			public byte[] getContents()
			{
				// Returns the first element only, or a zero-length array when the document has no
				// content.
				return contents.isEmpty() ? new byte[0] : contents.get(0);
			}

			public InputStream[] getContentStreams()
			{
				// Each call wraps every element in a fresh stream, in element order, so the
				// streams can be requested and read again.
				InputStream[] res = new InputStream[contents.size()];
				for (int i = 0; i < res.length; i++)
					res[i] = new java.io.ByteArrayInputStream(contents.get(i));
				return res;
			}

			public String getId()
			{
				return att.getId();
			}

			public String getLabel()
			{
				// Uses the document title when present, otherwise the name taken from the
				// attachment field.
				return props.isPropertyPresent("DocumentTitle") ? (String) props.getObjectValue("DocumentTitle") : att.getAttachmentName();
			}

			public String getFileName()
			{
				return getLabel();
			}

			public String getMimeType()
			{
				return m_mimeType;
			}

			public void setMimeType(String mimeType)
			{
				m_mimeType = mimeType;
			}
		};
	}

	/** Checks attachments in as the content elements of the document library/id. */
	public IWSDocUpdater getDocUpdater(final String docId) throws Exception
	{
		// The id splits at the first slash: "OS1/X" gives library "OS1" and id "X". A missing
		// slash fails here, before any checkin.
		final int slash = docId.indexOf('/');
		if (slash < 0)
			throw new Exception("Not a document of a library (library/id): " + docId);
		return new IWSDocUpdater()
		{
			public void checkin(AttachmentPart[] parts, String[] fileNames) throws Exception
			{
				byte[][] elements = new byte[parts.length][];
				// Reads one element per part, in part order, before the subject is pushed.
				for (int i = 0; i < parts.length; i++)
					elements[i] = read(parts[i].getDataHandler().getInputStream());
				UserContext uc = UserContext.get();
				uc.pushSubject(m_subject);
				try
				{
					// The document is fetched only after every part has been read, and its content
					// is set from all the elements under the subject.
					getDocument(docId.substring(0, slash), docId.substring(slash + 1)).setContent(elements);
				}
				finally
				{
					uc.popSubject();
				}
			}
		};
	}
}
