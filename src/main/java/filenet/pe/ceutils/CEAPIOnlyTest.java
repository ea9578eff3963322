/*
 * Command-line check that authenticates to a content engine URI by pushing a JAAS subject onto the
 * thread's UserContext, then fetches the local domain and lists its PE connection points. For each
 * point it prints the name and the isolated region's host, broker port and number, then refreshes
 * the region with a filter naming IdentityToken and reads that value. Failures are printed as
 * stack traces, and main returns normally.
 */
package filenet.pe.ceutils;

import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.Iterator;

/**
 *  Lists the PE connection points of the local domain using only the CE API and
 *  fetches the IdentityToken of each isolated region.
 */
public class CEAPIOnlyTest {

	/**
	 * Built once in the static block and reused for every region refresh; it includes the
	 * IdentityToken property.
	 */
	private static PropertyFilter IT_PF = null;
	static {
		IT_PF = new PropertyFilter();
		IT_PF.addIncludeProperty(0,null,null,"IdentityToken");
	}

	private static String JAAS_Selector = "FileNetP8";
	
	private static void msg(String s)
	{
		System.out.println(s);
	}
	
	public static void main(String[] args) {
       try
		{
			if (args.length>0) {
				if (args[0].toLowerCase().equals("h")) {
					System.out.println("[ceURI] [name] [pw]");
					System.out.println("Default ceURI=http://ce-host-a.example:7011/wsi/FNCEWS40DIME");
					System.out.println("Default name=PEAdmin");
					System.out.println("Default pw=Wxxxxxxx");
				}
			}
			
			// Positional arguments override the defaults in order: the URI first, then the user
			// name, then the password; any that are missing keep their default.
			String ceURI = "http://ce-host-b.example:9080/wsi/FNCEWS40DIME/";
			if(args.length >= 1)
				ceURI = args[0];

			String name = "PEAdmin";
			if(args.length >= 2)
				name = args[1];
			
			String pw = "PASSWORD_PLACEHOLDER";
			if(args.length >= 3)
				pw= args[2];
			
			Connection conn = Factory.Connection.getConnection(ceURI);
			
			UserContext uc = UserContext.get();
			msg("Getting Subject via UserContext.createSubject with " + JAAS_Selector);
			// Pushing the subject onto the current thread's UserContext makes the later Factory
			// and fetch calls on this thread run as that user.
			uc.pushSubject(UserContext.createSubject(conn,name,pw,JAAS_Selector));
						
			EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(conn, null);
		
			msg("Getting Domain object via Factory.EntireNetwork.get_LocalDomain...");			
            Domain m_localDomain = entireNetwork.get_LocalDomain();
			
            msg("Getting PEConnectionPoints ..");
            PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
            
            // The count is read through the implementation class's list; if the set is another
            // type, the ClassCastException lands in the outer catch.
            int nCPs = ((AbstractEngineSet)set).getList().size();
            msg("Found " + nCPs + " connection points");

            if (nCPs==0)
                    return;  //  can't do much more without PEServer to talk to .....

            Iterator iter = set.iterator();       
		
            while (iter.hasNext()) {
        		
            	PEConnectionPoint p = (PEConnectionPoint) iter.next();
            	IsolatedRegion ir = p.get_IsolatedRegion();
            
                msg("Connection Point = "+p.get_Name() + ", Isolated Region="+ ir.get_DNSName() + ":"+ir.get_BrokerPort() + ", " + ir.get_IsolatedRegionNumber().intValue());
                ir.refresh(IT_PF);
     		
                try 
                {
                	msg("Getting IdentityToken for the connection point...");
                	// The value is read but not kept, so success shows only as the absence of a
                	// stack trace; Throwable is caught so that one failing region does not stop
                	// the loop.
                	ir.getProperties().getBinaryValue("IdentityToken");
                } 
                catch (Throwable e)
                {
                	e.printStackTrace();
                }
            }     
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}
}
