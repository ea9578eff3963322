/*
 * Wraps a server command's result together with a VWLogonResult and converts the pair to and from
 * bytes with Java serialization. toBytes writes the command result first and the logon result
 * second. fromBytes reads the two objects back in the same order and uses the RPC number to cast
 * the first one to the type that RPC returns. Both directions accept the same set of RPC numbers
 * and reject any other number with VWException. Other failures are also rethrown as VWException
 * carrying the RPC number.
 */
package filenet.vw.server;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowSignature;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class VWCommandResult
	implements Serializable, IVWCommandRPC
{

	public static String _get_FILE_DATE() { return "$Date:   16 Jan 2005 14:55:12  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   mjones  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.57  $"; }
	
	/**
	 * Fixed so that bytes written by toBytes can still be read by fromBytes; changing it makes
	 * older serialized results unreadable.
	 */
	private static final long serialVersionUID = 7511L;
    /**
     * Its runtime type depends on the RPC number, as the cases in fromBytes show.
     */
    public Object commandResult;
	public VWLogonResult logonResult;

	public VWCommandResult()
	{
		commandResult = null;
		logonResult = null;
	}

	protected VWCommandResult(Object commandResult, VWLogonResult logonResult)
	{
		this.commandResult = commandResult;
		this.logonResult = logonResult;
	}

	/**
	 * Stores the VWCommandResult itself as the command result, so a later toBytes serializes the
	 * whole nested object.
	 */
	protected void setCommandResult(VWCommandResult commandResult)
	{
		this.commandResult = commandResult;

	}
    protected void setLogonResult(VWLogonResult logonResult)
	{
		this.logonResult = logonResult;
	}

	/**
	 * Expects bytes produced by toBytes with the same RPC number; the two objects must be read in
	 * the order they were written.
	 */
	public static final VWCommandResult fromBytes(byte[] bytes, int rpcNumber)
		throws VWException
	{
        Object cmdResult;
        VWLogonResult logonRes;
        try
		{
			ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
			// The ObjectInputStream constructor reads the stream header at once, so bytes without
			// a valid header fail here and go to the IOException branch.
			ObjectInputStream objIs = new ObjectInputStream
				(new BufferedInputStream(byteStream));
            
            // The RPC number determines the type of the serialized command result
            switch (rpcNumber)
			{
			// For RPC 1 the command result is itself a VWLogonResult, which is then followed by
			// the second logon result.
			case 1:
				cmdResult = (VWLogonResult) objIs.readObject();
				break;
			case 2:
				// No cast, so any serialized object is accepted for this RPC.
				cmdResult = objIs.readObject();
				break;
			case 3:
				cmdResult = (Hashtable) objIs.readObject();
				break;
			case 4:
				cmdResult = (VWConfigResult) objIs.readObject();
				break;
			case 5:
				cmdResult = (String) objIs.readObject();
				break;
			case 6:
				cmdResult = (VWQueryResults) objIs.readObject();
				break;
			// These RPC numbers share an Object[] payload; an object of another type fails the
			// cast and ends in the generic error branch.
			case 7:
			case 8:
			case 9:
			case 10:
			case 25:
				cmdResult = (Object[]) objIs.readObject();
				break;
			case 11:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 12:
				cmdResult = (Hashtable) objIs.readObject();
				break;
			case 13:
				cmdResult = (VWSecurityQueryResults) objIs.readObject();
				break;
			case 14:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 15:
				cmdResult = (VWField[]) objIs.readObject();
				break;
			case 16:
				cmdResult = (Object[]) objIs.readObject();
				break;
			case 17:
				cmdResult = (VWField[]) objIs.readObject();
				break;
			case 18:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 19:
				cmdResult = (Integer) objIs.readObject();
				break;
			case 20:
				cmdResult = (String[]) objIs.readObject();
				break;
			case 21:
				cmdResult = (VWProcess) objIs.readObject();
				break;
			case 22:
				cmdResult = (VWCreateLiveWOResult[]) objIs.readObject();
				break;
			case 23:
				cmdResult = (VWWorkflowSignature) objIs.readObject();
				break;
			case 24:
				cmdResult = (String) objIs.readObject();
				break;
			case 26:
				cmdResult = (VWAttributeInfo) objIs.readObject();
				break;
			case 27:
				cmdResult = (VWReturnStackElement[]) objIs.readObject();
				break;
			case 28:
				cmdResult = (Boolean[]) objIs.readObject();
				break;
			case 30:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 31:
				cmdResult = (String[]) objIs.readObject();
				break;
			case 32:
				cmdResult = (Integer) objIs.readObject();
				break;
			case 33:
				cmdResult = objIs.readObject();
				break;
			case 34:
				cmdResult = (String[]) objIs.readObject();
				break;
			case 35:
				cmdResult = (Hashtable) objIs.readObject();
				break;
			case 36:
			case 37:
			case 41:
				cmdResult = objIs.readObject();
				break;
			case 38:
				cmdResult = (VWQueueStats) objIs.readObject();
				break;
			case 39:
				cmdResult = (VWQueueDefinition) objIs.readObject();
				break;
			case 40:
				cmdResult = (String[]) objIs.readObject();
				break;
			case 60:
				cmdResult = (String[]) objIs.readObject();
				break;
			case 61:
				cmdResult = (Integer) objIs.readObject();
				break;
			case 62:
				cmdResult = (VWField[]) objIs.readObject();
				break;
			case 63:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 64:
				cmdResult = (VWInjectInfo) objIs.readObject();
				break;
			case 65:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 66:
				cmdResult = (VWRosterStats) objIs.readObject();
				break;
			case 67:
				cmdResult = (VWRosterDefinition) objIs.readObject();
				break;
			// These RPCs are read as plain Object, so their payload type is left to the caller to
			// check.
			case 200:
			case 201:
			case 202:
			case 204:
				cmdResult = objIs.readObject();
				break;
			case 203:
				cmdResult = (VWSystemWideInfo) objIs.readObject();
				break;
			case 205:
				cmdResult = (VWEnvironmentData[]) objIs.readObject();
				break;
			case 206:
			case 207:
				cmdResult = objIs.readObject();
				break;
			case 208:
				cmdResult = objIs.readObject();
				break;
			case 209:
				cmdResult = (VWEnvironmentDataQueryResults) objIs.readObject();
				break;
			case 250:
				cmdResult = (VWStepProcessorInfo[]) objIs.readObject();
				break;
			case 251:
			case 252:
			case 253:
				cmdResult = (VWStepProcessorInfo) objIs.readObject();
				break;
			case 260:
				cmdResult = (VWParticipant[]) objIs.readObject();
				break;
			case 261:
				cmdResult = (Long[]) objIs.readObject();
				break;
			case 262:
				cmdResult = (Boolean[]) objIs.readObject();
				break;
			case 263:
				cmdResult = (VWQueryResults) objIs.readObject();
				break;
			case 264:
				cmdResult = (Hashtable) objIs.readObject();
				break;
			case 265:
				cmdResult = (VWSecurityDomain[]) objIs.readObject();
				break;
			case 266:
				cmdResult = (VWParticipant[]) objIs.readObject();
				break;
			case 267:
				cmdResult = (String) objIs.readObject();
				break;
			case 268:
				cmdResult = (Boolean) objIs.readObject();
				break;
			case 300:
				cmdResult = (VWSystemConfigInfo) objIs.readObject();
				break;
			case 301:
				cmdResult = (VWTransferResult)objIs.readObject();
				break;
			case 350:
				cmdResult = (String[]) objIs.readObject();
				break;
			case 351:
				cmdResult = (VWLogDefinition) objIs.readObject();
				break;
			case 400:
				cmdResult = (VWStepDefinition) objIs.readObject();
				break;

			// Numbers not listed here, such as 29 or 42, are rejected, and the logon result is
			// never read.
			default:
				throw new VWException
					( "vw.server.CRFromBytesInvalidRPCNumber"
					, "Invalid RPC number {0}."
					, String.valueOf(rpcNumber)
				);
			}

			// The logon result is always the second object; a null written by toBytes comes back
			// as null.
			logonRes =  (VWLogonResult) objIs.readObject();
			VWCommandResult result = new VWCommandResult(cmdResult, logonRes);
			return result;
		}
		catch(IOException e)
		{
			// Truncated or corrupt data, including an early end of stream, ends up here.
			throw new VWException
				( "vw.server.CRFromBytesError"
				, "RPC {0}. IO Error while deserializing a result of a server command. {1}"
				, String.valueOf(rpcNumber)
				, e.getMessage()
				);
		}
		catch(Exception e)
		{
			// Covers a failed cast, an unknown class in the stream and anything else that is not
			// an IOException.
			throw new VWException
				( "vw.server.CRFromBytesError"
				, "RPC {0}. Error while deserializing a result of a server command. {1}"
				, String.valueOf(rpcNumber)
				, e.getMessage()
				);
		}
	}

	/**
	 * Accepts exactly the same RPC numbers as fromBytes, so every result written here can be read
	 * back with the same number.
	 */
	public final byte[] toBytes(int rpcNumber)
	throws VWException
	{

		ObjectOutputStream objOs = null;
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			objOs = new ObjectOutputStream(new BufferedOutputStream(byteStream));
			// Flushes the stream header, which the constructor has just written, through the
			// buffer before any objects follow.
			objOs.flush();

			switch (rpcNumber)
			{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
			case 200:
			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:
			case 207:
			case 208:
			case 209:
			case 250:
			case 251:
			case 252:
			case 253:
			case 260:
			case 261:
			case 262:
			case 263:
			case 264:
			case 265:
			case 266:
			case 267:
			case 268:
			case 300:
			case 301:
			case 350:
			case 351:
			case 400:
				// Written with no type check; the cast in fromBytes is what enforces the expected
				// type.
				objOs.writeObject(commandResult);
				break;
            
			case 14:
			case 18:
                // For RPC 14 and 18 a null result is sent as Boolean.FALSE, so the reader gets
                // FALSE rather than null.
                if (commandResult != null)
					objOs.writeObject(commandResult);
				else 
					objOs.writeObject(Boolean.FALSE);
				break;

			default:
				throw new VWException
					( "vw.server.SCToBytesInvalidRPCNumber"
					, "Invalid RPC number {0}."
					, String.valueOf(rpcNumber)
				);
			}

			// Always written, even when null, because fromBytes always reads a second object.
			objOs.writeObject(logonResult);
			// Without this flush, bytes held in the BufferedOutputStream would be missing from the
			// returned array.
			objOs.flush();


			byte[] sendBuf = byteStream.toByteArray();
			return sendBuf;
		}
		catch (IOException ioe)
		{
			throw new VWException
				( "vw.server.CRToBytesError"
				, " RPC:{0}. Error while serializing a result of a server command. {1}"
				, String.valueOf(rpcNumber)
				, ioe.getMessage()
				);
		}
		catch(Exception e)
		{
			throw new VWException
				( "vw.server.CRToBytesError"
				, " RPC:{0}. Error while serializing a result of a server command. {1}"
				, String.valueOf(rpcNumber)
				, e.getMessage()
				);
		}
		finally
		{
			// Closing happens after the array has been taken, and errors from close are ignored,
			// so they never replace the result or the original exception.
			if (objOs != null)
			{
				try{ objOs.close(); objOs = null;}
				catch(Exception ex){ /* Nothing to do */ }
			}
		}
	}
}
