/*
 * Keeps an in-memory list of UDDI registry objects. Callers add registries, look one up by exact
 * name, list all of them or only those with publishing enabled, and finally call
 * releaseReferences, which empties the list. A static language code taken from the JVM default
 * locale is shared by every instance and backs the isSameLanguage check.
 */
package filenet.ws.api.uddi;

import filenet.vw.base.logging.Logger;

import java.util.Locale;
import java.util.Vector;

public class WSUDDI 
{
    /**
     *  get the CVS Date
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   10 Sep 2008 10:04:00  $";
    }

    /**
     *  get the CVS Author
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    /**
     *  get the CVS Revision Number
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.3  $";
    }

    protected static Logger logger 
    = Logger.getLogger( "filenet.ws.api");

    private static String m_className = "WSUDDI";
    /**
     * Captured once when the class loads and shared by all instances; isSameLanguage compares
     * against this value.
     */
    private static String m_language = Locale.getDefault().getLanguage();
    
    /**
     * Registries in insertion order; addUDDIRegistry skips nulls but accepts the same registry
     * more than once.
     */
    private Vector m_UDDIRegistries = new Vector();
    
    /**
     * Walks the list from the end so each remove(i) leaves the indices still to be visited
     * unchanged, and asks every WSUDDIRegistry removed to release its own references. Any
     * exception ends the loop and is logged only at finest level.
     */
    @SuppressWarnings("unchecked")
    public void releaseReferences()
    {
        String m_method = "releaseReferences";
        
        try
        {
            // Because m_language is static, isSameLanguage returns false for every caller from now
            // on, not just for this instance.
            m_language = null;
            
            if(m_UDDIRegistries != null)
            {
                Object obj = null;
                for(int i = m_UDDIRegistries.size()-1; i>=0; i--)
                {
                    obj = m_UDDIRegistries.remove(i);
                    if(obj != null && obj instanceof WSUDDIRegistry)
                    {
                        WSUDDIRegistry aReg = (WSUDDIRegistry)obj;
                        aReg.releaseReferences();
                        obj = null;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            if(logger.isFinest())
            {
                logger.throwing(m_className,m_method,ex);
            }
        }
    }
    
    /**
     * Exact, case-sensitive match: with a default language of "en", "en" gives true but "EN" or
     * "en_US" gives false, and a null on either side gives false.
     */
    static boolean isSameLanguage(String language)
    {
        if(m_language == null || language == null)
            return false;
       
        return ((m_language.compareTo(language) == 0) ? true : false);
    }

    @SuppressWarnings("unchecked")
    public void addUDDIRegistry(WSUDDIRegistry uddiRegistry)
    {
        if(uddiRegistry != null)
            m_UDDIRegistries.add(uddiRegistry);
    }
    
    /**
     * Copies only registries whose isPublishingEnabled() is true into a temporary Vector, keeping
     * their order, and returns null rather than an empty array when the list is empty or none
     * publish.
     */
    @SuppressWarnings("unchecked")
    public WSUDDIRegistry[] getUDDIPublishingRegistries()
    {
        if(m_UDDIRegistries != null && m_UDDIRegistries.size()>0)
        {
            WSUDDIRegistry[] uddiRegistries = null; 
            
            Vector v = new Vector();
            Object obj = null;
            for(int i=0; i<m_UDDIRegistries.size(); i++)
            {
                obj = m_UDDIRegistries.get(i);
                if(obj != null && obj instanceof WSUDDIRegistry)
                {
                    WSUDDIRegistry aReg = (WSUDDIRegistry)obj;
                    if(aReg.isPublishingEnabled())
                        v.add(obj);
                }
            }
            
            if(v.size() > 0)
            {
                uddiRegistries = new WSUDDIRegistry[v.size()];
                v.toArray(uddiRegistries);
                v.clear();
                return uddiRegistries;
            }
        }
        
        return null;
    }

    public WSUDDIRegistry [] getUDDIRegistries()
    {
        if(m_UDDIRegistries != null && m_UDDIRegistries.size()>0)
        {
            // Sized to the list so toArray fills this array in place; the array is new but holds
            // the same registry objects.
            WSUDDIRegistry[] uddiRegistries = new WSUDDIRegistry[m_UDDIRegistries.size()];
            m_UDDIRegistries.toArray(uddiRegistries);
            
            return uddiRegistries;
        }
        
        return null;
    }
    
    /**
     * Linear search that returns the first registry whose getName() equals name exactly, so with
     * two registries named "A" the earlier-added one wins; a null name or no match gives null.
     */
    public WSUDDIRegistry getUDDIRegistry(String name)
    {
       if(name != null)
       {
           Object obj = null;
           WSUDDIRegistry uddiRegistry = null;
           String aName = null;
           
           for(int i=0; i<m_UDDIRegistries.size(); i++)
           {
               obj = m_UDDIRegistries.get(i);
               if(obj != null && obj instanceof WSUDDIRegistry)
               {
                   uddiRegistry = (WSUDDIRegistry)obj;
                   aName = uddiRegistry.getName();
                   
                   if(aName != null && aName.compareTo(name) == 0)
                       return uddiRegistry;
               }
           }
       }
       
       return null;
    }

}
