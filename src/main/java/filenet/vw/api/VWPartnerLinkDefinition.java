/*
 * Reads a partner link's attributes from its DOM element and writes the partner link and WSDL
 * references back into that element; the name and partner end point are only read here.
 */
package filenet.vw.api;

import org.w3c.dom.Element;

/**
 * A partner link of a workflow: PartnerLink element.
 */
public class VWPartnerLinkDefinition
{
	protected Element m_element;

	protected VWPartnerLinkDefinition(Element element)
	{
		m_element = element;
	}

	public String getName()
	{
		return VWWorkflowDefinition.attr(m_element, "Name");
	}

	public String getPartnerLinkRef()
	{
		return VWWorkflowDefinition.attr(m_element, "PartnerLinkRef");
	}

	public void setPartnerLinkRef(String ref)
	{
		m_element.setAttribute("PartnerLinkRef", ref);
	}

	public String getWSDLRef()
	{
		return VWWorkflowDefinition.attr(m_element, "WSDLRef");
	}

	public void setWSDLRef(String ref)
	{
		m_element.setAttribute("WSDLRef", ref);
	}

	public String getPartnerEndPoint()
	{
		return VWWorkflowDefinition.attr(m_element, "PartnerEndPoint");
	}
}
