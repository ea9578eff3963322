/*
 * Turns workflow field values into display text and tooltips for JTable cells.
 * getTableCellRendererComponent lets DefaultTableCellRenderer set the colors, then chooses text,
 * icon and tooltip from the value's type and unwraps VWFieldDataForTable holders. The static
 * toString(Object) dispatches to typed toString overloads, joins array elements with ";" and cuts
 * long output with the localized dots. Float and double formatting and the parse method all share
 * one static NumberFormat, whose fraction digits are set by the constructor.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class VWFieldsCellRenderer extends DefaultTableCellRenderer
{	
	/**
	 * This is a soft limit for joined array text: once the text built so far is longer than this,
	 * the dots are added and the remaining elements are dropped.
	 */
	private static final int MAX_CHARS_DISPLAYED = 100;
	/**
	 * This is a hard limit for XML text: toString(VWXMLData) keeps the first 1024 characters and
	 * appends the dots.
	 */
	private static final int MAX_XML_CHARS_DISPLAYED = 1024;

   private static final int DIGITS_MIN = 1;
   private static final int DIGITS_MAX = 6;

	// Special values of date
   private static final Long NO_DATE = new Long("-2000000000000");
   /**
    * A date whose millisecond value equals one of these three markers is shown as an empty string
    * instead of a formatted date.
    */
   private static final Long NO_TIMER = new Long("2147483647000");
   private static final Long NO_TIME = new Long("0");
   
   // NumberFormat class used for float and double values
   private static final NumberFormat s_numberFormatter = NumberFormat.getInstance();
   
   public VWFieldsCellRenderer()
   {
   	// These settings go onto the shared static formatter, so the static toString and parse methods
   	// use the formatter's default digits until a renderer has been constructed. With 1 to 6
   	// fraction digits, in a locale that uses '.', 2.0 shows as "2.0" and 1.23456789 as "1.234568".
   	s_numberFormatter.setMinimumFractionDigits(DIGITS_MIN);
   	s_numberFormatter.setMaximumFractionDigits(DIGITS_MAX);
   }
   
   public static String toString(Object value)
   {
   	// A null value gives null, and JLabel.setText treats null as no text.
   	if (value == null)
   		return null;
   	
		String string = "";

		// a Vector is shown as various values
		if (value instanceof Vector)
		{
			string = VWResource.s_variousValues;
		}
		// array elements are converted one by one and separated by ";"
		else if (value.getClass().isArray())
		{
			Object[] array = (Object[]) value;
			
			// An empty array gives null rather than an empty string, the same result as a null
			// value.
			if (array.length == 0)
				return null;
			
			// Every typed branch follows the same pattern. A separator goes before each element
			// after the first, even a null one, and then the element's typed toString is appended.
			// For example, the Boolean array {true, null, false} becomes the true text, then ";;",
			// then the false text.
			if (array instanceof Boolean[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					Boolean b = (Boolean) array[i];
					if (b != null)
					{
						// The length is tested before an element is appended, so the text can run
						// one element past 100 characters. If the text is 101 characters when the
						// next non-null element comes, the dots are appended and the loop ends.
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(b);
					}
				}
			}
			else if (array instanceof Date[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					Date d = (Date) array[i];
					if (d != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(d);
					}
				}
			}
			else if (array instanceof Double[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					Double d = (Double) array[i];
					if (d != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(d);
					}
				}
			}
			else if (array instanceof Float[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					Float f = (Float) array[i];
					if (f != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(f);
					}
				}
			}
			else if (array instanceof VWAttachment[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					VWAttachment att = (VWAttachment) array[i];
					if (att != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(att);
					}
				}
			}
			else if (array instanceof VWParticipant[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					VWParticipant p = (VWParticipant) array[i];
					if (p != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(p);
					}
				}
			}
			else if (array instanceof VWXMLData[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					VWXMLData xml = (VWXMLData) array[i];
					if (xml != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString(xml);
					}
				}
			}
			else if (array instanceof VWGuid[])
			{
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					if (array[i] != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += toString((VWGuid) array[i]);
					}
				}
			}
			else
			{
				// Arrays of any other element type use each element's own toString, under the same
				// separator and length rules.
				for (int i = 0; i < array.length; i++)
				{
					if (i != 0)
						string += ";";
					
					if (array[i] != null)
					{
						if (string.length() > MAX_CHARS_DISPLAYED)
						{
							string += VWResource.s_dots;
							break;
						}
						
						string += array[i].toString();
					}
				}
			}
		}
		else if (value instanceof Boolean)
		{
			string = toString((Boolean) value);
		}
		else if (value instanceof Date)
		{
			Date d = (Date) value;
			string = toString(d);
			// A single date gets a trailing space, but dates inside an array do not.
			string += " ";
		}
		else if (value instanceof Double)
		{
			string = toString((Double) value);
		}
		else if (value instanceof Float)
		{
			string = toString((Float) value);
		}
		else if (value instanceof JLabel)
		{
			// A JLabel value contributes only its text here. Its icon is shown only in the
			// renderer's VWFieldDataForTable branch.
			string = ((JLabel)value).getText();
		}
		else if (value instanceof VWAttachment)
		{
			string = toString((VWAttachment) value);
		}
		else if (value instanceof VWParticipant)
		{
			string = toString((VWParticipant) value);
		}
		else if (value instanceof VWXMLData)
		{
			string = toString((VWXMLData) value);
		}
		else if (value instanceof VWGuid)
		{
			string = toString((VWGuid) value);
		}
		else
		{
			string = value.toString();
		}
		
		return string;
   }
   
   /**
    * Parsing uses the shared formatter, so the input must use the default locale's separators.
    * Null text returns null, and text that does not start with a number throws ParseException.
    */
   public static Number parse(String text) throws ParseException
   {
   	if (text == null)
   		return null;
   	
   	return s_numberFormatter.parse(text);
   }
   
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
	{
		Component component = super.getTableCellRendererComponent(table,value,isSelected,isFocused,row,column);
		
		// The orientation comes from the default locale, not from the table, and is applied to the
		// reused renderer component on every call.
		ComponentOrientation orientation =
			ComponentOrientation.getOrientation(Locale.getDefault());
		component.applyComponentOrientation(orientation);
		
		// The same component renders every cell, so each branch sets the icon, text and tooltip
		// again; otherwise the previous cell's values would still show.
		if (value == null)
		{
			if (component instanceof JLabel)
			{
				((JLabel) component).setIcon(null);
				((JLabel) component).setText(null);
				((JLabel) component).setToolTipText(null);
			}
		}
		else if (value instanceof VWAttachment &&
					component instanceof JComponent)
		{			
			VWAttachment att = (VWAttachment) value;
			String string = toString(att);
			((JLabel) component).setIcon(null);
			((JLabel) component).setText(string);
			
			// An empty description is treated as no description before it is formatted as the
			// tooltip.
			String attDescription = att.getAttachmentDescription();
			if (attDescription != null && attDescription.length() == 0)
				attDescription = null;
			((JComponent) component).setToolTipText(VWStringUtils.formatToolTip(attDescription, 0));
		}
		else if (component instanceof JLabel)
		{
			// VWFieldDataForTable wraps the real value. Its content is rendered by one of three
			// branches: a JLabel, XML, or anything else.
			if (value instanceof VWFieldDataForTable)
			{
				VWFieldDataForTable field = (VWFieldDataForTable) value;
				
				// a JLabel set as the value is shown with its icon, text and tooltip
				if (field.getValue() != null &&
					 field.getValue() instanceof JLabel)
				{
					JLabel label = (JLabel) field.getValue();
					((JLabel) component).setIcon(label.getIcon());
					((JLabel) component).setText(label.getText());
					((JLabel) component).setToolTipText(label.getToolTipText());
				}
				else if (field.getValue() != null &&
							field.getValue() instanceof VWXMLData)
				{
					// The XML text has already been cut to 1024 characters plus the dots, and
					// formatXMLToolTip receives that shortened text.
					String string = toString(field.getValue());
					((JLabel) component).setIcon(null);
					((JLabel) component).setText(string);
					((JLabel) component).setToolTipText(VWStringUtils.formatXMLToolTip(string, 0));
				}
				else				
				{
					String string = toString(field.getValue());
					((JLabel) component).setIcon(null);
					((JLabel) component).setText(string);
					((JLabel) component).setToolTipText(VWStringUtils.formatToolTip(string, 0));
				}
			}
			else if (value instanceof ImageIcon)
			{
				((JLabel) component).setText(null);
				((JLabel) component).setHorizontalAlignment(SwingConstants.CENTER);
				((JLabel) component).setIcon((Icon) value);
				((JLabel) component).setToolTipText(((ImageIcon) value).getDescription());
			}
			else
			{
				// Every other value, including vectors, arrays and dates, goes through
				// toString(Object), and the same text becomes its tooltip.
				String string = toString(value);
				((JLabel) component).setIcon(null);
				((JLabel) component).setText(string);
				((JLabel) component).setToolTipText(VWStringUtils.formatToolTip(string, 0));
			}
		}
		
		return component;
	}
	
	protected static String toString(Boolean value)
	{
		if (value != null)
			return (value.booleanValue() ? VWResource.s_true : VWResource.s_false);
		return "";
	}
	
	protected static String toString(Date value)
	{
		if (value != null) {
			long dv = value.getTime();
			// Only times that differ from all three markers are formatted, using the default
			// locale's medium date and time style.
			if (dv != NO_DATE.longValue() && dv != NO_TIME.longValue() && dv != NO_TIMER.longValue())
				return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(value);
		}

		return "";
	}
	
	protected static String toString(VWAttachment value)
	{
		String string = null;
		
		// An attachment of type 5 is shown by its ID and every other type by its attachment name.
		// A null result becomes an empty string.
		if (value.getType() == 5)
		{
			string = value.getId();
		}
		else
		{
			string = value.getAttachmentName();
		}
		
		if (string != null)
			return string;
		return "";
	}
	
	protected static String toString(VWParticipant value)
	{
		if (value != null)
		{
			// The display name comes from a VWParticipantItem wrapper built on each call.
			VWParticipantItem pItem = new VWParticipantItem(value);
			return pItem.getDisplayName();
		}
		
		return null;
	}
	
	protected static String toString(Float value)
	{
		// A null value returns null, whereas the Boolean and Date overloads return an empty
		// string. Inside the array loops a null element never reaches this method.
		return (value == null)? null : s_numberFormatter.format((Float) value);
	}
   
	protected static String toString(Double value)
	{
		return (value == null)? null : s_numberFormatter.format((Double) value);
	}
	
	protected static String toString(VWXMLData value)
	{
		if (value == null)
			return null;
		
		String xmlString = value.getXML();
		
		if (xmlString.length() > MAX_XML_CHARS_DISPLAYED)
			xmlString = xmlString.substring(0, MAX_XML_CHARS_DISPLAYED) + VWResource.s_dots;
		
		return xmlString;
	}
	
	protected static String toString(VWGuid value)
	{
		// An undefined GUID is shown as an empty cell.
		if (value.isUndefined())
			return "";
		
		return value.toString();
	}
}
