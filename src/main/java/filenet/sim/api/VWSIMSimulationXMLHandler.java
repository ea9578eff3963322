/*
 * Rebuilds a VWSIMXMLOptions from its SimulationOptions XML text. The root element must be
 * SimulationOptions, and each attribute is copied to the matching constructor argument or setter.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Element;

/**
 * Reads the simulation options XML that VWSIMXMLOptions writes.
 */
public class VWSIMSimulationXMLHandler
{
	public static VWSIMXMLOptions parseXMLSimulationOptions(String optionsXML) throws VWException
	{
		if (optionsXML == null)
			throw new VWException("sim.api.VWSIMSimulationXMLHandler.noOptions", "No simulation options were given.");
		Element e;
		try {
			// The text is parsed from its UTF-8 bytes; an unsupported encoding is rewrapped as a
			// VWException.
			e = VWScenarioXMLHandler.parse(new ByteArrayInputStream(optionsXML.getBytes("UTF-8")));
		}
		catch (java.io.UnsupportedEncodingException ex) {
			throw new VWException(ex);
		}
		if (!e.getTagName().equals("SimulationOptions"))
			throw new VWException("sim.api.VWSIMSimulationXMLHandler.badOptions", "The XML is not simulation options: {0}", e.getTagName());
		// Region is read with 0 as the default passed to intAttr. The four values follow the
		// constructor's order of system, region, name and docId.
		VWSIMXMLOptions options = new VWSIMXMLOptions(VWScenarioXMLHandler.strAttr(e, "System"), VWScenarioXMLHandler.intAttr(e, "Region", 0),
			VWScenarioXMLHandler.strAttr(e, "Name"), VWScenarioXMLHandler.strAttr(e, "DocId"));
		options.setUser(VWScenarioXMLHandler.strAttr(e, "User"));
		options.setPw(VWScenarioXMLHandler.strAttr(e, "Pw"));
		options.setServerUrl(VWScenarioXMLHandler.strAttr(e, "ServerUrl"));
		options.setServerDownloadUrl(VWScenarioXMLHandler.strAttr(e, "ServerDownloadUrl"));
		options.setServerUploadUrl(VWScenarioXMLHandler.strAttr(e, "ServerUploadUrl"));
		options.setPsServerUrl(VWScenarioXMLHandler.strAttr(e, "PsServerUrl"));
		return options;
	}
}
