// Stand-in for the simulator engine's exception type (simulator engine, issue 9).
package simulator.util;

import filenet.vw.api.VWException;

public class VWSIMException extends VWException
{
	public VWSIMException(String key, String pattern, Object... args)
	{
		super(key, pattern, args);
	}
}
