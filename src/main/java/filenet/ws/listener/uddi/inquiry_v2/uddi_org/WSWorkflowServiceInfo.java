package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;

import java.util.Date;

/**
 * Wrapper class for workflow signature and associated baseURL used to save list of workflow service information.
 */
public class WSWorkflowServiceInfo
{
    public static String _get_FILE_DATE()
    {
        return "$Date:   29 Jun 2007 01:47:12  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.2  $";
    }


    protected final static Logger logger = Logger.getLogger("filenet.ws.listener.uddi");
    protected final static String  m_className = "WSWorkflowServiceInfo";
    
    private String m_baseURL = null;
    private String m_cpName = null;
    private VWWorkflowSignature m_signature = null;
    
    /**
     * -1 is only the field default; the constructor always replaces it with the caller's region.
     */
    private int m_isolatedRegion = -1;
    private String m_operator = null;
    /**
     * Defaults to "PE" but the constructor always overwrites it, so a null authorizedName argument
     * leaves this null.
     */
    private String m_authorizedName = "PE";


    /**
     * The signature is checked only after all fields are assigned, so a null signature still fails
     * construction with a VWException and no instance escapes; the getters below that delegate to
     * it can assume it is non-null.
     */
    protected WSWorkflowServiceInfo(VWWorkflowSignature signature, String baseURL, int region, String authorizedName,
                                    String operator, String cpName) throws VWException
    {
        String m_method = "Ctor";
        try{
            logger.entering(m_className, m_method);
            m_signature = signature;
            m_baseURL = baseURL;
            m_cpName = cpName;
            
            m_isolatedRegion = region;
            m_operator = operator;
            m_authorizedName = authorizedName;
            
            if (m_signature == null)
                throw new VWException("filenet.ws.listener.uddi.nullWorkflowSignature", "Workflow signature is null");
        }
        finally {
            logger.exiting(m_className, m_method);
        }
    }


    public VWWorkflowSignature getWorkflowSignature()
    {
        return m_signature;
    }
    
    
    public String getBaseURL()
    {
        return m_baseURL;
    }


	public int getIsolatedRegion()
	{
		return m_isolatedRegion;
	}


	public String getAuthorizedName()
	{
		return m_authorizedName;
	}


	public String getOperator()
	{
		return m_operator;
	}


	/**
     * Get description of workflow service.
     * 
     * @return String containing description.
     */
    public String getDescription()
    {
		// Trimmed so surrounding whitespace in the signature does not reach callers; a null
		// description from the signature would throw here.
		return m_signature.getDescription().trim();
    }
    
    
    /**
     * Get name of workflow service.
     * 
     * @return String containing name.
     */
    public String getName()
    {
		// Trimmed like the description; a null name from the signature throws
		// NullPointerException.
		return m_signature.getName().trim();
    }
    
    
    /**
     * Get transfer date of workflow service.
     * 
     * @return Date containing transfer date time.
     */
    public Date getTransferDateTime()
    {
    	return m_signature.getTransferDateTime();
    }
    
    
    /**
     * Get 'version agnostic' flag to determine whether or not 
     * versioned URLs will be generated.
     * 
     * @return Boolean indicating whether or not versioned URLs will
     * be generated.
     */
    public boolean getVersionAgnostic()
    {
    	return m_signature.getVersionAgnostic();
    }
    
    
    /**
     * Get work space id for workflow service.
     * 
     * @return integer corresponding to the work space id.
     */
    public int getWorkspaceId()
    {
    	return m_signature.getWorkspaceId();
    }


	public String getConnectionPointName()
	{
		return m_cpName;
	}
}
