package filenet.ws.listener.axis.rm;

import org.apache.sandesha.storage.CallbackData;

/**
 * What the RM layer reports about one reliable message (kept under MC.P8BPM.RM.CALLBACK.DATA).
 */
public class WSRMCallbackData extends CallbackData
{
}
