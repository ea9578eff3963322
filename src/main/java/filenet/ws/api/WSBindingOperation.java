package filenet.ws.api;

import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPOperation;

/**
 * An operation of a WSDL binding.
 */
public class WSBindingOperation
{
	private Binding m_binding = null;
	private BindingOperation m_op = null;

	public WSBindingOperation(Binding binding, BindingOperation op)
	{
		m_binding = binding;
		m_op = op;
	}

	private SOAPOperation getSOAPOperation()
	{
		// Takes the first soap:operation of the operation, or null if there is none.
		List l = m_op.getExtensibilityElements();
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof SOAPOperation)
				return (SOAPOperation) l.get(i);
		return null;
	}

	private SOAPBinding getSOAPBinding()
	{
		// Takes the first soap:binding on the binding, or null if there is none.
		List l = m_binding.getExtensibilityElements();
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof SOAPBinding)
				return (SOAPBinding) l.get(i);
		return null;
	}

	public String getSoapAction()
	{
		SOAPOperation op = getSOAPOperation();
		// Null when the operation has no soap:operation element.
		return op == null ? null : op.getSoapActionURI();
	}

	/**
	 * True when the operation's binding is a SOAP binding.
	 */
	public boolean isSoapBinding()
	{
		return getSOAPBinding() != null;
	}

	/**
	 * "rpc" or "document": the operation's style, else the binding's, else "document".
	 */
	public String getSoapStyle()
	{
		SOAPOperation op = getSOAPOperation();
		// Example: an operation style of null with a binding style of "rpc" gives "rpc". With no
		// style on either, the result is "document".
		if (op != null && op.getStyle() != null)
			return op.getStyle();
		SOAPBinding b = getSOAPBinding();
		return (b != null && b.getStyle() != null) ? b.getStyle() : "document";
	}

	public String getInputName()
	{
		// Null when the operation has no input.
		return m_op.getBindingInput() == null ? null : m_op.getBindingInput().getName();
	}

	public WSBindingInOutBase getBindingInput()
	{
		// Null when there is no input, so callers must check before using it.
		return m_op.getBindingInput() == null ? null
			: new WSBindingInOutBase(m_op.getBindingInput().getExtensibilityElements());
	}

	public WSBindingInOutBase getBindingOutput()
	{
		return m_op.getBindingOutput() == null ? null
			: new WSBindingInOutBase(m_op.getBindingOutput().getExtensibilityElements());
	}

	/**
	 * For an rpc operation whose input is encoded: the input parameters with the binding's type
	 * information, xsi:type="xsd:&lt;type&gt;" on each part element (of a schema type) that has no
	 * attributes. A literal input is returned as it is.
	 */
	public String addedBindingInfoToInParam(String inParams)
	{
		List l = m_op.getBindingInput() == null ? null : m_op.getBindingInput().getExtensibilityElements();
		boolean encoded = false;
		// If there are several soap:body elements, the last one decides whether the input is
		// encoded.
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof javax.wsdl.extensions.soap.SOAPBody)
				encoded = "encoded".equals(((javax.wsdl.extensions.soap.SOAPBody) l.get(i)).getUse());
		// Literal use, or an operation with no abstract input message, leaves the text unchanged.
		if (!encoded || m_op.getOperation() == null || m_op.getOperation().getInput() == null
				|| m_op.getOperation().getInput().getMessage() == null)
			return inParams;
		// The parts come in message order. null means no explicit part order is given.
		List parts = m_op.getOperation().getInput().getMessage().getOrderedParts(null);
		for (int i = 0; i < parts.size(); i++)
		{
			javax.wsdl.Part p = (javax.wsdl.Part) parts.get(i);
			// Only parts typed in the XML Schema namespace are marked. Only tags written exactly
			// as "<name>" are matched, so a tag that already has attributes is left alone.
			// Example: part "count" of type xsd:int turns <count> into <count xsi:type="xsd:int">.
			if (p.getTypeName() != null && "http://www.w3.org/2001/XMLSchema".equals(p.getTypeName().getNamespaceURI()))
				inParams = inParams.replace("<" + p.getName() + ">",
					"<" + p.getName() + " xsi:type=\"xsd:" + p.getTypeName().getLocalPart() + "\">");
		}
		return inParams;
	}
}
