package filenet.vw.integrator;

/**
 * The configuration module of a component: gives the descriptors of the operations a component
 * queue can offer.
 */
public interface IVWComponentConfiguration
{
	/**
	 * @param loader the class loader of the component's registered libraries
	 * @return one operation descriptor (XML) per operation, or null when cancelled
	 */
	public String[] getOperationDescriptors(java.awt.Frame parent, String componentDescriptor, ClassLoader loader) throws Exception;
}
