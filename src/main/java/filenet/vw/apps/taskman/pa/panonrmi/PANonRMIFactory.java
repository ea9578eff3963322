/*
 * Hands out PANonRMIImpl wrappers and keeps one class loader in static fields, built over the JDBC
 * classpath followed by the application classpath.
 */
package filenet.vw.apps.taskman.pa.panonrmi;

import filenet.vw.apps.taskman.VWTaskClassLoader;

import java.io.File;

/**
 * Return an instance of PANonRMIImpl. 
 */
public class PANonRMIFactory {
	private static ClassLoader m_classLoader = null;
	private static String m_jdbcClasspath = null;

	public static PANonRMIImpl getInstance(String jdbcClasspath) throws Exception {
		// A new loader is built only when the classpath string differs from the cached one, so
		// repeated calls with an equal string share it.
		if (!jdbcClasspath.equals(m_jdbcClasspath)) {
			StringBuffer classpath = new StringBuffer();
			classpath.append(jdbcClasspath).append(File.pathSeparator).append(System.getProperty("java.class.path"));
			m_jdbcClasspath = jdbcClasspath;
			m_classLoader = VWTaskClassLoader.getInstance(classpath.toString(), "filenet.pa" );
		}

		ClassLoader fnolapClassLoader = PANonRMIImpl.class.getClassLoader();		
	    return new PANonRMIImpl(m_classLoader, fnolapClassLoader);
	}
}
