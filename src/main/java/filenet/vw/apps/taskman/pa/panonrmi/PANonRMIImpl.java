/*
 * Passes IPANonRMI calls to an administration object that lives in a separate class loader, whose
 * classes cannot be cast to the local ones. The constructor creates that object by reflection, and
 * every public method goes through execute, which finds the target method by name and parameter
 * types and invokes it. Arguments and results are copied field by field between the local
 * PAPEPartition, ExposedField and PEEventLog types and their counterparts in the other loader.
 * Failures pass through throwException, which unwraps reflection errors and turns missing classes
 * and SQL errors into VWException messages.
 */
package filenet.vw.apps.taskman.pa.panonrmi;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;

/**
 * Wrapper for filenet.pa.admin.PAAdministrationNonRMI class. 
 * Wraps input and output objects for the non-RMI API. 
 */
public class PANonRMIImpl implements IPANonRMI {
	/**
	 * Loader for the administration classes; the conversions also use it to load the foreign
	 * PAPEPartition and ExposedField$Type classes.
	 */
	private ClassLoader m_classLoader = null;
	/**
	 * Administration instance made in the constructor; execute sends every call to it.
	 */
	private Object m_paAdmin = null;

	protected PANonRMIImpl(ClassLoader classLoader, ClassLoader fnolapClassLoader) throws Exception {
		m_classLoader = classLoader;

	    Class paAdminClass = m_classLoader.loadClass("filenet.pa.admin.PAAdministrationNonRMI");
		// The administration class must have a public constructor taking a ClassLoader; it
		// receives the loader that loaded this wrapper, passed in by the factory.
		Constructor c = paAdminClass.getConstructor(new Class[]{ClassLoader.class});
		m_paAdmin = c.newInstance(new Object[]{fnolapClassLoader});
	}
	
	public PEEventLog[] getPEEventLogs() throws Exception {
		// Null parameter types and arguments select and invoke the no-argument method.
		Object[] arr = (Object[])execute("getPEEventLogs", null, null);
		if (arr == null)
			return null;
		PEEventLog[] logs = new PEEventLog[arr.length];
		for (int i=0; i<arr.length; i++) {
			Object log = arr[i];
			// Each foreign log is rebuilt as a local PEEventLog from its getName and getRegion
			// results; getRegion's boxed result must be an Integer for the cast to work.
			logs[i] = new PEEventLog(
					(String)log.getClass().getMethod("getName", null).invoke(log, null),
					((Integer)log.getClass().getMethod("getRegion", null).invoke(log, null)).intValue());
		}
		return logs;
	}
	
	public boolean isPAPEPartitionEnabled() throws Exception {
		// Reflection boxes the primitive result into a Boolean, which is unwrapped here.
		return ((Boolean)execute("isPAPEPartitionEnabled", null, null)).booleanValue();
	}
	
	public void updatePAPEPartitions(PAPEPartition[] selected, PAPEPartition[] deSelected) throws Exception {
		Object[] _selected = copyPAPEPartitionArray(selected);
		Object[] _deSelected = copyPAPEPartitionArray(deSelected);
		// The parameter type is read from the copied array, an array of the foreign PAPEPartition
		// class, so getMethod matches the method declared with that type; both parameters use it.
		Class partitionArrayClass = _selected.getClass();

		Class[] paramTypes = new Class[]{partitionArrayClass, partitionArrayClass};
		Object[] args = new Object[]{_selected, _deSelected};
        execute("updatePAPEPartitions", paramTypes, args);
	}
	
	/**
	 * Rebuilds each partition through the foreign class's (int, String) constructor from its
	 * region id and event log. The result array is typed to the foreign class so it matches the
	 * target method, and an empty source gives an empty array.
	 */
	private Object[] copyPAPEPartitionArray(PAPEPartition[] source) throws Exception {
		Class partitionClass = m_classLoader.loadClass("filenet.pa.sql.PAPEPartition");
		Object[] target = (Object[])Array.newInstance(partitionClass, source.length);
		Class[] paramTypes = new Class[]{Integer.TYPE, String.class};
		Constructor c = partitionClass.getConstructor(paramTypes);
		for (int i=0; i<source.length; i++) {
			// The region id is boxed because newInstance takes objects; Integer.TYPE in paramTypes
			// still matches the int parameter.
			Object[] args = new Object[]{new Integer(source[i].getRegionId()), source[i].getEventLog()};
			target[i] = c.newInstance(args);
		}
		return target;
	}
	
	public PAPEPartition[] getPAPEPartitions() throws Exception {
		Object[] arr = (Object[])execute("getPAPEPartitions", null, null);
		if (arr == null)
			return null;
		PAPEPartition[] partitions = new PAPEPartition[arr.length];
		for (int i=0; i<arr.length; i++) {
			Object p = arr[i];
			partitions[i] = new PAPEPartition(
					((Integer)p.getClass().getMethod("getRegionId", null).invoke(p, null)).intValue(),
					(String)p.getClass().getMethod("getEventLog", null).invoke(p, null));
		}
		return partitions;
	}
	
	public ExposedField[] getExposedDataFields() throws Exception {
		Object[] arr = (Object[])execute("getExposedDataFields", null, null);
		if (arr == null)
			return null;
		ExposedField[] fields = new ExposedField[arr.length];
		for (int i=0; i<arr.length; i++) {
			Object field = arr[i];
			Object objFieldType = field.getClass().getMethod("getType", null).invoke(field, null);	
			// The nested Type class is resolved through the administration loader because getType
			// returns an instance of that foreign class; its getName gives the type as a string.
			Class fieldTypeClass = m_classLoader.loadClass("filenet.pa.sql.ExposedField$Type");
			String fieldType = (String)fieldTypeClass.getMethod("getName", null).invoke(objFieldType, null);
			// Values go in the order unique name, field name, type name, measure flag, ranges
			// list, cubes value and cube options, which must match the local ExposedField
			// constructor.
			fields[i] = new ExposedField(
					(String)field.getClass().getMethod("getUniqueName", null).invoke(field, null),
					(String)field.getClass().getMethod("get_FieldName", null).invoke(field, null),
					fieldType,
					((Boolean)field.getClass().getMethod("isMeasure", null).invoke(field, null)).booleanValue(),
					(List)field.getClass().getMethod("getRanges", null).invoke(field, null),
					((Integer)field.getClass().getMethod("getCubesValue", null).invoke(field, null)).intValue(),
					((Integer)field.getClass().getMethod("getCubeOptions", null).invoke(field, null)).intValue());
		}
		return fields;
	}

	public void exposeDataField(String uniqueName, String fieldName, int fieldType,
			                    boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception {
		// Integer.TYPE and Boolean.TYPE make the lookup match int and boolean parameters; ranges
		// is passed as one Object[] argument, not spread out.
		Class[] paramTypes = new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE,
				                          Integer.TYPE, Object[].class};
		Object[] args = new Object[]{uniqueName, fieldName, new Integer(fieldType), new Boolean(bMeasure), 
				                          new Integer(cubes), new Integer(cubeOptions), ranges};
        execute("exposeDataField", paramTypes, args);
	}

	public void disposeDataField(String name) throws Exception {
        execute("disposeDataField", new Class[]{String.class}, new Object[]{name});
	}

	public void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes, int cubeOptions) throws Exception {
		Class[] paramTypes = new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE};
		Object[] args = new Object[]{uniqueNameOrig, uniqueNameMod, fieldName, new Integer(cubes), new Integer(cubeOptions)};
    	execute("updateDataField", paramTypes, args);
	}

	public String exportUDF() throws Exception {
        return (String)execute("exportUDF", new Class[0], new Object[0]);
	}

	public void importUDF(String xml) throws Exception {
        execute("importUDF", new Class[]{String.class}, new Object[]{xml});
	}
	
	public void changeAdjustedMeasuresSetting(boolean bShowAdjustments) throws Exception {
        execute("changeAdjustedMeasuresSetting", new Class[]{Boolean.TYPE}, new Object[]{new Boolean(bShowAdjustments)});
	}

	/**
	 * Looks up a public method by name and exact parameter types on the administration object's
	 * class and invokes it, returning the boxed result, or null for void methods. Any failure,
	 * including a missing method, goes to throwException, which always throws, so the null return
	 * after it is never reached.
	 */
	private Object execute(String methodName, Class[] paramTypes, Object[] args) throws Exception {
		try {
            Method method = m_paAdmin.getClass().getMethod(methodName, paramTypes);
            return method.invoke(m_paAdmin, args);
		}
		catch (Exception ex) {
			throwException(ex);
			return null;
		}
	}

	/**
	 * Unwraps an InvocationTargetException: a NoClassDefFoundError inside the called code becomes
	 * a VWException pointing at the JDBC properties, an SQLException becomes one listing the
	 * connection settings to check, and any other Exception is rethrown as is. Other Errors, and
	 * failures outside the invoked code, rethrow the exception that came in.
	 */
	private void throwException(Exception ex) throws Exception {
		if (ex instanceof InvocationTargetException) {
			InvocationTargetException ite = (InvocationTargetException)ex;
			Throwable t = ite.getTargetException();
			if (t instanceof NoClassDefFoundError) {
				VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PANonRMIImpl.NoClassDefFoundError", "Please verify the JDBC properties for connecting to the Case Analyzer database.");
				// The original error is kept as the cause so the underlying failure stays visible.
				vwEx.setCause(t);
				throw vwEx;
			}
			else if (t instanceof SQLException) {
				VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PANonRMIImpl.SQLException", 
						"A database connection could not be established.  Please check the following properties and make corrections if necessary:" +
						"\n\n- The database host " +
						"\n- The database instance name (if you installed to a named instance) " +
						"\n- The database port number " +
						"\n- The database user name " +
						"\n- The database password");
				vwEx.setCause(t);
				throw vwEx;
			}
			else if (t instanceof Exception)
				throw (Exception)t;
		}

		throw ex;
	}
}
