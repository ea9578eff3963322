/*
 * Client-side RMI proxy that forwards console, logging, tracing and task-process lookup calls to a
 * remote object through the RemoteRef given to its constructor. A static initializer resolves each
 * remote method once into a shared reflective Method field, and each proxy method passes that
 * Method, its arguments boxed in an Object array and a fixed long to ref.invoke, then casts or
 * unboxes the reply. Runtime exceptions and the exceptions a method declares are rethrown
 * unchanged, while any other checked exception is wrapped in UnexpectedException;
 * lookupTaskProcess is the exception, letting everything through since it declares Exception.
 */
package filenet.vw.apps.taskman;

public final class VWTaskBaseNode_Stub extends java.rmi.server.RemoteStub implements
		filenet.vw.base.IVWConsole, filenet.vw.apps.taskman.IVWTaskProcessLookup {
	/**
	 * RemoteStub is serializable, so this proxy can be sent to clients; changing this value breaks
	 * deserialization against copies built with the old one.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Each Method field is set once in the static block and read by every call, so all instances
	 * share the same resolved methods.
	 */
	private static java.lang.reflect.Method $method_getConsoleName_0;
	private static java.lang.reflect.Method $method_getLoggingState_1;
	private static java.lang.reflect.Method $method_getProperties_2;
	private static java.lang.reflect.Method $method_getTracingState_3;
	private static java.lang.reflect.Method $method_lookupTaskProcess_4;
	private static java.lang.reflect.Method $method_setLoggingState_5;
	private static java.lang.reflect.Method $method_setTracingState_6;
	private static java.lang.reflect.Method $method_writeException_7;
	private static java.lang.reflect.Method $method_writeMessage_8;
	/**
	 * Class caches filled lazily by the conditional expressions below: a null field triggers one
	 * class$ load, and later lookups reuse the stored Class.
	 */
	static java.lang.Class class$filenet$vw$base$IVWConsole;
	static java.lang.Class class$filenet$vw$rmi$VWRemote;
	static java.lang.Class class$filenet$vw$apps$taskman$IVWTaskProcessLookup;
	static java.lang.Class class$java$lang$Exception;
	static java.lang.Class class$java$lang$String;
	static java.lang.Class class$filenet$vw$base$logging$Level;

	static {
		// Logging, tracing and property methods are resolved on VWRemote rather than on the two
		// implemented interfaces, so the name and parameter list here must match VWRemote's
		// declarations.
		try {
			$method_getConsoleName_0 = (class$filenet$vw$base$IVWConsole != null ? class$filenet$vw$base$IVWConsole
					: (class$filenet$vw$base$IVWConsole = class$("filenet.vw.base.IVWConsole")))
					.getMethod("getConsoleName", new java.lang.Class[0]);
			$method_getLoggingState_1 = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote
					: (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote")))
					.getMethod("getLoggingState", new java.lang.Class[0]);
			$method_getProperties_2 = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote
					: (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote")))
					.getMethod("getProperties", new java.lang.Class[0]);
			$method_getTracingState_3 = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote
					: (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote")))
					.getMethod("getTracingState", new java.lang.Class[0]);
			$method_lookupTaskProcess_4 = (class$filenet$vw$apps$taskman$IVWTaskProcessLookup != null ? class$filenet$vw$apps$taskman$IVWTaskProcessLookup
					: (class$filenet$vw$apps$taskman$IVWTaskProcessLookup = class$("filenet.vw.apps.taskman.IVWTaskProcessLookup")))
					.getMethod("lookupTaskProcess", new java.lang.Class[0]);
			// Primitive parameters are matched with Boolean.TYPE, so getMethod finds
			// setLoggingState(boolean), not a Boolean overload.
			$method_setLoggingState_5 = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote
					: (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("setLoggingState",
					new java.lang.Class[] { Boolean.TYPE });
			$method_setTracingState_6 = (class$filenet$vw$rmi$VWRemote != null ? class$filenet$vw$rmi$VWRemote
					: (class$filenet$vw$rmi$VWRemote = class$("filenet.vw.rmi.VWRemote"))).getMethod("setTracingState",
					new java.lang.Class[] { Boolean.TYPE });
			$method_writeException_7 = (class$filenet$vw$base$IVWConsole != null ? class$filenet$vw$base$IVWConsole
					: (class$filenet$vw$base$IVWConsole = class$("filenet.vw.base.IVWConsole"))).getMethod(
					"writeException", new java.lang.Class[] { class$java$lang$Exception != null ? class$java$lang$Exception
							: (class$java$lang$Exception = class$("java.lang.Exception")),
							class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_writeMessage_8 = (class$filenet$vw$base$IVWConsole != null ? class$filenet$vw$base$IVWConsole
					: (class$filenet$vw$base$IVWConsole = class$("filenet.vw.base.IVWConsole"))).getMethod(
					"writeMessage", new java.lang.Class[] {
							class$filenet$vw$base$logging$Level != null ? class$filenet$vw$base$logging$Level : (class$filenet$vw$base$logging$Level = class$("filenet.vw.base.logging.Level")),
							class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
		} catch (java.lang.NoSuchMethodException e) {
			// A missing method fails class initialization, so the stub cannot be used at all
			// rather than failing later on the first call.
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}

	// constructors
	public VWTaskBaseNode_Stub(final java.rmi.server.RemoteRef ref) {
		// The RemoteRef is kept in the inherited ref field, which every proxy method uses to reach
		// the remote object.
		super(ref);
	}

	// methods
	static java.lang.Class class$(final java.lang.String s) {
		try {
			// Loads with the caller's class loader; a missing class surfaces as
			// NoClassDefFoundError during static initialization.
			return java.lang.Class.forName(s);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	public java.lang.String getConsoleName() throws filenet.vw.api.VWException,
			java.rmi.RemoteException {
		try {
			// A null argument array is passed for no-argument methods; the long identifies the
			// method to the remote side and must stay paired with this Method.
			Object $result = ref.invoke(this, $method_getConsoleName_0, null,
					540765184025109963L);
			return ((java.lang.String) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (filenet.vw.api.VWException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// Any checked exception not declared by getConsoleName is wrapped, since the method's
			// throws clause could not carry it.
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public boolean getLoggingState() throws java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLoggingState_1, null,
					3750920428518323894L);
			// The remote boolean comes back boxed as a Boolean, so it is unboxed here before
			// returning.
			return ((java.lang.Boolean) $result).booleanValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public java.util.Vector getProperties() throws java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getProperties_2, null,
					5320630761360318182L);
			// The reply is cast unchecked; a remote result of another type would fail here with
			// ClassCastException, which the first catch rethrows.
			return ((java.util.Vector) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public boolean getTracingState() throws java.rmi.RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTracingState_3, null,
					-5407832647980317745L);
			return ((java.lang.Boolean) $result).booleanValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public java.lang.Object lookupTaskProcess() throws java.lang.Exception {
		// No try block: every exception ref.invoke throws propagates as is, because the method
		// declares Exception and nothing needs wrapping.
		Object $result = ref.invoke(this, $method_lookupTaskProcess_4, null,
				6302984202711035745L);
		return (($result));
	}

	public void setLoggingState(boolean enabled)
			throws java.rmi.RemoteException {
		try {
			// The boolean is boxed so it can travel in the Object argument array; for example
			// setLoggingState(true) sends a single Boolean.TRUE.
			ref.invoke(this, $method_setLoggingState_5,
					new java.lang.Object[] { new java.lang.Boolean(enabled) },
					-6414360820481836722L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public void setTracingState(boolean enabled)
			throws java.rmi.RemoteException {
		try {
			// Same pattern as setLoggingState but paired with the tracing Method and its own long;
			// swapping them would call the wrong remote method.
			ref.invoke(this, $method_setTracingState_6,
					new java.lang.Object[] { new java.lang.Boolean(enabled) },
					3773198124176940619L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public void writeException(java.lang.Exception exception,
			java.lang.String message) throws filenet.vw.api.VWException,
			java.rmi.RemoteException {
		try {
			// Arguments are sent in the declared order, exception first then message, matching the
			// Class array used to resolve this Method.
			ref.invoke(this, $method_writeException_7,
					new java.lang.Object[] { exception,
							message }, -9195994494351542224L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (filenet.vw.api.VWException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	public void writeMessage(final filenet.vw.base.logging.Level level,
			final java.lang.String message) throws filenet.vw.api.VWException, java.rmi.RemoteException {
		try {
			// The level and message are passed as given, so null values reach the remote side
			// unchanged.
			ref.invoke(this, $method_writeMessage_8,
					new java.lang.Object[] { level, message },
					-580340647987023088L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (filenet.vw.api.VWException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// As elsewhere, only RuntimeException, RemoteException and VWException escape
			// unwrapped; every other checked exception arrives inside UnexpectedException.
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}
}
