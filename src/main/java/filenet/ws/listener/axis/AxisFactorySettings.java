package filenet.ws.listener.axis;

/**
 * While it lives, makes the SAAJ factories (javax.xml.soap) those of Axis; reset() puts the
 * previous settings back.
 */
public class AxisFactorySettings
{
	private static final String[][] FACTORIES = {
		{ "javax.xml.soap.MessageFactory", "org.apache.axis.soap.MessageFactoryImpl" },
		{ "javax.xml.soap.SOAPConnectionFactory", "org.apache.axis.soap.SOAPConnectionFactoryImpl" },
		{ "javax.xml.soap.SOAPFactory", "org.apache.axis.soap.SOAPFactoryImpl" } };

	private String[] m_previous = new String[FACTORIES.length];

	public AxisFactorySettings()
	{
		for (int i = 0; i < FACTORIES.length; i++)
			m_previous[i] = System.setProperty(FACTORIES[i][0], FACTORIES[i][1]);
	}

	public void reset()
	{
		for (int i = 0; i < FACTORIES.length; i++)
		{
			if (m_previous[i] == null)
				System.clearProperty(FACTORIES[i][0]);
			else
				System.setProperty(FACTORIES[i][0], m_previous[i]);
		}
	}
}
