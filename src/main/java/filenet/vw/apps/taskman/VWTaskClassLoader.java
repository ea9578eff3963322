package filenet.vw.apps.taskman;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A class loader over a class path that loads the classes of one package prefix itself (so they
 * see the drivers and jars of that path) and leaves the others to the task manager's loader.
 */
public class VWTaskClassLoader extends URLClassLoader
{
	/**
	 * One loader per package prefix and class path pair; asking again for the same pair returns
	 * the same loader, so its classes are defined only once. Access goes through the synchronized
	 * getInstance.
	 */
	private static HashMap m_loaders = new HashMap();

	private String m_packagePrefix;

	private VWTaskClassLoader(URL[] urls, String packagePrefix)
	{
		super(urls, VWTaskClassLoader.class.getClassLoader());
		m_packagePrefix = packagePrefix;
	}

	public static synchronized ClassLoader getInstance(String classpath, String packagePrefix) throws Exception
	{
		// For example prefix "com.x" and path "a.jar:b.jar" give the key "com.x|a.jar:b.jar".
		String key = packagePrefix + "|" + classpath;
		ClassLoader loader = (ClassLoader) m_loaders.get(key);
		if (loader == null)
		{
			ArrayList urls = new ArrayList();
			// Blank entries and the literal text "null" are skipped; every other entry becomes a
			// file URL.
			String[] parts = classpath.split(File.pathSeparator);
			for (int i = 0; i < parts.length; i++)
				if (parts[i].trim().length() > 0 && !parts[i].equals("null"))
					urls.add(new File(parts[i].trim()).toURI().toURL());
			loader = new VWTaskClassLoader((URL[]) urls.toArray(new URL[0]), packagePrefix);
			m_loaders.put(key, loader);
		}
		return loader;
	}

	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		// The trailing dot keeps prefix "a.b" from matching "a.bc.X". Classes outside the prefix
		// go to the parent first, and to this path only when the parent cannot find them.
		if (!name.startsWith(m_packagePrefix + "."))
		{
			try
			{
				return super.loadClass(name, resolve);
			}
			catch (ClassNotFoundException e)
			{
				return findClass(name);
			}
		}
		// Classes inside the prefix are loaded from this path first; the parent is asked only when
		// they are not on it.
		Class c = findLoadedClass(name);
		if (c == null)
		{
			try
			{
				c = findClass(name);
			}
			catch (ClassNotFoundException e)
			{
				c = getParent().loadClass(name);
			}
		}
		if (resolve)
			resolveClass(c);
		return c;
	}
}
