/*
 * Round-trips strings through VWCapsule's sealed form and checks that setString also reads
 * VWConvertTwoE output. It checks that VWCallbackHandler fills the JAAS name and password
 * callbacks from a sealed password, including on repeated calls. It also round-trips
 * VWCommandResult through toBytes and fromBytes, where the RPC number picks the encoding.
 */
package filenet.vw.server;

import static org.junit.Assert.*;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import org.junit.Test;

import filenet.vw.api.VWException;

public class VWCapsuleTest
{
	@Test
	public void capsulesRoundTrip() throws Exception
	{
		VWCapsule sealed = new VWCapsule("s3cret pässword");
		// The sealed text must differ from the plain text; the non-ASCII character checks that
		// encoding survives the round trip.
		assertNotEquals("s3cret pässword", sealed.getStr());
		VWCapsule opened = new VWCapsule();
		// A fresh capsule gets only the sealed text, so opening cannot depend on the first object.
		opened.setString(sealed.getStr());
		assertEquals("s3cret pässword", opened.getString());

		// the older encoding is still read
		opened.setString(new VWConvertTwoE().getEString("old"));
		assertEquals("old", opened.getString());
	}

	@Test
	public void callbackHandlerHandsTheOpenedPasswordToTheLogin() throws Exception
	{
		NameCallback name = new NameCallback("user");
		PasswordCallback pw = new PasswordCallback("password", false);
		// Both callbacks go in one array, and the handler fills each by its type.
		new VWCallbackHandler("Alice", new VWCapsule("pw1").getStr()).handle(new Callback[] { name, pw });
		assertEquals("Alice", name.getName());
		assertEquals("pw1", new String(pw.getPassword()));
	}

	@Test
	public void callbackHandlerOpensThePasswordAgainOnARetry() throws Exception
	{
		VWCallbackHandler handler = new VWCallbackHandler("Alice", new VWCapsule("pw1").getStr());
		handler.handle(new Callback[] { new PasswordCallback("password", false) });
		PasswordCallback pw = new PasswordCallback("password", false);
		// The second call must still yield "pw1", so the password is not handed out only once.
		handler.handle(new Callback[] { pw });
		assertEquals("pw1", new String(pw.getPassword()));
	}

	@Test
	public void commandResultsRoundTripAsBytes() throws Exception
	{
		VWLogonResult logon = new VWLogonResult(new VWLogonCredentials("Alice", "pw", 2), new VWLogonHandle());
		logon.setServerId(7);
		// Writing and reading use the same RPC number, 20, for which a string array round-trips
		// along with the logon result.
		VWCommandResult r = VWCommandResult.fromBytes(new VWCommandResult(new String[] { "Q1", "Q2" }, logon).toBytes(20), 20);
		assertArrayEquals(new String[] { "Q1", "Q2" }, (String[]) r.commandResult);
		assertEquals("Alice", r.logonResult.getLogonCredentials().getUserName());
		assertEquals(7, r.logonResult.getServerId());

		// a null result of an array RPC reads back as null, of a boolean RPC as false
		assertNull(VWCommandResult.fromBytes(new VWCommandResult(null, logon).toBytes(16), 16).commandResult);
		assertNull(VWCommandResult.fromBytes(new VWCommandResult(null, logon).toBytes(28), 28).commandResult);
		assertEquals(Boolean.FALSE, VWCommandResult.fromBytes(new VWCommandResult(null, logon).toBytes(14), 14).commandResult);
		try
		{
			// An RPC number with no known encoding makes toBytes throw a VWException that names
			// the number.
			new VWCommandResult("x", logon).toBytes(999);
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid RPC number 999"));
		}
	}
}
