/*
 * Builds a single-row strip for a results pane, holding a mode icon, a set counter, a value text
 * field and two toolbars of buttons, and passes every button click on to the owning
 * VWAdminResultPane. The constructor runs initPanel, which creates all controls hidden and
 * disabled. The owner then calls update() to show the strip, disable everything and refresh the
 * icon and set label, and calls enableDisableButtons to turn buttons on according to a menu-update
 * event and the kind of table model. Pressing Enter in the value field sends its text to the
 * registered text-edit listeners. Any key press first runs a VWAdminLockWork, guarded against
 * reentry by m_bLocked, and the field becomes editable again only if that work is not canceled.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.images.VWImageLoader;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.Caret;

/**
 * The panel is its own ActionListener for every toolbar button and for the value field, and its
 * own KeyListener for the value field, so all input is routed through actionPerformed and
 * keyPressed below.
 */
public class VWAdminResultControlsPanel extends JPanel
                                        implements ActionListener, KeyListener
{
   // result panel controls
   protected static final int OFFSET_HORIZ = 10;
   private JLabel m_iconLabel = null;
   private Icon m_icon = null;
   private JLabel m_setLabel = null;
   private JLabel m_valueLabel = null;
   private JTextField m_valueTextField = null;
   /**
    * Starts as the system text colour, then initPanel overwrites it with the new text field's own
    * background; updateTextField restores this colour after clearAndDisableTextField has greyed
    * the field.
    */
   private Color m_enabledBkgrndColor = SystemColor.text;

   /**
    * Target of every toolbar action. enableDisableButtons, updateSetLabel and updateIconLabel
    * check it for null, but actionPerformed calls it directly.
    */
   private VWAdminResultPane m_resultsPane;
   /**
    * Reentry guard for keyPressed; it is true only while a lock work started by a key press is in
    * progress.
    */
   private boolean m_bLocked = false;

   // toolbar buttons
   private AbstractButton m_editFieldsButton = null;
   private AbstractButton m_nextSetButton = null;
   private AbstractButton m_showHideColumnsButton = null;
   private AbstractButton m_selectColumnButton = null;
   private AbstractButton m_lockButton = null;
   private AbstractButton m_unlockButton = null;
   private AbstractButton m_unlockAllButton = null;
   private AbstractButton m_saveButton = null;
   private AbstractButton m_saveAllButton = null;
   private AbstractButton m_cancelButton = null;
   private AbstractButton m_cancelAllButton = null;
   private AbstractButton m_refreshButton = null;
   private AbstractButton m_openItemButton = null;
   private AbstractButton m_openTrackerButton = null;
   private AbstractButton m_openStepProcessorButton = null;

   // event listeners
   private Vector<IVWAdminTextEditChangeEventListener> m_textEditChangeEventListeners = new Vector<IVWAdminTextEditChangeEventListener>();

   //*********************************************************************
   /**
	 * Class constructor.
	 */
   //*********************************************************************
   public VWAdminResultControlsPanel(VWAdminResultPane resultsPane)
   {
      super();

      // Any exception thrown while building the panel is printed and swallowed, so construction
      // always returns, possibly with only some controls created.
      try
      {
         m_resultsPane = resultsPane;
         initPanel();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   //*********************************************************************
   /**
	 * perform action based on event
	 */
   //*********************************************************************
   public void actionPerformed(ActionEvent actionEvent)
   {
      // Dispatch compares the source by identity against each stored control, so only the exact
      // instances created in initPanel and the toolbar builders are recognised.
      Object source = actionEvent.getSource();
      if (source == m_valueTextField)
      {
         // A JTextField fires an ActionEvent when Enter is pressed, so this sends the field's
         // current text to the text-edit listeners.
         fireTextEditChanged(m_valueTextField.getText());
      }
      else if (source == m_editFieldsButton)
      {
         m_resultsPane.performEditFieldsAction();
      }
      else if (source == m_nextSetButton)
      {
         m_resultsPane.performNextSetAction();
      }
      else if (source == m_refreshButton)
      {
         m_resultsPane.performRefreshAction();
      }
      else if (source == m_openItemButton)
      {
         // The open-item, tracker and step-processor buttons all use one pane method and differ
         // only in the argument: -1, 0 and 1 respectively.
         m_resultsPane.performOpenItemAction(-1);
      }
      else if (source == m_openTrackerButton)
      {
         m_resultsPane.performOpenItemAction(0);
      }
      else if (source == m_openStepProcessorButton)
      {
         m_resultsPane.performOpenItemAction(1);
      }
      else if (source == m_showHideColumnsButton)
      {
         m_resultsPane.performShowHideColumnsAction();
      }
      else if (source == m_selectColumnButton)
      {
         m_resultsPane.performSelectColumnAction();
      }
      else if (source == m_lockButton)
      {
         m_resultsPane.performLockAction();
      }
      else if (source == m_unlockButton)
      {
         // The single and "all" variants of unlock, save and cancel share one pane method, with
         // the boolean set to true for the "all" button.
         m_resultsPane.performUnlockAction(false);
      }
      else if (source == m_unlockAllButton)
      {
         m_resultsPane.performUnlockAction(true);
      }
      else if (source == m_saveButton)
      {
         m_resultsPane.performSaveAction(false);
      }
      else if (source == m_saveAllButton)
      {
         m_resultsPane.performSaveAction(true);
      }
      else if (source == m_cancelButton)
      {
         m_resultsPane.performCancelAction(false);
      }
      else if (source == m_cancelAllButton)
      {
         m_resultsPane.performCancelAction(true);
      }
      else
      {
         // Events from unrecognised sources return here, so they skip the focus move that follows
         // every handled action.
         return;
      }

      // after the above actions, the buttons used might become disabled;
      // change the focus to the next component.
      FocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
   }

   //*********************************************************************
   /**
	 * process key events
	 */
   //*********************************************************************
   public void keyTyped(KeyEvent e)
   {
   }

   //*********************************************************************
   /**
	 * process key events
	 */
   //*********************************************************************
   public void keyPressed(KeyEvent e)
   {
      // A second key press that arrives while a lock work is still running is ignored, so only one
      // VWAdminLockWork exists at a time.
      if (m_bLocked)
         return;
      m_bLocked = true;
      
      // The field stays read-only while the lock work runs, and remains read-only if that work is
      // canceled.
      setEditableTextField(false);

      // Built with the pane and the edit-fields title, prompt and override strings; its return
      // status is read straight away.
      VWAdminLockWork lockWork = new VWAdminLockWork(m_resultsPane, VWResource.s_editFieldsTitle,
            VWResource.s_askEdit, VWResource.s_override);

      // A true status is treated as canceled. The guard is cleared, but the field is not made
      // editable again.
      boolean bCanceled = lockWork.getReturnStatus();
      if (bCanceled)
      {
         m_bLocked = false;
         return;         
      }
      
      // Editing is re-enabled only on the non-canceled path, and the guard is cleared afterwards
      // so the next key press runs the lock work again.
      setEditableTextField(true);
      m_bLocked = false;
   }

   //*********************************************************************
   /**
	 * process key events
	 */
   //*********************************************************************
   public void keyReleased(KeyEvent e)
   {
   }

   //*********************************************************************
   /**
	 * adds notification of this component's container being constructed
	 */
   //*********************************************************************
   public void addNotify()
   {
      // The superclass call comes first, so the component is fully attached before its label font
      // is changed.
      super.addNotify();

      // Make the set label bold.
      if (m_setLabel != null)
      {
         Font font = m_setLabel.getFont();
         // Keeps the label's font family but always forces bold at size 14, whatever size the
         // label had before.
         m_setLabel.setFont(new Font(font.getName(), Font.BOLD, 14));         
      }
   }
   
   //*********************************************************************
   /**
	 * Updates the panel.
	 */
   //*********************************************************************
   protected void update()
   {
      // Call order matters. setControlsVisibility(true) clears the field text and disableAll
      // leaves every listed button disabled, so after update() nothing is enabled until
      // enableDisableButtons runs.
      setVisible(true);
      setControlsVisibility(true);
      disableAll();

      updateIconLabel();
      updateSetLabel();
   }

   //*********************************************************************
   /**
	 * enable/disable buttons
    * 
    * @param e <code>VWAdminMenuUpdateEvent</code>
	 */
   //*********************************************************************
   protected void enableDisableButtons(VWAdminMenuUpdateEvent e)
   {
      // If the pane, its table or its model is missing, the method returns without changing
      // anything, and the buttons keep whatever state disableAll or an earlier call left them in.
      if ((m_resultsPane == null) || 
          (m_resultsPane.getResultsTable() == null) ||
          (m_resultsPane.getTableModel() == null))
         return;

      // These four buttons follow the event for every table model type.
      setButtonEnabledDisabled(m_selectColumnButton, e.getSelectColumn());
      setButtonEnabledDisabled(m_showHideColumnsButton, e.getShowHideColumns());
      setButtonEnabledDisabled(m_openTrackerButton, e.getOpenTracker());
      setButtonEnabledDisabled(m_openStepProcessorButton, e.getOpenStepProcessor());

      // With a statistics model the next-set button is never changed here, so after update() it
      // stays disabled.
      if (!(m_resultsPane.getTableModel() instanceof VWAdminStatisticsTableModel))
         setButtonEnabledDisabled(m_nextSetButton, e.getNextSet());

      // The nine editing buttons follow the event only for a VWAdminWOTableModel; for other models
      // they keep their previous (normally disabled) state.
      if (m_resultsPane.getTableModel() instanceof VWAdminWOTableModel)
      {
         setButtonEnabledDisabled(m_refreshButton, e.getRefresh());
         setButtonEnabledDisabled(m_lockButton, e.getLock());
         setButtonEnabledDisabled(m_unlockButton, e.getUnlock());
         setButtonEnabledDisabled(m_saveButton, e.getSave());
         setButtonEnabledDisabled(m_cancelButton, e.getCancel());
         setButtonEnabledDisabled(m_editFieldsButton, e.getEditFields());
         setButtonEnabledDisabled(m_unlockAllButton, e.getUnlockAll());
         setButtonEnabledDisabled(m_saveAllButton, e.getSaveAll());
         setButtonEnabledDisabled(m_cancelAllButton, e.getCancelAll());
      }
   }

   //*********************************************************************
   /**
	 * updates the text field
    * 
    * @param newValue - the new text value
	 */
   //*********************************************************************
   protected void updateTextField(String newValue)
   {
      // Reverses clearAndDisableTextField by enabling the field, making it editable, setting the
      // text and restoring the saved enabled background. Unlike that method, it expects the field
      // to exist already.
      m_valueTextField.setEnabled(true);
      m_valueTextField.setEditable(true);
      m_valueTextField.setText(newValue);
      m_valueTextField.setBackground(m_enabledBkgrndColor);
   }

   //*********************************************************************
   /**
	 * clear and disable the text field
	 */
   //*********************************************************************
   protected void clearAndDisableTextField()
   {
      // Does nothing if the field has not been created yet.
      if (m_valueTextField != null)
      {
         m_valueTextField.setText(VWResource.s_emptyString);
         m_valueTextField.setEnabled(false);
         // A disabled field takes the panel's background colour. Its editable flag is left
         // unchanged, and updateTextField sets it again.
         m_valueTextField.setBackground(this.getBackground());
      }
   }

   //*********************************************************************
   /**
	 * set or clear the text field editable flag and caret property
    * 
    * @param b - true to set the text field editable, otherwise false
	 */
   //*********************************************************************
   protected void setEditableTextField(boolean b)
   {
      // The caret is made visible whether the field is being made editable or read-only, so the
      // user still sees an insertion point while the lock work runs.
      m_valueTextField.setEditable(b);
      Caret caret = m_valueTextField.getCaret();
      if (caret.isVisible() == false)
         caret.setVisible(true);
   }

   //*********************************************************************
   /**
	 * disable all buttons and text field
	 */
   //*********************************************************************
   protected void disableAll()
   {
      // Clears the value field and turns off both enabled state and rollover for the fourteen
      // toolbar buttons built in getMainToolBar and getMiscToolBar.
      clearAndDisableTextField();

      setButtonEnabledDisabled(m_showHideColumnsButton, false);
      setButtonEnabledDisabled(m_selectColumnButton, false);
      setButtonEnabledDisabled(m_nextSetButton, false);
      setButtonEnabledDisabled(m_openTrackerButton, false);
      setButtonEnabledDisabled(m_openStepProcessorButton, false);
      setButtonEnabledDisabled(m_refreshButton, false);
      setButtonEnabledDisabled(m_lockButton, false);
      setButtonEnabledDisabled(m_unlockButton, false);
      setButtonEnabledDisabled(m_unlockAllButton, false);
      setButtonEnabledDisabled(m_saveButton, false);
      setButtonEnabledDisabled(m_saveAllButton, false);
      setButtonEnabledDisabled(m_cancelButton, false);
      setButtonEnabledDisabled(m_cancelAllButton, false);
      setButtonEnabledDisabled(m_editFieldsButton, false);
   }

   //*********************************************************************
   /**
	 * set controls visibility
    * 
    * @param b - true to set controls visible, otherwise false
	 */
   //*********************************************************************
   protected void setControlsVisibility(boolean b)
   {
      // Needs initPanel to have created every listed control, because none of them is checked for
      // null. Hiding or showing always clears the value text as well.
      m_iconLabel.setVisible(b);
      m_setLabel.setVisible(b);
      m_valueLabel.setVisible(b);
      m_valueTextField.setText(VWResource.s_emptyString);
      m_valueTextField.setVisible(b);
      m_nextSetButton.setVisible(b);
      m_openTrackerButton.setVisible(b);
      m_openStepProcessorButton.setVisible(b);
      m_refreshButton.setVisible(b);
      m_lockButton.setVisible(b);
      m_unlockButton.setVisible(b);
      m_unlockAllButton.setVisible(b);
      m_saveButton.setVisible(b);
      m_saveAllButton.setVisible(b);
      m_cancelButton.setVisible(b);
      m_cancelAllButton.setVisible(b);
      m_editFieldsButton.setVisible(b);
      m_showHideColumnsButton.setVisible(b);
      // Rollover for the show/hide columns button is tied to visibility here, while the other
      // buttons get rollover only through setButtonEnabledDisabled.
      m_showHideColumnsButton.setRolloverEnabled(b);
      m_selectColumnButton.setVisible(b);
   }

   //***************************************************************************
   /**
	 * Add text edit change event listener. 
    * 
    * @param listener IVWAdminTextEditChangeEventListener
	 */
   //***************************************************************************
   protected void addTextEditChangeEventListener(IVWAdminTextEditChangeEventListener listener)
   {
      // Duplicates are not filtered, so a listener added twice is notified twice per event.
      // removeElement drops only the first matching entry.
      m_textEditChangeEventListeners.addElement(listener);
   }

   //***************************************************************************
   /**
	 * Remove text edit change event listener. 
    * 
    * @param listener IVWAdminTextEditChangeEventListener
	 */
   //***************************************************************************
   protected void removeTextEditChangeEventListener(IVWAdminTextEditChangeEventListener listener)
   {
      m_textEditChangeEventListeners.removeElement(listener);
   }

   //***************************************************************************
   /**
    * For text edit events.
    * 
    * @param editValue String new value
    */
   //***************************************************************************
   protected void fireTextEditChanged(String editValue)
   {
      // One event object is shared by all listeners. The size is re-read on each pass, so a
      // listener that adds or removes entries during the loop changes which entries are visited.
      VWAdminTextEditChangeEvent event = new VWAdminTextEditChangeEvent(this, editValue);
      for (int i = 0; i < m_textEditChangeEventListeners.size(); i++)
      {
         m_textEditChangeEventListeners.elementAt(i).textEditChanged(event);
      }
   }

   //***************************************************************************
   /**
    * Updates the set label counter. 
    */
   //***************************************************************************
   private void updateSetLabel()
   {
      // The counter stays 0 unless the pane, table and model are present and the table has at
      // least one row. For example, an empty table shows the set label text followed by "0".
      int setNum = 0;
      if ((m_resultsPane != null) && 
          (m_resultsPane.getResultsTable() != null) && 
          (m_resultsPane.getTableModel() != null) && 
           m_resultsPane.getResultsTable().getRowCount() > 0)
      {
         // statistics data is always one by each set.
         if (m_resultsPane.getTableModel() instanceof VWAdminStatisticsTableModel)
            setNum = 1;
         else
            setNum = m_resultsPane.getTableModel().getSetNum();
      }

      // With a statistics model holding rows the text ends in "1"; otherwise it ends in the
      // model's getSetNum(), so a set number of 3 gives the label text followed by "3". The same
      // text is used for both accessibility arguments.
      String text = VWResource.s_setLabel + setNum;
      m_setLabel.setText(text);
      VWAccessibilityHelper.setAccessibility(m_setLabel, this, text, text);
   }

   //*********************************************************************
   /**
    * creates an icon to indicate current mode of operation
    */
   //*********************************************************************
   private void updateIconLabel()
   {
      // The icon is reloaded on every call and defaults to read-only. Only a VWAdminWOTableModel
      // switches it, and its tooltip, to edit mode.
      m_icon = VWImageLoader.createImageIcon("readonly.gif");
      String tooltip = VWResource.s_readonlyMode;
      if ((m_resultsPane != null) && 
          (m_resultsPane.getResultsTable() != null) &&
          (m_resultsPane.getTableModel() != null))
      {
         if (m_resultsPane.getTableModel() instanceof VWAdminWOTableModel)
         {
            m_icon = VWImageLoader.createImageIcon("editmode.gif");
            tooltip = VWResource.s_editMode;
         }
      }
      
      m_iconLabel.setIcon(m_icon);
      m_iconLabel.setToolTipText(tooltip);
   }

   //*********************************************************************
   /**
    * creates a button and adds it to the given toolbar
    * 
    * @param   toolbar         toolbar to add button to
    * @param   imageName       image filename to use for the button
    * @param   fullStatusMsg   status message line text to use for tool tip text
    * @param   isButtonToggle  is button a toggle button?
    * @param   listener        button listener
    * @return  the button created for the toolbar
    */
   //*********************************************************************
   private AbstractButton addToolBarButton(JToolBar toolBar, String imageName,
         String fullStatusMsg, boolean isButtonToggle, ActionListener listener)
   {
      // If the image loader returns no button, nothing is added to the toolbar and null is
      // returned. Rollover is enabled at creation and the listener is optional.
      AbstractButton button = VWImageLoader.createToolBarButton(imageName,
            fullStatusMsg, isButtonToggle);
      if (button != null)
      {
         toolBar.add(button);
         button.setRolloverEnabled(true);
         if (listener != null)
            button.addActionListener(listener);
      }
      return button;
   }

   //*********************************************************************
   /**
    * get main tool bar
    * 
    * @return the main tool bar
    */
   //*********************************************************************
   private JToolBar getMainToolBar()
   {
      // Besides building the toolbar, this assigns m_iconLabel, m_setLabel and ten of the button
      // fields, which later methods use without null checks. Items are added left to right in the
      // order they appear below, with separators between groups.
      JToolBar mainToolBar = new JToolBar();
      mainToolBar.setFloatable(false);
      mainToolBar.setMargin(new Insets(0, 0, 0, 0));

      // readonly mode icon
      m_iconLabel = new JLabel();
      m_icon = VWImageLoader.createImageIcon("readonly.gif");
      m_iconLabel.setIcon(m_icon);
      m_iconLabel.setToolTipText(VWResource.s_readonlyMode);
      mainToolBar.add(m_iconLabel);
      VWImageLoader.addToolbarSeparator(mainToolBar);

      // next set icon
      m_nextSetButton = addToolBarButton(mainToolBar, "next.gif",
            VWResource.s_nextSetMenuToolTip, false, this);
      // The initial text shows set 1. updateSetLabel recomputes it whenever update() runs.
      String text = VWResource.s_setLabel + 1;
      m_setLabel = new JLabel(text);
      VWAccessibilityHelper.setAccessibility(m_setLabel, this, text, text);
      mainToolBar.add(m_setLabel);
      VWImageLoader.addToolbarSeparator(mainToolBar);

      // refresh icon
      m_refreshButton = addToolBarButton(mainToolBar, "refresh.gif",
            VWResource.s_refreshMenuToolTip, false, this);
      VWImageLoader.addToolbarSeparator(mainToolBar);

      // open tracker icon
      m_openTrackerButton = addToolBarButton(mainToolBar, "launchtrack.gif",
            VWResource.s_openTrackerDotsMenuToolTip, false, this);

      // open step processor icon
      m_openStepProcessorButton = addToolBarButton(mainToolBar, "launchstep.gif",
            VWResource.s_openStepProcessorDotsMenuToolTip, false, this);
      VWImageLoader.addToolbarSeparator(mainToolBar);

      // lock icon
      m_lockButton = addToolBarButton(mainToolBar, "lock.gif",
            VWResource.s_lockMenuToolTip, false, this);

      // unlock icon
      m_unlockButton = addToolBarButton(mainToolBar, "unlock.gif",
            VWResource.s_unlockMenuToolTip, false, this);

      // unlock all icon
      m_unlockAllButton = addToolBarButton(mainToolBar, "unlock_all.gif",
            VWResource.s_unlockAllMenuToolTip, false, this);
      VWImageLoader.addToolbarSeparator(mainToolBar);

      // save icon
      m_saveButton = addToolBarButton(mainToolBar, "save.gif",
            VWResource.s_saveMenuToolTip, false, this);

      // save all icon
      m_saveAllButton = addToolBarButton(mainToolBar, "save_all.gif",
            VWResource.s_saveAllMenuToolTip, false, this);
      VWImageLoader.addToolbarSeparator(mainToolBar);

      // cancel icon
      m_cancelButton = addToolBarButton(mainToolBar, "cancel.gif",
            VWResource.s_discardMenuToolTip, false, this);

      // cancel all icon
      m_cancelAllButton = addToolBarButton(mainToolBar, "cancel_all.gif",
            VWResource.s_discardAllMenuToolTip, false, this);

      // add separator
      VWImageLoader.addToolbarSeparator(mainToolBar);

      return mainToolBar;
   }

   //*********************************************************************
   /**
    * get miscellaneous tool bar
    * 
    * @return the miscellaneous tool bar
    */
   //*********************************************************************
   private JToolBar getMiscToolBar()
   {
      // Starts with a separator, which divides it from the value field, and then assigns the
      // edit-fields, show/hide-columns and select-column buttons.
      JToolBar miscToolBar = new JToolBar();
      miscToolBar.setFloatable(false);
      miscToolBar.setMargin(new Insets(0, 0, 0, 0));

      // add separator
      VWImageLoader.addToolbarSeparator(miscToolBar);

      // edit fields icon
      m_editFieldsButton = addToolBarButton(miscToolBar, "editfields.gif",
            VWResource.s_editFieldsDotsMenuToolTip, false, this);

      // show/hide columns icon
      m_showHideColumnsButton = addToolBarButton(miscToolBar, "columns.gif",
            VWResource.s_showHideColumnsDotsMenuToolTip, false, this);

      // select column icon
      m_selectColumnButton = addToolBarButton(miscToolBar, "select.gif",
            VWResource.s_selectColumnMenuToolTip, false, this);

      return miscToolBar;
   }

   //*********************************************************************
   /**
    * Remove all current components, adjust the screen background color, and then
    * add all components and update.
    */
   //*********************************************************************
   private void initPanel()
   {
      // Clears any earlier children so the full layout below is rebuilt from scratch.
      removeAll();
      Color bgColor = this.getBackground();
      setBackground(bgColor);

      // Set the layout of this panel to GridBagLayout.
      GridBagLayout layoutBox = new GridBagLayout();
      setLayout(layoutBox);

      // Used by GridBagLayout to control the position and size of components
      GridBagConstraints gbCons = null;

      // A single constraints object is reused for every add; GridBagLayout copies it on each add,
      // so later changes only affect components added afterwards.
      gbCons = new GridBagConstraints();
      gbCons.anchor = GridBagConstraints.LINE_START;
      gbCons.fill = GridBagConstraints.NONE;
      gbCons.weightx = 0;
      gbCons.weighty = 0;
      gbCons.gridwidth = 1;
      gbCons.gridheight = 1;

      // Add the main toolbar on row 0.
      gbCons.gridx = GridBagConstraints.RELATIVE;
      // Everything goes on row 0 with a relative column, giving one line: main toolbar, value
      // label, value field, then the miscellaneous toolbar.
      gbCons.gridy = 0;
      gbCons.fill = GridBagConstraints.NONE;
      gbCons.weightx = 0;
      gbCons.insets = new Insets(0, 0, 0, 0);
      add(getMainToolBar(), gbCons);

      // Set the insets.
      gbCons.insets = new Insets(0, 0, 0, 0);

      // Add the value label.
      m_valueLabel = new JLabel(VWResource.s_valueLabel);
      VWAccessibilityHelper.setAccessibility(m_valueLabel, this,
            VWResource.s_valueLabel, VWResource.s_valueLabel);
      add(m_valueLabel, gbCons);

      // Add the value text field.
      gbCons.fill = GridBagConstraints.HORIZONTAL;
      // Only the value field has horizontal fill and a non-zero weight, so it takes up any extra
      // panel width while the toolbars and label keep their preferred sizes.
      gbCons.weightx = 1;
      gbCons.insets = new Insets(0, OFFSET_HORIZ / 2, 0, 0);
      m_valueTextField = new JTextField();
      // Read before clearAndDisableTextField replaces the background with the panel colour.
      // Reversing these two lines would save the disabled colour as the enabled one.
      m_enabledBkgrndColor = m_valueTextField.getBackground();
      clearAndDisableTextField();
      add(m_valueTextField, gbCons);

      // Add the miscellaneous toolbar.
      gbCons.fill = GridBagConstraints.NONE;
      gbCons.weightx = 0;
      gbCons.insets = new Insets(0, 0, 0, 0);
      add(getMiscToolBar(), gbCons);

      // Set the text field compoent accessibility
      VWAccessibilityHelper.setAccessibility(m_valueTextField, this,
            VWResource.s_valueLabel, VWResource.s_valueLabel);

      // Set the label for this field.
      VWAccessibilityHelper.setLabelFor(m_valueLabel, m_valueTextField);

      // Add listener.
      m_valueTextField.addActionListener(this);
      // The action listener handles Enter, while the key listener sends every key press through
      // the lock-work path in keyPressed.
      m_valueTextField.addKeyListener(this);

      // Initialize the buttons.
      disableAll();

      // initially hide controls
      setControlsVisibility(false);
      // The panel starts hidden with all controls hidden and disabled; update() is what shows it.
      setVisible(false);
   }

   //*********************************************************************
   /**
    * set button's enabled/disabled state
    * 
    * @param button - abstract button
    * @param b - true for enabled, otherwise false
    */
   //*********************************************************************
   private void setButtonEnabledDisabled(AbstractButton button, boolean b)
   {
      // Expects a non-null button. Rollover always follows the enabled state, so disabled buttons
      // do not highlight when the mouse passes over them.
      button.setEnabled(b);
      button.setRolloverEnabled(b);
   }
}
