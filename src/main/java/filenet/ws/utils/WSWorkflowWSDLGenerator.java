/*
 * Builds one WSDL4J Definition for a workflow by merging the WSDL text of each partner link that
 * has one. Namespaces, types, messages and port types are copied in. For each port type it creates
 * a document/literal SOAP binding and a port at soapAddress. The first partner link with WSDL
 * fixes the target namespace and the service, and later ones add ports to that same service. The
 * constructor does all the work; getWSDefinition returns the result until releaseReferences drops
 * it.
 */
package filenet.ws.utils;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowRuntimeId;
import filenet.vw.base.VWVersion;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.xml.sax.InputSource;

/**
 * Builds the WSDL of a workflow's web service: the port types (with their messages and types)
 * of the workflow's partner links, a document/literal SOAP binding whose operations carry the
 * process engine SOAPAction of the workflow version, and a service whose ports are at the
 * listener's address of the workflow.
 */
public class WSWorkflowWSDLGenerator
{
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.wsdl");
	private static final String m_className = "WSWorkflowWSDLGenerator";
	private static final String NS_SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
	/**
	 * This is the WSDL version written into every SOAPAction, giving the prefix P8BPM30.
	 */
	public static final int WSDL_VERSION = 30;

	private WSDefinition m_wsDefinition = null;

	public WSWorkflowWSDLGenerator(VWSession session, VWWorkflowDefinition def, String soapAddress) throws Exception
	{
		final String m_method = "WSWorkflowWSDLGenerator";
		logger.entering(m_className, m_method);
		try
		{
			WSDLFactory factory = WSDLFactory.newInstance();
			ExtensionRegistry reg = factory.newPopulatedExtensionRegistry();
			WSDLReader reader = factory.newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false);
			// Imported documents are not fetched, so only what each partner link's own text holds
			// is merged.
			reader.setFeature("javax.wsdl.importDocuments", false);

			Definition wsdl = factory.newDefinition();
			wsdl.setExtensionRegistry(reg);
			wsdl.addNamespace("soap", NS_SOAP);
			wsdl.addNamespace("wsdl", "http://schemas.xmlsoap.org/wsdl/");

			VWWorkflowRuntimeId rid = def.getRuntimeId();
			// The argument order is workspace id, work class id, then isolated region.
			// P8BPMSoapActionURI builds the VWVersion with the same order when it parses an
			// action.
			VWVersion version = new VWVersion(rid.getWorkSpaceId(), rid.getWorkClassId(), rid.getIsolatedRegion());
			VWMapDefinition mainMap = def.getMainMap();
			// A workflow without a main map gets an empty map id field in its SOAPAction.
			String mapId = mainMap == null ? "" : mainMap.getName();
			Service service = null;

			VWPartnerLinkDefinition[] pls = def.getPartnerLinks();
			for (int i = 0; pls != null && i < pls.length; i++)
			{
				String wsdlText = pls[i].getWSDLRef();
				if (wsdlText == null || wsdlText.trim().length() == 0)
					continue;
				Definition pl = reader.readWSDL(null, new InputSource(new StringReader(wsdlText)));
				String tns = pl.getTargetNamespace();
				// Only the first partner link with WSDL sets the target namespace and creates the
				// service. With partner links A then B, the service is named in A's namespace and
				// holds ports from both.
				if (wsdl.getTargetNamespace() == null)
				{
					wsdl.setTargetNamespace(tns);
					wsdl.setQName(new QName(tns, def.getName()));
					service = wsdl.createService();
					service.setQName(new QName(tns, def.getName() + "Service"));
				}
				for (Iterator it = pl.getNamespaces().entrySet().iterator(); it.hasNext();)
				{
					Map.Entry e = (Map.Entry) it.next();
					// A prefix already declared is kept. If two partner links bind one prefix to
					// different URIs, the first URI stays.
					if (wsdl.getNamespace((String) e.getKey()) == null)
						wsdl.addNamespace((String) e.getKey(), (String) e.getValue());
				}
				// The first types section is adopted whole, and later partner links add their
				// schema elements into it.
				if (pl.getTypes() != null && wsdl.getTypes() == null)
					wsdl.setTypes(pl.getTypes());
				else if (pl.getTypes() != null)
					for (Iterator it = pl.getTypes().getExtensibilityElements().iterator(); it.hasNext();)
						wsdl.getTypes().addExtensibilityElement((ExtensibilityElement) it.next());
				for (Iterator it = pl.getMessages().values().iterator(); it.hasNext();)
					wsdl.addMessage((Message) it.next());
				for (Iterator it = pl.getPortTypes().values().iterator(); it.hasNext();)
				{
					PortType pt = (PortType) it.next();
					wsdl.addPortType(pt);
					Binding b = wsdl.createBinding();
					// Names come from the port type's local name, so port type Order gives
					// OrderBinding and OrderPort. The binding is placed in this partner link's
					// namespace.
					b.setQName(new QName(tns, pt.getQName().getLocalPart() + "Binding"));
					b.setPortType(pt);
					b.setUndefined(false);
					SOAPBinding sb = (SOAPBinding) reg.createExtension(Binding.class, new QName(NS_SOAP, "binding"));
					sb.setStyle("document");
					sb.setTransportURI("http://schemas.xmlsoap.org/soap/http");
					b.addExtensibilityElement(sb);
					List ops = pt.getOperations();
					for (int j = 0; j < ops.size(); j++)
						b.addBindingOperation(bindOperation(wsdl, reg, (Operation) ops.get(j),
							new P8BPMSoapActionURI(WSDL_VERSION, def.getName(), version, "",
								pt.getQName().getLocalPart(), ((Operation) ops.get(j)).getName(), "", mapId)));
					wsdl.addBinding(b);
					Port port = wsdl.createPort();
					port.setName(pt.getQName().getLocalPart() + "Port");
					port.setBinding(b);
					SOAPAddress addr = (SOAPAddress) reg.createExtension(Port.class, new QName(NS_SOAP, "address"));
					addr.setLocationURI(soapAddress);
					port.addExtensibilityElement(addr);
					service.addPort(port);
				}
			}
			// service is still null only when no partner link had non-blank WSDL. That case is
			// raised as an error instead of producing a WSDL with no service.
			if (service == null)
				throw new VWException("filenet.ws.utils.WSWorkflowWSDLGenerator.noPartnerLinks",
					"The workflow {0} has no partner link with a WSDL.", def.getName());
			wsdl.addService(service);
			m_wsDefinition = new WSDefinition(wsdl);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Adds a soap:operation carrying the action and a literal body for the input. An output body
	 * is added only when the operation has an output, and each declared fault gets a literal
	 * soap:fault under its own name.
	 */
	private static BindingOperation bindOperation(Definition wsdl, ExtensionRegistry reg, Operation op,
			P8BPMSoapActionURI soapAction) throws Exception
	{
		BindingOperation bop = wsdl.createBindingOperation();
		bop.setName(op.getName());
		bop.setOperation(op);
		SOAPOperation sop = (SOAPOperation) reg.createExtension(BindingOperation.class, new QName(NS_SOAP, "operation"));
		// toString leaves out the optional reply, att, sync and rm tags. Revision and online id
		// are empty here.
		sop.setSoapActionURI(soapAction.toString());
		bop.addExtensibilityElement(sop);
		BindingInput in = wsdl.createBindingInput();
		in.addExtensibilityElement(literal(reg, BindingInput.class));
		bop.setBindingInput(in);
		if (op.getOutput() != null)
		{
			BindingOutput out = wsdl.createBindingOutput();
			out.addExtensibilityElement(literal(reg, BindingOutput.class));
			bop.setBindingOutput(out);
		}
		for (Iterator it = op.getFaults().values().iterator(); it.hasNext();)
		{
			Fault f = (Fault) it.next();
			BindingFault bf = wsdl.createBindingFault();
			bf.setName(f.getName());
			SOAPFault sf = (SOAPFault) reg.createExtension(BindingFault.class, new QName(NS_SOAP, "fault"));
			sf.setName(f.getName());
			sf.setUse("literal");
			bf.addExtensibilityElement(sf);
			bop.addBindingFault(bf);
		}
		return bop;
	}

	/**
	 * Creates a soap:body extension with use="literal" for the given binding element class.
	 */
	private static ExtensibilityElement literal(ExtensionRegistry reg, Class parent) throws Exception
	{
		SOAPBody body = (SOAPBody) reg.createExtension(parent, new QName(NS_SOAP, "body"));
		body.setUse("literal");
		return body;
	}

	public WSDefinition getWSDefinition()
	{
		return m_wsDefinition;
	}

	/**
	 * After this call, getWSDefinition returns null.
	 */
	public void releaseReferences()
	{
		m_wsDefinition = null;
	}
}
