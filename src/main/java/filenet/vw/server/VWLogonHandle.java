package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class contains a handle which is an integer index to a specific logon credential
 * residing within the Process Engine Server.
 */
public class VWLogonHandle implements Serializable
{
	public static String _get_FILE_DATE()     {return( "$Date:   16 Jan 2005 15:16:22  $" );}
	public static String _get_FILE_AUTHOR()   {return( "$Author:   rroe  $" );}
	public static String _get_FILE_REVISION() {return( "$Revision:   1.5  $" );}

	/**
	 * Serial version for serialization.
	 */
	private static final long serialVersionUID = 469L;

	/**
	 * Index of a logon held by the server; the default constructor makes it zero.
	 */
	private int logonHandle;

	/**
	 * This is the default constructor which simply sets the logon handle to 0.
	 */
	public VWLogonHandle()
	{
		logonHandle = 0;
	}

	/**
	 * Creates a logon handle with the given integer index.
	 * @param handle
	 */
	protected VWLogonHandle(int handle)
	{
		logonHandle = handle;
	}


	/**
	 * Sets the logon handle value.
	 * @param handle - The logon handle value.
	 */
	protected void setHandle(int handle)
	{
		logonHandle = handle;
	}

	/**
	 * Gets the logon handle.
	 * @return int - The logon handle value.
	 */
	protected int getHandle()
	{
		return logonHandle;
	}

	/**
	 * Rebuilds a VWLogonHandle from an array of bytes.
	 * @param bytes The bytes produced by toBytes.
	 * @return The VWLogonHandle read from the bytes.
	 * @throws IOException Thrown if the bytes cannot be read.
	 * @throws ClassNotFoundException Thrown if a class in the stream cannot be found.
	 */
	public static VWLogonHandle fromBytes(byte[] bytes) throws IOException, ClassNotFoundException
	{
		// Reads a stream header and one int, matching toBytes; no objects are read, so no classes
		// are resolved.
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
		ObjectInputStream objIs = new ObjectInputStream(new BufferedInputStream(byteStream));

		int handle = objIs.readInt();
		objIs.close();
		return new VWLogonHandle(handle);
	}

	/**
	 * Converts the VWLogonHandle into an array of bytes.
	 * @return The array of bytes representing the VWLogonHandle.
	 * @throws VWException Thrown if unexpected error occurs.
	 */
    public byte[] toBytes() throws VWException
    {
        ObjectOutputStream objOs = null;
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream( );
            objOs = new ObjectOutputStream(new BufferedOutputStream(byteStream));
            objOs.flush();
            objOs.writeInt(logonHandle);
	    	// This flush is required: ObjectOutputStream and BufferedOutputStream both buffer, and
	    	// toByteArray sees only bytes that were flushed.
	    	objOs.flush();
            byte[] sendBuf = byteStream.toByteArray();
            return sendBuf;
        }
        catch( IOException ioe )
        {
            throw new VWException(	"vw.server.VWLogonHandle:ToBytesError",
									"Error while serializing a command to be sent to the server." );
        }
		finally
		{
			// Errors from close are ignored because the bytes have already been copied out of the
			// buffer.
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
