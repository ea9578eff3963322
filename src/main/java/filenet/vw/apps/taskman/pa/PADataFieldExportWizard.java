package filenet.vw.apps.taskman.pa;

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
 * This class is used to display a dialog which allows the user to export the
 * data fields for a repository to an export file.
 * 
 */
public class PADataFieldExportWizard extends VWTaskWizardDialog {
    /**
     * The node which represents the Data Fields folder in the tree.
     */
    PADataFieldsNode m_node = null;

    /**
     * The wizard panel for the export wizard which prompts the user for the
     * export file.
     */
    SelectExportFile m_filePanel = null;

    /**
     * Constructs the export data fields wizard.
     * 
     * @param node
     *            the node representing the Data Fields folder.
     */
    public PADataFieldExportWizard(PADataFieldsNode node) {
        // Construct the parent class.
        // Set the title and dimensions of the dialog.
        super(VWTaskCore.getInstance().getMainFrame(), VWResource.ExportDataFields,
                VWStringUtils.stringToDimension(VWResource.ExportDataFieldsDialogDim));

        // Store the parent node so that we can use it to export the data
        // fields.
        m_node = node;

        // Don't ask for confirmation when the dialog is cancelled.
        setConfirmOnCancel(false);

        // Turn off the unwanted buttons so that we will only have the show
        // that we want user to see in the dialog when it is displayed.
        setButtonVisible(0, false);
        // Buttons 0 and 1 are hidden and button 2 is relabelled, which leaves a single-step wizard
        // whose finish action is the export.
        setButtonVisible(1, false);
        setButtonText(2, VWResource.Export);

        // Add the panel which is responsible for asking the user what file to export
        // the data fields to.
        m_filePanel = new SelectExportFile();
        addWizardPanel(m_filePanel);
    }

    /*
     * (non-Javadoc)
     * 
     * @see filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog#finish()
     */
    @Override
    public void finish() throws Exception {
        // Export the data fields to the file chosen by the user.
        m_node.getPANode().exportDataFields(m_filePanel.getExportFile());
    }

    /**
     * This panel of the export data fields wizard which displays a panel asking
     * that the user provide the directory and file name in which to place the
     * export file.
     * 
     * 
     */
    public class SelectExportFile extends JPanel implements IVWTaskWizardPanel,
            IVWTaskWizardControl, KeyListener, ActionListener {
        /**
         * The button the user may click on in order to select the file using
         * the standard file dialog.
         */
        JButton browseButton = null;

        /**
         * This is the text field used to display the file that the user has
         * chosen to export the data field definitions to. The user may type the
         * file in this field manually or they may use the Browse button to get
         * to the standard file dialog.
         */
        JTextField exportFileTxt = null;

        /**
         * Constructs the panel.
         */
        public SelectExportFile() {
            // Create the panel.
            initLayout();
        }

        /**
         * Gets the export file path as reported by the user.
         * 
         * @return the file.
         */
        public String getExportFile() {
            // The path is trimmed here in the same way allowButtonToBeEnabled trims it, so a path
            // made only of spaces is never exported.
            return exportFileTxt.getText().trim();
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#performValidation
         * ()
         */
        public void performValidation() throws Exception {
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#getInstructions
         * ()
         */
        public String getInstructions() {
            return VWResource.ExportDataFieldsInstructions;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#getHelpPath
         * ()
         */
        public String getHelpPath() {
            return VWHelp.Help_Process_TaskManager + "pa_data_fields_export.htm";
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#refresh()
         */
        public void refresh() {
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl#allowButtonToBeEnabled
         * (int)
         */
        public boolean allowButtonToBeEnabled(int button) {
            if (button == 2) {
                // Export is enabled only once the trimmed path is non-empty. Every other button
                // index returns false, so this panel never allows buttons other than Export.
                return !exportFileTxt.getText().trim().equals("");
            }

            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
         */
        public void keyReleased(KeyEvent evt) {
            // Make sure the finish button is updated appropriately.
            updateButtonState();
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
         */
        public void keyPressed(KeyEvent evt) {
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
         */
        public void keyTyped(KeyEvent evt) {
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed(ActionEvent event) {
            // If this is the browse button, then we need to display the
            // standard file dialog so that the user can choose a file.
            if (event.getSource() == browseButton) {
                // Construct a file dialog, then set it up to use save mode.
                FileDialog exportFileDialog = new FileDialog(VWTaskCore.getInstance().getMainFrame());

                // SAVE mode lets the user name a file that does not exist yet.
                exportFileDialog.setMode(FileDialog.SAVE);
                exportFileDialog.setTitle(VWResource.Export);

                // Set the default file name.
                exportFileDialog.setFile(VWResource.ExportFileSaveFilterName);

                // Display the dialog.
                exportFileDialog.show();

                // Get the file path and file name from the dialog.
                String filePath = exportFileDialog.getDirectory();
                // Both values are null when the user cancels the dialog, and the text field is
                // then left unchanged.
                String fileName = exportFileDialog.getFile();

                // Make sure that the user selected a file.
                if (filePath != null && fileName != null) {
                    // Update the text field with the path of the file.
                    exportFileTxt.setText(filePath + fileName);

                    // Make sure the finish button is enabled if it should be.
                    updateButtonState();
                }
            }
        }

        /**
         * Called to create the panel in the constructor.
         */
        private void initLayout() {
            // Layout the panel by adding a label, the file text field and
            // the browse button.
            setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            c.gridy++;
            c.weightx = 0;
            c.weighty = 0;
            c.insets = new Insets(10, 10, 0, 0);
            add(new JLabel(VWResource.ExportFile + ":"), c);

            c.gridx = 1;
            c.weightx = 1;
            c.weighty = 0;
            c.insets = new Insets(10, 10, 0, 0);
            exportFileTxt = new JTextField();
            exportFileTxt.addKeyListener(this);
            add(exportFileTxt, c);

            c.gridx = 2;
            c.weightx = 0;
            c.weighty = 0;
            c.insets = new Insets(10, 10, 0, 10);
            browseButton = new JButton(VWResource.Browse);
            browseButton.addActionListener(this);
            add(browseButton, c);

            c.gridx = 0;
            c.gridy++;
            c.weightx = 1;
            c.weighty = 1;
            c.gridwidth = 3;
            c.insets = new Insets(0, 0, 0, 0);
            add(Box.createHorizontalStrut(1), c);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#skipThisPanel()
         */
        public boolean skipThisPanel() {
            return false;
        }
    }
}
