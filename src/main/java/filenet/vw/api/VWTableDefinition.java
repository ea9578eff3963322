/*
 * Base of queue and roster definitions: a name, a description and an ordered list of exposed
 * fields, plus a change mark that every edit here sets and that VWSystemConfiguration reads and
 * clears. Because the class is Serializable, the fields and the mark travel together in an
 * exported configuration.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The definition of a queue or roster: its name and exposed fields.
 */
public abstract class VWTableDefinition implements Serializable
{
	private static final long serialVersionUID = 464L;

	protected String m_name;
	protected String m_description;
	protected ArrayList<VWExposedFieldDefinition> m_fields = new ArrayList<VWExposedFieldDefinition>();
	protected boolean m_hasChanged = false;

	protected VWTableDefinition(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
		m_hasChanged = true;
	}

	public VWExposedFieldDefinition createFieldDefinition(String name, int fieldType, int length) throws VWException
	{
		// A null or empty name throws before anything else is checked or added.
		if (name == null || name.length() == 0)
			throw new VWException("vw.api.VWTableDefinitionNoName", "A field needs a name.");
		VWFieldType.getLocalizedString(fieldType);
		// Field names must be unique without regard to case: adding "Amount" when "amount" exists
		// throws.
		for (VWExposedFieldDefinition f : m_fields)
			if (f.getName().equalsIgnoreCase(name))
				throw new VWException("vw.api.VWTableDefinitionFieldExists", "The field {0} already exists in {1}.", name, m_name);
		VWExposedFieldDefinition f = new VWExposedFieldDefinition(name, fieldType, length);
		m_fields.add(f);
		m_hasChanged = true;
		return f;
	}

	public VWExposedFieldDefinition[] getFields()
	{
		// Returns a new array on each call, so changing the array does not change the definition's
		// list.
		return m_fields.toArray(new VWExposedFieldDefinition[m_fields.size()]);
	}

	public boolean getHasChanged()
	{
		return m_hasChanged;
	}

	protected void setHasChanged(boolean changed)
	{
		m_hasChanged = changed;
	}

	public String toString()
	{
		return m_name;
	}
}
