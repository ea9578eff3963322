/*
 * Extends the table definition with a queue type, read and write security lists, an attribute
 * table and a name-keyed set of operations. Operations are added and removed only through
 * createOperation and deleteOperation, which keep names unique and set the inherited change flag,
 * as replacing the attribute table does.
 */
package filenet.vw.api;

import java.util.Hashtable;

/**
 * The definition of a queue: type, exposed fields, security, attributes and, for component
 * queues, the operations.
 */
public class VWQueueDefinition extends VWTableDefinition
{
	private static final long serialVersionUID = 464L;

	/**
	 * The queue type is stored as given; the constructor does not check it against these codes.
	 */
	public static final int QUEUE_TYPE_PROCESS = 1;
	public static final int QUEUE_TYPE_USER_CENTRIC = 2;
	public static final int QUEUE_TYPE_SYSTEM = 3;
	public static final int QUEUE_TYPE_COMPONENT = 4;

	protected int m_queueType;
	protected String[] m_readSecurity = new String[0];
	protected String[] m_writeSecurity = new String[0];
	protected VWAttributeInfo m_attributeInfo = new VWAttributeInfo();
	/**
	 * Keyed by exact operation name; a Hashtable rejects null keys, so createOperation with null
	 * throws NullPointerException.
	 */
	protected Hashtable<String, VWOperationDefinition> m_operations = new Hashtable<String, VWOperationDefinition>();

	public VWQueueDefinition(String name, int queueType)
	{
		super(name);
		m_queueType = queueType;
	}

	public int getQueueType()
	{
		return m_queueType;
	}

	public String[] getReadSecurity()
	{
		return m_readSecurity;
	}

	public String[] getWriteSecurity()
	{
		return m_writeSecurity;
	}

	public VWAttributeInfo getAttributeInfo()
	{
		return m_attributeInfo;
	}

	public void setAttributeInfo(VWAttributeInfo info)
	{
		// Null resets to an empty table instead of storing null, so getAttributeInfo never returns
		// null.
		m_attributeInfo = info == null ? new VWAttributeInfo() : info;
		m_hasChanged = true;
	}

	public VWOperationDefinition getOperation(String name)
	{
		return name == null ? null : m_operations.get(name);
	}

	public VWOperationDefinition[] getOperations()
	{
		// The array order follows the Hashtable, not creation order.
		return m_operations.values().toArray(new VWOperationDefinition[m_operations.size()]);
	}

	public void deleteOperation(String name) throws VWException
	{
		if (m_operations.remove(name) == null)
			throw new VWException("vw.api.VWQueueDefinitionNoOperation", "The operation {0} does not exist in {1}.", name, m_name);
		m_hasChanged = true;
	}

	public VWOperationDefinition createOperation(String name) throws VWException
	{
		if (m_operations.containsKey(name))
			throw new VWException("vw.api.VWQueueDefinitionOperationExists", "The operation {0} already exists in {1}.", name, m_name);
		VWOperationDefinition op = new VWOperationDefinition(name);
		m_operations.put(name, op);
		m_hasChanged = true;
		return op;
	}
}
