/*
 * Table model that keeps console messages in a Vector in arrival order and presents them
 * read-only, newest first. The rows shown are capped at m_maxMessages, but storage may grow to
 * m_maxMessages plus PRUNE_AMOUNT before pruneMessages drops the oldest entries, so trimming
 * happens in batches rather than on each add. Methods that touch m_rowData lock the model itself,
 * so adds and reads of the vector are serialized.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.toolkit.design.message.images.VWImageLoader;

import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class VWConsoleMsgTableModel extends AbstractTableModel
{
    private int m_maxMessages = 100;
    public static final int NUM_COLUMNS = 4;
    public static final int MSGTYPE_COL = 0;
    public static final int TIME_COL    = 1;
    public static final int MESSAGE_COL = 2;
    public static final int SOURCE_COL  = 3;

    private final static int PRUNE_AMOUNT = 50;

    private String[] m_columnNames = null;
    private Vector m_rowData       = null;

    protected static final Icon ERROR_ICON   = VWImageLoader.createImageIcon("error.gif");
    protected static final Icon WARNING_ICON = VWImageLoader.createImageIcon("warning.gif");
    protected static final Icon INFO_ICON    = filenet.vw.apps.taskman.images.VWImageLoader.createImageIcon("info.gif");

    public VWConsoleMsgTableModel()
    {
       super();
       m_rowData = new Vector();
       m_rowData.ensureCapacity(m_maxMessages + PRUNE_AMOUNT);
    }

    /**
     * When the limit rises, the first prune trims with the old limit; for example, 140 stored with
     * a limit of 100 become 100 before the limit becomes 200. When the limit falls, the second
     * prune does the work; for example, 140 stored with a new limit of 60 drop their 80 oldest.
     */
    public void setMaxMessages(int maxMessages)
    {
       synchronized (this)
       {
          if (maxMessages > m_maxMessages)
          {
             pruneMessages();
          }

          m_maxMessages = maxMessages;
          pruneMessages();
          m_rowData.ensureCapacity(m_maxMessages + PRUNE_AMOUNT);
          fireTableDataChanged();
       }
    }

    public int getMaxMessages()
    {
       return m_maxMessages;
    }

    public void addMessage(VWConsoleMsg message)
    {
       synchronized (this)
       {
          // Pruning waits until the store exceeds the limit plus the slack: with a limit of 100,
          // an add that finds 151 entries trims them to 100 and then appends, leaving 101.
          if (m_rowData.size() > (m_maxMessages + PRUNE_AMOUNT))
          {
             pruneMessages();
          }

          m_rowData.add(message);
       }
    }

    /**
     * Row 0 is the last element; with 5 stored, row 0 reads index 4 and row 4 reads index 0.
     * Out-of-range rows return null, which getValueAt relies on.
     */
    public VWConsoleMsg getMessageAt(int nRowIndex)
    {
       synchronized (this)
       {
          if ((m_rowData == null) || (nRowIndex < 0) ||
              (nRowIndex >= m_rowData.size()))
          {
             return null;
          }

          // reverse index so new messages appear at top of table
          return (VWConsoleMsg)m_rowData.get(m_rowData.size() - 1 - nRowIndex);
       }
    }

    public void clear()
    {
       synchronized (this)
       {
          m_rowData.clear();
       }
    }

    /**
     * The source column reports VWConsoleMsg because getValueAt returns the whole message there.
     */
    public Class getColumnClass(int nColumnIndex)
    {
       if ((nColumnIndex < 0) || (nColumnIndex >= NUM_COLUMNS))
       {
          return null;
       }

       Class result = null;

       switch (nColumnIndex)
       {
          case MSGTYPE_COL:
             result = Icon.class;
             break;

          case TIME_COL:
             result = Date.class;
             break;

          case MESSAGE_COL:
             result = String.class;
             break;

          case SOURCE_COL:
             result = VWConsoleMsg.class;
             break;
       }

       return result;
    }

    public int getColumnCount()
    {
       return NUM_COLUMNS;
    }

    public String getColumnName(int nColumnIndex)
    {
       if ((nColumnIndex < 0) || (nColumnIndex >= NUM_COLUMNS))
       {
          return null;
       }

       String result = null;

       switch (nColumnIndex)
       {
          case MSGTYPE_COL:
             result = "";
             break;

          case TIME_COL:
             result = VWResource.Time;
             break;

          case MESSAGE_COL:
             result = VWResource.Message;
             break;

          case SOURCE_COL:
             result = VWResource.Source;
             break;
       }

       return result;
    }

    /**
     * Only the limit is reported when slack is stored, so with 130 stored and a limit of 100 the
     * table shows the 100 newest and the 30 oldest stay hidden until pruned.
     */
    public int getRowCount()
    {
       synchronized (this)
       {
          if (m_rowData.size() > m_maxMessages)
          {
             return m_maxMessages;
          }

          return m_rowData.size();
       }
    }

    public Object getValueAt(int nRowIndex, int nColumnIndex)
    {
       if ((nColumnIndex < 0) || (nColumnIndex >= NUM_COLUMNS))
       {
          return null;
       }

       VWConsoleMsg message = getMessageAt(nRowIndex);
       if (message == null)
       {
          return null;
       }

       Object result = null;

       switch (nColumnIndex)
       {
          case MSGTYPE_COL:
             result = message.getTypeIcon();
             break;

          case TIME_COL:
             result = message.getTime();
             break;

          case MESSAGE_COL:
             result = message.getMessage();
             break;

          case SOURCE_COL:
             result = message;
             break;
       }

       return result;
    }

    /**
     * No cell is editable, and setValueAt ignores its input.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
       return false;
    }

    public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
    {
     // no-op
    }

    /**
     * Removes index 0, the oldest entry, until the size equals the limit; for example, 151 stored
     * with a limit of 100 removes 51. Every caller already holds the model's lock.
     */
    private void pruneMessages()
    {
       int numberToDelete = 0;
       if (m_rowData.size() > m_maxMessages)
       {
          numberToDelete =  m_rowData.size() - m_maxMessages;
       }
       for (int i = 0; i < numberToDelete; i++)
       {
          m_rowData.remove(0);
       }
    }
}
