package filenet.vw.apps.taskman.pa;

import filenet.pa.publisher.udf.UDFXMLHandler;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Single-panel wizard that imports data fields from an XML file chosen with the browse button; the
 * back and next buttons are hidden and the finish button performs the import.
 */
public class PADataFieldImportWizard extends VWTaskWizardDialog
{
    PADataFieldsNode        m_node = null;                  // Associated data fields node

    ImportWizardPanel        m_panel = null;                 // Import data fields panel



    /**
     * Constructor.
     */
    public PADataFieldImportWizard(PADataFieldsNode node)
    {
        // Title and size come from resources; the dialog is owned by the task manager main frame.
        super(VWTaskCore.getInstance().getMainFrame(), VWResource.ImportDataFields, VWStringUtils.stringToDimension(VWResource.ImportDataFieldsDialogDim));
        m_node = node;


        // do not confirm on cancel
        setConfirmOnCancel(false);


        // hide back and next
        setButtonVisible(0, false);
        // Buttons are addressed by index here: 0 is back, 1 is next and 2 is finish, matching the
        // case in allowButtonToBeEnabled.
        setButtonVisible(1, false);


        // label the finish button as import
        setButtonText(2,  VWResource.Import);


        // create import panel, add to wizard
        m_panel = new ImportWizardPanel();
        addWizardPanel(m_panel);
    }


    /**
     * Processes the action the user requested.  This implementation
     * imports data field(s) into the process analyzer engine.
     */
    public void finish() throws Exception
    {
        // The node is refreshed in the finally block even when the import fails, so the tree shows
        // whatever the engine holds after a partial import.
        try
        {
            // import data fields
            m_node.getPANode().importDataFields(m_panel.getImportFile());
        }
        catch (VWException e)
        {
            // olap errors are only displayed as a warning
            if ((e.getKey() != null) && (e.getKey().startsWith("pa.publisher.udf.UDFAdmin.OLAPException")))
            {
                // An exception whose key starts with the OLAP prefix is shown as a warning and not
                // rethrown, so the dialog treats the import as completed; any other exception, or
                // one with a null key, propagates to the caller.
                m_node.getPANode().displayWarning(e);
            }
            else
            {
                // rethrow exception
                throw e;
            }
        }
        finally
        {
            // refresh the node
            m_node.refresh();
        }
    }





    /**
     * Panel for importing data field(s).
     */
    public class ImportWizardPanel extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener, ActionListener
    {
        /**
         * Created in initLayout, so both fields stay null until the panel constructor has run.
         */
        JButton                  browseButton = null;            // button for launching file browser
        JTextField               importFileTxt = null;           // import text field


        /**
         * Constructor.
         */
        public ImportWizardPanel()
        {
            // init layout
            initLayout();
        }


        /**
         * Returns the import file.
         */
        public String getImportFile()
        {
            // Trimmed, so a path of only spaces reads as empty; the text is only set from the
            // browse dialog.
            return importFileTxt.getText().trim();
        }


        /**
         * Performs validation on the data within the panel.  An
         * exception is thrown if the panel's data is invalid.
         */
        public void performValidation() throws Exception
        {
        }


        /**
         * Returns the instructions associated with this panel.
         */
        public java.lang.String getInstructions()
        {
            return VWResource.ImportDataFieldsInstructions;
        }


        /**
         * Returns the help path for a particular panel.
         */
        public java.lang.String getHelpPath()
        {
            return VWHelp.Help_Process_TaskManager + "pa_data_fields_import.htm";
        }


        /**
         * Refreshes the contents of this panel.
         */
        public void refresh()
        {
        }


        /**
         * Returns a boolean indicating whether a particular button can be enabled for this
         * panel.  If not, regardless of what the panel wants, that button will be disabled.
         */
        public boolean allowButtonToBeEnabled(int idButton)
        {
            // Only the finish button (index 2) can be enabled, and only once a file has been
            // chosen; back, next and cancel all fall to the default case and return false.
            boolean bEnable = true;

            switch (idButton)
            {

                // finish (import) button
                case 2:
                    bEnable = !importFileTxt.getText().trim().equals("");
                    break;

                default:
                    bEnable = false;
                    break;

            }

            return bEnable;
        }


        /**
         * Text has been typed within the dialog.
         */
        public void keyReleased(KeyEvent evt)
        {
            // The field is not editable, so typing does not change it; this listener only
            // re-evaluates the button state.
            updateButtonState();
        }
        public void keyPressed(KeyEvent evt)
        {}
        public void keyTyped(KeyEvent evt)
        {}


        /**
         * Action has occurred within the panel.  The browse button lets the
         * user select and verify the file to import.
         */
        public void actionPerformed(ActionEvent evt)
        {
            // Only the browse button is handled; other action sources are ignored.
            if (evt.getSource() == browseButton)
            {
                // display file chooser dialog
                // create a new file dialog
                FileDialog fileDialog = new FileDialog(VWTaskCore.getInstance().getMainFrame());

                // set mode to load
                fileDialog.setMode(FileDialog.LOAD);

                // set title of dialog
                fileDialog.setTitle(VWResource.Import);

                // show all xml files
                fileDialog.setFile("*.xml");

                // dialog is modal, it will block here until the user closes it
                fileDialog.show();

                // get the selected filename
                String sPath = fileDialog.getDirectory();
                // Either part is null when the user cancels the dialog, and the stored path is
                // then left unchanged.
                String sName = fileDialog.getFile();

                // The path is the directory followed by the file name, which works because
                // getDirectory normally returns a directory ending in a separator.
                if ((sPath != null) && (sName != null))
                {
                    // The file is parsed before it is accepted, so a file that fails to parse
                    // never reaches the text field and the finish button stays in its previous
                    // state.
                    try
                    {
                        // parse the file to verify it is valid
                        UDFXMLHandler.parseIsolatedRegion(sPath + sName);


                        // file is valid, store file path
                        importFileTxt.setText(sPath + sName);


                        // update button state to reflect update
                        updateButtonState();
                    }
                    catch (Exception e)
                    {
                        // A parse failure is reported to the user here and is not passed on.
                        VWTaskCore.getInstance().displayError(e, false);
                    }
                }
            }
        }


        /**
         * Initializes the GUI layout.
         */
        private void initLayout()
        {
            // set panel layout to grid bag
            setLayout(new GridBagLayout());

            // get constraints
            GridBagConstraints c = new GridBagConstraints();


            // import file label
            c.anchor = GridBagConstraints.FIRST_LINE_START;  c.fill = GridBagConstraints.HORIZONTAL;
            // gridy starts at RELATIVE (-1), so the increment puts the first row at 0; the
            // spacer's increment puts it at row 1.
            c.gridx = 0;  c.gridy++;  c.weightx = 0;  c.weighty = 0;  c.insets = new Insets(10, 10, 0, 0);
            add(new JLabel(VWResource.ImportFile + ":"), c);


            // select filename text field
            c.gridx = 1;  c.weightx = 1;  c.weighty = 0;  c.insets = new Insets(10, 10, 0, 0);
            // Read-only, so the only way to set a path is through the browse button, which
            // validates the file first.
            importFileTxt = new JTextField();  importFileTxt.setEditable(false);
            importFileTxt.addKeyListener(this);
            add(importFileTxt, c);


            // browse button
            c.gridx = 2;  c.weightx = 0;  c.weighty = 0;  c.insets = new Insets(10, 10, 0, 10);
            browseButton = new JButton(VWResource.Browse);
            browseButton.addActionListener(this);
            add(browseButton, c);


            // spacer
            c.gridx = 0;  c.gridy++;  c.weightx = 1;  c.weighty = 1;  c.gridwidth = 3;  c.insets = new Insets(0, 0, 0, 0);
            // The spacer takes all the spare vertical weight, which keeps the row of controls
            // pinned to the top of the panel.
            add(Box.createHorizontalStrut(1), c);
        }


        /**
         * Returns whether this panel should be skipped.
         */
        public boolean skipThisPanel()
        {
            return false;
        }
    }

}
