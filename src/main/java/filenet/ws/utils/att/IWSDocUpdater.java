package filenet.ws.utils.att;

import javax.xml.soap.AttachmentPart;

/**
 * Checks attachments in as the new content of one repository document.
 */
public interface IWSDocUpdater
{
	void checkin(AttachmentPart[] parts, String[] fileNames) throws Exception;
}
