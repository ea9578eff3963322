package filenet.vw.api;

/**
 * The definition of an event log: its name and fields (the engine's system fields and the logged
 * data fields).
 */
public class VWLogDefinition extends VWTableDefinition
{
	private static final long serialVersionUID = 464L;

	/**
	 * All state lives in VWTableDefinition; only the name is set here.
	 */
	public VWLogDefinition(String name)
	{
		super(name);
	}
}
