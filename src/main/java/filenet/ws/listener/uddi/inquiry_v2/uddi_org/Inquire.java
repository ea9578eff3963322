package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.ws.listener.uddi.api_v2.uddi_org.BindingDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessDetailExt;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessList;
import filenet.ws.listener.uddi.api_v2.uddi_org.DispositionReport;
import filenet.ws.listener.uddi.api_v2.uddi_org.Find_binding;
import filenet.ws.listener.uddi.api_v2.uddi_org.Find_business;
import filenet.ws.listener.uddi.api_v2.uddi_org.Find_relatedBusinesses;
import filenet.ws.listener.uddi.api_v2.uddi_org.Find_service;
import filenet.ws.listener.uddi.api_v2.uddi_org.Find_tModel;
import filenet.ws.listener.uddi.api_v2.uddi_org.Get_bindingDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.Get_businessDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.Get_businessDetailExt;
import filenet.ws.listener.uddi.api_v2.uddi_org.Get_serviceDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.Get_tModelDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.RelatedBusinessesList;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceList;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelList;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for the UDDI version 2 inquiry operations. Every operation takes a single
 * request body and returns one result structure. Lookup and validation failures are reported as a
 * DispositionReport, while transport failures surface as RemoteException. An implementation can
 * also answer with an empty result instead of throwing, so callers should treat an empty list or
 * detail as "no match" rather than as an error.
 */
public interface Inquire extends Remote { 
	/** Finds a specific binding, or a designated set of bindings, using the specified
	 * parameters as a basis for the search. Although many optional elements 
	 * can be specified in this function call to shape the selection criteria, it 
	 * is important to note that this search is executed in the scope of 
	 * a single businessService element. Therefore, the actual search is based on a 
	 * single serviceKey value. Callers can obtain one or more
	 * serviceKey values by using the find 
	 * _service message. Alternatively, serviceKey values can sometimes be discovered out-of-band.
	 * Once a serviceKey is obtained (by whatever means), it can be used as the
	 * basis of searches using the find_binding API message. This message is offered as a 
	 * convenience in those cases where developers have not yet externalized
	 * large sets of the key values needed to discover desired binding details in
	 * the bindingTemplate. This message is designed to reduce the number of
	 * round trips necessary to retrieve a bindingTemplate containing the actual
	 * uri of interest (e.g. to a SOAP server).
	 *
	 *      @param body
	 * @return BindingDetail
	 * @exception DispositionReport,RemoteException 
	 */
	public BindingDetail find_binding(Find_binding body) throws RemoteException, DispositionReport;
	/** Finds a specific business, or a designated set of businesses, using the associated
	 * parameters as a basis for the search. The result is a businessList of the
	 * businesses that match the supplied query pattern.
	 *
	 *  @param body
	 */
	public BusinessList find_business(Find_business body) throws RemoteException, DispositionReport;
	/** Find businesses that are related to the business identified by the businessKey
	 * in the find_relatedBusinesses inquiry
	 *
	 *  @param body
	 */
	public RelatedBusinessesList find_relatedBusinesses(Find_relatedBusinesses body) throws RemoteException, DispositionReport;
	/** Finds a designated set of services, using the associated parameters as a basis for the search.
	 * The result set consists of a set of businessService structures that
	 * reflect matches to the designated query pattern. 
	 *
	 *  @param body
	 */
	public ServiceList find_service(Find_service body) throws RemoteException, DispositionReport;
	/**  Finds a designated set of tModels, using the associated parameters as a
	 *   basis for the search. The result set consists of a set of tModelInfo 
	 *   structures that reflect matches to the designated query pattern. 
	 *
	 */
	public TModelList find_tModel(Find_tModel body) throws RemoteException, DispositionReport;
	/**  Returns a set of one or more fully populated bindingTemplate structures. 
	 *
	 */
	public BindingDetail get_bindingDetail(Get_bindingDetail body) throws RemoteException, DispositionReport;
	/** Returns a complete businessEntity. The returned value contains all
	 * information for the data elements known about the businessEntity(ies)
	 * specified by the set of one or more businessKey(s).
	 *
	 */
	public BusinessDetail get_businessDetail(Get_businessDetail body) throws RemoteException, DispositionReport;
	/** Operator Extension to return a complete view of one or more 
	 * businessEntities. 
	 *
	 */
	public BusinessDetailExt get_businessDetailExt(Get_businessDetailExt body) throws RemoteException, DispositionReport;
	/**Returns a complete businessService structure for one or more specified services 
	 * that are registered.
	 *
	 */
	public ServiceDetail get_serviceDetail(Get_serviceDetail body) throws RemoteException, DispositionReport;
	/** Returns a tModel structure corresponding to a specified tModelKey.
	 *
	 */
	public TModelDetail get_tModelDetail(Get_tModelDetail body) throws RemoteException, DispositionReport;
}
