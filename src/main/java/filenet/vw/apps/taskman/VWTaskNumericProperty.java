/*
 * Restricts a text field to digits through a DocumentFilter on its document, so typing, pasting
 * and setText all go through replace. Only a mask's length is read, and it caps the number of
 * characters. An edit that breaks either rule is dropped whole rather than trimmed.
 */
package filenet.vw.apps.taskman;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes digits only; a mask such as "####" also limits the number of digits.
 */
public class VWTaskNumericProperty extends JTextField
{
	private static final long serialVersionUID = 1L;

	private int m_maxLength = -1;

	public VWTaskNumericProperty(String value)
	{
		this(value, null);
	}

	public VWTaskNumericProperty(String value, String mask)
	{
		// A mask of "####" gives a maximum of 4; without a mask the length is unlimited.
		if (mask != null)
			m_maxLength = mask.length();
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException
			{
				// An insert is handled as a replace of zero characters, so one set of checks
				// covers both.
				replace(fb, offset, 0, text, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException
			{
				// A null text is a pure removal, which always passes.
				if (text == null)
					text = "";
				// A single non-digit rejects the whole edit: pasting "12a" inserts nothing.
				for (int i = 0; i < text.length(); i++)
					if (!Character.isDigit(text.charAt(i)))
						return;
				// The length afterwards is the current length minus the replaced part plus the new
				// text; with 4 of 4 characters, replacing 1 with 2 gives 5, so the edit is
				// refused.
				if (m_maxLength >= 0 && fb.getDocument().getLength() - length + text.length() > m_maxLength)
					return;
				fb.replace(offset, length, text, attrs);
			}
		});
		// The initial value passes the filter too, so a value with a non-digit leaves the field
		// empty.
		setText(value);
	}
}
