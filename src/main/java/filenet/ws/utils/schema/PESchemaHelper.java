package filenet.ws.utils.schema;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The XML schemas of the process engine's web services (class path resources
 * filenet/ws/utils/schema/&lt;name&gt;), with their schemaLocation references made absolute against
 * the listener's base URL (&lt;base URL&gt;/_xsd_/&lt;name&gt;). Cached per base URL.
 */
public class PESchemaHelper
{
	/**
	 * Keyed by baseURL|schemaName, so each base URL gets its own rewritten copy of a schema.
	 */
	private static Hashtable m_cache = new Hashtable();

	public static void ClearCache()
	{
		m_cache.clear();
	}

	public static WSSchemaUtilsEx GetSchemaFromServer(VWSession session, String schemaName, String baseURL)
			throws Exception
	{
		String key = baseURL + "|" + schemaName;
		WSSchemaUtilsEx res = (WSSchemaUtilsEx) m_cache.get(key);
		if (res != null)
			return res;
		// Names containing '/' are refused, so only resources in this class's package can load; a
		// plain name resolves relative to that package.
		InputStream in = schemaName.indexOf('/') != -1 ? null : PESchemaHelper.class.getResourceAsStream(schemaName);
		if (in == null)
			throw new VWException("filenet.ws.utils.schema.PESchemaHelper.unknownSchema", "Unknown schema {0}.", schemaName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
		finally
		{
			in.close();
		}
		String text = out.toString("UTF-8").replace("schemaLocation=\"", "schemaLocation=\"" + baseURL + "/_xsd_/");
		res = new WSSchemaUtilsEx(schemaName, text);
		m_cache.put(key, res);
		return res;
	}
}
