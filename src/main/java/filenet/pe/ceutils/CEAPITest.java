/*
 * Times repeated content engine lookups of PE connection points, each preceded by a fresh JAAS
 * login. The constructor logs in through a LoginContext and keeps the resulting Subject.
 * getConnectionPoints then runs the lookups on the calling thread under a temporary UserContext
 * carrying that subject. It prints each point and, when doPE is set, builds a ConnectionPoint and
 * fetches its IdentityToken. run is a listing-only variant used as a PrivilegedExceptionAction by
 * getConnectionPoints2 through J2EEUtil.doAs, and main times a first pass, then the remaining
 * passes, and prints their average.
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
import com.filenet.apiimpl.util.J2EEUtil;

import filenet.pe.peorb.client.UserPasswordCallbackHandler;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/**
 *  Logs in through JAAS, lists the PE connection points of the local domain and
 *  optionally fetches the IdentityToken of each isolated region, timing repeated runs.
 */
public class CEAPITest  implements PrivilegedExceptionAction {

	private static PropertyFilter IT_PF = null;
	static {
		IT_PF = new PropertyFilter();
		IT_PF.addIncludeProperty(0,null,null,"IdentityToken");
	}

	private static String JAAS_Selector = "FileNetP8";
	/**
	 * Set by the constructor after a successful login; getConnectionPoints returns without work
	 * while it is null.
	 */
	private Subject m_subject = null;
	/**
	 * Only getConnectionPoints assigns this field; run keeps its domain in a local variable of the
	 * same name.
	 */
	private Domain m_localDomain = null;
	private String m_ceURI = null;
	private String m_username = null;
	private boolean verbose=true;
	private boolean doPE = true;
	
	private static void msg(String s)
	{
		System.out.println(s);
	}
	private static void error(String s)
	{
		System.err.println(s);
	}

	/**
	 * Prints only the first principal in the set's iteration order; any exception while reading it
	 * is printed, not thrown.
	 */
	private static void printSubject(Subject subj)
	{
		try
		{
			Set p = subj.getPrincipals();
			if (p!=null && !p.isEmpty()) {
				Principal pp = (Principal)subj.getPrincipals().toArray()[0];
				String username = pp.getName();
				msg("principal=" + pp + ", username = " + username);
			} else	{
				msg(" has no Principals yet...");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private CEAPITest(){ }
	
	/**
	 * Login happens in the constructor, so every new instance pays for a full JAAS login against
	 * the JAAS_Selector entry, and a failed login throws out of the constructor.
	 */
	public CEAPITest(String name, String pw, String ceURI, boolean verbose, boolean doPE) throws Exception {
		this.doPE=doPE;
		this.verbose=verbose;
		
		UserPasswordCallbackHandler cbh = new UserPasswordCallbackHandler(name, pw.toCharArray(), ceURI); 

		
		LoginContext lc = new LoginContext(JAAS_Selector, cbh);
		lc.login();
		m_subject =  lc.getSubject();
		if (verbose)
			printSubject(m_subject);
		
		m_ceURI=ceURI;
		m_username=name;
	}
	
	/**
	 * Returns null on every path; it lists connection points but never reads IdentityToken or
	 * checks doPE, and exceptions are printed rather than thrown out of the action.
	 */
	public Object run()
	{
		try {
			
			Connection conn = Factory.Connection.getConnection(m_ceURI);
			
			EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(conn, null);
		
			if (verbose)
				msg("Getting Domain object via Factory.EntireNetwork.get_LocalDomain");			
            Domain m_localDomain = entireNetwork.get_LocalDomain();

            if (m_localDomain==null) {
            	error("NULL DOMAIN!!");
            	return null;
            }
            PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
            
            int nCPs = ((AbstractEngineSet)set).getList().size();
            if (verbose)
            	msg("Found " + nCPs + " connection points");
 
            if (nCPs==0)
                    return null;   // you have bigger problems ....
		
            Iterator iter = set.iterator();       
		
            ConnectionPoint[] res = null;

            int i=0;
            while (iter.hasNext()) {
        		
            	PEConnectionPoint p = (PEConnectionPoint) iter.next();
            	IsolatedRegion ir = p.get_IsolatedRegion();
                if (verbose)	
                	msg("Connection Point = "+p.get_Name() + ", Isolated Region="+ ir.get_DNSName() + ":"+ir.get_BrokerPort() + ", " + ir.get_IsolatedRegionNumber().intValue());
            }     
		}  catch (Exception e)	{
			e.printStackTrace();
		}	
		return null;
	}

	
	
	public void getConnectionPoints2() 
	{
		if (verbose) {
			msg("===============================================");
			msg("getConnectionPoints2 for " + m_username +", "+ m_ceURI);
			printSubject(m_subject);
		}
		// doAs runs run under m_subject, and its null result is discarded.
		J2EEUtil.getInstance().doAs(m_subject, this);
	}
	
	public void getConnectionPoints() 
	{	
		if (verbose) {	
			msg("===============================================");
			msg("getConnectionPoints for " + m_username +", "+ m_ceURI);		
			printSubject(m_subject);		
		}
		if(m_subject == null) 
			return;
		
		// The caller's context is saved so the finally block can restore it, leaving the thread as
		// it was even when a lookup throws.
		UserContext old = UserContext.get();
 		
		try
		{			
			// A new UserContext per call keeps subjects pushed by earlier calls on this thread
			// from piling up on one context.
			UserContext	uc = new UserContext();
			UserContext.set(uc);

			uc.pushSubject(m_subject);

			Connection conn = Factory.Connection.getConnection(m_ceURI);
			if (conn!=null) {
				if (verbose)
					msg("Getting Domain object via Factory.Domain.fetchInstance");			

				 m_localDomain = Factory.Domain.fetchInstance(conn, null, null);
			}

            PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
            
            int nCPs = ((AbstractEngineSet)set).getList().size();
            if (verbose)
            	msg("Found " + nCPs + " connection points");
 
            if (nCPs==0)
                    return;
		
            Iterator iter = set.iterator();       
		
            ConnectionPoint[] res = null;

            int i=0;
            while (iter.hasNext()) {
        		
            	PEConnectionPoint p = (PEConnectionPoint) iter.next();
            	IsolatedRegion ir = p.get_IsolatedRegion();
                if (verbose)	
                	msg("Connection Point = "+p.get_Name() + ", Isolated Region="+ ir.get_DNSName() + ":"+ir.get_BrokerPort() + ", " + ir.get_IsolatedRegionNumber().intValue());

                // Without /pe the loop only prints, so timings then cover the listing alone.
                if (!doPE)
                	continue;
                
                ConnectionPoint p2 = new ConnectionPoint(p.get_Name(), ir.get_DNSName(), ir.get_BrokerPort().intValue(), ir.get_IsolatedRegionNumber().intValue(),m_ceURI);
                // Refreshing with IT_PF fetches IdentityToken into the region's properties before
                // it is read; a failure here is outside the inner try, so it reaches the outer
                // catch and ends the loop.
                ir.refresh(IT_PF);
                try 
                {
                	p2.IdentityToken = ir.getProperties().getBinaryValue("IdentityToken");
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
		finally
		{
			UserContext.set(old);
		}
	}
	
	/**
	 * Wall-clock stopwatch: start sets the label and the start time, and stop prints and returns
	 * the time since the last start without resetting it.
	 */
	static class Timer {
		long begin;
		String m_loc;
		
		public void start(String s)	{
			m_loc=s;
			begin = System.currentTimeMillis();
		}
		public Timer(String s) {
			start(s);
		}
		public long stop()	{
			long elapsed = System.currentTimeMillis() - begin;			
            System.out.println(m_loc + " took " + elapsed + " ms.");
			return elapsed;
		}
	}
	public static void main(String[] args) {
       try
		{
    	   VWCommandLineArgs c = new VWCommandLineArgs(args);
    	   
			if (c.isPresent("h") || c.isPresent("?")) {
					System.out.println("[/ceURI <ceURI>] [/name <name>] [/pw <pw] [/n ##] [/verbose] [/pe]");
					System.out.println("Default ceURI=http://ce-host-a.example:7011/wsi/FNCEWS40DIME");
					System.out.println("Default name=PEAdmin");
					System.out.println("Default pw=Wxxxxxxx");
					System.out.println("Default n=100");
					System.out.println("/verbose to be more info");
					System.out.println("/pe to turn on the instantiating of Connection point and retrieving the identity token.");
			}

			String ceURI = c.getParameter("ceURI", "http://ce-host-a.example:7011/wsi/FNCEWS40DIME");			
			String pw = c.getParameter("pw","PASSWORD_PLACEHOLDER");
			String name =c.getParameter("name", "PEAdmin");
			
			// A /n of 0 is treated as the default 100.
			int ntimes=c.getIntParameter("n", 100);
			if (ntimes == 0)
				ntimes = 100;
			// Either /v or /verbose turns on verbose output.
			boolean verbose= c.isPresent("v") || c.isPresent("verbose");
			boolean doPE= c.isPresent("pe");
			
			// The first pass is timed on its own and includes the constructor's login.
			Timer t=new Timer("FIRST ATTEMPT.");
			CEAPITest test1 =new CEAPITest(name,pw,ceURI,verbose,doPE);
			test1.getConnectionPoints();
			t.stop();
			// ntimes counts all passes, the first included: /n 1 exits after the first pass, and
			// /n 100 leaves 99 passes for the loop.
			if (--ntimes==0) {
				System.exit(0);
			}
				
			t.start("Next " + ntimes + " times...");
			for (int i=0;i<ntimes;i++) {
				// A new instance per pass means each timed pass includes a new login as well as
				// the lookups.
				test1 =new CEAPITest(name,pw,ceURI,verbose,doPE);
				test1.getConnectionPoints();					
			}
            long elapsed = t.stop();
            
            // The average covers only the loop passes; for example, 4950 ms over 99 passes prints
            // Average=50.0.
            double average = (double) elapsed / ntimes;          
            msg("Average="+average);
		}
		catch (Exception e)
		{
			// A failed login, or any exception outside getConnectionPoints' own catch, ends the
			// run after its stack trace is printed.
			e.printStackTrace();
		}	
	}
}
