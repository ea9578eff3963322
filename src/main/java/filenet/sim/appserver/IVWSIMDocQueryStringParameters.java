/*
 * Holds the query-string keys and the two op values for simulation document requests, so that
 * request builders and the handler use the same names; the OP key carries one of the OP_ values.
 */
package filenet.sim.appserver;

/**
 * Query-string parameter names of the simulation document requests (op=updateDocStatus|deleteDoc)
 * that VWSIMDocHelper handles.
 */
public interface IVWSIMDocQueryStringParameters
{
	public static final String OP = "op";
	public static final String OP_UPDATE_DOC_STATUS = "updateDocStatus";
	public static final String OP_DELETE_DOC = "deleteDoc";
	public static final String DOC_ID = "docId";
	public static final String NAME = "name";
	public static final String SESS = "sess";
	public static final String NOENC = "noenc";
	public static final String WEB_APP = "webApp";
	public static final String SERVER_URL = "serverURL";
	public static final String DOWNLOAD_URL = "downloadURL";
	public static final String UPLOAD_URL = "uploadURL";
	public static final String VALUE = "value";
}
