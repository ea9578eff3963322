package filenet.sim.toolkit.utils;

import filenet.vw.base.logging.Logger;

import java.awt.Desktop;
import java.net.URI;

/**
 * Help pages of the simulation tools. The page base is the setting filenet.sim.help.base (a URL
 * ending in "/"); displayPage opens a page in the desktop browser, else logs it.
 */
public class VWSIMHelp
{
	private static Logger logger = Logger.getLogger("filenet.sim.toolkit");
	private static final String m_className = "VWSIMHelp";

	/**
	 * This is read once when the class loads. The base must end in "/", because "designer/" is
	 * appended directly.
	 */
	public static String Help_Simulation_Designer = System.getProperty("filenet.sim.help.base", "help/simulation/") + "designer/";

	public static void displayPage(String page)
	{
		try {
			// Only a page with a scheme before ':' goes to the browser. A relative page, or a
			// failed browse, ends in the info log below.
			if (Desktop.isDesktopSupported() && page.indexOf(':') > 0) {
				Desktop.getDesktop().browse(new URI(page));
				return;
			}
		}
		catch (Exception e) {
			logger.throwing(m_className, "displayPage", e);
		}
		logger.info(m_className, "displayPage", "help page " + page);
	}
}
