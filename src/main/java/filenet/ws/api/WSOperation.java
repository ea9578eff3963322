package filenet.ws.api;

import java.util.Map;

import javax.wsdl.Operation;

/**
 * An operation of a WSDL port type.
 */
public class WSOperation
{
	private WSDefinition m_def = null;
	private Operation m_op = null;

	public WSOperation(WSDefinition def, Operation op)
	{
		m_def = def;
		m_op = op;
	}

	public Operation getOperation()
	{
		return m_op;
	}

	public String getName()
	{
		return m_op.getName();
	}

	/**
	 * Null when the operation has no input or its input names no message.
	 */
	public WSMessage getInMessage()
	{
		return (m_op.getInput() == null || m_op.getInput().getMessage() == null) ? null
			: new WSMessage(m_def, m_op.getInput().getMessage());
	}

	/**
	 * The output message, or null for a one-way operation.
	 */
	public WSMessage getOutMessage()
	{
		return (m_op.getOutput() == null || m_op.getOutput().getMessage() == null) ? null
			: new WSMessage(m_def, m_op.getOutput().getMessage());
	}

	/**
	 * The faults by name, or null when there are none.
	 */
	public Map getFaults()
	{
		Map m = m_op.getFaults();
		// An empty map is reported as null, so callers test only for null.
		return (m == null || m.isEmpty()) ? null : m;
	}

	/**
	 * Null when there is no input message.
	 */
	public WSParam[] getInMsgParamList()
	{
		WSMessage m = getInMessage();
		return m == null ? null : m.getParamList();
	}
}
