package filenet.ws.listener.axis.rm;

import org.apache.axis.components.uuid.UUIDGen;
import org.apache.axis.components.uuid.UUIDGenFactory;

/**
 * The UUID generator of the RM message ids.
 */
public class WSUUIDGenFactory
{
	private static UUIDGen m_uuidGen = null;

	public static synchronized UUIDGen getUUIDGen()
	{
		// Created once on first use; the lock keeps two threads from each making one.
		if (m_uuidGen == null)
			m_uuidGen = UUIDGenFactory.getUUIDGen();
		return m_uuidGen;
	}
}
