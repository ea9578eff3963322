package filenet.ws.utils.att;

import java.io.InputStream;

/**
 * Stores the attachments of a web-service message as documents in one repository folder.
 */
public interface IWSAttSaver
{
	/**
	 * Stores one attachment as a document with this title; returns the new document's id.
	 */
	String saveAttachment(String title, String contentType, InputStream content) throws Exception;
}
