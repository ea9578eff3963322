package filenet.vw.integrator;

import filenet.vw.api.VWStepElement;

/**
 * The contract of a Java component adaptor. The component manager loads the class named by
 * adaptor_class in the queue's component descriptor (it needs a public no-argument constructor),
 * calls init once, execute for each locked step element of the queue, and stop at shutdown. The
 * adaptor writes its results into the step; the caller dispatches it.
 */
public interface IVWAdaptor
{
	/**
	 * Called once, before the first execute.
	 */
	public void init(String componentDescriptor) throws Exception;

	/**
	 * @param signature the signature of the step's operation, from its operation descriptor
	 */
	public void execute(VWStepElement stepElement, String signature) throws Exception;

	public void stop() throws Exception;
}
