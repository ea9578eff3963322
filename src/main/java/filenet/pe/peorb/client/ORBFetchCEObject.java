/*
 * Looks up Content Engine object stores and objects as a fixed Subject at a fixed CE URI, both
 * given to the constructor. Every public fetch follows one pattern: save the thread's current
 * UserContext, install a fresh one carrying the stored Subject, open a connection and domain, make
 * the call, then restore the saved context in a finally block. Ids travel as VWGuid bytes and are
 * converted to and from CE Id values. fetchCEObjectInfo describes either a class's property types
 * or an object's property values, depending on whether a class id is given.
 */
package filenet.pe.peorb.client;

import com.filenet.api.admin.ClassDefinition;
import com.filenet.api.admin.PropertyDefinition;
import com.filenet.api.collection.PropertyDefinitionList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.EngineObject;
import com.filenet.api.core.Factory;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.property.Properties;
import com.filenet.api.property.Property;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;

import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.base.CEObjectInfo;

import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Retrieves an object from the CE.
 */
public class ORBFetchCEObject
{
	private String m_cempUri = null;
	private transient Subject m_ucSubject = null;

	public ORBFetchCEObject(String ceUrl, Subject subject) throws VWException
	{
		// A null, empty or whitespace-only URL is rejected here, so every later fetch can rely on
		// a non-blank URI.
		if ((ceUrl == null) || (ceUrl.trim().length() == 0))
			throw new VWException("vw.server.CEObjectRetriever.missingConnectionPoint", "Missing connection point information.");
		else
			m_cempUri = ceUrl;

		// subject to push onto the user context for each fetch
		m_ucSubject = subject;
	}

	public String fetchObjectStoreSymbolicName(VWGuid objectStoreId) throws VWException
	{
		// Saved so the finally block can put it back; without that the thread would keep running
		// as the stored Subject after this call returns.
		UserContext old = UserContext.get();
		try
		{
			UserContext uc = new UserContext();
			uc.pushSubject(m_ucSubject);
			UserContext.set(uc);

			Connection myConnection = Factory.Connection.getConnection(m_cempUri);
			Domain myDomain = Factory.Domain.getInstance(myConnection, null);
			Id myObjectStoreId = new Id(objectStoreId.getBytes());
			// Gives null when the fetch yields no object store, otherwise the store's symbolic
			// name.
			ObjectStore os = Factory.ObjectStore.fetchInstance(myDomain, myObjectStoreId, (PropertyFilter) null);
			if (os == null)
				return null;
			else
				return os.get_SymbolicName();
		}
		finally
		{
			UserContext.set(old);
		}
	}

	public VWGuid fetchObjectStoreId(String objectStoreSymbolicName) throws VWException
	{
		UserContext old = UserContext.get();
		try
		{
			UserContext uc = new UserContext();
			uc.pushSubject(m_ucSubject);
			UserContext.set(uc);

			Connection myConnection = Factory.Connection.getConnection(m_cempUri);
			Domain myDomain = Factory.Domain.getInstance(myConnection, null);
			ObjectStore os = Factory.ObjectStore.fetchInstance(myDomain, objectStoreSymbolicName, (PropertyFilter) null);
			if (os == null)
				return null;
			else
			{
				Id osId = os.get_ObjectStoreId();
				// The CE Id's bytes become the VWGuid, the reverse of the byte conversion used
				// when a VWGuid goes in.
				return new VWGuid(osId.getBytes());
			}
		}
		finally
		{
			UserContext.set(old);
		}
	}

	public CEObjectInfo fetchCEObjectInfo(VWGuid objectStoreId, VWGuid classId, VWGuid objectId) throws VWException
	{
		UserContext old = UserContext.get();
		try
		{
			UserContext uc = new UserContext();
			uc.pushSubject(m_ucSubject);
			UserContext.set(uc);

			Connection myConnection = Factory.Connection.getConnection(m_cempUri);
			Domain myDomain = Factory.Domain.getInstance(myConnection, null);
			Id myObjectStoreId = new Id(objectStoreId.getBytes());
			// getInstance only builds a reference to the store; the fetches made through os below
			// do the server round trip.
			ObjectStore os = Factory.ObjectStore.getInstance(myDomain, myObjectStoreId);
			Id myObjectId = new Id(objectId.getBytes());

			CEObjectInfo ceObjectInfo = null;
			// With no class id, objectId is read as a class definition id and the result describes
			// property types; otherwise objectId is fetched as an instance of classId and the
			// result carries its property values.
			if (classId == null)
			{
				ClassDefinition cd = Factory.ClassDefinition.fetchInstance(os, myObjectId, (PropertyFilter) null);
				ceObjectInfo = populatePropertyTypes(objectId.toString(), cd);
			}
			else
			{
				Id myClassId = new Id(classId.toString());
				EngineObject eo = (IndependentlyPersistableObject) os.fetchObject(myClassId.toString(),
						myObjectId, (PropertyFilter) null);
				ceObjectInfo = populatePropertyValues(objectId.toString(), eo);
			}
			return ceObjectInfo;
		}
		finally
		{
			UserContext.set(old);
		}
	}

	/**
	 * Returns null for a null definition; otherwise records each property definition's symbolic
	 * name, its mapped type code and a multi-valued flag that is true for any cardinality other
	 * than SINGLE, so a LIST property is flagged true.
	 */
	private CEObjectInfo populatePropertyTypes(String guid, ClassDefinition cd)
	{
		if (cd == null)
			return null;
		CEObjectInfo ceObjectInfo = new CEObjectInfo(guid);
		PropertyDefinitionList pSet = cd.get_PropertyDefinitions();
		for (Iterator itp = pSet.iterator(); itp.hasNext();)
		{
			PropertyDefinition pd = (PropertyDefinition) itp.next();
			ceObjectInfo.setPropertyType(pd.get_SymbolicName(), getFieldTypeFromCEType(pd.get_DataType()),
					pd.get_Cardinality() != Cardinality.SINGLE);
		}
		return ceObjectInfo;
	}

	// maps a CE type id to a field type code; -1 for unsupported types
	private int getFieldTypeFromCEType(TypeID ceType)
	{
		// Type values not listed fall through to -1, which populatePropertyTypes stores unchanged.
		switch (ceType.getValue())
		{
			case 2:
				return 4;
			case 3:
				return 16;
			case 4:
				return 8;
			case 6:
				return 1;
			case 8:
				return 2;
		}
		return -1;
	}

	/**
	 * Copies each property's name and raw value from getObjectValue with no type conversion; a
	 * null object gives a null result.
	 */
	private CEObjectInfo populatePropertyValues(String guid, EngineObject eo)
	{
		if (eo == null)
			return null;
		CEObjectInfo ceObjectInfo = new CEObjectInfo(guid);
		Properties ps = eo.getProperties();
		for (Iterator it = ps.iterator(); it.hasNext();)
		{
			Property p = (Property) it.next();
			ceObjectInfo.setPropertyValue(p.getPropertyName(), p.getObjectValue());
		}
		return ceObjectInfo;
	}
}
