package filenet.ws.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Texts that a workflow keeps encoded in its data fields: PREFIX + Base64 of the UTF-8 text.
 * Any other text is plain.
 */
public class WSEncString
{
	public static final String PREFIX = "{P8ENC}";

	/**
	 * The plain text (workflowNumber names the work object, for the trace of a bad text).
	 */
	public static String Decode(String text, String workflowNumber)
	{
		// Null and any text without the prefix pass through unchanged, so plain values need no
		// marker.
		if (text == null || !text.startsWith(PREFIX))
			return text;
		try
		{
			return new String(Base64.getDecoder().decode(text.substring(PREFIX.length())), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			// Bad Base64 after the prefix is rethrown naming the work object, with the decoder's
			// error as the cause.
			throw new IllegalArgumentException("Bad encoded text in work object " + workflowNumber, e);
		}
	}
}
