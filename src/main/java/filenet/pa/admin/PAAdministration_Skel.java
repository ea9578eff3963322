/*
 * Serves RMI calls by unpacking each incoming RemoteCall and invoking the matching method on a
 * PAAdministration object. dispatch first settles the operation number. When the caller sends a
 * negative number, it looks the method up by its per-method hash; otherwise it checks the
 * whole-interface hash. Each case then reads its arguments from the call's input stream, releases
 * that stream, makes the upcall, and opens the result stream to write any return value. The
 * operations array, the hash chain and the switch cases must stay in the same order, since one
 * index names the same method in all three.
 */
package filenet.pa.admin;

import filenet.vw.base.logging.IVWConsoleHandler;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Date;
import java.util.HashMap;

public final class PAAdministration_Skel implements Skeleton
{
	//stub interface hash
	private static final long interfaceHash = -2619421165847153055L;

	// operation array
	private static final Operation[] operations = {
	new Operation("void commitConfigXML(java.lang.String)"),
	new Operation("void commitDataSource(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Date)"),
	new Operation("void commitProcessXML(java.lang.String)"),
	new Operation("void commitResourceXML(java.lang.String)"),
	new Operation("filenet.vw.base.logging.IVWConsoleHandler getConsoleHandler()"),
	new Operation("filenet.pa.admin.PAStatisticsSnapShot getStatistics()"),
	new Operation("java.util.HashMap getTableSizes()"),
	new Operation("void ping()"),
	new Operation("void processCubes()"),
	new Operation("void pruneEvents()"),
	new Operation("void pruneIsolatedRegion(int)"),
	new Operation("void resetStatistics()"),
	new Operation("void shutDown()"),
	new Operation("void stopPruneEvents()") };

	// get operation array
	public Operation[] getOperations()
	{
		// Returns a copy so callers cannot replace entries in the shared static array; the
		// Operation objects themselves are shared.
		return (Operation[]) operations.clone();
	}

	// dispatch
	public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
		throws Exception
	{
		// A negative number means the caller named the method by its hash rather than by its
		// index.
		if (opnum < 0)
		{
			// Maps each known method hash to its index. For example, -7999071333046148052L gives
			// 0, which is commitConfigXML; a hash not in the chain fails the call with
			// UnmarshalException.
			if (hash == -7999071333046148052L)
				opnum = 0;
			else if (hash == 3118413962625705190L)
				opnum = 1;
			else if (hash == 7421972824726852717L)
				opnum = 2;
			else if (hash == 7832528423113043635L)
				opnum = 3;
			else if (hash == -1886899680949922587L)
				opnum = 4;
			else if (hash == -7469102040028398754L)
				opnum = 5;
			else if (hash == 7615485651722808009L)
				opnum = 6;
			else if (hash == 5866401369815527589L)
				opnum = 7;
			else if (hash == -2829170495080125909L)
				opnum = 8;
			else if (hash == 413530918388092952L)
				opnum = 9;
			else if (hash == 2499116290496315217L)
				opnum = 10;
			else if (hash == -600018894705599968L)
				opnum = 11;
			else if (hash == 8641904352811051448L)
				opnum = 12;
			else if (hash == -1452876574347390027L)
				opnum = 13;
			else
				throw new UnmarshalException("invalid method hash");
		}
		else
		{
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// The cast fails with ClassCastException if the exported object is not a PAAdministration.
		PAAdministration server = (PAAdministration) obj;
		switch (opnum)
		{
			case 0 : // commitConfigXML(java.lang.String)
			{
				// impl declarations
				String $param_String_1;
				
				// get arguments
				try
				{
					ObjectInput in = theCall.getInputStream();
					// The cast to String is outside the caught exception types, so an argument of
					// another type escapes as ClassCastException rather than UnmarshalException.
					$param_String_1 = (String) in.readObject();
				}
				catch (IOException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				catch (ClassNotFoundException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				finally
				{
					// Released in finally, so the input stream is freed whether or not
					// unmarshalling succeeded, and always before the upcall runs.
					theCall.releaseInputStream();
				}
				// make upcall
				server.commitConfigXML($param_String_1);
				
				// marshal return
				try
				{
					// Opening the result stream with true marks a normal return; for a void method
					// nothing more is written, but the reply still needs this step.
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 1 : // commitDataSource(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Date)
			{
				// impl declarations
				String $param_String_1;
				String $param_String_2;
				String $param_String_3;
				String $param_String_4;
				String $param_String_5;
				Date $param_Date_6;
				
				// get arguments
				try
				{
					ObjectInput in = theCall.getInputStream();
					// Arguments are read in declared parameter order, five strings then the Date,
					// which must match the order the client wrote them; a mismatch shows up as a
					// cast or unmarshalling failure.
					$param_String_1 = (String) in.readObject();
					$param_String_2 = (String) in.readObject();
					$param_String_3 = (String) in.readObject();
					$param_String_4 = (String) in.readObject();
					$param_String_5 = (String) in.readObject();
					$param_Date_6 = (Date) in.readObject();
				}
				catch (IOException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				catch (ClassNotFoundException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				finally
				{
					theCall.releaseInputStream();
				}
				// make upcall
				server.commitDataSource($param_String_1, $param_String_2, $param_String_3, $param_String_4, $param_String_5, $param_Date_6);
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 2 : // commitProcessXML(java.lang.String)
			{
				// impl declarations
				String $param_String_1;
				
				// get arguments
				try
				{
					ObjectInput in = theCall.getInputStream();
					$param_String_1 = (String) in.readObject();
				}
				catch (IOException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				catch (ClassNotFoundException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				finally
				{
					theCall.releaseInputStream();
				}
				// make upcall
				server.commitProcessXML($param_String_1);
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 3 : // commitResourceXML(java.lang.String)
			{
				// impl declarations
				String $param_String_1;
				
				// get arguments
				try
				{
					ObjectInput in = theCall.getInputStream();
					$param_String_1 = (String) in.readObject();
				}
				catch (IOException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				catch (ClassNotFoundException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				finally
				{
					theCall.releaseInputStream();
				}
				// make upcall
				server.commitResourceXML($param_String_1);
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 4 : // getConsoleHandler()
			{
				// Methods without parameters read nothing and release the input stream at once.
				theCall.releaseInputStream();

				// make upcall
				IVWConsoleHandler $result_IVWConsoleHandler_1 = server.getConsoleHandler();
				
				// marshal return
				try
				{
					ObjectOutput out = theCall.getResultStream(true);
					// The result goes through writeObject; a null result is written as null, and
					// any IOException while writing is reported as MarshalException.
					out.writeObject($result_IVWConsoleHandler_1);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 5 : // getStatistics()
			{
				theCall.releaseInputStream();

				// make upcall
				PAStatisticsSnapShot $result_PAStatisticsSnapShot_1 = server.getStatistics();
				
				// marshal return
				try
				{
					ObjectOutput out = theCall.getResultStream(true);
					// PAStatisticsSnapShot is Serializable, so the snapshot's captured instance
					// fields travel to the client while its static statistics sources stay here.
					out.writeObject($result_PAStatisticsSnapShot_1);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 6 : // getTableSizes()
			{
				theCall.releaseInputStream();

				// make upcall
				HashMap $result_HashMap_1 = server.getTableSizes();
				
				// marshal return
				try
				{
					ObjectOutput out = theCall.getResultStream(true);
					out.writeObject($result_HashMap_1);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 7 : // ping()
			{
				theCall.releaseInputStream();

				// make upcall
				server.ping();
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 8 : // processCubes()
			{
				theCall.releaseInputStream();

				// make upcall
				server.processCubes();
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 9 : // pruneEvents()
			{
				theCall.releaseInputStream();

				// make upcall
				server.pruneEvents();
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 10 : // pruneIsolatedRegion(int)
			{
				// impl declarations
				int $param_int_1;
				
				// get arguments
				try
				{
					ObjectInput in = theCall.getInputStream();
					// The int argument is read as a primitive with readInt, so no class lookup
					// happens and only IOException needs handling.
					$param_int_1 = in.readInt();
				}
				catch (IOException $e1)
				{
					throw new UnmarshalException("error unmarshalling arguments", $e1);
				}
				finally
				{
					theCall.releaseInputStream();
				}
				// make upcall
				server.pruneIsolatedRegion($param_int_1);
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 11 : // resetStatistics()
			{
				theCall.releaseInputStream();

				// make upcall
				server.resetStatistics();
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 12 : // shutDown()
			{
				theCall.releaseInputStream();

				// make upcall
				server.shutDown();
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			case 13 : // stopPruneEvents()
			{
				theCall.releaseInputStream();

				// make upcall
				server.stopPruneEvents();
				
				// marshal return
				try
				{
					theCall.getResultStream(true);
				}
				catch (IOException $e1)
				{
					throw new MarshalException("error marshalling return", $e1);
				}
				return;
			}

			default :
				// Reached when a caller sends the valid interface hash with an operation number
				// outside 0 to 13.
				throw new UnmarshalException("invalid method number");
		}
	}
}
