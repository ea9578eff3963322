package filenet.ws.api;

import java.util.List;

import javax.wsdl.Message;
import javax.wsdl.Part;

/**
 * A WSDL message: its parts, and their content as a tree of parameters.
 */
public class WSMessage
{
	private WSDefinition m_def = null;
	private Message m_message = null;

	public WSMessage(WSDefinition def, Message message)
	{
		m_def = def;
		m_message = message;
	}

	public WSPart[] getParts()
	{
		// Null asks for every part, in the order the message declares them.
		List parts = m_message.getOrderedParts(null);
		WSPart[] res = new WSPart[parts.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new WSPart((Part) parts.get(i));
		return res;
	}

	/**
	 * One parameter per part, named by the part, with the content its element or type declares.
	 */
	public WSParam[] getParamList()
	{
		WSPart[] parts = getParts();
		WSParam[] res = new WSParam[parts.length];
		for (int i = 0; i < res.length; i++)
		{
			Part p = parts[i].getPart();
			// Element parts resolve as schema elements and type parts as types. A part with
			// neither becomes an anyType leaf. Depth starts at 0.
			res[i] = WSParam.build(m_def.getSchemaElements(), p.getName(),
				p.getElementName() != null ? p.getElementName() : p.getTypeName(), p.getElementName() != null, 0);
		}
		return res;
	}
}
