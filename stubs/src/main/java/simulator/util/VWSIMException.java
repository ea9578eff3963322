// Stand-in for the simulator engine's exception type (part of the simulator engine stand-in).
package simulator.util;

import filenet.vw.api.VWException;

public class VWSIMException extends VWException
{
	public VWSIMException(String key, String pattern, Object... args)
	{
		super(key, pattern, args);
	}
}
