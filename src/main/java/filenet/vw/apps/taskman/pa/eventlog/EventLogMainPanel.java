package filenet.vw.apps.taskman.pa.eventlog;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Main panel for configuration of event logs to be processed by the PA service.
 */
public class EventLogMainPanel extends VWToolbarBorder
{
   /**
    * Radio button indicating that all event logs will be processed by the PA service.
    */
   JRadioButton m_processAllEventsRadio = null;

   /**
    * Radio button indicating that specific event logs will be processed by the PA service.
    */
   JRadioButton m_processSpecificEventsRadio = null;

   /**
    * Panel displaying the configuration tree for event log selection.
    */
   EventLogConfigPanel m_eventLogConfigPanel = null;

   /**
    * Parent PANode object.
    */
   PANode m_node = null;

   /**
    * Flag indicating if partitioning is enabled.
    */
   boolean m_bPartitioned = false;

   /**
    * Instantiate the panel.
    * 
    * @param node Parent PA node.
    */
   public EventLogMainPanel(PANode node)
   {
      super(VWResource.EventLogConfiguration, 0, new VWTaskTabPanel(new GridBagLayout()));
      m_node = node;

      JPanel panel = getClientPanel();

      ButtonGroup bg = new ButtonGroup();

      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.gridwidth = 1;
      c.insets = new Insets(5, 15, 0, 5);
      c.weighty = 0.0;
      c.weightx = 0.0;
      c.gridx = 0;
      c.gridy++;
      m_processAllEventsRadio = new JRadioButton(VWResource.ProcessAllEvents);
      bg.add(m_processAllEventsRadio);
      m_processAllEventsRadio.setBorder(null);
      m_processAllEventsRadio.setSelected(true);
      m_processAllEventsRadio.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            updateEventLogConfigState();
         }
      });
      panel.add(m_processAllEventsRadio, c);
      c.weighty = 0.0;
      c.weightx = 1.0;
      c.gridx = 1;
      panel.add(Box.createHorizontalStrut(0), c);

      c.insets = new Insets(5, 15, 0, 5);
      c.weighty = 0.0;
      c.weightx = 0.0;
      c.gridx = 0;
      c.gridy++;
      m_processSpecificEventsRadio = new JRadioButton(VWResource.ProcessSpecificEvents);
      bg.add(m_processSpecificEventsRadio);
      m_processSpecificEventsRadio.setBorder(null);
      m_processSpecificEventsRadio.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            updateEventLogConfigState();
         }
      });
      panel.add(m_processSpecificEventsRadio, c);
      c.weighty = 0.0;
      c.weightx = 1.0;
      c.gridx = 1;
      panel.add(Box.createHorizontalStrut(0), c);

      c.insets = new Insets(7, 15, 15, 100);
      c.weighty = 1.0;
      c.weightx = 1.0;
      c.gridx = 0;
      c.gridy++;
      c.gridwidth = 2;
      m_eventLogConfigPanel = new EventLogConfigPanel(m_node);
      panel.add(m_eventLogConfigPanel, c);
   }

   /**
    * Refresh panel content for whether the PA node has been started.
    */
   public void refresh()
   {
      boolean started = m_node.isStarted();

      // "Process all events" cannot be restored once partitioning is enabled, and every option is
      // locked while the node is started.
      m_processAllEventsRadio.setEnabled(!m_bPartitioned && !started);
      m_processSpecificEventsRadio.setEnabled(!started);
      m_eventLogConfigPanel.setEnabled(!started);
   }

   /**
    * Apply all properties currently configured.
    * 
    * @return true if successful, false if not.
    */
   public boolean applyProperties() throws Exception
   {
      // Choosing "all events" applies nothing here, so partitions that were already committed stay
      // as they are.
      if (m_processSpecificEventsRadio.isSelected())
      {
         if (!m_eventLogConfigPanel.applyProperties())
            return false;

         m_processAllEventsRadio.setEnabled(false);

         // The flag is read back from the server instead of being assumed true after a successful
         // apply.
         m_bPartitioned = m_node.getPANonRMI().isPAPEPartitionEnabled();
      }

      return true;
   }

   /**
    * Reset all properties of this panel to the current values from the PA service.
    */
   public void resetProperties()
   {
      try
      {
         m_bPartitioned = m_node.getPANonRMI().isPAPEPartitionEnabled();

         // The radio buttons follow the server's partitioning state, and the config panel is then
         // rebuilt to match.
         m_processSpecificEventsRadio.setSelected(m_bPartitioned);
         m_processAllEventsRadio.setSelected(!m_bPartitioned);

         m_eventLogConfigPanel.resetProperties(m_bPartitioned);

         refresh();
      }
      catch (Exception e)
      {
         m_node.displayError(e);
      }
   }

   /**
    * Update the event log configuration panel according to the currently configured process events type.
    */
   private void updateEventLogConfigState()
   {
      try
      {
         // Every radio click reloads the tree from the server, so any unapplied checkbox edits are
         // lost.
         m_eventLogConfigPanel.resetProperties(m_processSpecificEventsRadio.isSelected());
      }
      catch (Exception e)
      {
         m_node.displayError(e);
      }
   }
}
