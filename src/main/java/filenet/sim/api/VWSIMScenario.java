/*
 * Wraps a library document as a scenario: its name is the document's canonical name, and its
 * definition is parsed from the document content.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocument;

import java.io.ByteArrayInputStream;

/**
 * A scenario read from a library document.
 */
public class VWSIMScenario implements IVWSIMScenario
{
	private IVWIDMDocument m_document;
	private VWScenarioDefinition m_definition = null;

	public VWSIMScenario(IVWIDMDocument document)
	{
		m_document = document;
	}

	public String getName()
	{
		return m_document.getCanonicalName();
	}

	public VWScenarioDefinition getScenarioDefinition() throws VWException
	{
		// Parsed on the first call only and cached; later calls reuse it.
		if (m_definition == null)
			m_definition = VWScenarioDefinition.read(new ByteArrayInputStream(m_document.getContents(false)));
		return m_definition;
	}
}
