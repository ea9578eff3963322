/*
 * Command-line check that loads one repository item through the IDM factory, then validates and
 * evaluates an expression against that item's properties, printing each step. The constructor
 * reads name=value arguments, or an inputfile they name, and exits with usage text unless libId,
 * id and expression are present. execute() gets the factory, logs on to the library if needed,
 * fetches the item by type, validates and evaluates the expression, and releases the factory
 * whenever it was obtained.
 */
package filenet.vw.idm.toolkit.expr.test;

import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.idm.toolkit.expr.VWIDMExprParser;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

public class Test 
{
	 private IVWIDMFactory m_factory = null;
	 private VWCommandLineArgs c = null;
	 private IVWIDMLibrary m_lib = null;

	 /**
	  * Ends the process with status 1, so no caller continues past it.
	  */
	 private void PrintUsage()
	 {
		 System.out.println("Usage:  ");
		 System.out.println(" * Required parameters:");
		 System.out.println(" *   webApp = WORKPLACE, OPENCLIENT, PANAGON");
		 System.out.println(" *   token, sessionId or");
		 System.out.println(" *   name, password, domain");
		 System.out.println(" *   webServerURL, webServerUploadURL, webServerDownloadURL, baseURL (optional)");
		 System.out.println(" *   id");
		 System.out.println(" *   type={document,folder,custom object,stored search} -- default is document");
		 System.out.println(" *   libId (GUID or name)");
		 System.out.println(" *   expression");
		 System.out.println(" *");
		 System.out.println(" *   optional:");
		 System.out.println(" *      sitePreferences, baseURL");
		 System.out.println(" *   See WCM.properties for examples.");
		 System.exit(1);
	 }
	 
	 public Test( String[] args ) throws Exception {
		 
		 // Only an explicitly empty array prints usage; a null array goes on to the parser.
		 if( args != null && args.length == 0 )
			 PrintUsage();

		 // This first parse serves only the help and inputfile checks; c is then rebuilt, from the
		 // file if one is named and otherwise from the same arguments, with the two-argument
		 // constructor.
		 c = new VWCommandLineArgs(args);
		 if( c.isPresent("Help") || c.isPresent("help"))
			 PrintUsage();

		 String inputFile = c.getParameter("inputfile");
		 if(inputFile != null)
			 c  = new VWCommandLineArgs(inputFile, false);
		 else
			 c = new VWCommandLineArgs(args, false);

		 // Checked after any file is read, so the required keys may come from either source.
		 if( ! c.isPresent("libId") || !c.isPresent("id") || !c.isPresent("expression"))
			 PrintUsage();
		 
		 System.out.println("Got parameters:");
		 c.list(System.out);
	 }

	 /**
	  * Any failure, even part way through the list, is printed and swallowed, so the output may be
	  * partial.
	  */
	 protected void printProperties(IVWIDMItem item, IVWIDMPropertyDescription[] propDescs)
	 {
		 try{
			 if( propDescs == null || item == null ) 
				 return;
			 int nProps = propDescs.length;
			 System.out.println("------- " + Integer.toString(nProps) + " properties for " + item.getLabel() );
			 for( int i=0; i<nProps; i++ ){
				 Object value = item.getProp( propDescs[i].getName() );
				 System.out.println("[" + Integer.toString(i) + "]: " + propDescs[i].getName() + " ("+ propDescs[i].getLabel() + ") = " + (value==null?"NULL VALUE":value.toString()));
			 }
			 System.out.println("-----------------------------------------------------------------" );

		 }catch( Throwable t ){
			 System.out.println("Ignoring exception:" + t.getMessage());
		 }
	 }

	 public void execute() throws Exception {
		 try 
		 {
			 /*
			  * gets a handle to the IDM factory
			  */
			 m_factory = VWIDMBaseFactory.instance( c );

			 String type = null;
			 m_lib = m_factory.getIDMLibrary( c.getParameter("libId") );
			 if( !m_lib.isLoggedOn() )
				 m_lib.logon( c.getParameter("name"), c.getParameter("password") != null ? c.getParameter("password") : c.getParameter("pw"),"");
			 type = c.getParameter("type");
			 System.out.println(" ------------------------------------------------------ ");
			 if( type == null )	/* default */
				 type = "document";

			 String id = c.getParameter("id");
			 IVWIDMItem m_item = null;
			 /*
			  * get the item to validate against
			  */

			 if( type.equalsIgnoreCase("document") ){
				 // Types match ignoring case; any other type leaves m_item null, so
				 // getPropertyDescriptions below throws a NullPointerException that execute()
				 // rethrows.
				 m_item = m_lib.getDocument( id );
				 System.out.println("Got a document: " + id );
			 }else if( type.equalsIgnoreCase("folder") ){
				 m_item = m_lib.getFolder( id );
				 System.out.println("Got a folder: " + id );
			 }else if( type.equalsIgnoreCase("custom object") ){
				 m_item = m_lib.getCustomObject( id );
				 System.out.println("Got a custom object: " + id );
			 }else if( type.equalsIgnoreCase("stored search") ){
				 m_item = m_lib.getStoredSearch( id );
				 System.out.println("Got a stored search: " + id );
			 }

			 String expression = c.getParameter("expression");
			 System.out.println("Expression='" + expression +"'");
			 IVWIDMPropertyDescription[] propDescs = m_item.getPropertyDescriptions();
			 // Validation is skipped when the item reports no property descriptions, but
			 // evaluation still runs.
			 if( propDescs != null ){

				 if( c.isPresent("verbose")){
					 printProperties( m_item, propDescs );
				 }
				 System.out.println("Validating...");
				 String[] validateResults = VWIDMExprParser.validate( expression, propDescs );
				 // A null result prints as success; otherwise each returned string is printed.
				 if( validateResults != null ){
					 System.out.println("Validated Results are:");
					 for( int i=0; i<validateResults.length; i++ )
						 System.out.println( validateResults[i] );
				 }else
					 System.out.println("Validated OK.");
			 }
			 System.out.println("Evaluating...");
			 boolean evaluated = VWIDMExprParser.evaluate( expression, m_item );
			 System.out.println("Evaluated to "+  new Boolean( evaluated ).toString());
		 } catch ( Exception e ) {
		     throw e;
		 } finally {
		     try {
		         // Released only after instance() returned, so a failed lookup does not lower a
		         // count it never raised.
		         if ( m_factory != null )
		             VWIDMBaseFactory.release();
		     } catch ( Exception ex ) {
		     }
		 }
	 }

	 public static void main( String[] args )
	 {
		 try{
			 Test test = new Test(args);
			 test.execute();
		 }catch( Exception e ){
			 e.printStackTrace();
		 }
		 // Exits with status 1 whether or not the run succeeded.
		 System.exit(1);
	 }
}
