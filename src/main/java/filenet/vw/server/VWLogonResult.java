package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * The logon result object
 * 
 */
public class VWLogonResult implements Serializable
{
	public static String _get_FILE_DATE()     {return( "$Date:   16 Jan 2005 15:17:08  $" );}
	public static String _get_FILE_AUTHOR()   {return( "$Author:   rroe  $" );}
	public static String _get_FILE_REVISION() {return( "$Revision:   1.10  $" );}


	protected VWLogonCredentials logonCreds;

	protected VWLogonHandle logonHandle;

	/**
	 * Zero until setServerId is called; fromBytes always sets it from the stream.
	 */
	protected int serverId = 0;

	/**
	 * Serial version for serialization.
	 */
	private final static long serialVersionUID = 7440L;

	/**
	 * Constructor for VWLogonResult.
	 * @param credentials The user credentials.
	 * @param logonId The logon handle.
	 */
	public VWLogonResult( VWLogonCredentials credentials, VWLogonHandle logonId )
	{
		logonCreds = credentials;
		logonHandle = logonId;	 
	}

	/**
	 * Gets logon credentials returned by the logon request.
	 * @return Object - VWLogonCredentials.
	 */
	public VWLogonCredentials getLogonCredentials()
	{
		return logonCreds;
	}
	
	/**
	 * Gets the logon handle for the logon credentials.
	 * @return Object - Logon handle.
	 */
	public VWLogonHandle getLogonHandle()
	{
		return logonHandle;
	}
	
	/**
	 * This sets serverId.
	 */
	public void setServerId( int id )
	{
		serverId = id;
	}

	/**
	 * This gets serverId.
	 */
	public int getServerId()
	{
		return serverId;
	}
	
	/**
	 * Converts an array of bytes into the logon result.
	 * @param bytes Bytes produced by toBytes.
	 * @return Object VWLogonResult.
	 * @throws IOException Thrown if the bytes cannot be read.
	 * @throws ClassNotFoundException Thrown if a class in the stream cannot be found.
	 */
	public static VWLogonResult fromBytes( byte[] bytes ) throws IOException, ClassNotFoundException
	{
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
		ObjectInputStream objIs = new ObjectInputStream(new BufferedInputStream(byteStream))
		{
			// Only String and the two logon types may be loaded, and any other class ends reading
			// with InvalidClassException. A new object-typed field in VWLogonCredentials must be
			// allowed here, or results holding it cannot be read.
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				Class cls = super.resolveClass(desc);
				if (cls == String.class
					|| VWLogonCredentials.class.isAssignableFrom(cls)
					|| VWLogonHandle.class.isAssignableFrom(cls))
				{
					return cls;
				}
				throw new InvalidClassException(desc.getName(), "Unexpected class in logon result stream.");
			}
		};

		// Read order must match toBytes: credentials, handle, then the server id as a raw int.
		VWLogonCredentials lCreds = (VWLogonCredentials) objIs.readObject();
		VWLogonHandle lHandle = (VWLogonHandle) objIs.readObject();
		int svrId = objIs.readInt();

		objIs.close();

		VWLogonResult lResult = new VWLogonResult(lCreds,lHandle);
		lResult.setServerId( svrId );

		return lResult;
	}

	/**
	 * Converts the logon result into an array of bytes.
	 * @return Array of bytes representing the logon result.
	 * @throws VWException Thrown if unexpected error occurs.
	 */
	public byte[] toBytes() throws VWException
	{
		ObjectOutputStream objOs = null;
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream( );
			objOs = new ObjectOutputStream(new BufferedOutputStream(byteStream));

			// This write order is the format fromBytes reads; a null credential or handle is
			// written as a null reference and read back as null.
			objOs.writeObject(logonCreds);
			objOs.writeObject(logonHandle);
			objOs.writeInt(serverId);

			// Without this flush the buffered streams hold back the tail, and toByteArray would
			// return a truncated form.
			objOs.flush();

			byte[] sendBuf = byteStream.toByteArray();

			return sendBuf;
		}
		catch( IOException ioe )
		{
			throw new VWException("vw.server.VWLogonResult:ToBytesError", "Error while serializing a command to be sent to the server.");
		}
		finally
		{
			if( objOs != null )
			{
				try
				{
					objOs.close();
					objOs = null;
				}
				catch( Exception ex )
				{
				}
			}
		}
	}
}
