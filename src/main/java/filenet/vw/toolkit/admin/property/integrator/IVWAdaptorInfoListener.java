package filenet.vw.toolkit.admin.property.integrator;

/**
 * Told when the component queue being edited changes.
 */
public interface IVWAdaptorInfoListener
{
	/**
	 * Carries no arguments, so a listener must fetch whatever changed itself.
	 */
	public void adaptorInfoChanged();
}
