/*
 * Supplies a fixed username and password to a JAAS login. handle walks the callbacks in the order
 * the login module passes them. It fills a NameCallback with the stored username and a
 * PasswordCallback with the stored password decoded through VWCapsule. It logs TextOutputCallback
 * messages and lets the WebSphere credential token callback through. Any other callback type stops
 * handling with UnsupportedCallbackException.
 */
package filenet.vw.server;

import filenet.vw.base.logging.Logger;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class VWCallbackHandler implements CallbackHandler
{

	protected String username = null;
	protected String password = null;
	protected static Logger logger = Logger.getLogger("filenet.vw.LoginModule");
    /**
     * Compared against the callback's class name in handle instead of using instanceof, so the
     * WebSphere class is never imported here.
     */
    private static String WSCredTokenCallbackImpl = "com.ibm.websphere.security.auth.callback.WSCredTokenCallbackImpl";
	
	public VWCallbackHandler (String username, String password)
	{
        logger.entering("VWCallbackHandler", "<init>");
        // Only the username is logged; the password never goes to the log.
        if (logger.isFinest()) logger.finest("VWCallbackHandler", "<init>", "username:  " + username);
		this.username = username;
		this.password = password;
        logger.exiting("VWCallbackHandler", "<init>");
	}
	
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
	{
        logger.entering("VWCallbackHandler", "handle");
        for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] instanceof NameCallback)
			{
				NameCallback nc = (NameCallback)callbacks[i];
				nc.setName(username);
			}
			else if (callbacks[i] instanceof PasswordCallback)
			{
				PasswordCallback pc = (PasswordCallback)callbacks[i];

				try
				{
					// The stored password is in VWCapsule's encoded form; getString decodes it as
					// AES or through VWConvertTwoD, depending on its prefix.
					VWCapsule cap = new VWCapsule();
					cap.setString(this.password);
					String pwd = cap.getString();
					pc.setPassword(pwd.toCharArray());
				}
				catch (Exception e)
				{
					// Any decoding failure, including a null stored password, leaves this callback
					// without a password and moves on to the next callback.
					continue;
				}
					
			}
			else if (callbacks[i] instanceof TextOutputCallback)
			{
				TextOutputCallback toc = (TextOutputCallback) callbacks[i];
				
				// Errors and warnings are logged at fine level, and all other message types only
				// when finest is enabled.
				if (toc.getMessageType() == TextOutputCallback.ERROR)
				{
					logger.fine("ERROR: " + toc.getMessage());
				}
				else if (toc.getMessageType() == TextOutputCallback.WARNING)
				{
					logger.fine("WARNING: " + toc.getMessage());
				}
				else
				{
					if (logger.isFinest()) logger.finest("INFORMATION: " + toc.getMessage());
				}
			}
			else // Only the WebSphere credential token callback is accepted here
			{
                if (callbacks[i].getClass().getName().equals(WSCredTokenCallbackImpl))
                {
                    // The token callback is left unfilled; it is only logged so that it does not
                    // fall through to the exception.
                    if (logger.isFinest()) logger.finest("VWCallbackhandler", "handle", "GOT :" + WSCredTokenCallbackImpl);
                }
                else throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
			}
		}
        logger.exiting("VWCallbackHandler", "handle");
	}
}
