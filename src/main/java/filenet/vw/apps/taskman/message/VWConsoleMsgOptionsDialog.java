/*
 * Modal dialog that lets the user choose the console message level and the maximum number of
 * messages kept. The constructor fills a combo box and a numeric field from the current values and
 * lays them out above an OK/Cancel button panel, which reports its presses to this dialog. A
 * button press records the choice in m_userChoice and hides the dialog, except when validation
 * fails on OK. Callers show the dialog, then read getUserChoice and, on OK, getMessageLevel and
 * getMaxMessages.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskOkButtonPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.VWTaskJComboBox;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VWConsoleMsgOptionsDialog extends VWModalDialog implements ActionListener
{
    private java.awt.Frame m_parent;
    /**
     * Starts as CANCEL and becomes OK only when the OK command passes validation in
     * actionPerformed.
     */
    private int m_userChoice;
    private JComboBox m_messageLevelCombo;
    private VWTaskNumericProperty m_maxMessages;
    private VWTaskTabPanel m_mainPanel;

    public static final int OK = 0;
    public static final int CANCEL = 1;

    private static final int WIDTH = 375;
    private static final int HEIGHT = 325;

    /**
     * Combo entries in display order; the constructor and getMessageLevel match the selected item
     * against these same resource strings to convert to and from Level.
     */
    private final static String[] MESSAGE_LEVELS = { VWResource.Error, VWResource.Warning, VWResource.Info };

    /**
     * messageLevel must not be null, since equals is called on it; a level other than SEVERE,
     * WARNING or INFO leaves the combo's initial selection as it is.
     */
    public VWConsoleMsgOptionsDialog(java.awt.Frame parent, Level messageLevel, int maxMessages) throws Exception
    {
       super(parent);

       m_parent = null;
       m_userChoice          = CANCEL;
       m_messageLevelCombo   = null;
       m_maxMessages         = null;
       m_mainPanel           = null;
       
       m_parent = parent;

       setTitle(VWResource.ConsoleOptions);
       getContentPane().setLayout(new BorderLayout());
       // The size comes from the parsed size string, and WIDTH and HEIGHT are used only when
       // parsing returns null.
       Dimension dim = VWStringUtils.stringToDimension("385,155");
       if (dim != null) {
    	   setSize(dim);
       } else {
    	   setSize(WIDTH, HEIGHT);
       }

       m_messageLevelCombo = new VWTaskJComboBox(MESSAGE_LEVELS);
       if (messageLevel.equals(Level.SEVERE))
       {
          m_messageLevelCombo.setSelectedItem(VWResource.Error);
       }
       else if (messageLevel.equals(Level.WARNING))
       {
          m_messageLevelCombo.setSelectedItem(VWResource.Warning);
       }
       else if (messageLevel.equals(Level.INFO))
       {
          m_messageLevelCombo.setSelectedItem(VWResource.Info);
       }

       // The current maximum is shown as text, and the pattern string is handed to the numeric
       // field along with it.
       m_maxMessages = new VWTaskNumericProperty(Integer.toString(maxMessages), "####");

       m_mainPanel = getMainPanel();

       getContentPane().add(m_mainPanel, BorderLayout.CENTER);
       getContentPane().add(getButtonPanel(), BorderLayout.PAGE_END);
    }
    
    public int getUserChoice()
    {
       return m_userChoice;
    }

    /**
     * Error maps to SEVERE and Warning to WARNING; every other selection, Info included, falls
     * through to INFO.
     */
    public Level getMessageLevel()
    {
       String level = (String)m_messageLevelCombo.getSelectedItem();

       if (level.equals(VWResource.Error))
       {
          return Level.SEVERE;
       }
       else if (level.equals(VWResource.Warning))
       {
          return Level.WARNING;
       }

       return Level.INFO;
    }

    /**
     * Parses the field text, so text that is not an integer throws NumberFormatException.
     */
    public int getMaxMessages()
    {
       return Integer.parseInt(m_maxMessages.getText());
    }

    public void actionPerformed(ActionEvent event)
    {
       String actionCMD = event.getActionCommand();
       
       boolean keepVisible = false;
       
       // If validateTextFields throws on OK, the assignment is skipped, so m_userChoice keeps its
       // previous value and the dialog stays open for correction; any other command counts as
       // CANCEL.
       if (VWStringUtils.compare(actionCMD,VWTaskActionCommand.OK ) == 0)
       {
    	   try {
    		   // only set the result if there was no verification error
    		   m_mainPanel.validateTextFields();
    		   m_userChoice = OK;
    	   }
    	   catch (Exception e) {
    		   // we'll keep the dialog visible in this case.
    		   keepVisible = true;
    	   }
       }
       else
       {
          m_userChoice = CANCEL;
       }
       
       this.setVisible(keepVisible);
    }

    private VWTaskTabPanel getMainPanel()
    {
       // Labels take one grid cell with no extra weight, while fields use REMAINDER and absorb the
       // horizontal space, so each label and field pair forms its own row with the field
       // stretched.
       final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();
       LABEL_CONSTRAINTS.anchor    = GridBagConstraints.FIRST_LINE_START;
       LABEL_CONSTRAINTS.insets    = new Insets(5, 10, 5, 5);
       LABEL_CONSTRAINTS.fill      = GridBagConstraints.NONE;
       LABEL_CONSTRAINTS.gridwidth = 1;
       LABEL_CONSTRAINTS.weightx   = 0;

       final GridBagConstraints FIELD_CONSTRAINTS = new GridBagConstraints();
       FIELD_CONSTRAINTS.anchor    = GridBagConstraints.FIRST_LINE_START;
       FIELD_CONSTRAINTS.insets    = new Insets(5, 10, 5, 5);
       FIELD_CONSTRAINTS.fill      = GridBagConstraints.HORIZONTAL;
       FIELD_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
       FIELD_CONSTRAINTS.weightx   = 1;

       VWTaskTabPanel panel = new VWTaskTabPanel();
       panel.setLayout(new GridBagLayout());

       panel.add(new JLabel(VWResource.ConsoleMessageLevel + ":"), LABEL_CONSTRAINTS);
       panel.add(m_messageLevelCombo, FIELD_CONSTRAINTS);

       // The name is set first because the label text is read back through getName.
       m_maxMessages.setName(VWResource.MaximumMessages);
       panel.add(new JLabel(m_maxMessages.getName() + ":"), LABEL_CONSTRAINTS);
       panel.add(m_maxMessages, FIELD_CONSTRAINTS, true);

       VWTaskUtil.updateComponentOrientation(panel);

       return panel;
    }

    private JPanel getButtonPanel()
    {
       VWTaskOkButtonPanel panel = new VWTaskOkButtonPanel();
       panel.addActionListener(this);
       return panel;
    }

}
