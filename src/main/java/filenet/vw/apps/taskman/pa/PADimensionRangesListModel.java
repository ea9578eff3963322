/*
 * List model that turns a sorted list of boundary values into display rows for ranges. n
 * boundaries give n+1 rows: an open-ended row below the first value, one row between each pair of
 * neighbours, and an open-ended row above the last value. add() keeps the boundaries sorted and
 * unique, and remove() maps a row index back to the boundary it removes.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractListModel;

////////////////////////////////////////////////////////////////////////////////
//	PADimensionRangesListModel class
////////////////////////////////////////////////////////////////////////////////
public class PADimensionRangesListModel extends AbstractListModel
{
	////////////////////////////////////////////////////////////////////////////////
	//	fields
	////////////////////////////////////////////////////////////////////////////////
	private ArrayList m_list = new ArrayList() ;
	/**
	 * Dates are shown in a fixed US 12-hour format; any other value is shown with toString().
	 */
	private final SimpleDateFormat m_dateFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US) ;
	
	////////////////////////////////////////////////////////////////////////////////
	//	implementation
	////////////////////////////////////////////////////////////////////////////////
	public int getSize()
	{
		// One boundary gives two rows, "< a" and "a +"; no boundaries give no rows at all.
		if ( m_list.size() == 0)
			return 0 ;
		else
			return m_list.size() + 1 ;
	}

	public Object getElementAt( int index)
	{
		// For example, boundaries [10, 20] give row 0 " < 10", row 1 the separator text for 10 and
		// 20, and row 2 " 20 +".
		if ( index == 0)
			return " < " + toString( m_list.get( 0)) ;
		else if ( index == m_list.size())
			return " " + toString( m_list.get( m_list.size() - 1)) + " +" ;
		else
			return 	" " + VWResource.DimensionRangesSeparator.toString(
								toString( m_list.get( index - 1)),
								toString( m_list.get( index))) ;
	}

	public void remove( int index)
	{
		// Valid row indexes run from 0 to m_list.size(), one more than the number of boundaries.
		if ( index < 0 || index > m_list.size())
			return ;

		// Rows 0 and 1 both remove the first boundary. With a single boundary this removes both of
		// its rows, which is why the event covers 0 to 1.
		if ( index == 0 || index == 1)
		{
			m_list.remove( 0) ;
			fireIntervalRemoved( this, 0, 1) ;
		}
		else
		{
			m_list.remove( index - 1) ;
			fireIntervalRemoved( this, index, index) ;
		}
	}

	public void add(Object obj)
	{
		for ( int i = 0; i < m_list.size(); i++)
		{
			// Values must be Comparable with the values already stored, or the cast fails. An
			// equal value is ignored, so the list never holds duplicates.
			int result = ( (Comparable) obj).compareTo( m_list.get(i)) ;
			if ( result == 0)
				return ;
			else if ( result < 0)
			{
				// Inserting before boundary i adds a row at index i. For example, adding 15 to
				// [10, 20] puts it at index 1, and the rows become < 10, 10–15, 15–20, 20 +.
				m_list.add( i, obj) ;
				fireIntervalAdded( this, i, i) ;
				return ;
			}
		}

		// the range null - date goes at index 0
		if ( m_list.size() == 0)
		{
			m_list.add( obj) ;
			// The first boundary creates two rows at once, so the event covers 0 to 1.
			fireIntervalAdded( this, 0, 1) ;
		}
		// otherwise the range date - null goes at the very end.
		else
		{
			// A value larger than all the others adds a new last row at index size+1, calculated
			// before the add.
			int index = m_list.size() + 1 ;
			m_list.add( obj) ;
			fireIntervalAdded( this, index, index) ;
		}
	}

	public void clear()
	{
		if ( m_list.size() > 0)
		{
			int index = m_list.size() ;
			m_list.clear() ;
			// n boundaries were shown as n+1 rows, 0 to n, so the event covers 0 to the old size.
			fireIntervalRemoved( this, 0, index) ;
		}
	}

	public Object [] toArray()
	{
		return m_list.toArray() ;
	}

	private String toString( Object obj)
	{
		if ( obj instanceof Date)
			return m_dateFormatter.format( obj) ;
		else
			return obj.toString() ;
	}
}
