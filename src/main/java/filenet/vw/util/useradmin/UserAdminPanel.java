package filenet.vw.util.useradmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class UserAdminPanel extends JFrame
{

// Members
	/** Logon parameters */	
	boolean LogonStatus = false;
    /**
     * Set on each Connect; only read while LogonStatus is true.
     */
    MultiLogon theLogon;
    LogonPanel theLogonPanel = new LogonPanel();

	/** User information from the server */
    UserList theUsers = new UserList();
	
	/** Editing table data and parameters */
    CommitList Committer = new CommitList();
    int RetrievedBatchSize = 250;

	/** Import export information */
    JFileChooser jFileChooser1 = new JFileChooser();
    String currFileName = "thisData.csv";
    String InputName;
    String InputPassword;

	/** RMI name */
    String theRmiUrl;

	/** Data object for import, export, and edits */
    Object[][] TransferArray;
    Object[][] StartArray = 
        {{"uname", "mail@mailservice", "null", new Integer(9999)}};

	/** User interface components */
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel ControlPanel = new JPanel();
    JPanel StatusPanel = new JPanel();
    JLabel Status = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JTextField HostName = new JTextField();
    JTextField RouterName = new JTextField();
    JButton ConnectButton = new JButton();
    JButton CommitButton = new JButton();
    JButton ExitButton = new JButton();
    JTable EditTable = new JTable();
    JScrollPane EditScrollPane = new JScrollPane(EditTable);
    JTextField DialogText1 = new JTextField();
    JTextField DialogText2 = new JTextField();
    JDialog TwoEntryFields;

	/** User Interface */
	
	/**
	* Default constructor for the User Administration Panel.
	*/
	public UserAdminPanel()
	{
	try
       {
      jbInit();
      show();
       }
	catch(Exception e)
        {
      e.printStackTrace();
    }

	}

	/**
	* jbInit() GUI Initialization
	*/
    private void jbInit() throws Exception
	{
      getContentPane().setLayout(borderLayout1);
      Status.setFont(new java.awt.Font("Dialog", 2, 9));
      Status.setText("Not Connected");
      StatusPanel.setLayout(gridLayout1);
      ControlPanel.setLayout(gridLayout2);
      gridLayout2.setColumns(5);
      gridLayout2.setHgap(5);
      gridLayout2.setRows(2);
      gridLayout2.setVgap(5);
      jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
      jLabel1.setText("Server");
      jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
      jLabel3.setText("Router");
      HostName.setText("localhost:32771");
      RouterName.setText("vwrouter");
      ConnectButton.setMaximumSize(new Dimension(50, 27));
      ConnectButton.setMinimumSize(new Dimension(50, 27));
      ConnectButton.setPreferredSize(new Dimension(50, 27));
      ConnectButton.setMargin(new Insets(2, 5, 2, 5));
      ConnectButton.setText("Connect");
      ConnectButton.addActionListener(new java.awt.event.ActionListener()
		  {
        public void actionPerformed(ActionEvent e)
		  {
          ConnectButton_actionPerformed(e);
        }
      });
      CommitButton.setForeground(Color.red);
      CommitButton.setMaximumSize(new Dimension(50, 27));
      CommitButton.setMinimumSize(new Dimension(50, 27));
      CommitButton.setPreferredSize(new Dimension(50, 27));
      CommitButton.setMargin(new Insets(2, 5, 2, 5));
      CommitButton.setText("Commit");
      CommitButton.addActionListener(new java.awt.event.ActionListener()
		  {
        public void actionPerformed(ActionEvent e)
		  {
          CommitButton_actionPerformed(e);
        }
      });
      ExitButton.setMaximumSize(new Dimension(50, 27));
      ExitButton.setMinimumSize(new Dimension(50, 27));
      ExitButton.setPreferredSize(new Dimension(50, 27));
      ExitButton.setMargin(new Insets(2, 5, 2, 5));
      ExitButton.setText("Exit");
      ExitButton.addActionListener(new java.awt.event.ActionListener()
		  {
        public void actionPerformed(ActionEvent e)
		  {
          ExitButton_actionPerformed(e);
        }
      });
      setTitle("eProcess User Administration");
      setSize(600,400);
		/** Track Event for ActionChoices */
		ActionChoices.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			ActionChoices_actionPerformed(e);
			}
		});
		/** EditBlank */
			EditBlank.setBackground(new Color(212,208, 200));
			EditBlank.setFont(new java.awt.Font("Dialog", 2, 14));
			EditBlank.setForeground(Color.gray);
			EditBlank.setEditable(false);
			EditBlank.setMargin(new Insets(18, 12, 18, 36));
			EditBlank.setText("Logon to a valid server and router to retrieve the user database.\n" +
			                  "Members of SysAdminG, PWConfiguration or PWAdministration\n" +
							  "will be able to edit all user accounts.\n" + 
							  "Non-administrative members can edit their own account.");
			EditBlank.setLineWrap(true);
			EditBlank.setWrapStyleWord(true);
		/** Choices */
			ActionChoices.setBackground(new Color(212,208, 200));
		/** Fetch Button */
			FetchButton.setEnabled(false);
			FetchButton.setMaximumSize(new Dimension(50, 27));
			FetchButton.setMinimumSize(new Dimension(50, 27));
			FetchButton.setPreferredSize(new Dimension(50, 27));
			FetchButton.setMargin(new Insets(2, 5, 2, 5));
			FetchButton.setText("Next Batch");
			FetchButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
				FetchButton_actionPerformed(e);
				}
			});
				/** Label */
				jLabel2.setFont(new java.awt.Font("Dialog", 2, 9));
				jLabel2.setForeground(Color.gray);
				jLabel2.setText("Batch Feature Disabled");
    /** Contain Central Panel */
      getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
	  /** Edit the User Properties */
      jTabbedPane1.add(EditScrollPane, "Edit User Properties");
	  EditScrollPane.getViewport().add(EditBlank, null);	
	
	  getContentPane().add(ControlPanel, BorderLayout.NORTH);
      getContentPane().add(StatusPanel, BorderLayout.SOUTH);
      StatusPanel.add(Status, null);

/*This section adds elements to the Control Panel.*/
      ControlPanel.add(jLabel1, null);
      ControlPanel.add(jLabel3, null);
	  ControlPanel.add(FetchButton, null);
      ControlPanel.add(ConnectButton, null);
      ControlPanel.add(ExitButton, null);
      ControlPanel.add(HostName, null);
      ControlPanel.add(RouterName, null);
	  ControlPanel.add(jLabel2, null);
      ControlPanel.add(CommitButton, null);
	  ControlPanel.add(ActionChoices, null);
    }

/**
* Connect Button Event.
*/
    void ConnectButton_actionPerformed(ActionEvent e)
	{
		if (!LogonStatus)
		{
	        // Built from the fields first, then rebuilt below from the logon panel, whose server
	        // and router values may differ from the fields.
	        theRmiUrl = "rmi://" + HostName.getText() + "/" + RouterName.getText();
			// The HostName and RouterName might be edited at this point
			theLogonPanel.setServerName(HostName.getText());
			theLogonPanel.setRouterName(RouterName.getText());
	        theLogonPanel.show();
	        // The server and router are read back from the panel after show(), so the URL uses
	        // whatever the user entered there.
	        theRmiUrl = "rmi://" + theLogonPanel.getServerName() + "/" + theLogonPanel.getRouterName();
	        theLogon = new MultiLogon(theLogonPanel.getUserName(), theLogonPanel.getUserPassword(), theRmiUrl);
	        JOptionPane.showMessageDialog(this, theLogon.getLogonStatus());
			if (theLogon.isConnected())
			{
				LogonStatus = true;
				Status.setText(theLogon.getLogonStatus());
				// Credentials are cleared only after a successful connect, so a failed attempt
				// keeps them in the panel for a retry.
				theLogonPanel.setUserName("");
				theLogonPanel.setUserPassword("");
				// The table is built only when the connect succeeded; on failure the blank text
				// stays in place.
				showEditTable(theLogon);
			}
		}
		else
		{
			// Disconnect logs off, resets the flag and swaps the blank text back in place of the
			// table.
			theLogon.Logoff();
			LogonStatus = false;
			Status.setText("Not Connected");
			removeEditTable();
		}
		// The button label always mirrors LogonStatus, so one button toggles between connect and
		// disconnect.
		ConnectButton.setText(LogonStatus ? "Disconnect" : "Connect");
  }
	
/**
* Fetch Button Event
*/
	void FetchButton_actionPerformed(ActionEvent e)
	{
	}
	
	
/**
* Refresh Button Event
*/
  void RefreshButton_actionPerformed(ActionEvent e)
  {
  }

/**
* Commit Button Event
*/
  void CommitButton_actionPerformed(ActionEvent e)
  {
	// The commit list is shown only when edits are queued; an empty list gives an error message
	// instead.
	if (Committer.getListSize() > 0)
	{
		Committer.showList();
	}
	else
		JOptionPane.showMessageDialog(this, "No Changes to Commit", "List Empty", JOptionPane.ERROR_MESSAGE);
	EditScrollPane.repaint();
  }
  
  void showTheDialog()
  {
	JButton DialogButton1 = new JButton();

	DialogButton1.setText("Go");
	DialogButton1.addActionListener(new java.awt.event.ActionListener()
	{
        public void actionPerformed(ActionEvent e)
		{
			DialogButton_actionPerformed(e);
        }
    });
	  
	  GridLayout DialogGrid = new GridLayout();
	  TwoEntryFields = new JDialog();
	  DialogGrid.setColumns(1);
      DialogGrid.setRows(3);
      TwoEntryFields.getContentPane().setLayout(DialogGrid);
      TwoEntryFields.setSize(200,100);
	  TwoEntryFields.setTitle("Logon");
	  TwoEntryFields.setModal(true);
	  // may want to put the dialog box at the center of the screen

	TwoEntryFields.getContentPane().add(DialogText1);
	TwoEntryFields.getContentPane().add(DialogText2);
	TwoEntryFields.getContentPane().add(DialogButton1, null);

	TwoEntryFields.show();
  }

/** 
* Dialog Button
*/
  void DialogButton_actionPerformed(ActionEvent e)
  {
	TwoEntryFields.hide();
	InputName = DialogText1.getText();
	InputPassword = DialogText2.getText();
  }
  
/**
* Exit Button
*/
  void ExitButton_actionPerformed(ActionEvent e)
  {
    System.exit(0);
  }

/**
* Handle the Close box.
*/
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		// Closing the window goes through the same path as the Exit button and ends the process.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			ExitButton_actionPerformed(null);
	}

  /** Action choices (Export, Refresh, etc);   */
  Object[] choices = 
      {"Select Action", "Reload Users", "Export", "Refresh"};
  
  JComboBox ActionChoices = new JComboBox(choices);
  JTextArea EditBlank = new JTextArea();
  JButton FetchButton = new JButton();
  JLabel jLabel2 = new JLabel();

  /** Events for the Action Choices combo-box */
	void ActionChoices_actionPerformed(ActionEvent e)
	{
		String ActionName;
		JComboBox cb = (JComboBox)e.getSource();
		ActionName = (String)cb.getSelectedItem();
		int ActionIndex = cb.getSelectedIndex();
		Status.setText("Returns: " + ActionIndex + ActionName);
		
		// Cases follow the order of the choices array: 0 is the "Select Action" prompt and does
		// nothing.
		switch (ActionIndex)
		{
			case 0:
				break;
			case 1:
				if (LogonStatus)
				{
					// Reads the users again from the start of the list and shows them; without a logon
					// there is no session to fetch from.
					// Only an administrator's logon has fetched the user list that is reset.
					if (theUsers.FetchedSecurityList != null)
						theUsers.resetUserFetch(theLogon);
					showEditTable(theLogon);
				}
				else
				{
					JOptionPane.showMessageDialog(this, "Logon before trying to retrieve data.", "oops!", JOptionPane.WARNING_MESSAGE);
				}
				break;
			case 2:
				exportFile();
				break;
			case 3:
				JOptionPane.showMessageDialog(this, "Refresh both panes");
    			break;
			default:
				Status.setText("This shouldn't display");
				break;
		}
	}

  /**
   * Build a CSV representation of the user array
   */
	protected String objectToCsv(Object[][] ul)
	{
        String CsvText = "";
        for (int i = 0; i < ul.length; i++)
			{
            // Null eMail and proxy cells become empty fields; columns 0 and 3 are written as they
            // are. {"jo", "a@b", null, 5} gives "jo, a@b, , 5\n".
            CsvText = CsvText + ul[i][0] + ", "
                + ((ul[i][1] == null)? "" : ul[i][1]) + ", "
                + ((ul[i][2] == null)? "" : ul[i][2]) + ", "
                + ul[i][3] + "\n";
        }
        return CsvText;
    }

	/**  Save a File */
    boolean exportFile()
	{
		// Returns true whenever the user approves a file, even if the write then fails; only a
		// cancelled dialog returns false.
		if (JFileChooser.APPROVE_OPTION == jFileChooser1.showSaveDialog(this))
		{
		    try
			{
                currFileName = jFileChooser1.getSelectedFile().getPath();
                repaint();
                File file = new File(currFileName);
				FileWriter out = new FileWriter(file);
				String text = "User ID, eMail, Proxy, Notification Flags\n";
				if (TransferArray != null)
					text = text + objectToCsv(TransferArray);
                out.write(text);  
                out.close();
            }
			catch (IOException e)
			{
                // A write error is reported only in the status line and does not change the return
                // value.
                Status.setText("Error saving " + currFileName);
            }
            return true;
        }
		else
		{
            repaint();
            return false;
        }
    }

	public void setUpProxyColumn(TableColumn theProxyColumn)
	{
		// The blank first item lets a proxy be cleared, since UserList treats an empty proxy as
		// none.
		JComboBox comboBox = new JComboBox();
		comboBox.addItem("");
		for (int j = 0; j < theUsers.compactArray.length; j++)
		{
			// These three account names are never offered as a proxy.
			if ((!theUsers.compactArray[j][0].equals("SysAdmin"))	& 
				(!theUsers.compactArray[j][0].equals("Operator"))	&
				(!theUsers.compactArray[j][0].equals("FieldService")))
			comboBox.addItem(theUsers.compactArray[j][0]);
		}
		theProxyColumn.setCellEditor(new DefaultCellEditor(comboBox));
	}

@SuppressWarnings("serial")
private void setUpFlagEditor(JTable table)
 {
//  create button with flag string
	JButton button = new JButton("|---|-|------|");
	button.setBackground(Color.white);
	button.setBorderPainted(false); //hides the button border
	button.setMargin(new Insets(0, 0, 0, 0)); //makes button fit FlagRenderer region

//	  creates new FlagEditor with the flag button
	final FlagEditor theFlagEditor = new FlagEditor(button);

//	set flag button/editor as table code
	table.setDefaultEditor(Integer.class, theFlagEditor);

// create external notification element flag dialog
	NotificationInput dialog = new NotificationInput();

	ActionListener theActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
	   }
	};

// open the notification dialog on button press and keep its result in the editor
	button.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// The dialog is seeded with the editor's current flags, and its result becomes the
			// editor value.
			Integer theFlagValue = (Integer)(theFlagEditor.getCellEditorValue());
			dialog.prepareCheckBoxes(theFlagValue.intValue());
			dialog.setSize(500, 320);
			dialog.show();
			theFlagEditor.currentValue = dialog.getValue();
		}
	});
}

/**
 * Install the flag renderer for Integer columns.
 */
	private void setUpFlagRenderer(JTable table) {
	  //Create the renderer.
	  FlagRenderer flagRenderer = new FlagRenderer(false);
	  // The renderer applies to Integer columns, which is only the Notification column because
	  // column classes come from row 0.
	  table.setDefaultRenderer(Integer.class, flagRenderer);
	}

/**
* Load the user data and replace the blank text with the edit table.
* Non-administrators only get their own record.
*/
	void showEditTable(MultiLogon ml)
	{
		// Administrators get a batch of all users; anyone else gets only a one-row array with
		// their own record.
		if (UserUtilities.isAdministrator(ml.session))
		{
			theUsers.getLogonDataBatch(ml, RetrievedBatchSize);
		}
		else
		{
			String NotAdmin = "The logged on user is not an administrator.\n";
			NotAdmin = NotAdmin + "Non-administrators can only view and edit their\n";
			NotAdmin = NotAdmin + "own record in this application.";
			JOptionPane.showMessageDialog(this, NotAdmin);
			theUsers.getSoloData(ml);
		}
		TransferArray = theUsers.getRetrievedData();
		// This constructor points the commit list at the model's placeholder array, so it must be
		// repointed after data is replaced.
		UserTableModel TheEditModel = new UserTableModel(Committer);
		TheEditModel.data = TransferArray;
		// Must follow the data assignment so queued edits and the commit list refer to the same
		// array.
		Committer.setData(TheEditModel.data);
		Committer.setUserList(theUsers, ml);
		EditTable.setModel(TheEditModel);
		// The blank text is removed before the table is added, so the viewport shows only the
		// table.
		EditScrollPane.getViewport().remove(EditBlank);
		initColumnSizes(EditTable, TheEditModel);
		setUpFlagEditor(EditTable);
		setUpFlagRenderer(EditTable);
		// Column 2 is Proxy; its editor is a combo of the fetched user names.
		setUpProxyColumn(EditTable.getColumnModel().getColumn(2));
		EditScrollPane.getViewport().add(EditTable);
		EditScrollPane.repaint();
	}

/**
* Put the blank text back in place of the edit table.
*/
	void removeEditTable()
	{
		EditScrollPane.getViewport().remove(EditTable);
		EditScrollPane.getViewport().add(EditBlank);
	}

/**
 * FlagRenderer paints the notification flags as a row of set (0) and clear (-) marks.
 */
 @SuppressWarnings("serial")
class FlagRenderer extends JLabel
                          implements TableCellRenderer {

  public FlagRenderer(boolean isBordered) {
    setOpaque(true); //MUST do this for background to show up.
  }

  private String FlagState;
  private int FlagInt;
  CommitList CommitIntegers;
  
  void setCommitList(CommitList cl)
  {
	CommitIntegers = cl;
  }
 
   public Component getTableCellRendererComponent(JTable table, Object flags,
                      boolean isSelected, boolean hasFocus,
                      int row, int column)
  {
  // Builds a fixed 15-character pattern, "0" for a set bit and "-" for a clear one. Flags 5
  // (0x1|0x4) give " |00-|-|------|".
  FlagState = " |";

	setBackground(Color.lightGray);
	setFont(new Font("Monospaced", Font.BOLD | Font.ITALIC, 10));
	setForeground(Color.white);
	

	// The cell value must print as a decimal integer; any other text throws NumberFormatException.
	FlagInt = Integer.parseInt(flags.toString());
/* 0x1 first */
	if ((FlagInt & 0x1) == 0x1)
		FlagState += "0";
	else
 	  FlagState += "-";
/* 0x4 second */
	if ((FlagInt & 0x4) == 0x4)
		FlagState += "0";
	else
 	  FlagState += "-";
/* 0x2 third */
	if ((FlagInt & 0x2) == 0x2)
		FlagState += "0|";
	else
 	  FlagState += "-|";
/* 0x200 fourth */
	if ((FlagInt & 0x200) == 0x200)
		FlagState += "0|";
	else
 	  FlagState += "-|";
/* Now display the second batch */
/* 0x20 */
	if ((FlagInt & 0x20) == 0x20)
		FlagState += "0";
	else
 	  FlagState += "-";
/* 0x40 */
	if ((FlagInt & 0x40) == 0x40)
		FlagState += "0";
	else
  	  FlagState += "-";
/* 0x10 */
	if ((FlagInt & 0x10) == 0x10)
		FlagState += "0";
	else
 	  FlagState += "-";
/* 0x8 */
	if ((FlagInt & 0x8) == 0x8)
		FlagState += "0";
	else
 	  FlagState += "-";
/* 0x80 */
	if ((FlagInt & 0x80) == 0x80)
		FlagState += "0";
	else
 	  FlagState += "-";
/* 0x100 */
	if ((FlagInt & 0x100) == 0x100)
		FlagState += "0|";
	else
 	  FlagState += "-|";

	setText(FlagState);
	return this;
  }
}

/**
 * Table model over the user array; every edit is queued in the CommitList.
 */

  @SuppressWarnings("serial")
class UserTableModel extends AbstractTableModel
{
  /**
   * These names are passed to UserList.setUserProperty as property keys, trailing spaces included,
   * so they must match there.
   */
  final String[] columnNames = 
	  {"User Name", "eMail                 ", "Proxy", "Notification"};
  Object[][] data = { { "", "", "", new Integer(0) } };
  CommitList theCommitList;

/**
*  Default constructor to establish the array.
*/
  UserTableModel()
  {
    theCommitList = new CommitList(data);
  }
/**
*  Constructor to connect the commit array.
*/
  UserTableModel(CommitList cl)
  {
    theCommitList = cl;
	theCommitList.setData(data);
  }
  public int getColumnCount()
  {
    return columnNames.length;
  }
  public int getRowCount()
  {
    return data.length;
  }
  public String getColumnName(int col)
  {
	return columnNames[col];
  }
  public Object getValueAt(int row, int col)
  {
    return data[row][col];
  }
  public Class getColumnClass(int c) 
  {
    // Column classes come from row 0, so the data always needs at least one row with no null
    // cells.
    return getValueAt(0, c).getClass();
  }
  public boolean isCellEditable(int row, int col) {
       //Note that the data/cell address is constant,
	   //no matter where the cell appears onscreen.
       if (col < 1) {
           return false;
       } else {
           return true;
       }
    }

    public void setValueAt(Object value, int row, int col) {
// Important Queue into CommitList
		theCommitList.addMod(new UserMod((String)data[row][0], columnNames[col], col, row, data[row][col], value));
		data[row][col] = value;
        fireTableCellUpdated(row, col);
	}
  }

/**
* Size each column to fit its header.
*/

  private void initColumnSizes(JTable table, UserTableModel model)
  {
    TableColumn column = null;
    Component comp = null;
    // Assumes exactly four columns, matching UserTableModel.columnNames.
    for (int i = 0; i < 4; i++)
	{
      column = table.getColumnModel().getColumn(i);
      column.sizeWidthToFit();
    }
  }

/**
 * FlagEditor edits the notification flags through a button and holds the current value.
 */

@SuppressWarnings("serial")
class FlagEditor extends DefaultCellEditor {
//For string based on value
    Integer currentValue = new Integer(0);
	
  public FlagEditor(JButton b)
  {
    // DefaultCellEditor needs a component to be built; the checkbox is replaced by the button
    // right away.
    super(new JCheckBox());
    editorComponent = b;
    // A single click starts editing, so one click on a flag cell brings up the button.
    setClickCountToStart(1);
	  //This is the component that will handle the editing of the cell value

	//stop editing when the button is pressed
    b.addActionListener( new ActionListener() {
       public void actionPerformed(java.awt.event.ActionEvent e)
	   {
        // Pressing the button ends editing so the table stores getCellEditorValue().
        FlagEditor.this.fireEditingStopped();
       }
    });
  }

  protected void fireEditingStopped()
  {
    super.fireEditingStopped();
  }
  /**
   * return the value contained in the cell
   * @return Object - the contents of the editor
   */
  public Object getCellEditorValue ()
  {
    return currentValue;
  }

  public Component getTableCellEditorComponent(JTable theTable, Object
	value, boolean isSelected, int row, int column)
  {
//  Below is a repaint of the button/renderer
    ((JButton)editorComponent).setText(value.toString());
    // The cell value must be an Integer, or this cast throws ClassCastException.
    currentValue = (Integer)value;
    return editorComponent;
  }
}  
    
/**
* main.
*/
	public static void main(String[] args)
	{
		// The constructor shows the frame; nothing else has to hold the reference.
		UserAdminPanel theUserAdminPanel = new UserAdminPanel();
	}
}
