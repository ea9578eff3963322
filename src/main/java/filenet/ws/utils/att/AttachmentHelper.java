package filenet.ws.utils.att;

import filenet.ws.utils.WSLogger;

import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.utils.XMLUtils;

/**
 * Stores or strips the MIME attachments of a web-service message; the body's "cid:" references
 * to stored attachments are replaced by the ids of their documents.
 */
public class AttachmentHelper
{
	/**
	 * Stores every attachment through the saver and returns the body text rewritten to refer to
	 * the documents, or null when the message has no body elements.
	 */
	public static String storeAttachments(SOAPMessage msg, IWSAttSaver saver, String titlePrefix, WSLogger wsLogger)
			throws Exception
	{
		String body = getBodyText(msg);
		int n = 0;
		for (Iterator it = msg.getAttachments(); it.hasNext();)
		{
			AttachmentPart part = (AttachmentPart) it.next();
			n++;
			String cid = part.getContentId();
			// Content-Id headers come wrapped in angle brackets, e.g. <part1@host>, while the body
			// refers to cid:part1@host.
			if (cid != null && cid.startsWith("<") && cid.endsWith(">"))
				cid = cid.substring(1, cid.length() - 1);
			// Titles are numbered in attachment order from 1, so the prefix "Order" gives "Order
			// 1", "Order 2".
			String docId = saver.saveAttachment(titlePrefix + " " + n, part.getContentType(),
					part.getDataHandler().getInputStream());
			if (wsLogger != null)
				wsLogger.append("Attachment ").append(cid).append(" stored as ").append(docId).eoln();
			if (body != null && cid != null)
				body = body.replace("cid:" + cid, docId);
		}
		// Attachments are removed only after all are stored; if a save throws, the message keeps
		// them all.
		msg.removeAllAttachments();
		return body;
	}

	/**
	 * Drops every attachment; returns the body text.
	 */
	public static String removeAttachments(SOAPMessage msg, WSLogger wsLogger) throws Exception
	{
		if (wsLogger != null)
			wsLogger.append("Removed attachments: ").append(Integer.toString(msg.countAttachments())).eoln();
		msg.removeAllAttachments();
		return getBodyText(msg);
	}

	private static String getBodyText(SOAPMessage msg) throws Exception
	{
		SOAPBody body = msg.getSOAPBody();
		StringBuffer buf = new StringBuffer();
		for (Iterator it = body.getChildElements(); it.hasNext();)
		{
			Object o = it.next();
			if (o instanceof SOAPElement)
				buf.append(XMLUtils.ElementToString((SOAPElement) o));
		}
		// Gives null, not an empty string, when the body has no child elements. Text nodes between
		// elements are ignored.
		return buf.length() == 0 ? null : buf.toString();
	}
}
