package filenet.pe.orbutil;

import filenet.vw.base.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;

/**
 * Objects as base64 text, the form in which the process engine's HTTP listener sends an exception
 * in the body of an HTTP 500 reply.
 */
public class SerializationUtils
{
	public static String object2Base64EncodedString(Object obj) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(bytes);
		os.writeObject(obj);
		os.close();
		return Base64.encode(bytes.toByteArray());
	}

	public static Object base64EncodedString2Object(String text) throws Exception
	{
		// trim() drops the whitespace and line ends around the reply body before decoding.
		ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text.trim())));
		try
		{
			return is.readObject();
		}
		finally
		{
			is.close();
		}
	}

	/**
	 * @return the exception the server sent in its error reply, or the given one if there is none
	 */
	public static Exception getHttpServerError(Exception ex, HttpURLConnection conn)
	{
		try
		{
			// getErrorStream is null when the server sent no error body; the given exception is
			// then returned as it is.
			InputStream err = conn == null ? null : conn.getErrorStream();
			if (err == null)
				return ex;
			String text = new String(err.readAllBytes(), "UTF-8");
			err.close();
			// If the body cannot be read or decoded, or holds something other than an Exception,
			// the given exception is returned unchanged.
			Object o = base64EncodedString2Object(text);
			if (o instanceof Exception)
				return (Exception) o;
		}
		catch (Exception notSerialized)
		{
		}
		return ex;
	}

	/**
	 * Same as getHttpServerError.
	 */
	public static Exception getHttpServerErrorEx(Exception ex, HttpURLConnection conn)
	{
		return getHttpServerError(ex, conn);
	}
}
