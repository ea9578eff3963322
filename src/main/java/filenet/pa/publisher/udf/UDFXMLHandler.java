package filenet.pa.publisher.udf;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads exported data field definitions (a DataFields document).
 */
public class UDFXMLHandler
{
	/**
	 * The root element name exportUDF writes and importUDF and parseIsolatedRegion check.
	 */
	public static final String ROOT = "DataFields";

	/**
	 * Checks that the file holds exported data fields.
	 *
	 * @return the isolated region the fields were exported from, 0 if none is named
	 */
	public static int parseIsolatedRegion(String file) throws Exception
	{
		// External entities and DTDs are switched off, so parsing reads only the named file.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element root = dbf.newDocumentBuilder().parse(new File(file)).getDocumentElement();
		if (!ROOT.equals(root.getNodeName()))
			throw new Exception(file + " does not hold exported data fields.");
		// getAttribute gives an empty string for a missing attribute, which maps to 0. A value
		// that is not a number throws NumberFormatException.
		String region = root.getAttribute("IsolatedRegion");
		return region.length() == 0 ? 0 : Integer.parseInt(region);
	}
}
