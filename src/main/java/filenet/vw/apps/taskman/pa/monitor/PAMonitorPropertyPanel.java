/*
 * Builds a read-only, scrollable panel of Process Analyzer statistics and refreshes it from
 * snapshots. getStatisticsPanel, called once from the constructor through initLayout, creates
 * three titled groups: cache, data publishing and database operations. Each group is a
 * StatisticPanel of name/value text-field rows, and it assigns every Statistic field.
 * updateStatistics copies values from a snapshot's publisher and DTS parts into those rows.
 * clearStatistics puts the " --- " placeholder back. Both methods dereference the Statistic fields
 * unguarded, so they rely on construction having completed.
 */
package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Property panel for the Process Analyzer nodes.
 */
public class PAMonitorPropertyPanel extends VWTaskPropertyPanel
{
    /**
     * Shared by every Statistic row. setValue and setPercentValue use it to turn raw numbers into
     * the text shown in the value fields.
     */
    PAStatisticFormatter m_formatter = new PAStatisticFormatter();

    PANode m_paNode = null;

    /**
     * All Statistic fields are null until getStatisticsPanel assigns them during construction.
     * After that they hold the rows that updateStatistics and clearStatistics write to.
     */
    Statistic m_numberOfPublishedEvents = null;

    Statistic m_avgNumberOfEventsPublishedPerSec = null;

    /**
     * Row for the PE quarantined-event count. It starts hidden and painted red, and is shown only
     * while the count is above zero.
     */
    Statistic m_numberOfPEErroneousEvents = null;

    Statistic m_numberOfCEErroneousEvents = null;

    Statistic m_numberOfCEPublishedEvents = null;
    
    Statistic m_dimensionCacheHitRate = null;

    Statistic m_factTableCacheHitRate = null;

    Statistic m_avgDatabaseUpdateTime = null;

    Statistic m_avgDatabaseUpdatesPerInterval = null;

    Statistic m_avgCubeProcessingTime = null;
    
    Statistic m_avgPubIntervalCubeProcessingTime = null;


    /**
     * Constructor.
     * 
     * @param paNode
     *            The associated taskman node.
     * @exception Exception
     *                from superclass constructor.
     */
    public PAMonitorPropertyPanel(PANode paNode) throws Exception
    {
        super();

        m_paNode = paNode;

        // Must run before any update or clear call, because it creates every Statistic row those
        // methods write to.
        initLayout();
    }

    /**
     * The panel only displays data, so action, apply and reset handling have nothing to do.
     */
    public void actionPerformed(ActionEvent event)
    {}

    @Override
    public void applyProperties() throws Exception
    {}

    @Override
    public void resetProperties() throws Exception
    {}

    /**
     * Update the statistics data into the UI.
     */
    protected void updateStatistics(final PAStatisticsSnapShot stats)
    {
        // All reads of the snapshot happen inside this Runnable. stats itself must be non-null,
        // because getPublisherStats is called on it without a check.
        Runnable doUpdateStatistics = new Runnable()
        {
            public void run()
            {
                PublisherStatisticsSnapShot pubStats =
                        stats.getPublisherStats();
                DTSStatisticsSnapShot dtsStats = stats.getDTSStats();

                // If either half of the snapshot is missing, every row falls back to the
                // placeholder rather than showing a partial mix of old and new values.
                if ((pubStats == null) || (dtsStats == null))
                {
                    clearStatistics();
                }
                else
                {
                    // cache panel
                    m_dimensionCacheHitRate.setPercentValue(pubStats
                            .getDimensionCacheHitRate());
                    // Hit rates go through formatPercentage. For the other rows the setValue
                    // overload, long or float, is chosen by the getter's return type.
                    m_factTableCacheHitRate.setPercentValue(pubStats
                            .getFactCacheHitRate());

                    // data publishing panel
                    m_numberOfPublishedEvents
                            .setValue(pubStats.getPEEventsPublishedSinceReset());
                    m_avgNumberOfEventsPublishedPerSec.setValue(pubStats
                            .getAvgEventsPublishedPerSec());
                    m_numberOfPEErroneousEvents.setValue(pubStats
                            .getNumberOfPEQuarantinedEvents());
                    // Visibility follows the count. For example, 0 quarantined events hides the
                    // row, while 3 shows it with the value 3 in red.
                    m_numberOfPEErroneousEvents.setVisible(pubStats
                            .getNumberOfPEQuarantinedEvents() > 0);
                    m_numberOfCEErroneousEvents.setValue(pubStats
                            .getNumberOfCEQuarantinedEvents());
                    m_numberOfCEErroneousEvents.setVisible(pubStats
                            .getNumberOfCEQuarantinedEvents() > 0);
                    
                    m_avgDatabaseUpdateTime.setValue(pubStats
                            .getAvgDatabaseUpdateTimeInSec());
                    m_avgDatabaseUpdatesPerInterval
                            .setValue(pubStats.getAvgDatabaseUpdatesPerInterval());

                    // database panel
                    m_avgCubeProcessingTime.setValue(dtsStats
                            .getAvgCubeProcessingTimeInSec());
                    
                    m_numberOfCEPublishedEvents
                            .setValue(pubStats.getCEEventsPublishedSinceReset());
                    
                    m_avgPubIntervalCubeProcessingTime.setValue(dtsStats
                            .getAvgWIPCubeProcessingTimeInSec());
                }
            }
        };

        // Both update and clear hand their work to VWTaskUtil.performUIOperation as a Runnable
        // with the flag true, so no field is touched directly by the caller.
        VWTaskUtil.performUIOperation(doUpdateStatistics, true);
    }

    /**
     * Clears the statistics data.
     */
    protected void clearStatistics()
    {
        Runnable doClearStatistics = new Runnable()
        {
            public void run()
            {
                // cache panel
                m_dimensionCacheHitRate.clear();
                m_factTableCacheHitRate.clear();

                // data publishing panel
                m_numberOfPublishedEvents.clear();
                m_avgNumberOfEventsPublishedPerSec.clear();
                m_numberOfPEErroneousEvents.clear();
                // Hiding the error rows again restores the same state the panel starts in, where
                // they are invisible until a positive count arrives.
                m_numberOfPEErroneousEvents.setVisible(false);
                m_numberOfCEErroneousEvents.clear();
                m_numberOfCEErroneousEvents.setVisible(false);
                m_avgDatabaseUpdateTime.clear();
                m_avgDatabaseUpdatesPerInterval.clear();

                // database panel
                m_avgCubeProcessingTime.clear();
                m_numberOfCEPublishedEvents.clear();
                m_avgPubIntervalCubeProcessingTime.clear();
            }
        };

        VWTaskUtil.performUIOperation(doClearStatistics, true);
    }

    /**
     * Initializes the GUI.
     */
    private void initLayout()
    {
        setDoubleBuffered(true);
        // BorderLayout.CENTER lets the scroll pane take the whole panel. Only vertical scrolling
        // is allowed, so the rows are laid out to the available width.
        setLayout(new BorderLayout());

        add(
                new JScrollPane(getStatisticsPanel(),
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),
                BorderLayout.CENTER);
    }

    /**
     * Refreshes the GUI.
     */
    protected void refreshLayout()
    {
        // Call after rows are shown, hidden or removed: invalidate and validate recompute the
        // layout, then repaint redraws it.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Helper to setup the statistics panel GUI.
     */
    private JPanel getStatisticsPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        StatisticPanel statPanel = null;
        GridBagConstraints c = new GridBagConstraints();

        // With fill BOTH, weightx 1 and weighty 0, each group stretches to the full width but
        // stays at its preferred height.
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.weightx = 1;
        // The right margin below comes from a resource string through Integer.parseInt, so a
        // non-numeric value throws NumberFormatException out of the constructor.
        c.weighty = 0;

        // right margin
        c.insets =
                new Insets(0, 0, 0, Integer
                        .parseInt(VWResource.StatisticPanelRightMarginSize));

        // caching
        statPanel = new StatisticPanel(VWResource.Cache);
        m_dimensionCacheHitRate =
                statPanel.addStatistic(VWResource.DimensionCacheHitRate);
        m_factTableCacheHitRate =
                statPanel.addStatistic(VWResource.FactTableCacheHitRate);
        // gridy starts at GridBagConstraints.RELATIVE, which is -1, so each increment yields rows
        // 0, 1 and 2 for the three groups and 3 for the strut.
        c.gridy++;
        panel.add(statPanel, c);

        // data publishing
        statPanel = new StatisticPanel(VWResource.DataPublishing);
        m_numberOfPublishedEvents =
                statPanel.addStatistic(VWResource.PEEventsPublishedCapital);
        m_numberOfCEPublishedEvents =
                statPanel.addStatistic(VWResource.CEEventsPublishedCapital);
        m_avgNumberOfEventsPublishedPerSec =
                statPanel.addStatistic(VWResource.AvgEventsPublishedPerSec);

        m_numberOfPEErroneousEvents =
                statPanel.addStatistic(VWResource.NumberOfPEErroneousEvents);
        // The erroneous-event rows are hidden and red from the start. updateStatistics reveals
        // them only for a positive count.
        m_numberOfPEErroneousEvents.setVisible(false);
        m_numberOfPEErroneousEvents.setColor(Color.red);

        m_numberOfCEErroneousEvents =
                statPanel.addStatistic(VWResource.NumberOfCEErroneousEvents);
        m_numberOfCEErroneousEvents.setVisible(false);
        m_numberOfCEErroneousEvents.setColor(Color.red);

        c.gridy++;
        panel.add(statPanel, c);

        // database operations
        statPanel = new StatisticPanel(VWResource.DatabaseOperations);
        m_avgDatabaseUpdateTime =
                statPanel.addStatistic(VWResource.AvgDatabaseUpdateTime);
        m_avgDatabaseUpdatesPerInterval =
                statPanel
                        .addStatistic(VWResource.AvgDatabaseUpdatesPerInterval);

        m_avgCubeProcessingTime =
                statPanel.addStatistic(VWResource.AvgCubeProcessingTime);
                
        // Placed in the database operations group alongside the average cube processing time.
        m_avgPubIntervalCubeProcessingTime = statPanel
                .addStatistic(VWResource.AvgPubIntervalCubeProcessingTime);

        
        
        c.gridy++;
        panel.add(statPanel, c);

        c.gridy++;
        // The last cell alone gets weighty 1, so spare vertical space goes to an empty strut below
        // the groups and keeps them pinned to the top.
        c.weighty = 1;
        panel.add(Box.createHorizontalStrut(0), c);

        // Applied once the whole tree of groups and rows exists, so the orientation update covers
        // every added component.
        VWTaskUtil.updateComponentOrientation(panel);

        return panel;
    }

    /**
     * A toolbar border is the panel that holds all the statistic components.
     */
    private class StatisticPanel extends VWToolbarBorder
    {
        /**
         * One constraints object is reused for all rows of this group. Its gridy persists between
         * addStatistic calls, so each new statistic lands on the next row, starting at 0 from the
         * default of -1.
         */
        GridBagConstraints c = new GridBagConstraints();

        public StatisticPanel(String title)
        {
            super(title, 0);
            // Rows go into the client panel of the toolbar border. HORIZONTAL fill lets both
            // columns widen to their cells.
            getClientPanel().setLayout(new GridBagLayout());
            c.fill = GridBagConstraints.HORIZONTAL;
        }

        public Statistic addStatistic(String name)
        {
            // The Statistic is created first, then its two fields are placed side by side on one
            // grid row.
            Statistic stat = new Statistic(name);

            // add name
            c.weightx = 1;
            c.weighty = 0;
            c.insets = new Insets(0, 0, 0, 0);
            c.gridx = 0;
            c.gridy++;
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            // The name column has weightx 1, so it absorbs all extra width.
            getClientPanel().add(stat.getNameField(), c);

            // add value
            c.weightx = 0;
            c.weighty = 0;
            c.insets =
                    new Insets(0, 0, 0, 0);
            c.gridx = 1;
            c.anchor = GridBagConstraints.FIRST_LINE_END;
            // The value column has weightx 0, so it stays at its preferred ten-column width,
            // anchored to the line end.
            getClientPanel().add(stat.getValueField(), c);
            
            return stat;
        }

        /**
         * Removes both fields of the row. No relayout happens here, so refreshLayout is needed
         * afterwards for the change to show.
         */
        public void removeStatistic(Statistic stat)
        {
            getClientPanel().remove(stat.getNameField());
            getClientPanel().remove(stat.getValueField());
        }
    }

    /**
     * A statistic consists of a name and a value.
     */
    private class Statistic implements FocusListener
    {
        JTextField nameField = null;
        JTextField valueField = null;
           /**
         * Border to paint on a textfield if it is not editable
         */
        private Border m_textBorder = null;

        protected Statistic(String name)
        {
            // The two leading spaces indent the name inside its field.
            nameField = new JTextField("  " + name);
            // The font is copied from a fresh JLabel so the non-editable name field looks like a
            // label.
            nameField.setFont(new JLabel().getFont());
            nameField.setEditable(false);
            nameField.addFocusListener(this);

            // Uses the same " --- " placeholder that clear restores, so an untouched row and a
            // cleared row look identical.
            valueField = new JTextField(" --- ");
            valueField.setEditable(false);
            valueField.setColumns(10);
            valueField.setHorizontalAlignment(JTextField.RIGHT);
            valueField.addFocusListener(this);
        }

        public void setVisible(boolean visible)
        {
            nameField.setVisible(visible);
            valueField.setVisible(visible);
        }

        public void setColor(Color color)
        {
            nameField.setForeground(color);
            valueField.setForeground(color);
        }

        public JTextField getNameField()
        {
            return nameField;
        }

        public JTextField getValueField()
        {
            return valueField;
        }

        public void setName(String name)
        {
            nameField.setText(name);
        }

        public void setValue(long value)
        {
            valueField.setText(m_formatter.formatLong(value));
        }

        public void setValue(float value)
        {
            valueField.setText(m_formatter.formatFloat(value));
        }

        protected void setPercentValue(float value)
        {
            valueField.setText(m_formatter.formatPercentage(value));
        }

        protected void clear()
        {
            valueField.setText(" --- ");
        }
       /**
     * Implementation of the focus listener method.
     * 
     * @param e
     *            The focus event.
     */ 
           public void focusGained(FocusEvent e)
    {
        // check for text component
        Object source = e.getSource();
        // Reacts only to non-editable text fields or text areas. It saves the current border and
        // shows an etched border as the focus cue.
        if ((source != null)
                && (((((source instanceof JTextField)) && (!((JTextField) source)
                        .isEditable())))
                || ((((source instanceof JTextArea)) && (!((JTextArea) source)
                        .isEditable())))))
        {
            m_textBorder = ((JComponent) source).getBorder();
            ((JComponent) source).setBorder(BorderFactory.createEtchedBorder());
        }
    }

    /**
     * Implementation of the focus listener method.
     * 
     * @param e
     *            The focus event.
     */
    public void focusLost(FocusEvent e)
    {
        // check for text component
        Object source = e.getSource();
        // Puts back the border that focusGained saved, under the same non-editable text component
        // check.
        if ((source != null)
                && (((((source instanceof JTextField)) && (!((JTextField) source)
                        .isEditable())))
                || ((((source instanceof JTextArea)) && (!((JTextArea) source)
                        .isEditable())))))
        {
            ((JComponent) source).setBorder(m_textBorder);
        }
    }
    }

   
    public static String _get_FILE_DATE()
    {
        return "$Date:   13 Feb 2009 17:39:38  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.11  $";
    }
}
