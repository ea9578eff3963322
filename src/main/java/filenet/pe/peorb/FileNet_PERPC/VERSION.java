package filenet.pe.peorb.FileNet_PERPC;

/**
 * The version of the process engine RPC interface.
 */
public interface VERSION
{
	/**
	 * The interface version as one constant.
	 */
	public static final String value = "v4.50";
}
