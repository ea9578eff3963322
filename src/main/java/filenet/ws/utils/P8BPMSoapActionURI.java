package filenet.ws.utils;

import filenet.vw.base.VWVersion;

import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SOAPAction of a call to a workflow's web service. Its fields are separated by "%09" (a URL
 * encoded tab):
 * <pre>
 * P8BPM&lt;wsdlVersion&gt; wcName region wsId wcId revision portType operation onlineId mapId [tag=value ...]
 * </pre>
 * with the optional tags reply=&lt;wobNum&gt;:&lt;region&gt; (a partner's reply to an Invoke step),
 * att=&lt;libraryId&gt;:&lt;folderId&gt; (where to store attachments), sync=&lt;host&gt;:&lt;time&gt; (the
 * reply a blocked request waits for) and rm=&lt;wobNum&gt;. The text fields are UTF-8 URL encoded.
 */
public class P8BPMSoapActionURI
{
	public static final String PREFIX = "P8BPM";
	public static final String SEP = "%09";
	/**
	 * Shared by every instance in the JVM, so sync times are unique across all of them.
	 */
	private static final AtomicLong s_lastSyncTimestamp = new AtomicLong();

	private int m_wsdlVersion = 30;
	private String m_workClassName = null;
	private VWVersion m_vwVersion = null;
	private String m_revision = "";
	private String m_portType = null;
	private String m_operation = null;
	private String m_onlineId = "";
	private String m_mapId = "";
	private String m_replyWobNum = null;
	private int m_replyRegion = -1;
	private String m_libraryId = null;
	private String m_folderId = null;
	private String m_syncServerName = null;
	private long m_syncTimestamp = 0;
	private String m_rmWobNum = null;

	public P8BPMSoapActionURI(int wsdlVersion, String workClassName, VWVersion version, String revision,
			String portType, String operation, String onlineId, String mapId)
	{
		m_wsdlVersion = wsdlVersion;
		m_workClassName = workClassName;
		m_vwVersion = version;
		m_revision = revision;
		m_portType = portType;
		m_operation = operation;
		m_onlineId = onlineId;
		m_mapId = mapId;
	}

	public P8BPMSoapActionURI(String soapAction) throws Exception
	{
		String s = soapAction.trim();
		// The length guard keeps a lone quote character from being cut to an invalid range.
		if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1)
			s = s.substring(1, s.length() - 1);
		// The limit of -1 keeps trailing empty fields, such as a blank mapId, in the count of 10.
		// Splitting happens before decoding; an encoded "%" becomes "%25", so text can never form
		// a separator.
		String[] f = s.split(SEP, -1);
		if (f.length < 10 || !f[0].startsWith(PREFIX))
			throw new IllegalArgumentException("Not a process engine SOAPAction: " + soapAction);
		m_wsdlVersion = Integer.parseInt(f[0].substring(PREFIX.length()));
		m_workClassName = WSConstants.UTF8Decode(f[1]);
		// The action writes region, workspace id and work class id, while VWVersion takes them as
		// workspace id, work class id and region.
		m_vwVersion = new VWVersion(Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[2]));
		m_revision = WSConstants.UTF8Decode(f[5]);
		m_portType = WSConstants.UTF8Decode(f[6]);
		m_operation = WSConstants.UTF8Decode(f[7]);
		m_onlineId = WSConstants.UTF8Decode(f[8]);
		m_mapId = WSConstants.UTF8Decode(f[9]);
		for (int i = 10; i < f.length; i++)
		{
			// Tags without "=" and unknown tag names are ignored.
			int eq = f[i].indexOf('=');
			if (eq == -1)
				continue;
			String tag = f[i].substring(0, eq);
			String value = WSConstants.UTF8Decode(f[i].substring(eq + 1));
			// Only the last colon splits the value, so earlier colons stay in the first part. A
			// reply, att or sync value without a colon throws StringIndexOutOfBoundsException.
			int colon = value.lastIndexOf(':');
			if (tag.equals("reply"))
			{
				m_replyWobNum = value.substring(0, colon);
				m_replyRegion = Integer.parseInt(value.substring(colon + 1));
			}
			else if (tag.equals("att"))
			{
				m_libraryId = value.substring(0, colon);
				m_folderId = value.substring(colon + 1);
			}
			else if (tag.equals("sync"))
			{
				m_syncServerName = value.substring(0, colon);
				m_syncTimestamp = Long.parseLong(value.substring(colon + 1));
			}
			else if (tag.equals("rm"))
				m_rmWobNum = value;
		}
	}

	public int getWSDLVersion() { return m_wsdlVersion; }
	public String getWorkClassName() { return m_workClassName; }
	public String getPortType() { return m_portType; }
	public String getOperation() { return m_operation; }
	public VWVersion getVWVersion() { return m_vwVersion; }
	public String getOnlineId() { return m_onlineId; }
	public String getMapId() { return m_mapId; }
	public String getWorkClassRevision() { return m_revision; }
	public String getReplyWobNum() { return m_replyWobNum; }
	public int getReplyRegionNumber() { return m_replyRegion; }
	public String getWsLibraryId() { return m_libraryId; }
	public String getWsFolderId() { return m_folderId; }
	public String getRMWobNum() { return m_rmWobNum; }
	public String getSyncServerName() { return m_syncServerName; }
	public long getSyncTimestamp() { return m_syncTimestamp; }

	public boolean isReply() { return m_replyWobNum != null; }
	public boolean isSync() { return m_syncServerName != null; }
	public boolean isRM() { return m_rmWobNum != null; }

	public void setOnlineId(String onlineId) { m_onlineId = onlineId; }

	/**
	 * Makes this the action of a reply to a partner's Invoke step.
	 */
	public void setReply(String wobNum, int region)
	{
		m_replyWobNum = wobNum;
		m_replyRegion = region;
	}

	/**
	 * Marks the action as the one of a synchronous reply to this host, now; the time is later than
	 * that of any earlier call in this JVM, so no two waiting callers share one key.
	 */
	public void setSync()
	{
		try
		{
			m_syncServerName = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			m_syncServerName = "localhost";
		}
		// Strictly increasing: with last 1000, a clock at 1000 gives 1001, a clock at 1005 gives
		// 1005, and a clock set back still gives last+1.
		m_syncTimestamp = s_lastSyncTimestamp.accumulateAndGet(new Date().getTime(), (last, now) -> Math.max(last + 1, now));
	}

	public void setRM(String wobNum) { m_rmWobNum = wobNum; }

	public void setWsLibraryId(String libraryId) { m_libraryId = libraryId; }

	public void setWsFolderId(String folderId) { m_folderId = folderId; }

	/**
	 * The action without its optional tags.
	 */
	public String toString()
	{
		// Null fields are written empty. The field order must stay the one the parsing constructor
		// reads.
		StringBuffer buf = new StringBuffer(PREFIX).append(m_wsdlVersion);
		String[] f = { m_workClassName, Integer.toString(m_vwVersion.getIsolatedRegion()),
				Integer.toString(m_vwVersion.getWorkSpaceId()), Integer.toString(m_vwVersion.getWorkClassId()),
				m_revision, m_portType, m_operation, m_onlineId, m_mapId };
		for (int i = 0; i < f.length; i++)
			buf.append(SEP).append(f[i] == null ? "" : WSConstants.UTF8Encode(f[i]));
		return buf.toString();
	}

	/**
	 * The whole action, tags included; it parses back to an equal action.
	 */
	public String toStringEx()
	{
		StringBuffer buf = new StringBuffer(toString());
		if (m_replyWobNum != null)
			buf.append(SEP).append("reply=").append(WSConstants.UTF8Encode(m_replyWobNum + ":" + m_replyRegion));
		if (m_libraryId != null)
			buf.append(SEP).append("att=").append(WSConstants.UTF8Encode(m_libraryId + ":" + m_folderId));
		if (m_syncServerName != null)
			buf.append(SEP).append("sync=").append(WSConstants.UTF8Encode(m_syncServerName + ":" + m_syncTimestamp));
		if (m_rmWobNum != null)
			buf.append(SEP).append("rm=").append(WSConstants.UTF8Encode(m_rmWobNum));
		return buf.toString();
	}
}
