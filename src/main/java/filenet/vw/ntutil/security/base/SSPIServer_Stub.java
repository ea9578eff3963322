/*
 * An RMI client stub for IVWNTSSPIServer. Each of accept, getContext and terminate forwards to the
 * remote object through the inherited RemoteRef.invoke, passing the reflected interface Method and
 * a fixed long method hash. The static initializer resolves those Method objects once, when the
 * class loads, loading the interface and the byte[] class by name and caching them in the
 * package-level Class fields. A missing class surfaces as NoClassDefFoundError and a missing
 * method as NoSuchMethodError, so a mismatch fails when the stub class is initialized rather than
 * on the first call.
 */
package filenet.vw.ntutil.security.base;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class SSPIServer_Stub extends RemoteStub
  implements IVWNTSSPIServer, Remote {

  private static final long serialVersionUID = 2L;
  
  private static Method $method_accept_0;
  private static Method $method_getContext_1;
  private static Method $method_terminate_2;
  
  static Class ivwntsspiServerClass;
  static Class byteArrayClass;

  static {
    try {
      // "[B" is the JVM binary name for byte[], which is the parameter type accept has to be
      // looked up with.
      $method_accept_0 = (ivwntsspiServerClass != null ? ivwntsspiServerClass : (ivwntsspiServerClass = loadClass("filenet.vw.ntutil.security.base.IVWNTSSPIServer"))).getMethod("accept", new Class[] {byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B"))});
      $method_getContext_1 = (ivwntsspiServerClass != null ? ivwntsspiServerClass : (ivwntsspiServerClass = loadClass("filenet.vw.ntutil.security.base.IVWNTSSPIServer"))).getMethod("getContext", new Class[] {});
      $method_terminate_2 = (ivwntsspiServerClass != null ? ivwntsspiServerClass : (ivwntsspiServerClass = loadClass("filenet.vw.ntutil.security.base.IVWNTSSPIServer"))).getMethod("terminate", new Class[] {});
    } catch (NoSuchMethodException e) {
      throw new NoSuchMethodError(
        "stub class initialization failed");
    }
  }

  public SSPIServer_Stub(RemoteRef ref) {
    super(ref);
  }

  public byte[] accept(byte[] bytes)
    throws Exception, RemoteException
  {
    // The long constant is the hash that identifies accept to the remote dispatcher, and it has to
    // stay in step with the remote method's signature.
    return (byte[])ref.invoke(this, $method_accept_0, new Object[] { bytes }, 6230593011080135004L);
  }
  
  static Class loadClass(String className)
  {
      try
      {
    	  return Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
          throw new NoClassDefFoundError(ex.getMessage());
      }
  }

  public SSPISecHandle getContext()
    throws Exception, RemoteException
  {
    // getContext takes no arguments, so null is sent in place of an argument array.
    return (SSPISecHandle)ref.invoke(this, $method_getContext_1, null, 5818234249331465198L);
  }

  public void terminate()
    throws Exception, RemoteException
  {
    ref.invoke(this, $method_terminate_2, null, -4555015157637028329L);
  }
}
