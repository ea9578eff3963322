/*
 * Wraps a WSDL4J PortType and hands out its operations as WSOperation objects, each built with the
 * WSDefinition this wrapper was given.
 */
package filenet.ws.api;

import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;

/**
 * A WSDL port type.
 */
public class WSPortType
{
	private WSDefinition m_def = null;
	private PortType m_portType = null;

	public WSPortType(WSDefinition def, PortType portType)
	{
		m_def = def;
		m_portType = portType;
	}

	public String getName()
	{
		return m_portType.getQName().getLocalPart();
	}

	public WSOperation[] getOperations()
	{
		List ops = m_portType.getOperations();
		// One new wrapper per listed operation, in list order, so a port type with no operations
		// yields an empty array rather than null.
		WSOperation[] res = new WSOperation[ops.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new WSOperation(m_def, (Operation) ops.get(i));
		return res;
	}

	public WSOperation getOperation(String operation, String inputName, String outputName)
	{
		Operation op = m_portType.getOperation(operation, inputName, outputName);
		return op == null ? null : new WSOperation(m_def, op);
	}
}
