package filenet.ws.utils.att;

import java.io.InputStream;

/**
 * One repository document sent as an attachment.
 */
public interface IWSAttLoader
{
	byte[] getContents() throws Exception;

	InputStream[] getContentStreams() throws Exception;

	String getId();

	String getLabel();

	String getFileName();

	String getMimeType();

	/**
	 * Lets a caller replace the type that getMimeType reports.
	 */
	void setMimeType(String mimeType);
}
