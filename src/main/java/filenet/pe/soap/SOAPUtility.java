/*
 * Converts command arguments and results to Java-serialized bytes and back, turning any failure
 * into a VWException that names the RPC and the underlying error.
 */
package filenet.pe.soap;

import filenet.vw.api.VWException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns the arguments and results of the process engine commands carried by a router into bytes
 * and back (Java serialization).
 */
public class SOAPUtility
{
	public static byte[] ObjectToBytes(String rpcName, Object obj) throws VWException
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bytes);
			os.writeObject(obj);
			// Closing flushes the object stream before the bytes are taken; without it the array
			// could be incomplete.
			os.close();
			return bytes.toByteArray();
		}
		catch (Exception e)
		{
			throw new VWException("pe.soap.SOAPUtilityToBytes", "RPC {0}: cannot serialize {1}", rpcName, e.toString());
		}
	}

	public static Object BytesToObject(String rpcName, byte[] bytes) throws VWException
	{
		// Null bytes stand for a null object, so no exception is raised for them.
		if (bytes == null)
			return null;
		try
		{
			ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try
			{
				return is.readObject();
			}
			finally
			{
				is.close();
			}
		}
		catch (Exception e)
		{
			throw new VWException("pe.soap.SOAPUtilityFromBytes", "RPC {0}: cannot deserialize {1}", rpcName, e.toString());
		}
	}
}
