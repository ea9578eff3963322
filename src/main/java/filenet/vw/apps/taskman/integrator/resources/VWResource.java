/*
 * Holds the display texts of the component manager pages as public String constants. Each constant
 * is built once, when the class is first loaded, from a lookup key and a default English text. The
 * key is always the class path without its leading filenet segment, followed by the field name.
 * Callers read the fields directly; the class has no methods and no instance state.
 */
package filenet.vw.apps.taskman.integrator.resources;

import filenet.vw.base.VWString;

/**
 * The texts of the component manager nodes.
 */
public class VWResource
{
	/**
	 * The field keeps the String that toString returned during class initialization. The text is
	 * therefore fixed for the life of the class, and a locale change after loading does not alter
	 * it.
	 */
	public final static String Adaptors = new VWString("vw.apps.taskman.integrator.resources.VWResource.Adaptors", "Adaptors").toString();
	public final static String Advanced = new VWString("vw.apps.taskman.integrator.resources.VWResource.Advanced", "Advanced").toString();
	/**
	 * This has the same default text as the task manager's general Browse constant but its own
	 * key, so the two can be translated separately.
	 */
	public final static String Browse = new VWString("vw.apps.taskman.integrator.resources.VWResource.Browse", "Browse...").toString();
	public final static String ComponentManager = new VWString("vw.apps.taskman.integrator.resources.VWResource.ComponentManager", "Component Manager").toString();
	public final static String ComponentManagers = new VWString("vw.apps.taskman.integrator.resources.VWResource.ComponentManagers", "Component Managers").toString();
	public final static String ConnectionPoint = new VWString("vw.apps.taskman.integrator.resources.VWResource.ConnectionPoint", "Connection Point").toString();
	public final static String ContentEngineURI = new VWString("vw.apps.taskman.integrator.resources.VWResource.ContentEngineURI", "Content Engine URI").toString();
	/**
	 * This label and the SelectJREBinDir and SelectingBinHasJavaOnly texts below all name the
	 * directory that holds the Java executable, not the executable file itself.
	 */
	public final static String DirectoryForJavaExe = new VWString("vw.apps.taskman.integrator.resources.VWResource.DirectoryForJavaExe", "Directory holding the Java executable").toString();
	public final static String JNDIInitialContextFactory = new VWString("vw.apps.taskman.integrator.resources.VWResource.JNDIInitialContextFactory", "JNDI Initial Context Factory").toString();
	public final static String JREParameters = new VWString("vw.apps.taskman.integrator.resources.VWResource.JREParameters", "JRE Parameters").toString();
	public final static String JavaSecurity = new VWString("vw.apps.taskman.integrator.resources.VWResource.JavaSecurity", "Java Security").toString();
	public final static String PreferredJRE = new VWString("vw.apps.taskman.integrator.resources.VWResource.PreferredJRE", "Preferred JRE").toString();
	public final static String Queues = new VWString("vw.apps.taskman.integrator.resources.VWResource.Queues", "Queues").toString();
	/**
	 * RegistryPort, ConnectionPoint, ContentEngineURI, ServicePassword and ServiceUserName also
	 * exist in the general task manager resources under separate keys, so changing a translation
	 * here does not change the other.
	 */
	public final static String RegistryPort = new VWString("vw.apps.taskman.integrator.resources.VWResource.RegistryPort", "Registry Port").toString();
	public final static String RequiredLibraries = new VWString("vw.apps.taskman.integrator.resources.VWResource.RequiredLibraries", "Required Libraries").toString();
	public final static String SelectJREBinDir = new VWString("vw.apps.taskman.integrator.resources.VWResource.SelectJREBinDir", "Select the JRE bin directory").toString();
	public final static String SelectingBinHasJavaOnly = new VWString("vw.apps.taskman.integrator.resources.VWResource.SelectingBinHasJavaOnly", "Select a directory that holds the Java executable.").toString();
	/**
	 * This is only a label; no password value is held in this class.
	 */
	public final static String ServicePassword = new VWString("vw.apps.taskman.integrator.resources.VWResource.ServicePassword", "Service Password").toString();
	public final static String ServiceUserName = new VWString("vw.apps.taskman.integrator.resources.VWResource.ServiceUserName", "Service User Name").toString();
	public final static String ShowQueueNames = new VWString("vw.apps.taskman.integrator.resources.VWResource.ShowQueueNames", "Show Queue Names").toString();
	/**
	 * The field name and the visible text differ here: WSJSSESettings shows as JSSE and
	 * WSRMSettings as WS-RM, so search by field name, not by the text on screen.
	 */
	public final static String WSJSSESettings = new VWString("vw.apps.taskman.integrator.resources.VWResource.WSJSSESettings", "JSSE").toString();
	public final static String WSRMSettings = new VWString("vw.apps.taskman.integrator.resources.VWResource.WSRMSettings", "WS-RM").toString();
	/**
	 * WSSettings and WebServices both default to Web Services but have separate keys, so a
	 * translation may give them different texts.
	 */
	public final static String WSSettings = new VWString("vw.apps.taskman.integrator.resources.VWResource.WSSettings", "Web Services").toString();
	public final static String WebServices = new VWString("vw.apps.taskman.integrator.resources.VWResource.WebServices", "Web Services").toString();
	/**
	 * This defaults to Add... with dots, unlike the general task manager Add, which reads Add >.
	 * The two constants are not interchangeable.
	 */
	public final static String Add = new VWString("vw.apps.taskman.integrator.resources.VWResource.Add", "Add...").toString();
	public final static String Remove = new VWString("vw.apps.taskman.integrator.resources.VWResource.Remove", "Remove").toString();
	public final static String ListenerBaseURL = new VWString("vw.apps.taskman.integrator.resources.VWResource.ListenerBaseURL", "Listener Base URL").toString();
	/**
	 * The unit is part of the label text, as it is in RMTimeout and CacheTimeout, so the user
	 * reads the value entered beside it as seconds.
	 */
	public final static String SynchronousTimeout = new VWString("vw.apps.taskman.integrator.resources.VWResource.SynchronousTimeout", "Synchronous Timeout (seconds)").toString();
	public final static String TrustStore = new VWString("vw.apps.taskman.integrator.resources.VWResource.TrustStore", "Trust Store").toString();
	public final static String TrustStorePassword = new VWString("vw.apps.taskman.integrator.resources.VWResource.TrustStorePassword", "Trust Store Password").toString();
	public final static String KeyStore = new VWString("vw.apps.taskman.integrator.resources.VWResource.KeyStore", "Key Store").toString();
	public final static String KeyStorePassword = new VWString("vw.apps.taskman.integrator.resources.VWResource.KeyStorePassword", "Key Store Password").toString();
	public final static String RMTimeout = new VWString("vw.apps.taskman.integrator.resources.VWResource.RMTimeout", "Reliable Messaging Timeout (seconds)").toString();
	public final static String Tracing = new VWString("vw.apps.taskman.integrator.resources.VWResource.Tracing", "Tracing").toString();
	public final static String TraceFile = new VWString("vw.apps.taskman.integrator.resources.VWResource.TraceFile", "Trace File").toString();
	/**
	 * Unlike the timeout labels, this label names no unit.
	 */
	public final static String TraceFileSize = new VWString("vw.apps.taskman.integrator.resources.VWResource.TraceFileSize", "Trace File Size").toString();
	public final static String CacheTimeout = new VWString("vw.apps.taskman.integrator.resources.VWResource.CacheTimeout", "Cache Timeout (seconds)").toString();
	public final static String UseSecurityManager = new VWString("vw.apps.taskman.integrator.resources.VWResource.UseSecurityManager", "Run with a security manager").toString();
	public final static String SecurityPolicy = new VWString("vw.apps.taskman.integrator.resources.VWResource.SecurityPolicy", "Security Policy File").toString();
	/**
	 * The text tells the user the entry form, adaptor=user:password with one entry per line; this
	 * class neither parses nor checks that form.
	 */
	public final static String AdaptorCredentials = new VWString("vw.apps.taskman.integrator.resources.VWResource.AdaptorCredentials", "Adaptor credentials (adaptor=user:password), one a line").toString();
}
