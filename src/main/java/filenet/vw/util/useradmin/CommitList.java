package filenet.vw.util.useradmin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog holding a queue of pending user modifications (UserMod entries) that can be committed to
 * the UserList one at a time or all at once, or reverted. Both commit and revert also write into
 * the shared data table at each entry's row and column.
 */
public class CommitList extends JDialog
                        implements ListSelectionListener
{
    private JList list;
    private DefaultListModel listModel;
    private DefaultListModel startModel;
    private boolean TestState = false;
    UserModRenderer renderer = new UserModRenderer();
	UserList modList = new UserList();
	MultiLogon modLogon = new MultiLogon();
    /**
     * Table that commit and revert write into, indexed by each UserMod's row and col. Every queued
     * entry must point inside its bounds, so setData should be called before any entry is
     * committed or reverted.
     */
    Object[][] data = new Object[1][4];


    //  button labels
    private static final String commitString = "Commit";
    private static final String revertString = "Revert";
    private static final String commitAllString = "Commit All";

    private JButton RevertButton;
    private JButton CommitButton;
    private JButton CommitAllButton;
    private JButton ClearAllButton;
    private JButton CloseButton;

    private JTextField employeeName;

    public CommitList( )
    {
        // Declares a local that shadows the field, so the field keeps its empty 1x4 array.
        Object[][] data =
        {
            {"name","email","proxy",new Integer(1023)}
        };

        jbInit();
    }


    public CommitList(Object[][] ob)
    {
        jbInit();
    }

	public void setUserList(UserList ul, MultiLogon ml)
	{
		modList = ul;
		modLogon = ml;
	}

    void jbInit()
    {
        setTitle("User Modifications");
        setSize(400, 200);

        // Create a model of all the possibles modifications,
        // sort of a TO DO list, with UserMod objects.

        listModel = new DefaultListModel();

		// TestState is always false here, so the list starts on the empty startModel and the
		// sample entries are never loaded.
		if (TestState)
		{
			listModel.addElement(new UserMod("SuePervisor","email", 1,4,"","user1@mail.example"));
			listModel.addElement(new UserMod("MoeMoney","proxy",2,7,"SuePervisor",""));
			listModel.addElement(new UserMod("WillSpend","Flags",3,11,new Integer(0),new Integer(0x20B)));
			listModel.addElement(new UserMod("MayCharge","Flags",3,5,new Integer(0x14D),new Integer(0x2D4)));

		    // Create a list that displays the modifications
			list = new JList(listModel);  // Make List from listModel
			list.setModel(listModel);
			list.setCellRenderer(renderer);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// On an empty model this passes -1, which leaves nothing selected.
			list.setSelectedIndex(listModel.getSize() - 1);
			list.addListSelectionListener(this);
		}
		else
		{
			// user doesn't want to see a list.  give me an empty one
			// Keep an empty list to avoid null pointer exceptions
			// for disabled list.

			startModel = new DefaultListModel();  // Empty List
			// The list shows an empty model until showList swaps in listModel, so the list field
			// is never null.
			list = new JList(startModel);  // Make List from startModel
  			list.setCellRenderer(null);
		}

        // Make it scrollable
        JScrollPane listScrollPane = new JScrollPane(list);

        // Create and setup UI components
        JButton CommitButton = new JButton("Commit");
        CommitButton.setActionCommand( commitString );
        CommitButton.setMargin(new Insets(2,2,2,2));
        CommitButton.addActionListener(new CommitListener());

        RevertButton = new JButton("Revert");
        RevertButton.setActionCommand( revertString );
        RevertButton.setMargin(new Insets(2,2,2,2));
        RevertButton.addActionListener(new RevertListener());

        CommitAllButton= new JButton("Commit All");
        CommitAllButton.setActionCommand( commitAllString );
        CommitAllButton.setMargin(new Insets(2,2,2,2));
        CommitAllButton.addActionListener(new CommitAllListener());

        ClearAllButton= new JButton("Clear All");
        ClearAllButton.addActionListener(new ClearAllListener());

        CloseButton = new JButton("Close");
        CloseButton.addActionListener(new CloseListener());

        JPanel buttonPane = new JPanel();
        ClearAllButton.setMargin(new Insets(2,2,2,2));
        CloseButton.setMargin(new Insets(2,2,2,2));
        buttonPane.add(CommitButton);
        buttonPane.add(RevertButton);
        buttonPane.add(CommitAllButton);
        buttonPane.add(ClearAllButton);
        buttonPane.add(CloseButton);

        //Lay out the GUI
        Container contentPane = getContentPane();
        contentPane.add(listScrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.NORTH);

    }

	/**
	 * The swap runs only while the list still shows startModel. After that the branch is skipped,
	 * so the selection listener is registered only once.
	 */
	void showList()
	{

		// if list still shows the empty model, switch to the real one

		if( list.getModel().equals(startModel) ) {
           list.setModel(listModel);
           list.setCellRenderer(renderer);
           list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           // Selects the newest entry, or clears the selection when the queue is empty.
           list.setSelectedIndex(listModel.getSize() - 1);
           list.addListSelectionListener(this);
		}

		show();
	}

	void hideList() { hide(); }

	/**
     * Utility method to get the number of pending modifications.
     *
     * @return size of list
     * @see listModel
     */

	int getListSize() {
	   // Counts pending entries in listModel even while the dialog still shows the empty
	   // startModel.
	   return listModel.getSize();
	}

    /**
     * Utility method to add mods to the list.  All other fields of the object should
     * be valid
     *
     * @param um UserMod object with all other fields filled
     * @see listModel
     */

	void addMod( UserMod um ) {
	  // Entries added before showList stay hidden until the model swap, but they are already
	  // counted by getListSize.
	  listModel.addElement(um);
	}

    void setData(Object[][] ob)
    {
	   data = ob;
    }

	/**
     * Utility method to get the local MultiLogon.
     *
     * @return the local MultiLogon object
     * @see MultiLogon
     */

	MultiLogon getLocalLogon() {
	   return modLogon;
	}

    /**
     * Reverts only the selected entry: restores OldValue into data and removes the entry from the
     * queue. UserList is not touched.
     */
    class RevertListener implements ActionListener {

        private UserMod tempMod;

        public void actionPerformed(ActionEvent e) {

           int size = listModel.getSize();
           if( size > 0 ) {

              // With a non-empty list and no selection, this is -1 and nothing is reverted.
              int index = list.getSelectedIndex();
              if (index < 0) return;
              tempMod = (UserMod)listModel.get(index);
              System.out.println(tempMod.UserName + " reverting: " + tempMod.Category +
                 " to " + ((tempMod.OldValue.toString()).length() == 0 ? "null" : tempMod.OldValue.toString()));

              // restore old value in global data set

              data[tempMod.row][tempMod.col] = tempMod.OldValue;

              //Remove item from list.
              listModel.remove(index);

              //Update GUI
              if (index == listModel.getSize()) {
                //removed item in last position
                index--;
                  //Adjust selection index.
              }
              list.setSelectedIndex(index);

           } else {
              System.out.println("nothing to revert");
           }
        }
    }


    class ClearAllListener implements ActionListener {

        private UserMod tempMod;

        public void actionPerformed(ActionEvent e) {

           int size = listModel.getSize();
           if( size > 0 ) {

              // Walks from the end so each removal leaves the lower indices unchanged.
              for(int index = size - 1; index >= 0; index--)
              {
				 tempMod = (UserMod)listModel.get(index);
                 System.out.println(tempMod.UserName + " reverting: " + tempMod.Category +
                    " to " + ((tempMod.OldValue.toString()).length() == 0 ? "null" : tempMod.OldValue.toString()));

                 // restore old value in global data set

                 data[tempMod.row][tempMod.col] = tempMod.OldValue;

                 //Remove item from list.
                 listModel.remove(index);
              }
           } else {
              System.out.println("nothing to clear");
           }
           // All entries have been cleared from list.
        }
    }

    /**
     * Commits the selected entry: pushes NewValue to UserList and data, then dequeues it. Index
     * handling matches RevertListener.
     */
    class CommitListener implements ActionListener {

        private UserMod tempMod;

        public void actionPerformed(ActionEvent e) {

           int size = listModel.getSize();
           if( size > 0 ) {

              int index = list.getSelectedIndex();
              if (index < 0) return;
              tempMod = (UserMod)listModel.get(index);
			  // UserList is updated before the table and the queue. If setUserProperty throws, the
			  // entry stays queued.
			  modList.setUserProperty(tempMod.Category, tempMod.UserName, tempMod.NewValue);

              // save change into global data set

              data[tempMod.row][tempMod.col] = tempMod.NewValue;

              //Remove item from list.
              listModel.remove(index);

              //Update GUI
              if (index == listModel.getSize()) {
                //removed item in last position
                index--;
                  //Adjust selection index.
              }
              list.setSelectedIndex(index);

           } else {
              System.out.println("nothing to commit");
           }
        }
    }

    /**
     * Pushes every entry to UserList and data as CommitListener does for one, oldest first so that
     * the last edit of a value is the one kept.
     */
    class CommitAllListener implements ActionListener {

        private UserMod tempMod;

        public void actionPerformed(ActionEvent e) {

           int size = listModel.getSize();
           if( size > 0 )
           {
              for(int i = 0; i < size; i++)
              {
				 tempMod = (UserMod)listModel.get(0);

                 modList.setUserProperty(tempMod.Category, tempMod.UserName, tempMod.NewValue);
                 data[tempMod.row][tempMod.col] = tempMod.NewValue;

                 //Remove item from list.
                 listModel.remove(0);

              }
           } else {
              System.out.println("nothing to commit");
           }
           // All entries have been committed from list.
        }
    }


    class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
			hideList();
        }
    }

    // Required by ListSelectionListener; nothing to do here.
    public void valueChanged(ListSelectionEvent e) {}

    // Renders a UserMod as a one-line description.
    class UserModRenderer extends JLabel implements ListCellRenderer {

        private UserMod theUser;
        private String theMessage;

        public UserModRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,               // value to display
            int index,               // cell index
            boolean isSelected,      // is the cell selected
            boolean cellHasFocus)    // the list and the cell have the focus
        {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

           theUser = (UserMod)value;
           // Empty old or new values are shown as "null". The value must be a UserMod, or the cast
           // throws.
           theMessage = theUser.UserName + ": " + theUser.Category +
				 " from " + ("".equals(theUser.OldValue) ? "null" : theUser.OldValue) + " to " + 
                 ("".equals(theUser.NewValue) ? "null" : theUser.NewValue);

           setText(theMessage);

            // One label is reused for every cell, which JList permits because it paints each cell
            // immediately.
            return this;
        }
    }
}
