/*
 * Client stub that sends each UDDI v2 inquiry as one SOAP RPC call through Axis. Every public
 * operation passes its request bean, the operation name and the expected response class to invoke,
 * then casts what comes back. invoke builds a fresh Call, registers type mappings for all the
 * beans and for Truncated, and sends a single "body" parameter. Faults coded in the UDDI namespace
 * become a DispositionReport; all other faults are rethrown unchanged.
 */
package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.ws.listener.uddi.api_v2.uddi_org.*;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;

/**
 * Axis client of the UDDI v2 inquiry service (SOAP RPC, the UDDI beans as encoded types named
 * after their UDDI elements in urn:uddi-org:api_v2). A fault whose code is in that namespace
 * comes back as a DispositionReport.
 */
public class InquireSoapStub extends org.apache.axis.client.Stub implements Inquire
{
	/**
	 * Namespace of every bean type and of the fault codes that invoke turns into a
	 * DispositionReport. Operation names use the separate inquiry namespace.
	 */
	public static final String NS = "urn:uddi-org:api_v2";

	/**
	 * The UDDI beans; each travels as the type {NS}&lt;class name with a lower-case first letter&gt;.
	 */
	public static final Class[] BEANS = { BindingDetail.class, BindingKey.class, BindingTemplate.class,
		BusinessDetail.class, BusinessDetailExt.class, BusinessEntity.class, BusinessInfo.class, BusinessKey.class,
		BusinessList.class, BusinessService.class, CategoryBag.class, FindQualifiers.class, Find_binding.class,
		Find_business.class, Find_relatedBusinesses.class, Find_service.class, Find_tModel.class,
		Get_bindingDetail.class, Get_businessDetail.class, Get_businessDetailExt.class, Get_serviceDetail.class,
		Get_tModelDetail.class, IdentifierBag.class, KeyedReference.class, Name.class, RelatedBusinessesList.class,
		ServiceDetail.class, ServiceInfo.class, ServiceKey.class, ServiceList.class, TModel.class, TModelDetail.class,
		TModelInfo.class, TModelKey.class, TModelList.class };

	/**
	 * Type name of a class: the simple name after the last dot with its first letter lowered,
	 * placed in NS. Find_tModel gives find_tModel and TModelKey gives tModelKey, so each class
	 * name must match its UDDI element name apart from that first letter.
	 */
	public static QName getTypeQName(Class c)
	{
		String n = c.getName().substring(c.getName().lastIndexOf('.') + 1);
		return new QName(NS, Character.toLowerCase(n.charAt(0)) + n.substring(1));
	}

	public InquireSoapStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault
	{
		// A null service gets a new Axis Service. Any other service must be an Axis Service, or
		// the cast throws ClassCastException.
		super.service = (service == null) ? new org.apache.axis.client.Service() : (org.apache.axis.client.Service) service;
		super.cachedEndpoint = endpointURL;
	}

	private Object invoke(String operation, Object body, Class returnClass) throws RemoteException
	{
		Call call;
		try
		{
			// A new Call is made for each invocation, so the mappings and the parameter set below
			// never carry over between operations.
			call = (Call) service.createCall();
		}
		catch (javax.xml.rpc.ServiceException e)
		{
			// Failure to create a Call surfaces as an AxisFault, which callers receive as a
			// RemoteException.
			throw AxisFault.makeFault(e);
		}
		call.setTargetEndpointAddress(cachedEndpoint);
		call.setOperationName(new QName("urn:uddi-org:inquiry_v2", operation));
		if (cachedPortName != null)
			call.setPortName(cachedPortName);
		// Registers bean serialisers and deserialisers for every class in BEANS, under its derived
		// type name, on each call. A bean missing from BEANS could not be sent or received.
		for (int i = 0; i < BEANS.length; i++)
			call.registerTypeMapping(BEANS[i], getTypeQName(BEANS[i]), new BeanSerializerFactory(BEANS[i], getTypeQName(BEANS[i])),
				new BeanDeserializerFactory(BEANS[i], getTypeQName(BEANS[i])));
		// Truncated has no setters and only a fixed set of instances, so it is mapped with enum
		// factories instead of bean ones.
		call.registerTypeMapping(Truncated.class, getTypeQName(Truncated.class),
			new EnumSerializerFactory(Truncated.class, getTypeQName(Truncated.class)),
			new EnumDeserializerFactory(Truncated.class, getTypeQName(Truncated.class)));
		// The XML type of the single parameter follows the runtime class of body, so a null body
		// fails here with NullPointerException.
		call.addParameter("body", getTypeQName(body.getClass()), body.getClass(), javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(getTypeQName(returnClass), returnClass);
		try
		{
			return call.invoke(new Object[] { body });
		}
		catch (AxisFault f)
		{
			// Only faults whose code lies in NS count as UDDI errors. The local part of that code
			// becomes the error code of the report.
			if (f.getFaultCode() != null && NS.equals(f.getFaultCode().getNamespaceURI()))
			{
				org.w3c.dom.Element e = f.lookupFaultDetail(new QName(NS, "errno"));
				// The errno detail text is trimmed and parsed: " 42 " gives 42. A missing detail
				// gives 0, and non-numeric text throws NumberFormatException.
				int errno = e == null ? 0 : Integer.parseInt(e.getFirstChild().getNodeValue().trim());
				throw new DispositionReport(f.getFaultCode().getLocalPart(), errno, f.getFaultString());
			}
			// Any other fault, such as a transport failure, propagates as the original AxisFault.
			throw f;
		}
	}

	/**
	 * Each operation passes its own name as the operation and its response class as the return
	 * type. The cast relies on invoke having declared that same class to Axis.
	 */
	public BindingDetail find_binding(Find_binding body) throws RemoteException, DispositionReport
	{
		return (BindingDetail) invoke("find_binding", body, BindingDetail.class);
	}

	public BusinessList find_business(Find_business body) throws RemoteException, DispositionReport
	{
		return (BusinessList) invoke("find_business", body, BusinessList.class);
	}

	public RelatedBusinessesList find_relatedBusinesses(Find_relatedBusinesses body) throws RemoteException, DispositionReport
	{
		return (RelatedBusinessesList) invoke("find_relatedBusinesses", body, RelatedBusinessesList.class);
	}

	public ServiceList find_service(Find_service body) throws RemoteException, DispositionReport
	{
		return (ServiceList) invoke("find_service", body, ServiceList.class);
	}

	public TModelList find_tModel(Find_tModel body) throws RemoteException, DispositionReport
	{
		return (TModelList) invoke("find_tModel", body, TModelList.class);
	}

	public BindingDetail get_bindingDetail(Get_bindingDetail body) throws RemoteException, DispositionReport
	{
		return (BindingDetail) invoke("get_bindingDetail", body, BindingDetail.class);
	}

	public BusinessDetail get_businessDetail(Get_businessDetail body) throws RemoteException, DispositionReport
	{
		return (BusinessDetail) invoke("get_businessDetail", body, BusinessDetail.class);
	}

	/**
	 * The extended operation returns its own BusinessDetailExt type, not BusinessDetail.
	 */
	public BusinessDetailExt get_businessDetailExt(Get_businessDetailExt body) throws RemoteException, DispositionReport
	{
		return (BusinessDetailExt) invoke("get_businessDetailExt", body, BusinessDetailExt.class);
	}

	public ServiceDetail get_serviceDetail(Get_serviceDetail body) throws RemoteException, DispositionReport
	{
		return (ServiceDetail) invoke("get_serviceDetail", body, ServiceDetail.class);
	}

	public TModelDetail get_tModelDetail(Get_tModelDetail body) throws RemoteException, DispositionReport
	{
		return (TModelDetail) invoke("get_tModelDetail", body, TModelDetail.class);
	}
}
