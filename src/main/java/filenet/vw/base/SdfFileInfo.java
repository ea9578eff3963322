/*
 * Parses a solution definition text once, in the constructor. It keeps the recognised settings and
 * one CEObjectInfo for each case type and for the global process collection, and the getters only
 * return what was parsed. Blank lines and lines starting with # are ignored, unlisted names are
 * dropped silently, and a line without = ends parsing with a VWException.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

/**
 * A solution definition file: plain text, one "name=value" line per entry:
 * SolutionName, SolutionPrefix, ProcessConfigGuid (the document of the process-engine
 * configuration), CaseType=&lt;name&gt;|&lt;XPDL document id&gt; (one line per case type) and
 * GlobalProcessCollection=&lt;name&gt;|&lt;XPDL document id&gt;.
 */
public class SdfFileInfo
{
	private String m_sdfText = null;
	private String m_solutionName = null;
	private String m_solutionPrefix = null;
	private String m_processConfigGuid = null;
	private Vector m_caseObjects = new Vector();
	private CEObjectInfo m_globalProcessCollection = null;

	public SdfFileInfo(String sdfText) throws VWException
	{
		m_sdfText = sdfText;
		try
		{
			BufferedReader reader = new BufferedReader(new StringReader(sdfText));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				line = line.trim();
				// The split is at the first =, so a value may itself contain =. A repeated setting
				// keeps its last value, while each CaseType line adds another object.
				int at = line.indexOf('=');
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				if (at < 0)
					throw new VWException("vw.base.SdfFileInfo.BadLine", "The solution definition has a line that is not name=value: {0}", line);
				String name = line.substring(0, at).trim();
				String value = line.substring(at + 1).trim();
				if (name.equals("SolutionName"))
					m_solutionName = value;
				else if (name.equals("SolutionPrefix"))
					m_solutionPrefix = value;
				else if (name.equals("ProcessConfigGuid"))
					m_processConfigGuid = value;
				else if (name.equals("CaseType"))
					m_caseObjects.addElement(toObjectInfo(value));
				else if (name.equals("GlobalProcessCollection"))
					m_globalProcessCollection = toObjectInfo(value);
			}
		}
		catch (java.io.IOException e)
		{
			throw new VWException(e);
		}
	}

	/** "name|xpdl document id": the object is identified by its XPDL document, named by "Name" */
	private static CEObjectInfo toObjectInfo(String value)
	{
		int at = value.indexOf('|');
		// For "Claim | 1234" the id is "1234" and the Name is "Claim". With no | the id is null
		// and the whole value becomes the Name.
		CEObjectInfo info = new CEObjectInfo(at < 0 ? null : value.substring(at + 1).trim());
		info.setPropertyValue("Name", at < 0 ? value : value.substring(0, at).trim());
		return info;
	}

	public String getSolutionName()
	{
		return m_solutionName;
	}

	public String getSolutionPrefix()
	{
		return m_solutionPrefix;
	}

	public String getProcessConfigGuid()
	{
		return m_processConfigGuid;
	}

	public CEObjectInfo[] getCaseObjects()
	{
		// Each call returns a fresh array in file order, so changing the array does not change the
		// kept list.
		CEObjectInfo[] objects = new CEObjectInfo[m_caseObjects.size()];
		m_caseObjects.copyInto(objects);
		return objects;
	}

	public CEObjectInfo getGlobalProcessCollectionObjectInfo()
	{
		return m_globalProcessCollection;
	}

	public String toString()
	{
		return m_sdfText;
	}
}
