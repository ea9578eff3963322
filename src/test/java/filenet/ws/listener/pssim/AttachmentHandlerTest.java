/*
 * Feeds the pssim attachment handler a SOAP request with two text attachments through an Axis
 * message context, then checks that the attachments became the content of the named document. The
 * servlet request is a dynamic proxy that returns the listener properties for their attribute and
 * null for every other call. upload calls reset on the Axis factory settings in finally, also when
 * invoke throws.
 */
package filenet.ws.listener.pssim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.filenet.apiimpl.core.CEDomain;

import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.utils.WSListenerProperties;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.MessageContext;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.HTTPConstants;
import org.junit.Test;

public class AttachmentHandlerTest
{
	/**
	 * The document id used by both calls of the test.
	 */
	private static final String DOC = "{D0C00000-0000-4000-8000-000000005004}";

	/** The pssim request flow: the handler checks the request's attachments in to the simulation document. */
	private static void upload(String docId) throws Exception
	{
		AxisFactorySettings settings = new AxisFactorySettings();
		try {
			// The request names the document and two files; the attachments follow in the same
			// order, so file1 pairs with the second attachment.
			String env = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><updateDocRequest><name>jdoe</name><sess>jdoePW</sess>"
				+ "<docId>" + docId + "</docId><noenc/><file0>scenario.xml</file0><file1>events.dat</file1></updateDocRequest></s:Body></s:Envelope>";
			SOAPMessage msg = MessageFactory.newInstance().createMessage(new MimeHeaders(), new ByteArrayInputStream(env.getBytes("UTF-8")));
			String[] contents = {"<SimulationScenario/>", "0\tarrive\t1\tWF/Launch\t"};
			for (int i = 0; i < contents.length; i++) {
				AttachmentPart part = msg.createAttachmentPart();
				part.setContent(new ByteArrayInputStream(contents[i].getBytes("UTF-8")), "text/plain");
				msg.addAttachmentPart(part);
			}
			final WSListenerProperties props = WSListenerProperties.instanceFromFileName("src/main/webapp/WEB-INF/P8BPMWSBroker.properties", null);
			// Any other call on the proxy returns null, which for a method with a primitive return
			// type would throw NullPointerException.
			HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
				(p, m, a) -> m.getName().equals("getAttribute") && "P8BPM.wsListenerProperties".equals(a[0]) ? props : null);
			MessageContext mc = new MessageContext(new AxisServer());
			mc.setRequestMessage((org.apache.axis.Message)msg);
			mc.setProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST, req);
			// invoke runs the handler directly on the context, without an Axis engine chain.
			new AttachmentHandler().invoke(mc);
		}
		finally {
			settings.reset();
		}
	}

	@Test
	public void attachmentsBecomeTheDocumentContent() throws Exception
	{
		// The id with the OS1/ prefix is accepted; the bare id in the second call must fail with a
		// message that mentions library.
		upload("OS1/" + DOC);
		// The document is looked up by its GUID among the objects of the in-process CEDomain.
		CEDomain.Obj doc = CEDomain.get().objects.get(new com.filenet.api.util.Id(DOC));
		assertEquals(2, doc.content.size());
		// Index 1 holds the second attachment, the tab-separated events line, decoded as UTF-8.
		assertEquals("0\tarrive\t1\tWF/Launch\t", new String(doc.content.get(1), "UTF-8"));
		try {
			upload(DOC);
			fail();
		}
		catch (Exception e) {
			// indexOf > 0 also needs the word not to start the message.
			assertTrue(e.getMessage(), e.getMessage().indexOf("library") > 0);
		}
	}
}
