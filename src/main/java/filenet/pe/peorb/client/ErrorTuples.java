/*
 * Names fixed negative int error codes. A class can use them unqualified by implementing this
 * interface, or as ErrorTuples.NAME.
 */
package filenet.pe.peorb.client;

public interface ErrorTuples {
	int SESSION_TIMEOUT = -714276860;
	int OPERATION_NOT_ALLOWED = -714276846;
	int NULL_VALUE_RETURNED = -720371712;
	int NO_ONLINE_CLASSES = -714276828;
	int TOKEN_TIMEOUT = -714276726;
	int SECURITY = -714276796;
	int NO_CREATE_OR_TERMINATEEVENTS_LOGGED = -717094910;
	int WOB_ALREADY_EXISTS = -717094909;
	int WOB_ALREADY_TERMINATED = -717094907;
	int CREATEWOBNUM_INVALID = -717094906;
	int CREATEWOBNUM_EXPIRED = -717094905;
	int APPSPACE_NOT_FOUND = -714276588;
	int ROLE_NOT_FOUND = -714276587;
}
