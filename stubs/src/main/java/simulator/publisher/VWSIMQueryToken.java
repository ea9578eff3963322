// Stand-in for the simulator's paging token of a published-data query (simulator engine, issue 9).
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
