// Stand-in for the simulator's paging token of a published-data query (part of the simulator engine stand-in).
package simulator.publisher;

import java.io.Serializable;

public class VWSIMQueryToken implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String user;
	public int next;

	public VWSIMQueryToken(String user, int next)
	{
		this.user = user;
		this.next = next;
	}
}
