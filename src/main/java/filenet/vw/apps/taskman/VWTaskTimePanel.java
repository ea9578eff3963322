/*
 * Edits a time of day in a date spinner whose editor pattern comes from getPattern, and converts
 * between the spinner value and text in either format.
 */
package filenet.vw.apps.taskman;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A time of day editor. Format 1 is the stored form "HH:mm", format 2 the user's short time form.
 */
public class VWTaskTimePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int STORED = 1;
	public static final int DISPLAY = 2;

	private JSpinner m_spinner;

	public VWTaskTimePanel(int format)
	{
		super(new BorderLayout());
		m_spinner = new JSpinner(new SpinnerDateModel());
		m_spinner.setEditor(new JSpinner.DateEditor(m_spinner, getPattern(format)));
		add(m_spinner, BorderLayout.CENTER);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		m_spinner.setEnabled(b);
	}

	public String toString(int format)
	{
		return new SimpleDateFormat(getPattern(format)).format((Date) m_spinner.getValue());
	}

	public void setTime(String time, int format)
	{
		try
		{
			// A string that does not match the pattern is logged and leaves the spinner at its
			// previous value; with STORED, "14:30" parses to 14:30 on the formatter's default day.
			m_spinner.setValue(new SimpleDateFormat(getPattern(format)).parse(time));
		}
		catch (java.text.ParseException e)
		{
			filenet.vw.base.VWDebug.logError("VWTaskTimePanel: bad time " + time);
		}
	}

	private static String getPattern(int format)
	{
		if (format == DISPLAY)
		{
			DateFormat f = DateFormat.getTimeInstance(DateFormat.SHORT);
			if (f instanceof SimpleDateFormat)
				return ((SimpleDateFormat) f).toPattern();
		}
		// Any format other than DISPLAY falls back to the stored pattern, and so does a DISPLAY
		// locale format that is not a SimpleDateFormat.
		return "HH:mm";
	}
}
