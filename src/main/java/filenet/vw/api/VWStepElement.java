package filenet.vw.api;

import java.util.Hashtable;

/**
 * The work of one step as its participant sees it: the step's parameters.
 */
public class VWStepElement extends VWLockableElement
{
	/** getParameters: all parameters */
	public static final int FIELD_USER_DEFINED = 1;

	protected VWStepElement(VWSession session, Hashtable fields, boolean isLaunchStep)
	{
		super(session, fields);
	}

	void setSession(VWSession session)
	{
		m_session = session;
	}

	public int getWorkSpaceId()
	{
		return getInt("F_WorkSpaceId");
	}

	public int getWorkClassId()
	{
		return getInt("F_ClassId");
	}

	private Object[] getParameterDefs()
	{
		// Each entry is Object[]{name, Integer type, Integer mode}. A missing list means no
		// parameters.
		Object[] defs = (Object[]) get(PARAMETERS);
		return defs == null ? new Object[0] : defs;
	}

	private boolean isParameter(String name)
	{
		for (Object d : getParameterDefs())
			if (((Object[]) d)[0].equals(name))
				return true;
		return false;
	}

	public Object getParameterValue(String name) throws VWException
	{
		// System fields (F_*) can be read even when they are not declared parameters.
		if (!isParameter(name) && !name.startsWith("F_"))
			throw new VWException("vw.api.VWStepElementNoParameter", "{0} is not a parameter of step {1}.", name, getStepName());
		return get(name);
	}

	/**
	 * @param compareValue when true the value is only sent if it differs from the current one
	 */
	public void setParameterValue(String name, Object value, boolean compareValue) throws VWException
	{
		if (!isParameter(name) && !name.startsWith("F_"))
			throw new VWException("vw.api.VWStepElementNoParameter", "{0} is not a parameter of step {1}.", name, getStepName());
		Object old = get(name);
		// An equal value, or null over null, is not recorded as a change.
		if (compareValue && (old == null ? value == null : old.equals(value)))
			return;
		set(name, value);
	}

	/**
	 * @param fieldTypes the VWFieldType bits of the parameters wanted
	 * @param modes the VWModeType bits wanted (1 in, 2 out)
	 */
	public VWParameter[] getParameters(int fieldTypes, int modes) throws VWException
	{
		java.util.ArrayList<VWParameter> res = new java.util.ArrayList<VWParameter>();
		for (Object d : getParameterDefs())
		{
			Object[] def = (Object[]) d;
			int type = ((Integer) def[1]).intValue();
			int mode = ((Integer) def[2]).intValue();
			// Kept when at least one type bit and one mode bit match. For example, modes 3 matches
			// parameters of mode 1, 2 or 3.
			if ((type & fieldTypes) != 0 && (mode & modes) != 0)
				res.add(new VWParameter(this, (String) def[0], type, mode));
		}
		return res.toArray(new VWParameter[res.size()]);
	}

	/**
	 * Marks the step as failed with a message (fields F_ExceptionMap and F_Exception); sent with the next save or dispatch.
	 */
	public void setException(String exceptionMap, String text)
	{
		set("F_ExceptionMap", exceptionMap);
		set("F_Exception", text);
	}

	protected String getXMLElementName()
	{
		return "StepElement";
	}
}
