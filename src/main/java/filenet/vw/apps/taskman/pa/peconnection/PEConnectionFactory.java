/*
 * Builds a PEConnectionImpl whose class loader covers every .jar file in the peconnection folder
 * under the install path from the node's TaskManager.CaseAnalyzer.Install property, followed by
 * the application classpath. A fresh loader is built on each call.
 */
package filenet.vw.apps.taskman.pa.peconnection;

import filenet.vw.apps.taskman.VWTaskClassLoader;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.PANode;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Return an instance of PEConnectionImpl. 
 */

public class PEConnectionFactory {
    public static IPEConnection getPEConnection(PANode node) throws Exception {
        String installPath = VWTaskUtil.removeTrailingSlash(node.getProperty("TaskManager.CaseAnalyzer.Install"));
		StringBuffer classpath = new StringBuffer();

		File peConnDir = new File(installPath + File.separator + "peconnection");
		if ( peConnDir.exists()) {
			File[] jarFiles = peConnDir.listFiles(new FilenameFilter() { 
				public boolean accept(File dir, String name) { 
					// Upper-casing with a fixed English locale makes the match case-insensitive,
					// so both .jar and .JAR pass whatever the default locale is.
					return name.toUpperCase(Locale.ENGLISH).endsWith(".JAR"); 
				} 
			}); 
			// listFiles returns null on an I/O error; then only the application classpath is used.
			if (jarFiles != null) {
				for (int i=0; i<jarFiles.length; i++) {
					classpath.append(jarFiles[i].getAbsolutePath());
					classpath.append(File.pathSeparator);
				}
			}
		}
		classpath.append(System.getProperty("java.class.path"));
        ClassLoader classLoader = VWTaskClassLoader.getInstance(classpath.toString(), "filenet");
        return new PEConnectionImpl(classLoader);
    }
}
