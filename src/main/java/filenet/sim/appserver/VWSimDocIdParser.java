/*
 * Parses a colon-separated item identifier of the form type:libType:library:id with an optional
 * version. Type must be 0–6 and library type 0–3, and any missing or out-of-range part throws a
 * VWException naming the path. For example, "3:1:Lib:ABC:2" gives type 3, library type 1, library
 * Lib, id ABC and version 2.
 */
package filenet.sim.appserver;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.util.StringTokenizer;

class VWSimDocIdParser {

	private static Logger	logger = Logger.getLogger("filenet.sim.appserver");
	private static String	m_className = "VWSimDocIdParser";

	/**
	 * With the no-argument constructor private, instances can only be made by parsing a path.
	 */
	private VWSimDocIdParser() {
	}
	String	library = null;
	String	id = null;
	/**
	 * Stays null when the path has only four parts.
	 */
	String	version = null;
	int		type = 0;
	int		libType = 0;



	public int getType() {
		return type;
	}

	public int getLibraryType() {
		return libType;
	}

	public String getId() {
		return id;
	}

	public String getLibrary() {
		return library;
	}

	public String getVersion() {
		return version;
	}

	public VWSimDocIdParser(String path) throws VWException {
		logger.info(m_className, "<init>", path);
		// StringTokenizer skips empty fields, so "3::Lib:X" reads Lib as the library type and
		// fails that check.
		StringTokenizer stmp = new StringTokenizer(path, ":");
		String token = null;

		logger.info(m_className, "<init>", "1");
		if (stmp.hasMoreTokens()) {
			token = stmp.nextToken();
			logger.info(m_className, "<init>", "token type=" + token);
			try {
				type = Integer.parseInt(token);
			} catch (Exception e) {
				throw new VWException("VWSIMDocIdParser.init2a", "{0}: Invalid type.", path);
			}
			// Parsing alone accepts any integer, so the range is checked separately, using the
			// same message as for non-numeric input.
			if (type < 0 || type > 6) {
				throw new VWException("VWSIMDocIdParser.init2a", "{0}: Invalid type.", path);
			}
		}
		else {
			throw new VWException("VWSIMDocIdParser.init2c", "{0}: Invalid IDM Item name.", path);
		}

		if (stmp.hasMoreTokens()) {
			token = stmp.nextToken();
			logger.info(m_className, "<init>", "token libType=" + token);
			try {
				libType = Integer.parseInt(token);
			} catch (Exception e) {
				throw new VWException("VWSIMDocIdParser.init2b", "{0}: Invalid library type.", path);
			}
			if (libType < 0 || libType > 3) {
				throw new VWException("VWSIMDocIdParser.init2a", "{0}: Invalid library type.", path);
			}
		}
		else {
			throw new VWException("VWSIMDocIdParser.init2d", "{0}: Missing library type.", path);
		}
		if (stmp.hasMoreTokens()) {
			library = stmp.nextToken();
			logger.info(m_className, "<init>", "token 1ibrary=" + library);
		}
		else {
			throw new VWException("VWSIMDocIdParser.init2", "{0}: Missing library name.", path);
		}
		if (stmp.hasMoreTokens()) {
			id = stmp.nextToken();
			logger.info(m_className, "<init>", "token id=" + id);
		}
		else {
			throw new VWException("VWSIMDocIdParser.init2", "{0}: Missing id.", path);
		}
		// The version is optional, and any parts after the fifth are ignored.
		if (stmp.hasMoreTokens()) {
			version = stmp.nextToken();
			logger.info(m_className, "<init>", "token version=" + version);
		}

		logger.info(m_className, "<init>", "library=" + library + ", id=" + id + ", version=" + version);
	}
}
