/*
 * Builds an AWT test window for driving a workflow simulation engine reached over RMI, and for
 * stepping through animation data providers built from that engine, from local files, or from a
 * document picked in a dialog. main parses the command-line arguments, creates the shared document
 * factory and open dialog, and places a TestAll panel in a frame. Each button gets an inner action
 * class that checks the event source and then reads or updates shared state: the engine stub, the
 * scenario file, the event-buffer file and the scenario id, held both in fields and in text
 * fields. Buttons enable one another to set an order: Connect must succeed before server
 * simulations can be listed, a scenario file must be picked before a simulation starts, and a
 * scenario id must exist before the RMI-backed animation is shown. Every animation route ends in
 * the modal AnimationDialog, which pulls events one at a time, restarts, saves, or releases the
 * provider.
 */
package filenet.sim.animationdp.test;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.sim.animationdp.impl2.VWSIMAnimationDP;
import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioValidationError;
import filenet.vw.api.VWSession;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.IVWParameterConstants;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.Naming;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

/**
 * Panel stacked top to bottom: labelled input fields first, then a grid of buttons whose actions
 * share the fields declared below.
 */
public class TestAll extends Panel 
  implements IVWParameterConstants
{
    /**
     * Buttons are kept as fields so each action can compare the event source against its own
     * button and switch the next step on or off.
     */
    protected Button buttonConnect;
    protected Button buttonPickScenario;
    protected Button buttonStartSimulation;  // instantiate a scenario (ISimulator.newScenario)
    protected Button buttonStartAnimation;  // start an animation
    protected Button buttonPickEventBuffer;
    protected Button buttonLoadAnimationDPLocally; // start an animation by loading from files
    protected Button buttonGenerateXML;
    protected Button buttonGetSimulations;

    protected Button buttonLoadAnimationDPViaSimDoc; // start an animation by looking for a doc

    public TextField portTextField;
    public TextField serverTextField;
    public TextField scenarioFileNameTextField;
    public TextField scenarioNameTextField;
    public TextField scenarioGUIDTextField;

    public TextField eventBufferFileNameTextField;

    /**
     * The process engine fields are built at declaration, before the constructor adds them; only
     * GenerateXMLAction reads them.
     */
    public TextField PERouterTextField = new TextField("rmi://localhost:32771/vwrouter");
    public TextField PEUserTextField = new TextField("Administrator");
    public TextField PEPWTextField = new TextField("<password>");

    /**
     * One open dialog and one save dialog are shared by every pick and save action, so each action
     * presets directory and file before showing them.
     */
    public FileDialog m_openFileDialog;
    public FileDialog m_saveFileDialog;

    private final static Dimension vstrut3   = new Dimension(1,3);
    private Frame m_pFrame;
    
    /**
     * Null until ConnectToSimEngineAction looks it up; Get simulations is enabled only after that
     * lookup succeeds.
     */
    ISimulator m_simEngine = null;
    String m_url = null;

    /**
     * Set by Start Simulation or by selecting a server simulation, reset to null on a new scenario
     * pick and to "" on delete; AnimationDialog shows it in its top label.
     */
    String m_scenarioGUID = null;
    /**
     * Set by Pick Scenario and by Save Event Buffer; Start Simulation reads the file from here
     * rather than from the text field.
     */
    String m_scenarioFileName = null;
    /**
     * Set when an existing event-buffer file is picked or a save target is chosen; used to preset
     * the file dialogs.
     */
    String m_eventBufferFileName = null;

    /**
     * Adds each label just before its field, so the vertical BoxLayout shows them as pairs; any
     * exception while building is printed and shown in a dialog, and the panel keeps whatever was
     * added before it.
     */
    public TestAll( Frame frame)
    {
	m_pFrame = frame;

	m_openFileDialog = new FileDialog( m_pFrame, "Open Scenario file..", FileDialog.LOAD );
	m_saveFileDialog = new FileDialog( m_pFrame, "Save Scenario file..", FileDialog.SAVE );
	
	try
	{
	    System.out.println ("TestAll <init>");
	    setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	    
	    add( Box.createRigidArea( vstrut3 ));

	    add( new Label( "SIM Server:" ) );
	    serverTextField = new TextField( 128 );
	    serverTextField.setText( "localhost" );
	    add( serverTextField );

	    add( Box.createRigidArea( vstrut3 ));

	    add( new Label( "Port:" ) );
	    portTextField = new TextField( 80 );
	    portTextField.setText( "32771" );
	    add( portTextField );

	    add( new Label( "Scenario XML File Name:" ) );
	    scenarioFileNameTextField = new TextField( 80 );
	    add( scenarioFileNameTextField );

	    add( new Label( "Scenario Name:" ) );
	    scenarioNameTextField = new TextField( 80 );
	    add( scenarioNameTextField );

	    add( new Label( "Scenario GUID:" ) );
	    scenarioGUIDTextField = new TextField( 80 );
	    add( scenarioGUIDTextField );

	    add( new Label( "Event Buffer FileName:" ) );
	    eventBufferFileNameTextField = new TextField( 80 );
	    add( eventBufferFileNameTextField );


	    add( new Label( "PE Router: " ) );
	    add( PERouterTextField );

	    add( new Label( "PE User: " ) );
	    add( PEUserTextField );

	    add( new Label( "PE Password: " ) );
	    add( PEPWTextField );

	    add( Box.createRigidArea( vstrut3 ));

	    // The button panel is built here, so every button field is set before any action can fire.
	    add (buttonPanel());


	    // Runs last, so the look-and-feel update reaches every component added above.
	    updateLookAndFeel ();
	}
	catch (Exception ex)
	{
	    System.out.println( "Get exception: " + ex.getMessage() );
	    ex.printStackTrace();
	    JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "EXCEPTION", JOptionPane.ERROR_MESSAGE );
	}
    }

    /**
     * A 5 by 3 grid holding nine buttons; Start Simulation, Show Animation and Get Simulations
     * start disabled, as they need a picked file, a scenario id or a connection first.
     */
    public Panel buttonPanel() 
    {
	Panel p = new Panel( new GridLayout( 5,3 ) );

	buttonConnect = new Button( "Connect..");
	buttonConnect.addActionListener( new ConnectToSimEngineAction( m_pFrame ));
	p.add( buttonConnect );

	buttonPickScenario = new Button( "Pick scenario file to start...");
	buttonPickScenario.addActionListener( new PickScenarioAction( m_pFrame ));
	buttonPickScenario.setEnabled( true );

	p.add( buttonPickScenario );

	buttonPickEventBuffer = new Button( "Pick event buffer file ...");
	buttonPickEventBuffer.addActionListener( new PickEventBufferAction( m_pFrame ));
	buttonPickEventBuffer.setEnabled( true );

	p.add( buttonPickEventBuffer );

	buttonStartSimulation = new Button( "Start Simulation...");
	buttonStartSimulation.setEnabled( false );
	buttonStartSimulation.addActionListener( new StartSimulationAction( m_pFrame ));
	p.add( buttonStartSimulation );

	buttonStartAnimation = new Button( "Show Animation DP via RMI to Sim Engine..");
	buttonStartAnimation.setEnabled( false );
	buttonStartAnimation.addActionListener( new ShowAnimationAction( m_pFrame ));
	p.add( buttonStartAnimation );

	buttonLoadAnimationDPLocally = new Button( "Load Animation DP locally..");
	buttonLoadAnimationDPLocally.setEnabled( true );
	buttonLoadAnimationDPLocally.addActionListener( new LoadAnimationDPLocallyAction( m_pFrame ));
	p.add( buttonLoadAnimationDPLocally );

	buttonLoadAnimationDPViaSimDoc = new Button( "Load Animation DP Via SimDoc..");
	buttonLoadAnimationDPViaSimDoc.setEnabled( true );
	buttonLoadAnimationDPViaSimDoc.addActionListener( new LoadAnimationDPViaSimDocAction( m_pFrame ));
	p.add( buttonLoadAnimationDPViaSimDoc );

	buttonGenerateXML = new Button( "Generate Runtime XML for a scenario definition." );
	buttonGenerateXML.setEnabled( true );
	buttonGenerateXML.addActionListener( new GenerateXMLAction( m_pFrame ));
	p.add( buttonGenerateXML );

	buttonGetSimulations = new Button( "Get simulations from server" );
	buttonGetSimulations.setEnabled( false );
	buttonGetSimulations.addActionListener( new GetSimulationsAction( m_pFrame ));
	p.add( buttonGetSimulations );

	return p;
    }

    /**
     * Tries the Windows look and feel; where it is unavailable, such as on other platforms, each
     * failure only prints a message and the current look stays.
     */
    protected void updateLookAndFeel() 
    {
	String lnfName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	try {
	    UIManager.setLookAndFeel(lnfName);
	    SwingUtilities.updateComponentTreeUI(this);
	} 
	catch (UnsupportedLookAndFeelException ex) {
	    System.err.println("UnsupportedLookAndFeel: " + lnfName);
	} 
	catch (ClassNotFoundException ex) {
	    System.err.println("LookAndFeel class not found: " + lnfName);
	} 
	catch (InstantiationException ex) {
	    System.err.println("Could not load LookAndFeel: " + lnfName);
	} 
	catch (IllegalAccessException ex) {
	    System.err.println("Cannot Use LookAndFeel: " + lnfName);
	} 
	catch (ClassCastException ex) {
	    System.err.println("Cannot Use LookAndFeel: " + lnfName);
	}
    }

      /////////////////////////////////////
     // 
    //    class GetSimulationsAction
    // 
   //
  protected class GetSimulationsAction extends AbstractAction
  {
      Frame m_pFrame = null;

      public GetSimulationsAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      /**
       * Fetches the scenario list from the engine and shows it in ShowSimsDialog; because that
       * dialog is modal, show() blocks until it is closed, and any failure is only printed.
       */
      public void actionPerformed( ActionEvent e )
      {
	  if (e.getSource() != buttonGetSimulations )
	      return;

	  try
	  {	
	      BasicScenario[] scenarios = m_simEngine.listScenarios();
	      ShowSimsDialog dlg = new ShowSimsDialog( scenarios );
	      dlg.show();
	  }
	  catch (Exception ex)
	  {
	      ex.printStackTrace();
	  }
      }
  }

  /**
   * Modal list of the server's scenarios with Select, Delete and Details buttons; the nested
   * actions read the current selection from uiList.
   */
  class ShowSimsDialog extends JDialog
  {	
    private JButton    b    = null;
    private JList      uiList  	  = null;

    public ShowSimsDialog( BasicScenario[] list )
      throws Exception
    {
      // Modal, with a new hidden Frame as owner instead of the main window.
      super(new Frame(), true);
      getContentPane().setLayout(new BorderLayout());
      setTitle("Simulations from server" );

      uiList  = new JList( list );
      // Preselects the first entry, so Select, Delete and Details act on it without a click.
      uiList .setSelectedIndex(0);

      JScrollPane scrollpane = new JScrollPane(uiList);
      scrollpane.setBorder(BorderFactory.createLoweredBevelBorder());
      getContentPane().add(scrollpane, BorderLayout.CENTER);

      JPanel p = new JPanel();

      // The same field is reused for each of the three buttons; after the listener is attached
      // only the listener matters.
      b = new JButton("Select");
      p.add(b);
      b.addActionListener( new SelectSimAction() );

      b = new JButton("Delete");
      p.add(b);
      b.addActionListener( new DeleteSimAction() );

      b = new JButton("Details...");
      p.add(b);
      b.addActionListener( new DetailsSimAction() );

      getContentPane().add(p, BorderLayout.SOUTH);

      pack();
      // Closing from the window's title bar hides the dialog through _windowAdapter.
      addWindowListener(new _windowAdapter(this));
    }

    class DetailsSimDialog extends JDialog
    {	
	/**
	 * Shows name, id, engine statistics and scenario XML in one scrollable text area; the
	 * statistics come from a remote call in the constructor, so if that call fails no dialog is
	 * built.
	 */
	public DetailsSimDialog( BasicScenario s )
	    throws Exception
	{
	    super(new Frame(), true);
	    getContentPane().setLayout(new BorderLayout());
	    setTitle("Scenario Detail" );

	    String simInfo = m_simEngine.getSimStatisticsInfo( s.id );

	    // 1024 is only the initial capacity; the buffer grows for long scenario XML.
	    StringBuffer buf = new StringBuffer( 1024 );
	    buf.append( "Name="  + s.name  +
			"\nid="    + s.id    +
			"\nstatsInfo=" +  simInfo +
			"\nXML=\n" + s.scenarioXML );

	    JTextArea txtArea = new JTextArea( buf.toString() );
	    JScrollPane scrollpane = new JScrollPane(txtArea);
	    scrollpane.setBorder(BorderFactory.createLoweredBevelBorder());
	    getContentPane().add(scrollpane, BorderLayout.CENTER);

	    pack();
	    addWindowListener(new _windowAdapter(this));
	}
    }

      /////////////////////////////////////////
     // 
    //    class DetailsSimAction
    // 
   //
  protected class DetailsSimAction extends AbstractAction
  {	 
      /**
       * Opens the details dialog for the selected scenario; failures, including the remote
       * statistics call, are printed.
       */
      public void actionPerformed( ActionEvent ae )
      {
	  try
	  {
	      BasicScenario scenario = 
		  (BasicScenario) uiList.getSelectedValue();

	      DetailsSimDialog dlg = new DetailsSimDialog( scenario );
	      dlg.show();
	  }
	  catch( Exception ex)
	  {
	      ex.printStackTrace();
	  }
      }
  }

      //////////////////////////////////////
     //
    //    class SelectSimAction
   //
  protected class SelectSimAction extends AbstractAction
  {
      public void actionPerformed(ActionEvent ae)
      {
	  try
	  {
	      BasicScenario scenario = 
		  (BasicScenario) uiList.getSelectedValue(); 

	      // The server's XML is written to a temp file with prefix "SIM" and suffix "x" because
	      // the rest of the harness works from a file path; deleteOnExit removes it when the JVM
	      // exits.
	      File x = File.createTempFile("SIM", "x");
	      x.deleteOnExit();
	      BufferedOutputStream out = 
		  new BufferedOutputStream( new FileOutputStream(x));
		
	      // getBytes uses the platform default charset.
	      out.write(scenario.scenarioXML.getBytes());
	      out.close();

	      // Show Animation reads this text field and the GUID field, not m_scenarioFileName, so
	      // setting both here points the animation at the chosen server scenario.
	      scenarioFileNameTextField.setText( x.getCanonicalPath() );
	      m_scenarioGUID = scenario.id;
	      scenarioGUIDTextField.setText( m_scenarioGUID );
	      // Enables the RMI animation without going through Start Simulation, since the scenario
	      // already exists on the server.
	      buttonStartAnimation.setEnabled( true );
	  }
	  catch( Exception ex)
	  {
	      ex.printStackTrace();
	  }
      }
  }

      /////////////////////////////////////////////
     // 
    //    class DeleteSimAction
    // 
   //
  protected class DeleteSimAction extends AbstractAction
  {	 
      public void actionPerformed(ActionEvent ae)
      {
	  try
	  {
	      BasicScenario scenario = 
		  (BasicScenario) uiList.getSelectedValue();

	      // After the server removes the scenario, the id and file fields are cleared and Show
	      // Animation is disabled, so a new pick or selection is needed before animating.
	      m_simEngine.removeScenario( scenario.id );

	      m_scenarioGUID = "";
	      scenarioFileNameTextField.setText( "" );
	      scenarioGUIDTextField.setText( m_scenarioGUID );
	      buttonStartAnimation.setEnabled( false );
	  }
	  catch( Exception ex)
	  {
	      ex.printStackTrace();
	  }
      }
  }
}
	

      /////////////////////////////////////////////
     // 
    //    class GenerateXMLAction
    // 
   //
  protected class GenerateXMLAction extends AbstractAction
  {
      Frame m_pFrame = null;

      public GenerateXMLAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      public void actionPerformed( ActionEvent e )
      {
	  // Ignores events from any other source; the same guard appears in most actions below.
	  if (e.getSource() != buttonGenerateXML )
	      return;

	  String routerURL = PERouterTextField.getText();
	  String peUser = PEUserTextField.getText();
	  String pePw = PEPWTextField.getText();
	  
	  // All three process engine fields must be non-empty before a file is asked for.
	  if ((routerURL == null || routerURL.length() == 0) ||
	      (peUser == null || peUser.length() == 0) ||
	      (pePw == null || pePw.length() == 0))
	  {
	      JOptionPane.showMessageDialog (m_pFrame, "Need to specify PE parameters", "GENERATE XML", JOptionPane.ERROR_MESSAGE );
	      return;
	  }

	  // FileDialog is modal, so this call blocks until the user picks or cancels; a null getFile
	  // means cancel.
	  m_openFileDialog.setVisible( true );
	  System.out.println ("File dialog comes back?");
	  String name = m_openFileDialog.getFile();
	  System.out.println ("picking file..." + name);
	  if (name == null)	
	      return;   //abort if cancel was selected

	  name = m_openFileDialog.getDirectory() + name;
	  // The output sits beside the input with a suffix added, e.g. "/data/plan.xml" becomes
	  // "/data/plan.xml.RESD".
	  String outName = name + ".RESD";
	  
	  try
	  {
	      // A new session is opened from the three fields on each click; a login failure is shown
	      // in the same error dialog as generation errors.
	      VWSession session = new VWSession (peUser, pePw, routerURL );
	      generateRuntimeXML (session, name, outName);
	  }
	  catch (Throwable ex)
	  {
	      JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "GENERATE XML", JOptionPane.ERROR_MESSAGE );
	  }
      }

      /**
       * Reads the definition, validates it against the session, converts it to runtime XML and
       * writes it as UTF-8; every exception goes to actionPerformed, which shows its message.
       */
      private void generateRuntimeXML (VWSession session, String scenarioFile, String runtimeFile) 
	  throws Exception
      {
	  System.out.println ("Loading scenario definition.");
	  VWScenarioDefinition scenarioDef = VWScenarioDefinition.readFromFile( scenarioFile );
	  // Only errors of type 1 stop generation; all entries are printed. A type-1 error is thrown
	  // to the caller, which reports it, and ends just this action.
	  VWScenarioValidationError[] errors = scenarioDef.validate( session, true, true );
	  // A null array means nothing was reported, and generation goes straight on.
	  if ( errors != null )
	  {
	      boolean validationError = false;
	      for( int i=0; i<errors.length; i++ )
	      {
		  if ( errors[i].getErrorType() == 1 )
		      validationError = true;
		  
		  System.out.println( errors[i].toString() );
	      }
	      
	      if ( validationError )
		  throw new Exception( "Scenario definition has validation errors." );
	  }
	  
	  System.out.println ("Generating runtime xml.");
	  StringBuffer xmlBuffer = new StringBuffer();
	  // The runtime XML is built in memory before the output file is opened, so a conversion
	  // failure leaves no output file.
	  scenarioDef.toRuntimeXML( session, xmlBuffer );
	  
	  // Write runtime XML to runtime file.
	  OutputStream ostream = null;
	  try 
	  {
	      ostream = new FileOutputStream( runtimeFile );
	      // "UTF8" is a charset name Java accepts for UTF-8.
	      Writer out = new OutputStreamWriter( ostream, "UTF8");
	      out.write( xmlBuffer.toString() );
	      // The writer buffers encoded characters, so the flush is what pushes them into ostream
	      // before finally closes that stream.
	      out.flush();
	  }
	  catch( Exception e ) 
	  {
	      // Rethrown as is, so the caller sees the original error while finally still closes the
	      // stream.
	      throw e;
	  } 
	  finally 
	  {
	      if ( ostream != null ) 
	      {
		  try 
		  {
		      // A failure while closing is swallowed, so it cannot replace an exception already on
		      // its way out.
		      ostream.close();
		  } 
		  catch ( Exception E ) 
		  {
		  }
	      }
	  }  
      }
  }


      /////////////////////////////////////////////////////
     // 
    //    class ConnectToSimEngineAction
    // 
   //
  protected class ConnectToSimEngineAction extends AbstractAction
  {
      Frame m_pFrame = null;

      public ConnectToSimEngineAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      public void actionPerformed( ActionEvent e )
      {
	  if ( e.getSource() != buttonConnect )
	      return;

	  // Create a connection string for the remote object
	  // connectionString should look like
	  // rmi://<server>:<port>/WorkflowSimulator 
	  // where the server runs an rmi registry service at that port
	  // as well as the ISimulator object rmi stub

	  String serverName = serverTextField.getText();
	  String port = portTextField.getText();

	  m_url = "rmi://" + serverName + ":" + port + "/WorkflowSimulator";
	  System.out.println( "connectionString=" + m_url );

	  try
	  {
	      // Naming.lookup asks the registry for the stub; if the bound object is not an ISimulator
	      // the cast throws, and any failure is shown while Connect stays enabled for another try.
	      m_simEngine = (ISimulator) Naming.lookup ( m_url );
	      // Connect is turned off after success so a single stub is kept, and Get simulations is
	      // turned on now that m_simEngine is set.
	      buttonConnect.setEnabled( false );
	      buttonGetSimulations.setEnabled( true );
	  }
	  catch (Throwable ex)
	  {
	      JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Connect to Sim Engine EXCEPTION", JOptionPane.ERROR_MESSAGE );
	  }


      }
  }

      //////////////////////////////////////////////////////
     // 
    //    class StartSimulationAction
    // 
   //
  protected class StartSimulationAction extends AbstractAction
  {
      Frame m_pFrame = null;

      public StartSimulationAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      /**
       * Sends the whole picked file to the engine as a new scenario and keeps the id the engine
       * returns.
       */
      public void actionPerformed( ActionEvent e )
      {
	  if ( e.getSource() != buttonStartSimulation )
	      return;

	  System.out.println ("Start simulation..");
	  BufferedReader in = null;

	  try
	  {
	      in = new BufferedReader(new FileReader( m_scenarioFileName ));
	      StringBuffer buf = new StringBuffer();
	      
	      String s = null;
	      while ( (s = in.readLine()) != null )
	      {
		  // readLine removes line breaks, so a newline is appended after each line to keep
		  // tokens on adjacent lines apart.
		  buf.append( s ).append( '\n' );
	      }
	      
	      // The name comes from the text field, which Pick Scenario fills with the file name but
	      // the user may edit.
	      String m_scenarioName = scenarioNameTextField.getText();
	      BasicScenario m_scenario = 
		  m_simEngine.newScenario( "TESTUSER", 1, m_scenarioName, "Tuser", buf.toString(), null );

	      // The id returned by the engine becomes the GUID that Show Animation uses.
	      m_scenarioGUID = m_scenario.id;
	      scenarioGUIDTextField.setText( m_scenarioGUID );

	      buttonStartAnimation.setEnabled( true );
	      // Turned off so the same pick cannot start a second scenario; picking a file again turns
	      // it back on.
	      buttonStartSimulation.setEnabled( false );
	  }
	  catch (Throwable ex)
	  {
	      JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Start Simulation EXCEPTION", JOptionPane.ERROR_MESSAGE );
	  }
	  finally
	  {
	      // The reader is closed in finally, so it is released on failure too; errors while
	      // closing are ignored.
	      if ( in != null )
	      {
		  try { in.close(); } catch (Exception ex) {}
		  in = null;
	      }
	  }
      }
  }


      //////////////////////////////////////////////
     // 
    //    class PickScenarioAction
    // 
   //
  protected class PickScenarioAction extends AbstractAction 
  {
      Frame m_pFrame;
      
      public PickScenarioAction (Frame frame)
       {
	 m_pFrame = frame;
       } 
      
      
      public void actionPerformed( ActionEvent e )
      {
	if ( e.getSource() != buttonPickScenario )
	  return;

	System.out.println ("choosing a scenario file to work..");
	try
	{      
	  // Presets the dialog to the last picked file's folder and name.
	  if ( m_scenarioFileName != null)
	  {
	    File aFile = new File ( m_scenarioFileName );
	    m_openFileDialog.setDirectory ( aFile.getParent() );
	    m_openFileDialog.setFile ( aFile.getName() );
	  }
	  m_openFileDialog.setVisible( true );
	  System.out.println ("File dialog comes back?");
	  String name = m_openFileDialog.getFile();
	  System.out.println ("picking file..." + name);
	  // Cancel turns Start Simulation off but keeps the previous m_scenarioFileName and text
	  // fields.
	  if (name == null)	
	  {	
	    buttonStartSimulation.setEnabled( false );
	    return;   
	    //abort if cancel was selected
	  }

	  name = m_openFileDialog.getDirectory() + name;
	  File localFile = new File (name);
	  // A typed name that does not exist leaves all state as it was.
	  if (!localFile.exists())
	  {
	      System.out.println( "File Not Found: " + name);
	      return;
	  }
              
	  m_scenarioFileName = name;
	  System.out.println ("You pick: " + m_scenarioFileName);
	  // The new file has no scenario on the engine yet, so any old id is dropped.
	  m_scenarioGUID = null;
            
	  buttonStartSimulation.setEnabled( true  );
	  
	  scenarioFileNameTextField.setText( m_scenarioFileName );
	  // The scenario name defaults to the file's name, e.g. "orders.xml"; Start Simulation sends
	  // it as given.
	  scenarioNameTextField.setText( localFile.getName() );
	}
	catch (Throwable ex)
	{
	  JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Pick Scenario Dialog EXCEPTION", JOptionPane.ERROR_MESSAGE );
	}
      }
  };


      /////////////////////////////////////////
     // 
    //    Class PickEventBufferAction
    // 
   //
  protected class PickEventBufferAction extends AbstractAction 
  {
     Frame m_pFrame;
     
     public PickEventBufferAction (Frame frame)
      {
	    m_pFrame = frame;
      } 
     
     public void actionPerformed( ActionEvent e )
     {
       if ( e.getSource() != buttonPickEventBuffer )
         return;

       System.out.println ("choosing a event buffer file to work..");
	      try
	      {      
	          if ( m_eventBufferFileName != null)
	          {
	              File aFile = new File ( m_eventBufferFileName );
	              m_openFileDialog.setDirectory ( aFile.getParent() );
	              m_openFileDialog.setFile ( aFile.getName() );
	          }
	          m_openFileDialog.setVisible( true );
	          System.out.println ("File dialog comes back?");
	          String name = m_openFileDialog.getFile();
	          if (name == null)	
	              return;   

                  name = m_openFileDialog.getDirectory() + name;

                  // Picking the same path again, compared ignoring case, changes nothing; note
                  // that this file is only read by Load Animation DP locally.
                  if ( m_eventBufferFileName != null && name.equalsIgnoreCase( m_eventBufferFileName ) )
                      return;

                  File localFile = new File (name);
                  if (!localFile.exists())
                  {
                      System.out.println( "File Not Found: " + name);
                      return;
                  }
                  else
                      m_eventBufferFileName = name;

		  System.out.println ("You pick: " + m_eventBufferFileName);
                  eventBufferFileNameTextField.setText( m_eventBufferFileName );
	      }
	      catch (Throwable ex)
	      {
	          JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Pick EventBuffer Dialog EXCEPTION", JOptionPane.ERROR_MESSAGE );
	      }
        }    
  }

 
      /////////////////////////////////////////
     // 
    //    class ShowAnimationAction
    // 
   //
  protected class ShowAnimationAction extends AbstractAction
  {
      Frame m_pFrame;

      public ShowAnimationAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      public void actionPerformed( ActionEvent e )
      {
	  if ( e.getSource() != buttonStartAnimation ) 
	      return;

	  // Reads the text fields rather than the fields, so values typed by hand are used as they
	  // are.
	  String s_id = scenarioGUIDTextField.getText();
	  String s_fileName = scenarioFileNameTextField.getText();

	  System.out.println( "Showing Animation for ScenarioId=" + s_id + ", with Scenario Def=" + s_fileName );
	  
	  try
	  {
	      // build the DP from the remote sim engine, the scenario id and the scenario definition file

	      IVWSIMAnimationDP animationDP = new VWSIMAnimationDP( m_simEngine,s_id, s_fileName );

	      // The modal dialog blocks here until it is hidden by Stop or its close box.
	      AnimationDialog d = new AnimationDialog( m_pFrame, animationDP );
	      d.setVisible( true );
	  }
	  catch (Throwable ex)
	  {
	      JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Animation EXCEPTION", JOptionPane.ERROR_MESSAGE );
	  }

      }
  }

      ////////////////////////////////////////////////////////
     // 
    //    class LoadAnimationDPViaSimDocAction
    // 
   //
  protected class LoadAnimationDPViaSimDocAction extends AbstractAction
  {
      Frame m_pFrame;

      public LoadAnimationDPViaSimDocAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      public void actionPerformed( ActionEvent e )
      {
	  if ( e.getSource() != buttonLoadAnimationDPViaSimDoc ) 
	      return;

	  try
	  {
	      // openDocDialog is the static dialog created in main; getSelectedItem returns null when
	      // nothing was chosen.
	      openDocDialog.showDialog( null );

	      IVWIDMDocument item =  (IVWIDMDocument) openDocDialog.getSelectedItem();
	      if ( item == null )  return;

	      System.out.println( "Showing Animation for doc=" + item.getCanonicalName() );
	      IVWSIMAnimationDP animationDP = new VWSIMAnimationDP( null, item );

	      AnimationDialog d = new AnimationDialog( m_pFrame, animationDP );
	      d.setVisible( true );
	  }
	  catch (Throwable ex)
	  {
	      JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Animation EXCEPTION", JOptionPane.ERROR_MESSAGE );
	  }
      }
  }


      /////////////////////////////////////////////////////
     // 
    //    class LoadAnimationDPLocallyAction
    // 
   //
  protected class LoadAnimationDPLocallyAction extends AbstractAction
  {
      Frame m_pFrame;

      public LoadAnimationDPLocallyAction( Frame frame )
      {
	  m_pFrame = frame;
      }

      public void actionPerformed( ActionEvent e )
      {
	  if ( e.getSource() != buttonLoadAnimationDPLocally ) 
	      return;

	  String s_fileName = scenarioFileNameTextField.getText();
	  String s_eventBufferFileName = eventBufferFileNameTextField.getText();

	  // Both the scenario file and the event buffer file must be filled in before loading.
	  if ( (s_fileName == null || s_eventBufferFileName == null ) ||
	       (s_fileName.length() == 0 || s_eventBufferFileName.length() == 0) )
	  {
	      JOptionPane.showMessageDialog (m_pFrame, "Please select the event buffer and scenario!", "Animation",  JOptionPane.WARNING_MESSAGE);
	      return;
	  }

	  System.out.println( "Showing Animation for Scenario=" + s_fileName + ", with event buffer=" + s_eventBufferFileName );
	  
	  try
	  {
	      // load from the scenario file and the event buffer file,
	      // such as "c:\\test\\myscenario.xml" , "c:\\test\\myevent.buf"

	      IVWSIMAnimationDP animationDP = VWSIMAnimationDP.loadFromFiles( s_fileName, s_eventBufferFileName );
	      
	      // Same dialog as the RMI route; only the way the data provider was built differs.
	      AnimationDialog d = new AnimationDialog( m_pFrame, animationDP );
	      d.setVisible( true );
	  }
	  catch (Throwable ex)
	  {
	      JOptionPane.showMessageDialog (m_pFrame, ex.getMessage(), "Animation EXCEPTION", JOptionPane.ERROR_MESSAGE );
	  }
      }
  }


      //////////////////////////////////////////
     // 
    //    class AnimationDialog
    // 
   //
  protected class AnimationDialog extends Dialog
  {
      /**
       * 30 rows by 100 columns, with both scrollbars.
       */
      private TextArea txtArea = new TextArea ("Press GET NEXT EVENT button to start..", 30, 100, TextArea.SCROLLBARS_BOTH );
      private Button buttonGetNext = new Button ("GET NEXT EVENT");
      private Button buttonStop = new Button( "Stop");
      private Button buttonSave = new Button( "Save Event Buffer");
      private Button buttonRestart = new Button( "Restart" );
      private IVWSIMAnimationDP m_animationDP;

      /**
       * Modal child of the main frame; the listeners keep this dialog, and m_animationDP is
       * assigned last but read only when a button is clicked after construction.
       */
      public AnimationDialog( Frame m_pFrame, IVWSIMAnimationDP animationDP )
	  throws Exception
      {
	  super( m_pFrame, true );

	  setLayout( new BorderLayout() );
	  // The label uses m_scenarioGUID as it is at construction; if it is null, as after a local
	  // load with no id, the text reads "Scenario null".
	  add(new Label( "Scenario "+ m_scenarioGUID), BorderLayout.NORTH);
	  txtArea.setEditable( true );
	  add( txtArea, BorderLayout.CENTER );
            
	  Panel p = new Panel();

	  buttonGetNext.addActionListener(new GetNextEventAction (this));
	  buttonStop.addActionListener(new CloseAnimationDialogAction (this));
	  buttonSave.addActionListener(new SaveEventBufferAction (this));
	  buttonRestart.addActionListener(new RestartAnimationAction( this ));

	  p.add(buttonGetNext);
	  p.add(buttonStop);
	  p.add(buttonSave);
	  p.add(buttonRestart);

	  add( p, BorderLayout.SOUTH );
	  pack();
	  addWindowListener( new _windowAdapter(this));

	  m_animationDP = animationDP;
      }

      
      /**
       * Asks for two target files, scenario definition then event buffer, and only writes when
       * both were chosen.
       */
      protected class SaveEventBufferAction extends AbstractAction
      {
	  Dialog d;    
	  public SaveEventBufferAction (Dialog d)
	  {
	      this.d = d;
	  }
	  public void actionPerformed(ActionEvent e)
	  {
	      if (e.getSource() != buttonSave)
		  return;
	      System.out.println( "Save Event Buffer...");
	      m_saveFileDialog.setTitle( "Pick a filename for saving scenario definition.."); 
	      // setFile gets the full stored path here, unlike the event-buffer preset below, which
	      // passes only the name.
	      if ( m_scenarioFileName != null)
	      {
		  File aFile = new File ( m_scenarioFileName );
		  m_saveFileDialog.setDirectory ( aFile.getParent() );
		  m_saveFileDialog.setFile( m_scenarioFileName );
	      }
	      m_saveFileDialog.setVisible( true );
	      String name = m_saveFileDialog.getFile();
	      if (name == null)	
		  return;   //abort if cancel was selected

	      // Stored before the second dialog, so cancelling that one still leaves this new scenario
	      // path in the field and text field.
	      m_scenarioFileName = m_saveFileDialog.getDirectory() + name;
	      scenarioFileNameTextField.setText( m_scenarioFileName );
	      System.out.println ("Scenario Definition will be saved to: " + m_scenarioFileName);

	      m_saveFileDialog.setTitle( "Pick a filename for saving associated event buffer..");
	      // Taken from the text field, so a path typed by hand presets the second dialog.
	      m_eventBufferFileName = eventBufferFileNameTextField.getText();
	      if (  m_eventBufferFileName != null )
	      {
		  File aFile = new File ( m_eventBufferFileName );
		  m_saveFileDialog.setDirectory ( aFile.getParent() );
		  m_saveFileDialog.setFile ( aFile.getName() );
	      }
	      m_saveFileDialog.setVisible( true );
	      name = m_saveFileDialog.getFile();
	      if (name == null)	
		  return;   //abort if cancel was selected
	      
	      m_eventBufferFileName = m_saveFileDialog.getDirectory() + name;
	      eventBufferFileNameTextField.setText( m_eventBufferFileName );
	      System.out.println ("Event Buffer will be saved to: " + m_eventBufferFileName);

	      try
	      {
		  // The provider writes both files; a failure is shown over this dialog and the dialog
		  // stays open.
		  m_animationDP.writeToFiles( m_scenarioFileName, m_eventBufferFileName );
	      }
	      catch (Exception ex)
	      {
		  JOptionPane.showMessageDialog (d, ex.getMessage(), "Save Event Buffer",  JOptionPane.ERROR_MESSAGE);
	      }

	  }
      }

      protected class RestartAnimationAction extends AbstractAction
      {
	  Dialog d;
	  public RestartAnimationAction( Dialog d )
	  {
	      this.d = d;
	  }

	  /**
	   * Restarts the provider and turns Get Next back on after a finished event turned it off;
	   * there is no source check because it is attached only to Restart, and failures are printed.
	   */
	  public void actionPerformed(ActionEvent e)
	  {
	      try
	      {	
		  m_animationDP.restart();
		  buttonGetNext.setEnabled( true );
	      }
	      catch( Exception ex )
	      {
		  System.out.println( "Restart exception="+  ex.getMessage() );
	      }
	  }
      }

      protected class CloseAnimationDialogAction extends AbstractAction
      {
	  Dialog d;
	  public CloseAnimationDialogAction( Dialog d )
	  {
	      this.d = d;
	  }

	  /**
	   * Hides the dialog first, which lets the modal setVisible(true) call in the launching action
	   * return, then frees the provider's resources.
	   */
	  public void actionPerformed( ActionEvent e )
	  {
	      if ( e.getSource() != buttonStop )
		  return;

	      System.out.println( "Close animation DP");
	      d.setVisible( false );

	      m_animationDP.releaseResources();
	  }
      }


      protected class GetNextEventAction extends AbstractAction
      {
	  Dialog d;
	  public GetNextEventAction( Dialog d )
	  {
	      this.d = d;
	  }
	  
	  /**
	   * Each click pulls one event and shows its text; once an event reports finished, Get Next
	   * stays off until Restart.
	   */
	  public void actionPerformed( ActionEvent e )
	  {
	      if ( e.getSource() != buttonGetNext )
		  return;
	      
	      try
	      {
		  IVWSIMEvent event = m_animationDP.getEvent();
		  System.out.println( "Get next..." + event.getTimeStamp() );
		  txtArea.setText( event.toString() );

		  // Stop is already enabled at construction; setting it again has no further effect.
		  buttonStop.setEnabled( true );
		  if ( event.finished() )
		  {
		      buttonGetNext.setEnabled( false );
		  }
		  
	      }
	      catch (Exception ex)
	      {
		  JOptionPane.showMessageDialog (d, ex.getMessage(), "GET NEXT",  JOptionPane.ERROR_MESSAGE);
	      }
	  }
      }

  } // end of class AnimationDialog


  /**
   * Closing the main frame ends the JVM with status 0, which also deletes the temp files made by
   * SelectSimAction.
   */
  protected static final class AppCloser extends WindowAdapter
  {
      public void windowClosing(WindowEvent e) 
      {
	  System.exit(0);
      }
  }

  /**
   * Static and set in main before any TestAll is built; openDocDialog is used only by Load
   * Animation DP Via SimDoc.
   */
  protected static IVWIDMFactory m_factory = null;
  protected static IVWIDMDialog openDocDialog = null;

  public static void main(String[] args )
  {
      VWCommandLineArgs c = new VWCommandLineArgs( args, true );

      // Either spelling of the Help flag exits at once with status 1, before any window is built.
      if( c.isPresent( "Help" ) || c.isPresent( "help" ) )
      {
	  System.exit( 1 );
      }

      try
      {
	  // If an inputfile parameter is given, the arguments are read again from that file; otherwise
	  // the command line is parsed again with the second flag false.
	  String inputFile = c.getParameter( "inputfile" );

	  if ( inputFile != null )
	      c = new VWCommandLineArgs( inputFile, false );
	  else
	      c = new VWCommandLineArgs( args, false );

	  m_factory = VWIDMBaseFactory.instance( c );

	  // Built once and shared, so every click on Via SimDoc reuses the same dialog.
	  openDocDialog = m_factory.getOpenDialog( null, "OK" );

	  Frame frame = new Frame();
	  frame.setTitle ("SIMULATION AND ANIMATION DP TEST");
	  frame.setBackground(Color.lightGray);

	  frame.setLayout(new BorderLayout ());
	  frame.add("Center", new TestAll( frame ) );

	  frame.addWindowListener(new AppCloser ());
	  frame.pack ();
	  // setSize after pack replaces the packed size with a fixed 500 by 600.
	  frame.setSize ( 500, 600);
	  frame.show();
      }
      catch( Exception e )
      {
	  e.printStackTrace();
      }
  }
  
  
  /**
   * Shared by every dialog here: the close box only hides the dialog, which is enough to return
   * from a modal show.
   */
  protected class _windowAdapter extends WindowAdapter 
  {
      Dialog dlg;
      
      public _windowAdapter( Dialog d )
      { 
	  dlg = d; 
      }

      public void windowClosing(WindowEvent evt) 
      {
	  dlg.setVisible(false);
      }
  }
    
}
