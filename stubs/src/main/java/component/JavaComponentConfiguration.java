// Stand-in for the configuration module a customer ships with its Java component (JavaComponentAdaptor).
package component;

import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.IVWComponentConfiguration;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * The operations are the public static methods of the descriptor's &lt;component_class&gt; whose
 * arguments JavaComponentAdaptor can pass (int, long, double, boolean, String); of methods with one
 * name, the first signature in alphabetical order.
 */
public class JavaComponentConfiguration implements IVWComponentConfiguration
{
	private static final List TYPES = Arrays.asList(new String[] { "int", "long", "double", "boolean", "String" });

	public String[] getOperationDescriptors(java.awt.Frame parent, String componentDescriptor, ClassLoader loader) throws Exception
	{
		VWXMLWrapper doc = new VWXMLWrapper(componentDescriptor);
		Class component = Class.forName(VWXMLWrapper.getNodeValue(doc.getRootNode(), "component_class").trim(), true, loader);
		TreeMap signatures = new TreeMap();
		Method[] methods = component.getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			if (!Modifier.isStatic(methods[i].getModifiers()))
				continue;
			StringBuffer signature = new StringBuffer(methods[i].getName()).append('(');
			Class[] params = methods[i].getParameterTypes();
			boolean bCallable = true;
			for (int j = 0; j < params.length; j++)
			{
				bCallable &= TYPES.contains(params[j].getSimpleName());
				signature.append(j > 0 ? "," : "").append(params[j].getSimpleName());
			}
			signature.append(')');
			String previous = (String)signatures.get(methods[i].getName());
			if (bCallable && (previous == null || previous.compareTo(signature.toString()) > 0))
				signatures.put(methods[i].getName(), signature.toString());
		}
		String[] descriptors = new String[signatures.size()];
		Object[] values = signatures.values().toArray();
		for (int i = 0; i < values.length; i++)
			descriptors[i] = "<operation><signature>" + values[i] + "</signature></operation>";
		return descriptors;
	}
}
