package filenet.ws.utils.att;

import java.io.File;

/**
 * A repository session for web-service attachments; implementations have a public no-argument
 * constructor (the att.handler setting names the class).
 */
public interface IWSAttSession
{
	/**
	 * The user and password, and the content engine configuration file (or null).
	 */
	void setCredentials(String user, String pw, File wcmApiConfig) throws Exception;

	/**
	 * Credentials without a content engine configuration file.
	 */
	void setCredentials(String user, String pw) throws Exception;

	/**
	 * A saver into the folder folderId of the library (object store) libraryId.
	 */
	IWSAttSaver getSaver(String libraryId, String folderId) throws Exception;

	/**
	 * A loader of the document an attachment field names.
	 */
	IWSAttLoader getLoader(String attachment) throws Exception;

	/**
	 * An updater that checks new content in to the document docId.
	 */
	IWSDocUpdater getDocUpdater(String docId) throws Exception;

	void close();
}
