/*
 * Answers UDDI version 2 inquiry requests on the server side. The find methods first check the
 * request: keyed references in category or identifier bags lead to an empty result, and bad names
 * throw a VWException. Each catch block turns that exception into a DispositionReport, using a
 * specific error name and code when one was prepared before the throw. Lookups go to
 * WSUddiManager, fetched through getWSUddiManager on each call and cleaned up once the lookup
 * returns. Several operations return an empty structure, and all but one bracket their work with
 * logger entering and exiting records that share m_className.
 */
package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessDetailExt;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessList;
import filenet.ws.listener.uddi.api_v2.uddi_org.CategoryBag;
import filenet.ws.listener.uddi.api_v2.uddi_org.DispositionReport;
import filenet.ws.listener.uddi.api_v2.uddi_org.FindQualifiers;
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
import filenet.ws.listener.uddi.api_v2.uddi_org.IdentifierBag;
import filenet.ws.listener.uddi.api_v2.uddi_org.KeyedReference;
import filenet.ws.listener.uddi.api_v2.uddi_org.Name;
import filenet.ws.listener.uddi.api_v2.uddi_org.RelatedBusinessesList;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceList;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModel;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelList;
import filenet.ws.listener.uddi.api_v2.uddi_org.Truncated;

import java.rmi.RemoteException;

public class InquireSoapImpl implements Inquire
{
    public static String _get_FILE_DATE()     { return "$Date:   02 Oct 2008 10:25:26  $"; }
    public static String _get_FILE_AUTHOR()   { return "$Author:   ysoong  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.4  $"; }
    
    /**
     * One static logger serves every instance. The entering, exiting and throwing records name
     * m_className as the source class and a per-method m_method string as the method.
     */
    protected static Logger logger = Logger.getLogger("filenet.ws.listener.uddi");
    
    protected static final String m_className = "InquireSoapImpl";
    
	/**
	 * Never reads body and never consults the manager. It only logs entry and exit and returns a
	 * new, empty BindingDetail.
	 */
	public BindingDetail find_binding(Find_binding body) throws RemoteException, DispositionReport
	{
        final String m_method = "find_binding";
        logger.entering(m_className, m_method);

        logger.exiting(m_className, m_method);
        
        return new BindingDetail();
	}

	public BusinessList find_business(Find_business body) throws RemoteException, DispositionReport
	{
        final String m_method = "find_business";
        logger.entering(m_className, m_method);

        // Set just before each validation failure is thrown, so the catch block can rethrow a
        // report with a specific error name and code. It stays null for a VWException raised by
        // the manager, which then gets a report built from the message alone.
        DispositionReport dr = null;
        try
        {
        	// bl stays null unless the lookup runs. bNoMatch short-circuits the later checks and
        	// the lookup, and bTruncated marks the zero-rows case.
        	BusinessList bl = null;
            boolean bNoMatch = false;
            boolean bTruncated = false;

        	// A null body skips every check and falls through to return an empty BusinessList.
        	if (body != null)
        	{
        		CategoryBag cb = body.getCategoryBag();
        		if (cb != null)
        		{
        			KeyedReference[] kr = cb.getKeyedReference();
        			if (kr != null && kr.length > 0)
        			{
                        // The loop does not break. Any non-null reference other than
                        // TModel.wsdlSpecKeyedReference sets no-match, while null entries and that
                        // reference itself are ignored. So a bag holding only the WSDL spec
                        // reference still goes on to the name search.
                        for (int i=0; i<kr.length; i++)
                        {
                            if (kr[i] != null && !kr[i].equals(TModel.wsdlSpecKeyedReference))
                            {
                                // The keyed references are not supported
                                // Return an empty list (handled later)
                                bNoMatch = true;
                            }
                        }
        			}
        		}
                
                if (!bNoMatch)
                {
                    IdentifierBag ib = body.getIdentifierBag();
                    if (ib != null)
                    {
                        // Unlike the category bag, any non-empty identifier bag forces no-match,
                        // whatever references it holds.
                        KeyedReference[] kr = ib.getKeyedReference();
                        if (kr != null && kr.length > 0)
                        {
                            // The keyed references are not supported
                            // Return an empty list (handled later)
                            bNoMatch = true;
                        }
                    }
                }
                
                // -1 is exempt from this check. Any other value below 1, such as 0 or -5, produces
                // an empty list flagged as truncated without searching.
                if (!bNoMatch && body.getMaxRows() != -1 && body.getMaxRows() < 1)
                {
                    // No rows allowed: return an empty, truncated list (handled later)
                    bNoMatch = true;
                    bTruncated = true;
                }                
                
                if (!bNoMatch && !bTruncated)
                {                                
                    boolean bExactMatch = false;
                    boolean bCaseSensitive = false;
                    
                    // Without qualifiers, both flags stay false, so the search is neither exact
                    // nor case-sensitive.
                    FindQualifiers fqs = body.getFindQualifiers();
                    if (fqs != null)
                    {
                    	fqs.getFindQualifier();
                    	
                    	bExactMatch = fqs.getExactNameMatch();
                        bCaseSensitive = fqs.getCaseSensitiveMatch();
                    }
                     
                    Name[] names = body.getName();
                    
                	// A request with more than five names, for example six, is rejected with
                	// E_tooManyOptions before any name value is looked at.
                	if (names != null && names.length > 5)
                	{
                		VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.InquireSoapImpl.tooManyNames",
                				"Too many names");
                        dr = new DispositionReport("E_tooManyOptions", 10030, ex.getLocalizedMessage());
                        throw ex;
                	}
                    	
                    String[] nameArray = null;
                    boolean bEmptyNames = true;
                    
                    // The first name whose value is non-empty clears bEmptyNames. A missing or
                    // empty array, or one like [null, ""], leaves it true and triggers the error
                    // below.
                    if (names != null && names.length > 0)
                    {
                    	nameArray = new String[names.length];
                    	
                        for (int i=0; i<names.length; i++)
                        {
                        	Name name = names[i];
                        	if (name != null && name.getValue() != null && name.getValue().length() > 0)
                        	{
                        		bEmptyNames = false;
                        		nameArray[i] = name.getValue();
                        	}
                        	else
                        		nameArray[i] = null;
                        }
                    }
                    	
                    if (bEmptyNames)
                    {
                		VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.InquireSoapImpl.nullBusinessNameValue",
                				"Business name value is null");
                        dr = new DispositionReport("E_unsupported", 10050, ex.getLocalizedMessage());
                        throw ex;
                	}
                    
                    // The search gets the caller's original Name array together with the two
                    // qualifier flags, and the manager is cleaned up right after it.
                    WSUddiManager uddiManager = WSUddiManager.getWSUddiManager();

                    bl = uddiManager.findBusiness(names, bCaseSensitive, bExactMatch);

                    uddiManager.cleanup();
                }
        	}
        	
            // A null here means no lookup ran or the manager found nothing. It is replaced by an
            // empty list so callers never receive null.
            if (bl == null)
                bl = new BusinessList();
	
            // bTruncated is only ever set together with bNoMatch, so this flag always lands on the
            // freshly created empty list.
            if (bTruncated)
            	bl.setTruncated(Truncated.value1); 
        	
        	return bl;
        }
        catch (VWException ex)
        {
            if (dr == null)
                dr = new DispositionReport(ex.getLocalizedMessage());

            // The DispositionReport is thrown in place of the VWException, and the finally block
            // still records the exit.
            throw dr;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
	}

	/**
	 * Returns an empty list without reading body and without writing any log records.
	 */
	public RelatedBusinessesList find_relatedBusinesses(Find_relatedBusinesses body) throws RemoteException, DispositionReport
	{
		return new RelatedBusinessesList();
	}

	/**
	 * Checks the request but never performs a lookup. When the checks pass, or when body is null,
	 * the result is an empty ServiceList.
	 */
	public ServiceList find_service(Find_service body) throws RemoteException, DispositionReport
	{
        final String m_method = "find_service";
        logger.entering(m_className, m_method);
        
        DispositionReport dr = null;
	
        try
        {
        	// Although we do not really execute the find_service, we verify the parameters
        	if (body != null)
        	{
                Name[] names = body.getName();
                BusinessKey bk = body.getBusinessKey();
                                
            	// The business key must be present and non-empty, so "" fails with
            	// E_invalidKeyPassed. It is checked before the names, so a request missing both
            	// reports the key error.
            	if (bk == null || bk.getValue() == null || bk.getValue().length() == 0)
            	{
            		VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.InquireSoapImpl.missingBusinessKey",
            				"Missing business key");
                    dr = new DispositionReport("E_invalidKeyPassed", 10210, ex.getLocalizedMessage());
                    throw ex;
            	}
 
            	String[] nameArray = null;
                boolean bEmptyNames = true;
                
                // Names follow the same non-empty rule as find_business, but there is no five-name
                // limit here.
                if (names != null && names.length > 0)
                {
                	nameArray = new String[names.length];
                	
                    for (int i=0; i<names.length; i++)
                    {
                    	Name name = names[i];
                    	if (name != null && name.getValue() != null && name.getValue().length() > 0)
                    	{
                    		bEmptyNames = false;
                    		nameArray[i] = name.getValue();
                    	}
                    	else
                    		nameArray[i] = null;
                    }
                }
                	
                if (bEmptyNames)
                {
            		VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.InquireSoapImpl.nullServiceNameValue",
            				"Service name value is null");
                    dr = new DispositionReport("E_unsupported", 10050, ex.getLocalizedMessage());
                    throw ex;
            	}
                
                FindQualifiers fqs = body.getFindQualifiers();
                if (fqs != null)
                {
                    fqs.getExactNameMatch();
                    fqs.getCaseSensitiveMatch();
                }
        	}
		
            // The returned list carries the generic version "v2" and an operator value but holds
            // no services.
            ServiceList sl = new ServiceList();
            sl.setGeneric("v2");
            sl.setOperator("FileNet");
            
            logger.exiting(m_className, m_method);
            return sl;
        }
        catch (VWException ex)
        {
            if (dr == null)
                dr = new DispositionReport(ex.getLocalizedMessage());
            
            // Unlike the other find methods, this one logs the exception before rethrowing it as a
            // DispositionReport.
            logger.throwing(m_className, m_method, ex);
            throw dr;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
	}

	/**
	 * Returns tModels matching a single name, letting the manager apply maxRows and the qualifier
	 * flags. Bag checks decide first whether to return an empty list instead.
	 */
	public TModelList find_tModel(Find_tModel body) throws RemoteException, DispositionReport
	{
        final String m_method = "find_tModel";
        logger.entering(m_className, m_method);

        logger.entering(m_className, m_method);
        
        DispositionReport dr = null;
        try
        {
        	TModelList tl = null;
            boolean bNoMatch = false;

        	if (body != null)
        	{
                CategoryBag cb = body.getCategoryBag();
                if (cb != null)
                {
                    // Any non-empty category bag forces no-match, even one holding only the WSDL
                    // spec reference that find_business tolerates there.
                    KeyedReference[] kr = cb.getKeyedReference();
                    if (kr != null && kr.length > 0)
                    {
                        bNoMatch = true;
                    }
                }
        		
        		if (!bNoMatch)
        		{
                    IdentifierBag ib = body.getIdentifierBag();
                    if (ib != null)
                    {
                        KeyedReference[] kr = ib.getKeyedReference();
                        if (kr != null && kr.length > 0)
                        {
                            // Stops at the first non-null reference that differs from
                            // TModel.wsdlSpecKeyedReference. A bag made only of that reference and
                            // nulls lets the search proceed.
                            for (int i=0; i<kr.length; i++)
                            {
                                if (kr[i] != null && 
                                    !TModel.wsdlSpecKeyedReference.equals(kr[i]))
                                {
                                    // The keyed references are not supported
                                    // Return an empty list (handled later)
                                    bNoMatch = true;
                                    break;
                                }
                            }
                        }
                    }
        		}
        		
        		if (!bNoMatch)
        		{
        			boolean bExactMatch = false;
        			boolean bCaseSensitive = false;
        			
                    FindQualifiers fqs = body.getFindQualifiers();
                    if (fqs != null)
                    {
                    	fqs.getFindQualifier();
                    	
                    	bExactMatch = fqs.getExactNameMatch();
                        bCaseSensitive = fqs.getCaseSensitiveMatch();
                    }
                     
                    // Only one name is accepted. It is trimmed for the emptiness test, so "   "
                    // fails with E_unsupported, but the untrimmed Name object is what the manager
                    // receives.
                    Name name = body.getName();
                    if (name == null || name.getValue() == null || name.getValue().trim().length() == 0)
                    {
                		VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.InquireSoapImpl.nullTModelNameValue",
                				"TModel name value is null");
                        dr = new DispositionReport("E_unsupported", 10050, ex.getLocalizedMessage());
                        throw ex;                    	
                    }
                     
                    WSUddiManager uddiManager = WSUddiManager.getWSUddiManager();
                    // Unlike find_business, maxRows is not checked here. It is passed straight to
                    // findTModel along with the exact-match and case flags.
                    tl = uddiManager.findTModel(name,
                    							body.getMaxRows(),
                                                bCaseSensitive, 
                                                bExactMatch);
                    uddiManager.cleanup();
        		}
        	}
        		
        	// A null result, from no match or from an empty lookup, becomes an empty TModelList.
        	if (tl == null)
        		tl = new TModelList();
        	
        	return tl;
        }
        catch (VWException ex)
        {
            if (dr == null)
                dr = new DispositionReport(ex.getLocalizedMessage());
                throw dr;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
	}

	/**
	 * A null body returns null, not an empty detail. Otherwise the binding keys go to the manager
	 * unchanged, a null answer becomes an empty BindingDetail, and the manager is then cleaned up.
	 */
	public BindingDetail get_bindingDetail(Get_bindingDetail body) throws RemoteException, DispositionReport
	{
        final String m_method = "get_bindingDetail";
        
        try
        {
        	// Entry is logged inside the try, so the finally block's exit record pairs with it
        	// even when a report is thrown.
        	logger.entering(m_className, m_method);
            
            BindingDetail bd = null;
            
            if (body != null)
            {
                WSUddiManager uddiManager = WSUddiManager.getWSUddiManager();
                
                if (uddiManager != null)
                {
                    BindingKey[] bk = body.getBindingKey();
                    
                    bd = uddiManager.getBindingDetail(bk);
                }
                else
                {
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "uddiManager is null");
                }
                
                if (bd == null)
                    bd = new BindingDetail();
                
                uddiManager.cleanup();
            }
            
            return bd;
        }
        catch (VWException ex)
        {
            // Any VWException from the manager becomes a DispositionReport carrying only its
            // localized message, with no specific error code.
            DispositionReport dr = new DispositionReport(ex.getLocalizedMessage());    
            throw dr;
    	}
    	finally 
    	{
    		logger.exiting(m_className, m_method);
    	}
	}

	/**
	 * Same flow as get_bindingDetail, using business keys. A null body returns null, and a null
	 * lookup result becomes an empty BusinessDetail.
	 */
	public BusinessDetail get_businessDetail(Get_businessDetail body) throws RemoteException, DispositionReport
	{
        final String m_method = "get_businessDetail";
        try
        {
        	logger.entering(m_className, m_method);
        	
        	BusinessDetail bd = null;
        	
        	if (body != null)
        	{
        		WSUddiManager uddiManager = WSUddiManager.getWSUddiManager();
        		        		
                if (uddiManager != null)
                {
                    BusinessKey[] bk = body.getBusinessKey();
                                        
                    bd = uddiManager.getBusinessDetail(bk);
                }
                else
                {
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "uddiManager is null");
                }
        		
        		if (bd == null)
        			bd = new BusinessDetail();
        		
        		uddiManager.cleanup();
        	}
        	    	
        	return bd;
        }
        catch (VWException ex)
        {
            DispositionReport dr = new DispositionReport(ex.getLocalizedMessage());    
            throw dr;
    	}
    	finally 
    	{
    		logger.exiting(m_className, m_method);
    	}
	}

	/**
	 * Never reads body. It logs entry and exit and returns an empty BusinessDetailExt.
	 */
	public BusinessDetailExt get_businessDetailExt(Get_businessDetailExt body) throws RemoteException, DispositionReport
	{
        final String m_method = "get_businessDetailExt";
        logger.entering(m_className, m_method);

        logger.exiting(m_className, m_method);
        
        return new BusinessDetailExt();
	}

	/**
	 * Same flow as get_bindingDetail, using service keys. A null body returns null, and a null
	 * lookup result becomes an empty ServiceDetail.
	 */
	public ServiceDetail get_serviceDetail(Get_serviceDetail body) throws RemoteException, DispositionReport
	{
        final String m_method = "get_serviceDetail";
        
        try
        {
        	logger.entering(m_className, m_method);
            
            ServiceDetail sd = null;
            
            if (body != null)
            {
                WSUddiManager uddiManager = WSUddiManager.getWSUddiManager();
                
                if (uddiManager != null)
                {
                    ServiceKey[] sk = body.getServiceKey();
                    
                    sd = uddiManager.getServiceDetail(sk);
                }
                else
                {
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "uddiManager is null");
                }
                
                if (sd == null)
                    sd = new ServiceDetail();
                
                uddiManager.cleanup();
            }
            
            return sd;
        }
        catch (VWException ex)
        {
            DispositionReport dr = new DispositionReport(ex.getLocalizedMessage());    
            throw dr;
    	}
    	finally 
    	{
    		logger.exiting(m_className, m_method);
    	}
	}

	/**
	 * The empty-result fallback sits outside the body check, so unlike the other get methods a
	 * null body still yields an empty TModelDetail.
	 */
	public TModelDetail get_tModelDetail(Get_tModelDetail body) throws RemoteException, DispositionReport
	{
        final String m_method = "get_tModelDetail";
        try
        {        	
        	logger.entering(m_className, m_method);
        	
        	TModelDetail td = null;
        	
        	if (body != null)
        	{
        		WSUddiManager uddiManager = WSUddiManager.getWSUddiManager();
        		
                // The request's tModel keys are passed to the manager as they arrive, and cleanup
                // follows once the lookup returns.
                td = uddiManager.getTModelDetail(body.getTModelKey());
        		
        		uddiManager.cleanup();
        	}

    		if (td == null)
    			td = new TModelDetail();
    		
        	return td;
        }
    	catch (VWException ex)
        {
    		DispositionReport dr = new DispositionReport(ex.getLocalizedMessage());    
    		throw dr;
    	}
    	finally 
    	{
    		logger.exiting(m_className, m_method);
    	}
	}
}
