package filenet.pe.peorb.FileNet_PERPC;

/**
 * The error the process engine's RPC interface reports: an error tuple and its text.
 */
public final class VWException extends Exception
{
	/**
	 * A fixed id keeps the serialized form readable by both ends while the fields stay the same.
	 */
	private static final long serialVersionUID = 464L;

	public int errorTuple;
	public String errorTxt;

	/**
	 * Leaves errorTuple at 0 and errorTxt null.
	 */
	public VWException()
	{
	}

	public VWException(int errorTuple, String errorTxt)
	{
		super(errorTxt);
		this.errorTuple = errorTuple;
		this.errorTxt = errorTxt;
	}
}
