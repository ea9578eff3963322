/*
 * Client-side RMI stub for the console handler: every public method forwards its call through the
 * inherited RemoteRef to the remote object and returns the result to the caller. The static
 * initializer resolves one reflected Method per remote operation when the class loads. Each call
 * passes that Method, its arguments boxed into an Object array, and a fixed long hash to
 * ref.invoke, then unboxes or casts the reply. Exceptions are sorted the same way in every method:
 * unchecked ones and declared ones are rethrown unchanged, and any other checked exception is
 * wrapped in UnexpectedException.
 */
package filenet.vw.base.logging;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * The stub class for console handler
 * 
 */
public final class VWConsoleHandler_Stub 
    extends RemoteStub 
    implements IVWConsoleHandler {
    /**
     * Serialized stubs are matched on this value when they are deserialized, so changing it makes
     * existing serialized stubs incompatible with this class.
     */
    private static final long serialVersionUID = 2;

    /**
     * Each field holds the Method that ref.invoke receives for one operation. The numeric suffix
     * separates overloads, for example _0 is addConsole(IVWConsole, int) and _1 is
     * addConsole(IVWConsole, Level), so a call must use the field that matches its own signature.
     */
    private static Method $method_addConsole_0;
    private static Method $method_addConsole_1;
    private static Method $method_getConsoleLevel_2;
    private static Method $method_getIntConsoleLevel_3;
    private static Method $method_getLoggingState_4;
    private static Method $method_getProperties_5;
    private static Method $method_getTracingState_6;
    private static Method $method_removeConsole_7;
    private static Method $method_setConsoleLevel_8;
    private static Method $method_setConsoleLevel_9;
    private static Method $method_setLoggingState_10;
    private static Method $method_setTracingState_11;

    /**
     * Class caches filled by the conditional expressions in the static block, so each class name
     * goes through Class.forName at most once.
     */
    static Class $class_IVWConsoleHandler;
    static Class $class_IVWConsole;
    static Class $class_Level;
    static Class $class_VWRemote;
    
    static {
        // Primitive parameters are looked up with Integer.TYPE and Boolean.TYPE, so getMethod
        // matches int and boolean signatures rather than the wrapper types.
        try {
            $method_addConsole_0 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("addConsole", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")), Integer.TYPE });
            $method_addConsole_1 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("addConsole", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")), $class_Level != null?$class_Level:($class_Level = $class("filenet.vw.base.logging.Level")) });
            $method_getConsoleLevel_2 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("getConsoleLevel", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")) });
            $method_getIntConsoleLevel_3 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("getIntConsoleLevel", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")) });
            // The logging, tracing and properties operations are resolved on
            // filenet.vw.rmi.VWRemote rather than on IVWConsoleHandler.
            $method_getLoggingState_4 = ($class_VWRemote != null?$class_VWRemote:($class_VWRemote = $class("filenet.vw.rmi.VWRemote"))).getMethod("getLoggingState", new Class[] {  });
            $method_getProperties_5 = ($class_VWRemote != null?$class_VWRemote:($class_VWRemote = $class("filenet.vw.rmi.VWRemote"))).getMethod("getProperties", new Class[] {  });
            $method_getTracingState_6 = ($class_VWRemote != null?$class_VWRemote:($class_VWRemote = $class("filenet.vw.rmi.VWRemote"))).getMethod("getTracingState", new Class[] {  });
            $method_removeConsole_7 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("removeConsole", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")) });
            $method_setConsoleLevel_8 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("setConsoleLevel", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")), Integer.TYPE });
            $method_setConsoleLevel_9 = ($class_IVWConsoleHandler != null?$class_IVWConsoleHandler:($class_IVWConsoleHandler = $class("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("setConsoleLevel", new Class[] { $class_IVWConsole != null?$class_IVWConsole:($class_IVWConsole = $class("filenet.vw.base.IVWConsole")), $class_Level != null?$class_Level:($class_Level = $class("filenet.vw.base.logging.Level")) });
            $method_setLoggingState_10 = ($class_VWRemote != null?$class_VWRemote:($class_VWRemote = $class("filenet.vw.rmi.VWRemote"))).getMethod("setLoggingState", new Class[] { Boolean.TYPE });
            $method_setTracingState_11 = ($class_VWRemote != null?$class_VWRemote:($class_VWRemote = $class("filenet.vw.rmi.VWRemote"))).getMethod("setTracingState", new Class[] { Boolean.TYPE });
        } catch (NoSuchMethodException e) {
            // Throwing an Error here makes class initialization fail, so the stub class cannot be
            // used at all if any operation is missing.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub keeps this reference as the ref field that every forwarding method invokes
     * through.
     */
    public VWConsoleHandler_Stub(RemoteRef ref) {
        super(ref);
    }

    public void addConsole(IVWConsole console, int state) 
        throws VWException, RemoteException{
        try {
            // The int is boxed because invoke only takes an Object array. RuntimeException is
            // caught first so unchecked failures pass through unwrapped. The final catch is needed
            // because invoke is declared to throw Exception.
            ref.invoke(this, $method_addConsole_0, new Object[] { console, new Integer(state) }, -3891013287898656053L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addConsole(IVWConsole console, Level level) 
        throws VWException, RemoteException {
        try {
            // Same forwarding as the int overload, but the Level object is passed as it is and the
            // other Method and hash select the Level signature.
            ref.invoke(this, $method_addConsole_1, new Object[] { console, level }, -1340034363811679521L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * get class
     * @param cl class name
     * @return the class
     */
    static Class $class(String cl) {
        try {
            // ClassNotFoundException is checked and cannot leave a static initializer, so it is
            // rethrown as NoClassDefFoundError, which is unchecked.
            return Class.forName(cl);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Level getConsoleLevel(IVWConsole console) 
        throws VWException, RemoteException {
        try {
            // The reply is cast straight to Level, so a null reply is returned as null.
            return (Level) ref.invoke(this, $method_getConsoleLevel_2, new Object[] { console }, -9048664052946143950L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getIntConsoleLevel(IVWConsole console) 
    throws VWException, RemoteException {
        try {
            // The int result comes back boxed as an Integer and is unboxed here. A null reply
            // would raise NullPointerException, which the RuntimeException clause rethrows.
            return ((Integer) ref.invoke(this, $method_getIntConsoleLevel_3, new Object[] { console }, 8229857221030688671L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean getLoggingState() 
        throws RemoteException{
        try {
            // No-argument operations pass null instead of an empty array. This method has no
            // VWException clause, so any checked exception other than RemoteException is wrapped
            // in UnexpectedException.
            return ((Boolean) ref.invoke(this, $method_getLoggingState_4, null, 3750920428518323894L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Vector getProperties() 
        throws RemoteException {
        try {
            // The reply is cast to a raw Vector, and its element types are not checked here.
            return (Vector) ref.invoke(this, $method_getProperties_5, null, 5320630761360318182L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean getTracingState() 
        throws RemoteException {
        try {
            // Same pattern as getLoggingState, using the tracing Method and its own hash.
            return ((Boolean) ref.invoke(this, $method_getTracingState_6, null, -5407832647980317745L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeConsole(IVWConsole console) 
        throws VWException, RemoteException {
        try {
            // The reply of this void operation is ignored; only exceptions reach the caller.
            ref.invoke(this, $method_removeConsole_7, new Object[] { console }, -3039827706366758982L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setConsoleLevel(IVWConsole console, int level) 
        throws VWException, RemoteException {
        try {
            // The level is boxed as an Integer, and the Method selects the int overload of
            // setConsoleLevel.
            ref.invoke(this, $method_setConsoleLevel_8, new Object[] { console, new Integer(level) }, 7084021407376037027L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setConsoleLevel(IVWConsole console, Level level) 
        throws VWException, RemoteException {
        try {
            // The Level overload of setConsoleLevel, selected by the Method with suffix _9.
            ref.invoke(this, $method_setConsoleLevel_9, new Object[] { console, level }, -6973845233089512045L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch(VWException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setLoggingState(boolean state) 
        throws RemoteException {
        try {
            // The flag is boxed as a Boolean so it fits in the argument array.
            ref.invoke(this, $method_setLoggingState_10, new Object[] { new Boolean(state) }, -6414360820481836722L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setTracingState(boolean state) 
        throws RemoteException {
        try {
            // Same forwarding as setLoggingState, but through the tracing Method and its own hash.
            ref.invoke(this, $method_setTracingState_11, new Object[] { new Boolean(state) }, 3773198124176940619L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
