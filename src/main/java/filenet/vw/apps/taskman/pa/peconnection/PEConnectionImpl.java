/*
 * Wraps a VWSession object loaded by reflection through the given class loader and keeps the
 * session, its isolated region and its server name as state. connect must succeed before
 * getLogFields or disconnect, and isConnected reports whether a session is held.
 * getConnectionPoints needs no session and copies the foreign connection points into local
 * objects. Reflection failures are unwrapped so callers see the exception raised by the called
 * code.
 */
package filenet.vw.apps.taskman.pa.peconnection;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.base.VWDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * implements wrapper class for the PE Java APIs 
 */

public class PEConnectionImpl implements IPEConnection {
	private ClassLoader m_classLoader = null;
	private Object m_session = null;
	/**
	 * -1 until connect succeeds, and again after a successful logoff.
	 */
	private int m_region = -1;
	private String m_serverName = null;
	
	protected PEConnectionImpl(ClassLoader classLoader) {
		m_classLoader = classLoader;
	}
	
	public boolean isConnected() {
		return m_session != null;
	}

    public ConnectionPoint[] getConnectionPoints(String ceURL, String user, String password) throws Exception {
		ConnectionPoint[] result = null;
		Object[] cps;
		try {
	    	Class connectionPoints = m_classLoader.loadClass("filenet.pe.ceutils.ConnectionPoints");
			Object[] args = new Object[] {ceURL, user, password};
			Class[] paramTypes = new Class[] {String.class, String.class, String.class};
			// invoke is given the Class object as its target, which Java ignores when the method
			// is static.
			cps = (Object[]) connectionPoints.getMethod("GetConnectionPoints", paramTypes).invoke(connectionPoints, args);
			result = ConnectionPointWrapper.copy(cps);
		}
		catch (Exception e) {
			// throwException always throws, so result is returned only on success.
			throwException(e);
		}
		return result;
	}

	public void connect(String ceURL, String user, String password, String connectionPoint) throws Exception {
		// A second connect without disconnect is rejected, and the existing session stays in
		// place.
		if (m_session != null)
			throw new IllegalStateException("Already connected.");
		try {
			// newInstance needs a public no-argument constructor on the loaded class.
			m_session = m_classLoader.loadClass("filenet.vw.api.VWSession").newInstance();

			Class paramTypes[] = new Class[] {String.class};
			Object[] args = new Object[] {ceURL};
			Method setBootstrapCEURI = m_session.getClass().getMethod("setBootstrapCEURI", paramTypes);
			setBootstrapCEURI.invoke(m_session, args);

			paramTypes = new Class[] {String.class, String.class, String.class};
			args = new Object[] {user, password, connectionPoint};
			Method logon = m_session.getClass().getMethod("logon", paramTypes);
			logon.invoke(m_session, args);

			// Region and server name are cached so the getters need no further reflection.
			m_region = ((Integer)m_session.getClass().getMethod("getIsolatedRegion", null).invoke(m_session, null)).intValue();
			m_serverName = (String)m_session.getClass().getMethod("getServerName", null).invoke(m_session, null);
   		}
		catch (Exception e) {
			// Clearing the session on any failure makes isConnected report false and lets connect
			// be tried again.
			m_session = null;
			throwException(e);
		}
    }

	public void disconnect() {
        try {
        	// Region and server name are reset only if logoff succeeds; the session reference is
        	// cleared in every case below.
        	Method logoff = m_session.getClass().getMethod("logoff", null);
        	logoff.invoke(m_session, null);
        	m_region = -1;
        	m_serverName = null;
        }
		catch (Exception e) {
            // Logoff failures are logged, not rethrown, so disconnect declares no checked
            // exception.
            VWDebug.logException(e, "Exception while doing VWSession.logoff().");
		}
        m_session = null;
	}

    /**
     * Collects fields from each server event log whose name, as given or upper-cased, is a key of
     * logNames; null logNames selects every log. Only InvocationTargetException is unwrapped here,
     * and other reflection errors pass through directly.
     */
    public PEExposedLogFields getLogFields(HashMap logNames) throws Exception {
		PEExposedLogFields fields = null;
        try {
			fields = new PEExposedLogFields();
            Method fetchEventLogNames = m_session.getClass().getMethod("fetchEventLogNames", null);
            String[] eventLogNames = (String[])fetchEventLogNames.invoke(m_session, null);
			for (int i=0; i<eventLogNames.length; i++) {
				//
				//Process only event logs present in the logNames list.
				//If logNames are not specified, process all.
				//
				if ((logNames == null) ||  (logNames.containsKey(eventLogNames[i]) || logNames.containsKey(eventLogNames[i].toUpperCase()))) {
		            // fetchEventLog takes a single String, found through the varargs form of
		            // getMethod.
		            Method fetchEventLog = m_session.getClass().getMethod("fetchEventLog", String.class);
		            Object log = fetchEventLog.invoke(m_session, eventLogNames[i]);
					Object logDef = log.getClass().getMethod("fetchLogDefinition", null).invoke(log, null);
					Object[] fieldDefs = (Object[])logDef.getClass().getMethod("getFields", null).invoke(logDef, null);
					if (fieldDefs != null) {
						for (int j=0; j<fieldDefs.length; j++) {
							// Each definition's type is remapped from 0x100 to 0x10 and kept only
							// if it shares a bit with mask 0x1F: 0x100 becomes 0x10 and passes,
							// while 0x20 is dropped.
							Object fieldDef = fieldDefs[j];
					        //
					        //Get field type.
					        //
					        int fieldType = ((Integer)fieldDef.getClass().getMethod("getFieldType", null).invoke(fieldDef, null)).intValue();
					        
						      //
						      // Treat field type 0x100 as 0x10.
						      //
						      if( fieldType == 0x100 )
						      		fieldType = 0x10;
						      
					        //Keep only fields with one of the data type bits set.
					        if ((fieldType & (0x00001f)) != 0) {
								String name = (String)fieldDef.getClass().getMethod("getName", null).invoke(fieldDef, null);
								Integer length = ((Integer)fieldDef.getClass().getMethod("getLength", null).invoke(fieldDef, null));
								Boolean system = (Boolean)fieldDef.getClass().getMethod("isSystemField", null).invoke(fieldDef, null);
  					        	// Length and system flag are unboxed here; add then filters system
  					        	// fields and drops duplicate names.
  					        	PEExposedLogField field = new PEExposedLogField(name, fieldType, length.intValue(), system.booleanValue());
					        	fields.add(field);
							}
					    }
				    }
				}
			}
        }
        catch (InvocationTargetException ex) {
        	throwException(ex);
        }
		return fields;
	}

    public String getServerName() { return m_serverName; }
	public int getIsolatedRegion() { return m_region; }

	/**
	 * Rethrows the exception raised inside a reflective call when it is an Exception; in any other
	 * case, Errors included, the exception passed in is rethrown.
	 */
	private void throwException(Exception ex) throws Exception {
		if (ex instanceof InvocationTargetException) {
			InvocationTargetException ite = (InvocationTargetException)ex;
			Throwable t = ite.getTargetException();
			if (t instanceof Exception)
				throw (Exception)t;
		}
		throw ex;
	}
}
