// Stand-in for a customer's Java component adaptor: runs each step's operation as a static method of a Java class.
package component;

import filenet.vw.api.VWParameter;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.IVWAdaptor;

import java.lang.reflect.Method;

/**
 * The component descriptor names the class in &lt;component_class&gt;. An operation signature
 * "name(type,...)" (int, long, double, boolean, String) selects its static method; the step's input
 * parameters are the arguments, in order, and the result goes into the last output parameter.
 */
public class JavaComponentAdaptor implements IVWAdaptor
{
	private Class m_component;

	public void init(String componentDescriptor) throws Exception
	{
		VWXMLWrapper doc = new VWXMLWrapper(componentDescriptor);
		m_component = Class.forName(VWXMLWrapper.getNodeValue(doc.getRootNode(), "component_class"));
	}

	public void execute(VWStepElement se, String signature) throws Exception
	{
		if (signature == null)
			throw new Exception("no signature for operation " + se.getOperationName());
		int open = signature.indexOf('(');
		String list = signature.substring(open + 1, signature.lastIndexOf(')')).trim();
		String[] types = list.length() == 0 ? new String[0] : list.split("\\s*,\\s*");
		Class[] classes = new Class[types.length];
		Object[] args = new Object[types.length];
		VWParameter[] params = se.getParameters(767, 1);
		String out = null;
		int n = 0;
		for (int i = 0; params != null && i < params.length; i++)
		{
			if (params[i].getMode() != 1)
				out = params[i].getName();
			else if (n < types.length)
			{
				Object v = se.getParameterValue(params[i].getName());
				classes[n] = toClass(types[n]);
				args[n] = convert(classes[n], v);
				n++;
			}
		}
		if (n != types.length)
			throw new Exception(signature + " needs " + types.length + " input parameters, the step has " + n);
		Method m = m_component.getMethod(signature.substring(0, open).trim(), classes);
		Object result = m.invoke(null, args);
		if (out != null)
			se.setParameterValue(out, result, true);
	}

	public void stop() throws Exception
	{
	}

	private static Class toClass(String type) throws ClassNotFoundException
	{
		if (type.equals("int"))
			return Integer.TYPE;
		if (type.equals("long"))
			return Long.TYPE;
		if (type.equals("double"))
			return Double.TYPE;
		if (type.equals("boolean"))
			return Boolean.TYPE;
		if (type.equals("String"))
			return String.class;
		return Class.forName(type);
	}

	private static Object convert(Class c, Object v)
	{
		if (v == null || c.isInstance(v))
			return v;
		String s = v.toString().trim();
		if (c == Integer.TYPE)
			return Integer.valueOf(s);
		if (c == Long.TYPE)
			return Long.valueOf(s);
		if (c == Double.TYPE)
			return Double.valueOf(s);
		if (c == Boolean.TYPE)
			return Boolean.valueOf(s);
		return s;
	}
}
