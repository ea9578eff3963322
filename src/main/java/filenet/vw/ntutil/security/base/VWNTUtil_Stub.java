/*
 * An RMI client stub for IVWNTUtil, built the same way as SSPIServer_Stub. The static initializer
 * looks up getSSPIServer and impersonateTest by name on the interface once, and each method
 * forwards its call through RemoteRef.invoke with its Method and a fixed hash. getSSPIServer
 * returns the remote reference the server sends back, cast to IVWNTSSPIServer. impersonateTest
 * sends an SSPISecHandle and casts the reply to NTSecurityToken.
 */
package filenet.vw.ntutil.security.base;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class VWNTUtil_Stub extends RemoteStub
    implements IVWNTUtil, Remote {

  private static final long serialVersionUID = 2L;
  
  private static Method $method_getSSPIServer_0;
  private static Method $method_impersonateTest_1;
  
  static Class ivwntUtilClass;
  static Class sspiSecHandleClass;

  static {
    try {
      $method_getSSPIServer_0 = (ivwntUtilClass != null ? ivwntUtilClass : (ivwntUtilClass = loadClass("filenet.vw.ntutil.security.base.IVWNTUtil"))).getMethod("getSSPIServer", new Class[] {});
      // SSPISecHandle has to load here, because impersonateTest can only be resolved by its exact
      // parameter type.
      $method_impersonateTest_1 = (ivwntUtilClass != null ? ivwntUtilClass : (ivwntUtilClass = loadClass("filenet.vw.ntutil.security.base.IVWNTUtil"))).getMethod("impersonateTest", new Class[] {sspiSecHandleClass != null ? sspiSecHandleClass : (sspiSecHandleClass = loadClass("filenet.vw.ntutil.security.base.SSPISecHandle"))});
    } catch (NoSuchMethodException e) {
      throw new NoSuchMethodError(
          "stub class initialization failed");
    }
  }

  public VWNTUtil_Stub(RemoteRef ref) {
    super(ref);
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

  public IVWNTSSPIServer getSSPIServer()
    throws Exception, RemoteException
  {
    // A reply of any other type fails the cast with ClassCastException.
    return (IVWNTSSPIServer)ref.invoke(this, $method_getSSPIServer_0, null, 8487909266208141497L);
  }

  public NTSecurityToken impersonateTest(SSPISecHandle handle)
    throws Exception, RemoteException
  {
    return (NTSecurityToken)ref.invoke(this, $method_impersonateTest_1, new Object[] { handle }, -5427174158305350385L);
  }
}
