package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.IVWComponentConfiguration;

import java.util.Vector;

/**
 * The component queue being edited (null while a new one is defined), shared by the pages of its
 * property sheet. Its component descriptor (F_ComponentDescriptor) names the configuration
 * module in a configuration_class element.
 */
public class VWAdaptorInfo
{
	private VWQueueDefinition m_queueDefinition = null;
	/**
	 * Each listener is held at most once, in the order added.
	 */
	private Vector m_listeners = new Vector();

	public VWAdaptorInfo(VWQueueDefinition queueDefinition)
	{
		m_queueDefinition = queueDefinition;
	}

	public VWQueueDefinition getQueueDefinition()
	{
		return m_queueDefinition;
	}

	/**
	 * Listeners are compared with equals, so adding the same one twice keeps a single entry.
	 */
	public void addPropertyChangeListener(IVWAdaptorInfoListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public String getComponentDescriptorString()
	{
		// With no queue definition, as while a new queue is defined, there is no descriptor.
		if (m_queueDefinition == null)
			return null;
		VWAttributeInfo info = m_queueDefinition.getAttributeInfo();
		Object value = (info == null) ? null : info.getFieldValue("F_ComponentDescriptor");
		return (value == null) ? null : value.toString();
	}

	/**
	 * @param loader the class loader of the registered libraries, which the component loads from too
	 * @return the configuration module the descriptor names, or null when it names none
	 */
	public IVWComponentConfiguration getComponentConfigurationClass(ClassLoader loader) throws Exception
	{
		String descriptor = getComponentDescriptorString();
		// An empty descriptor, or a blank configuration_class, gives null rather than an error.
		if (descriptor == null || descriptor.length() == 0)
			return null;
		VWXMLWrapper xml = new VWXMLWrapper(descriptor);
		String className = VWXMLWrapper.getNodeValue(xml.getRootNode(), "configuration_class");
		if (className == null || className.trim().length() == 0)
			return null;
		// The class is loaded and initialized through the given loader. It must have an accessible
		// no-argument constructor and implement IVWComponentConfiguration, else this throws.
		return (IVWComponentConfiguration)Class.forName(className.trim(), true, loader)
											   .getDeclaredConstructor().newInstance();
	}

	/**
	 * Drops only the listeners; the queue definition stays readable.
	 */
	public void releaseResources()
	{
		m_listeners.removeAllElements();
	}
}
