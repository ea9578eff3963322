package filenet.vw.server;

import java.io.Serializable;

/**
 * A result that the process engine returns to the client API.
 */
public class VWInjectInfo implements Serializable
{
	/**
	 * Changing this UID makes objects serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 464L;
}
