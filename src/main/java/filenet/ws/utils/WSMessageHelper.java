package filenet.ws.utils;

/**
 * Helpers for the messages a workflow sends.
 */
public class WSMessageHelper
{
	/**
	 * Gives a message whose root element declares no default namespace the first schema's
	 * target namespace as its default namespace.
	 */
	public static String updateMessageNamespaces(String msg, String[] schemaTNS)
	{
		if (msg == null || schemaTNS == null || schemaTNS.length == 0 || schemaTNS[0] == null || schemaTNS[0].length() == 0)
			return msg;
		int start = msg.indexOf('<');
		// Skips the XML declaration, processing instructions, comments and DOCTYPE to reach the
		// root element's start tag.
		while (start != -1 && (msg.startsWith("<?", start) || msg.startsWith("<!", start)))
			start = msg.indexOf('<', start + 1);
		if (start == -1)
			return msg;
		int end = msg.indexOf('>', start);
		if (end == -1)
			return msg;
		String tag = msg.substring(start, end);
		// A root that already declares a default namespace, or has a prefixed name, is left alone.
		if (tag.indexOf("xmlns=") != -1 || tag.substring(1).split("[\\s/]")[0].indexOf(':') != -1)
			return msg;
		int nameEnd = start + 1;
		while (nameEnd < end && !Character.isWhitespace(msg.charAt(nameEnd)) && msg.charAt(nameEnd) != '/')
			nameEnd++;
		// For example <order id="1"> with target namespace urn:a becomes <order xmlns="urn:a"
		// id="1">.
		return msg.substring(0, nameEnd) + " xmlns=\"" + schemaTNS[0] + "\"" + msg.substring(nameEnd);
	}
}
