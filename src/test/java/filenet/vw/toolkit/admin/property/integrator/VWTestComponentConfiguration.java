package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.integrator.IVWComponentConfiguration;

/**
 * Configuration module of a test component: offers two operations.
 */
public class VWTestComponentConfiguration implements IVWComponentConfiguration
{
	public String[] getOperationDescriptors(java.awt.Frame parent, String componentDescriptor, ClassLoader loader)
	{
		return new String[] { "<operation><description>larger of two</description><signature>max(int a,int b)</signature></operation>",
							  "<operation><signature>ping()</signature></operation>" };
	}
}
