/*
 * Checks VWIDMBaseFactory's shared, counted factory. A successful instance(args) call adds a
 * reference and release removes one. instance() without arguments returns the current factory
 * without counting, and throws VWException once no references are left. Further tests cover named
 * factory classes, a failed load, the expression test program, expression checks on a document of
 * library OS1 and a refused logon.
 */
package filenet.vw.idm.toolkit;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.expr.VWIDMExprParser;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import org.junit.Test;

public class VWIDMBaseFactoryTest
{
	/**
	 * Arguments shared by most tests: web application, ceURI, library, document id, expression and
	 * jdoe's logon.
	 */
	static final String[] ARGS = { "/webApp=WORKPLACE", "/ceURI=http://localhost:18300/wsi/FNCEWS40MTOM/", "/libId=OS1",
			"/id={D0C00000-0000-4000-8000-000000001001}", "/expression=Amount > 100 AND Tags = 'paper'", "/name=jdoe", "/pw=jdoePW" };

	@Test
	public void factoryIsSharedAndCounted() throws Exception
	{
		IVWIDMFactory f = VWIDMBaseFactory.instance(new VWCommandLineArgs(ARGS));
		VWIDMBaseFactory.instance(new VWCommandLineArgs(ARGS));
		// Two instance(args) calls and one release leave one reference, so instance() still
		// returns the same object; the second release brings the count to zero.
		VWIDMBaseFactory.release();
		assertSame(VWIDMBaseFactory.instance(), VWIDMBaseFactory.instance());
		VWIDMBaseFactory.release();
		try
		{
			VWIDMBaseFactory.instance();
			fail("factory kept after the last release");
		}
		catch (VWException e)
		{
		}
		assertNotNull(f.getProperties().getProperty("ceURI"));
	}

	@Test
	public void namedClassesOrNothing() throws Exception
	{
		String[] named = { "/webApp=CUSTOM", "/factoryClassName=filenet.vw.idm.trident.VWTridentFactory",
				"/factoryPropertiesClassName=filenet.vw.idm.trident.VWTridentFactoryProperties", "/singleInstance=true" };
		IVWIDMFactory f = VWIDMBaseFactory.instance(new VWCommandLineArgs(named));
		f.setVWSessionToken("jdoe", "jdoePW", null, null, null);
		// With /singleInstance=true the factory survives release: instance() still returns the
		// same object, with its session token kept.
		VWIDMBaseFactory.release();
		assertSame(f, VWIDMBaseFactory.instance());
		assertEquals("jdoe", VWIDMBaseFactory.instance().getVWSessionToken().getUserName());
		try
		{
			VWIDMBaseFactory.instance(new VWCommandLineArgs(new String[] { "/webApp=PANAGON" }));
			fail("a web application without factory classes was accepted");
		}
		catch (VWException e)
		{
			// A web application name with no factory classes of its own fails with this message
			// key.
			assertEquals("idm.toolkit.VWIDMBaseFactory.instance.2", e.getKey());
		}
	}

	@Test
	public void failedCallIsNotCounted() throws Exception
	{
		String[] missing = { "/webApp=CUSTOM", "/factoryClassName=filenet.vw.idm.NoSuchFactory",
				"/factoryPropertiesClassName=filenet.vw.idm.NoSuchFactoryProperties" };
		try
		{
			VWIDMBaseFactory.instance(new VWCommandLineArgs(missing));
			fail("a factory class that does not exist was loaded");
		}
		catch (VWException e)
		{
		}
		// Had the failed call above been counted, this release would leave a reference, and
		// instance() below would succeed.
		VWIDMBaseFactory.instance(new VWCommandLineArgs(ARGS));
		VWIDMBaseFactory.release();
		try
		{
			VWIDMBaseFactory.instance();
			fail("the failed call kept the factory counted");
		}
		catch (VWException e)
		{
		}
	}

	@Test
	public void expressionTestRuns() throws Exception
	{
		String[] args = java.util.Arrays.copyOf(ARGS, ARGS.length + 1);
		args[ARGS.length] = "verbose";
		// System.out is swapped for a buffer so the program's output can be searched; finally
		// restores the original even if execute throws.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(buf, true));
		try
		{
			new filenet.vw.idm.toolkit.expr.test.Test(args).execute();
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().contains("properties for"));
		try
		{
			VWIDMBaseFactory.instance();
			fail("the test program did not release the factory");
		}
		catch (VWException e)
		{
		}
	}

	@Test
	public void expressionsCheckedAndEvaluated() throws Exception
	{
		IVWIDMLibrary lib = VWIDMBaseFactory.instance(new VWCommandLineArgs(ARGS)).getIDMLibrary("OS1");
		try
		{
			lib.logon("jdoe", "jdoePW", "");
			IVWIDMItem doc = lib.getDocument("{D0C00000-0000-4000-8000-000000001001}");
			assertTrue(VWIDMExprParser.evaluate("Amount >= 250.5 AND NOT (Paid = TRUE) AND [InvoiceNumber] = '1001'", doc));
			assertFalse(VWIDMExprParser.evaluate("Amount > 300 OR Tags = 'food'", doc));
			// validate returns null for a valid expression and otherwise an array of problems: one
			// entry for the Colour comparison, and some entries for an expression cut off after
			// its operator.
			assertNull(VWIDMExprParser.validate("LineCount < 4", doc.getPropertyDescriptions()));
			assertEquals(1, VWIDMExprParser.validate("Colour = 'red'", doc.getPropertyDescriptions()).length);
			assertNotNull(VWIDMExprParser.validate("Amount > ", doc.getPropertyDescriptions()));
			try
			{
				lib.getDocument("{D0C00000-0000-4000-8000-000000009999}");
				fail("unknown document found");
			}
			catch (VWException e)
			{
			}
		}
		finally
		{
			VWIDMBaseFactory.release();
		}
	}

	@Test(expected = VWException.class)
	public void wrongPasswordIsRefused() throws Exception
	{
		try
		{
			VWIDMBaseFactory.instance(new VWCommandLineArgs(ARGS)).getIDMLibrary("OS1").logon("jdoe", "x", "");
		}
		finally
		{
			VWIDMBaseFactory.release();
		}
	}
}
