package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Displays information about PA upgrade.
 */
public class PAUpgradeDatabaseDialog extends VWTaskModalDialog {

    private JCheckBox m_chkStartPA = null;
    
    /**
     * Retrieves an instance of this dialog object.
     */
    public static PAUpgradeDatabaseDialog getInstance() {
    	
    	// Falls back to 680x650 when the resource string does not yield a dimension.
    	Dimension size = VWStringUtils.stringToDimension(VWResource.UpgradeDatabaseDialogDim);
    	if (size == null)
    		size = new Dimension(680, 650);
    	
    	// A fresh, empty JPanel is passed in, and the constructor fills it after the superclass
    	// has taken it. The title is empty.
    	return new PAUpgradeDatabaseDialog(VWTaskCore.getInstance().getMainFrame(), new JPanel(), "", 
                                           3, size);
    }

    /**
     * Returns true if the PA services should be stopped on completion of the
     * upgrade, otherwise false.
     */
    public boolean stopPAAfterUpgrade() {
        // The checkbox starts unchecked, so this returns false unless the user ticks it.
        return m_chkStartPA.isSelected();
    }

	/***
	// Constructor
	//
	// @param parent  The parent frame.
	// @param panel   The panel to display inside the dialog.
	// @param title   The title of the dialog.
    // @param optionType The type of option.
	// @param size    The size of the dialog.
	***/
	private PAUpgradeDatabaseDialog(Frame parent, JPanel panel, String title, int optionType, Dimension size)
	{
    	super(parent, panel, title, optionType, null, size);
		
		// The same panel instance given to the superclass is filled here, so the content shows up
		// inside the dialog.
		panel.setLayout(new BorderLayout(10,10));
		panel.add(getMainPanel(), BorderLayout.CENTER);
	}
    
	/*************************************************************************
	// Get container main panel.
	//
	// @return The main panel.
	*************************************************************************/
	private JPanel getMainPanel() {
		
        JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		
		// Add icon...
        c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridx = 0;
		c.gridy = 0;
        c.gridheight = 1;
		c.gridwidth = 1;
		c.insets = new Insets(5,5,5,5);
        // The icon keeps its natural size (no fill, zero weight), and the message panel to its
        // right takes all the remaining space.
        c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		
		JLabel iconLabel = new JLabel(UIManager.getIcon("OptionPane.informationIcon"));
		panel.add(iconLabel, c);
	
		// Add message panel...
        c.gridx++;
        c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		panel.add(getMessagePanel(), c);
		
        return panel;        
	}
	
    /*************************************************************************
     * Constructs the message panel to display upgrade message.
     * 
     * @return The message panel.
     *************************************************************************/
    private JPanel getMessagePanel() {
    	
    	JPanel panel = new JPanel(new BorderLayout());
    	
        JScrollPane scrollPane = new JScrollPane(getTextArea());
        // Removing the scroll pane border lets the text area blend into the dialog.
        scrollPane.setBorder(null);
        panel.add( scrollPane, BorderLayout.CENTER );
        
        m_chkStartPA = new JCheckBox(VWResource.StopPAAfterUpgradeCompleted);
    	panel.add(m_chkStartPA, BorderLayout.PAGE_END);
    	        
        return panel;
    }
    
    /**
     * @return A scrollable text message panel.
     */
    private JTextArea getTextArea() {

        JTextArea textArea = new JTextArea();
        textArea.setLineWrap( true );
        textArea.setWrapStyleWord( true );
        textArea.setEditable( false );
        textArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        textArea.setText(VWResource.PANeedsToUpgradeMessage);
        
        // Set to same background color as the main frame.
        Color bgColor = VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground();
        // The text area's background matches the main frame, so the read-only text does not look
        // like an input field. This requires the main frame to exist already.
        textArea.setBackground(bgColor);
        // Borrowing a JLabel's font keeps the message in the same font as the dialog's labels.
        textArea.setFont( new JLabel().getFont() );
        return textArea;       
    }    
}
