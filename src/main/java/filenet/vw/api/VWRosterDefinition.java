package filenet.vw.api;

/**
 * The definition of a roster.
 */
public class VWRosterDefinition extends VWTableDefinition
{
	private static final long serialVersionUID = 464L;

	public VWRosterDefinition(String name)
	{
		// Starts with no fields and unchanged. Callers set the changed flag themselves.
		super(name);
	}
}
