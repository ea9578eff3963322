/*
 * A base class for exported RMI objects that adds remote diagnostics. getProperties returns a list
 * of "name: value" strings covering system properties, heap sizes, the logging and tracing flags
 * and the active thread count. getVersion reports the public field values of a named class.
 * setLoggingState points RMI call logging (RemoteServer.setLog) at the file vwrmi.log in the
 * working directory, opened once and kept in fileStream. Tracing is only a stored flag in this
 * class.
 */
package filenet.vw.rmi;

import filenet.vw.base.VWString;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class VWUnicastRemoteObject extends UnicastRemoteObject
{
	protected boolean logging = false;
	protected boolean tracing = false;
	protected FileOutputStream fileStream;

	public VWUnicastRemoteObject() throws RemoteException
	{
	}

	/**
	 * Exports on the given port, while the no-argument constructor lets UnicastRemoteObject pick
	 * an anonymous port.
	 */
	public VWUnicastRemoteObject(int port) throws RemoteException
	{
		super(port);
	}


	public Vector getProperties()
		throws RemoteException
	{
		String key = null;
		VWString msg;
		Vector properties = new Vector();

		// each property is represented by key pair - name: value. example: java.version: 1.1.3

		// system property keys
		Properties props = System.getProperties();
		for (Enumeration names = props.propertyNames(); names.hasMoreElements();)
		{
			key = (String)names.nextElement();

			// Each entry is built by VWString from a resource key and a default pattern, so a
			// system property appears as "name: value".
			msg = new VWString("vw.rmi.ListFmt", "{0}: {1}",
						key, System.getProperty(key));
			properties.addElement(msg.toString());
		}

		// memory keys
		Runtime runtime = Runtime.getRuntime();

		msg = new VWString("vw.rmi.MemoryTotal", "memory.total: {0}",
							Long.toString(runtime.totalMemory()));
		properties.addElement(msg.toString());

		msg = new VWString("vw.rmi.MemoryAvail", "memory.avail: {0}",
							Long.toString(runtime.freeMemory()));
		properties.addElement(msg.toString());
		
		// state keys
		Boolean ls = new Boolean(logging);
		msg = new VWString("vw.rmi.LoggingState", "logging.state: {0}",
							ls.toString());
		properties.addElement(msg.toString());

		Boolean ts = new Boolean(tracing);
		msg = new VWString("vw.rmi.TracingState", "tracing.state: {0}",
							ts.toString());
		properties.addElement(msg.toString());

		// thread keys
		Thread thread = Thread.currentThread();
		// activeCount is an estimate of the live threads in the current thread's group.
		msg = new VWString("vw.rmi.ThreadCount", "thread.count: {0}",
							Long.toString(Thread.activeCount()));
		properties.addElement(msg.toString());
		
		return properties;
	}

	public boolean getLoggingState() throws RemoteException
	{
		return logging;
	}

	public void setLoggingState(boolean state) throws RemoteException
	{
		try
		{
			if (state)
			{
				// The log stream is opened only once and then reused across later enable calls;
				// this class never closes it.
				if (fileStream == null)
					fileStream = new FileOutputStream("vwrmi.log");

				java.rmi.server.RemoteServer.setLog(fileStream);
			}
			else
			{
				// RMI's log is cleared only when logging was on, so disabling twice calls setLog
				// just once.
				if (logging)
					java.rmi.server.RemoteServer.setLog(null);
			}

			// If opening the file throws, this assignment is skipped and the flag keeps its old
			// value.
			logging = state;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean getTracingState() throws RemoteException
	{
		return tracing;
	}

	public void setTracingState(boolean state) throws RemoteException
	{
		tracing = state;
	}
	
	public String getVersion(String className) throws Exception
	{
		String rc = null;
		StringBuffer buf = null;
		
		if (className != null)
		{
			try 
			{			
				// newInstance needs a public no-argument constructor because instance field values
				// are read from the new object; any failure, such as an unknown class or a missing
				// constructor, makes the method return null.
				Class cls = Class.forName(className);
				Object obj = cls.newInstance();		
				Field[] fields = cls.getFields();

				buf = new StringBuffer(512);
				buf.append(className).append("\n");

				// Fields are appended in reverse order of the getFields array: fields A then B
				// produce "className\nB=..\nA=..\n".
				for (int nFields = fields == null ? 0 : fields.length; --nFields >= 0;)
					buf.append(fields[nFields].getName()).append("=").append(fields[nFields].get(obj)).append("\n");			

				rc = buf.toString();
			}
			catch (Throwable t)
			{
				rc = null;
			}
		}		
		return rc;
	}

	public long getRuntimeTotalMemory() throws Exception
	{
		long totalMemory = Runtime.getRuntime().totalMemory();
		
		return totalMemory;
	}
	
	public long getRuntimeFreeMemory() throws Exception
	{
		long freeMemory = Runtime.getRuntime().freeMemory();
		
		return freeMemory;
	}
}
