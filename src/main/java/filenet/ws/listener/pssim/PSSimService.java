package filenet.ws.listener.pssim;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The pivot of the listener's pssim Axis service: AttachmentHandler in the request flow has
 * already checked the attachments in, so an updateDocRequest is answered with an empty
 * updateDocResponse.
 */
public class PSSimService
{
	public Element[] updateDocRequest(Element[] bodies) throws Exception
	{
		// The incoming bodies are not read; the reply is a bare element with no namespace or
		// children.
		Element response = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("updateDocResponse");
		return new Element[] {response};
	}
}
