package filenet.ws.api;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Element;

/**
 * Shared helpers of the web-service templates.
 */
public class WSTemplateBase
{
	public static String elementToString(Element element)
	{
		// Uses Axis's XMLUtils, the same serializer SOAPMessageUtils uses.
		return XMLUtils.ElementToString(element);
	}
}
