/*
 * Contract for calling a remote function by name with an argument array, and for releasing
 * resources.
 */
package filenet.pe.peorb.client;

import filenet.pe.peorb.FileNet_PERPC.VWException;

public interface IPERPC {

	public abstract Object invokeRPC(String rpcFunctionName, Object[] rParams)
			throws VWException;

	public void cleanup();

}
