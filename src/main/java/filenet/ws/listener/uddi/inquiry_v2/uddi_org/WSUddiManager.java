/*
 * Serves UDDI v2 inquiries and a discovery document from the workflows of one connection point
 * that have a partner link with a WSDL reference. A manager is built per request, either from the
 * listener's request attributes by getWSUddiManager or directly by uddiDiscovery. It lists its
 * workflows once through getServices and answers find and get calls by building fresh UDDI beans
 * for the matching workflows. Every key is recomputed from kind, connection point and workflow
 * name, so lookups scan all services rather than keeping an index. cleanup drops the cached list
 * and the session and must be the last call.
 */
package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.vw.api.VWException;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessEntity;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessInfo;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessList;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessService;
import filenet.ws.listener.uddi.api_v2.uddi_org.CategoryBag;
import filenet.ws.listener.uddi.api_v2.uddi_org.KeyedReference;
import filenet.ws.listener.uddi.api_v2.uddi_org.Name;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceInfo;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModel;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelInfo;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelList;
import filenet.ws.listener.uddi.api_v2.uddi_org.Truncated;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;

import java.net.URL;
import java.util.UUID;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Answers UDDI v2 inquiries from the workflows this listener publishes as web services (those
 * with a partner link that carries a WSDL). Each such workflow is one businessEntity with one
 * businessService, one bindingTemplate (the listener's address of the workflow) and one tModel
 * (its WSDL, categorised as wsdlSpec). Keys are UUIDs derived from the connection point and the
 * workflow name. Names match by leftmost prefix, case-insensitively, unless the find
 * qualifiers ask for an exact or case-sensitive match.
 */
public class WSUddiManager
{
	protected final static Logger logger = Logger.getLogger("filenet.ws.listener.uddi");
	protected final static String m_className = "WSUddiManager";

	private VWSession m_session = null;
	private String m_baseURL = null;
	private String m_cpName = null;
	/**
	 * Host part of the base URL, or the whole base URL when it does not parse. Every response
	 * carries this value as its operator.
	 */
	private String m_operator = null;
	/**
	 * Filled by the first getServices call and cleared by cleanup.
	 */
	private WSWorkflowServiceInfo[] m_services = null;

	protected WSUddiManager(VWSession session, String baseURL, String cpName)
	{
		m_session = session;
		m_baseURL = baseURL;
		m_cpName = cpName;
		try
		{
			m_operator = new URL(baseURL).getHost();
		}
		catch (Exception e)
		{
			m_operator = baseURL;
		}
	}

	/**
	 * The manager of the current inquiry: the listener's session, base URL and connection point
	 * that the listener servlet put on the request.
	 */
	public static WSUddiManager getWSUddiManager() throws VWException
	{
		// Outside an Axis request there is no current context, and outside the servlet transport
		// there is no request. Both cases end in the exception below.
		MessageContext mc = MessageContext.getCurrentContext();
		HttpServletRequest req = mc == null ? null
			: (HttpServletRequest) mc.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		WSListenerProperties props = req == null ? null
			: (WSListenerProperties) req.getAttribute("P8BPM.wsListenerProperties");
		if (props == null)
			throw new VWException("filenet.ws.listener.uddi.noListener",
				"The inquiry did not come through the web services listener.");
		String cpName = (String) req.getAttribute("P8BPM.wsCurrentCPName");
		String baseURL = props.getProperty("listener.base.url");
		// A missing property, or one still holding the "host:###" placeholder text, falls back to
		// the base URL that the servlet stored on the request.
		if (baseURL == null || baseURL.indexOf("host:###") != -1)
			baseURL = (String) req.getAttribute("P8BPM.wsBaseUrl");
		// The session comes from the listener properties for the current connection point name,
		// taken from the request attribute.
		return new WSUddiManager(props.getVWSession(cpName), baseURL, cpName);
	}

	/**
	 * The discovery document of the published workflows: with "businessKey=&lt;key&gt;" the
	 * businessEntity of that key, else a businessList of all.
	 */
	public static String uddiDiscovery(VWSession session, String baseURL, String queryString) throws VWException
	{
		// The connection point name is taken from the session itself, because there is no request
		// to read it from.
		WSUddiManager m = new WSUddiManager(session, baseURL, session.getConnectionPointName());
		StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		String key = null;
		// Only a query string that starts with businessKey= selects detail mode. Any other text,
		// including other parameters placed before it, lists all businesses.
		if (queryString != null && queryString.startsWith("businessKey="))
			key = WSConstants.UTF8Decode(queryString.substring("businessKey=".length()));
		WSWorkflowServiceInfo[] services = m.getServices();
		if (key != null)
		{
			// An unknown key throws VWException from getByKey, so no partial document is returned.
			WSWorkflowServiceInfo info = m.getByKey("business", key);
			buf.append("<businessDetail generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\" operator=\"")
				.append(XMLHelper.toXMLString(m.m_operator)).append("\">");
			m.appendEntity(buf, info);
			buf.append("</businessDetail>");
		}
		else
		{
			buf.append("<businessList generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\" operator=\"")
				.append(XMLHelper.toXMLString(m.m_operator)).append("\"><businessInfos>");
			// Each entry links back to this same discovery page with its own key, so a client can
			// follow the link to the detail form.
			for (int i = 0; i < services.length; i++)
				buf.append("<businessInfo businessKey=\"").append(m.key("business", services[i])).append("\"><name>")
					.append(XMLHelper.toXMLString(services[i].getName())).append("</name><discoveryURL useType=\"businessEntity\">")
					.append(XMLHelper.toXMLString(baseURL + "/uddiv2/discovery?businessKey=" + m.key("business", services[i])))
					.append("</discoveryURL></businessInfo>");
			buf.append("</businessInfos></businessList>");
		}
		m.cleanup();
		return buf.toString();
	}

	/**
	 * Writes the same single-service, single-binding, single-tModel structure that
	 * getBusinessDetail builds as beans. Keys go in unescaped because they hold only hex digits,
	 * hyphens and the uuid: prefix. Names and the access point are escaped.
	 */
	private void appendEntity(StringBuffer buf, WSWorkflowServiceInfo info)
	{
		buf.append("<businessEntity businessKey=\"").append(key("business", info)).append("\" authorizedName=\"")
			.append(XMLHelper.toXMLString(info.getAuthorizedName())).append("\"><name>")
			.append(XMLHelper.toXMLString(info.getName())).append("</name><businessServices><businessService serviceKey=\"")
			.append(key("service", info)).append("\"><name>").append(XMLHelper.toXMLString(info.getName()))
			.append("</name><bindingTemplates><bindingTemplate bindingKey=\"").append(key("binding", info))
			.append("\"><accessPoint URLType=\"http\">").append(XMLHelper.toXMLString(getAccessPoint(info)))
			.append("</accessPoint><tModelInstanceDetails><tModelInstanceInfo tModelKey=\"").append(key("tmodel", info))
			.append("\"/></tModelInstanceDetails></bindingTemplate></bindingTemplates></businessService>")
			.append("</businessServices></businessEntity>");
	}

	/**
	 * The published workflows (read once per manager).
	 */
	protected WSWorkflowServiceInfo[] getServices() throws VWException
	{
		// Returns the cached array even when it is empty, so one manager always sees one snapshot
		// of the workflow list.
		if (m_services != null)
			return m_services;
		Vector v = new Vector();
		String[] names = m_session.fetchWorkClassNames(true);
		int region = m_session.getIsolatedRegion();
		// A null list of names gives an empty array.
		for (int i = 0; names != null && i < names.length; i++)
		{
			VWWorkflowDefinition def = m_session.fetchWorkflowDefinition(-1, names[i], false);
			VWPartnerLinkDefinition[] pls = def.getPartnerLinks();
			boolean published = false;
			// A workflow counts as published when any of its partner links has a WSDL reference
			// that is not blank. Links with a null or blank reference do not count.
			for (int j = 0; pls != null && j < pls.length; j++)
				published |= pls[j].getWSDLRef() != null && pls[j].getWSDLRef().trim().length() > 0;
			// Each published workflow is described by its signature, the base URL, the isolated
			// region, the operator and the connection point, with the literal "PE" passed as
			// given.
			if (published)
				v.add(new WSWorkflowServiceInfo(m_session.fetchWorkflowSignature(names[i]), m_baseURL, region, "PE",
					m_operator, m_cpName));
		}
		m_services = (WSWorkflowServiceInfo[]) v.toArray(new WSWorkflowServiceInfo[v.size()]);
		return m_services;
	}

	protected String key(String kind, WSWorkflowServiceInfo info)
	{
		// The seed is kind, connection point and workflow name joined by colons, e.g.
		// "service:CP1:Loan". The four kinds give four different keys for one workflow, and the
		// same inputs always give the same key.
		String s = kind + ":" + info.getConnectionPointName() + ":" + info.getName();
		// nameUUIDFromBytes makes a name-based UUID from the seed, and the result is upper-cased.
		// getByKey compares keys ignoring case, so lower-case keys sent by clients still match.
		// Only tModel keys get the uuid: prefix.
		String uuid = UUID.nameUUIDFromBytes(s.getBytes()).toString().toUpperCase();
		return kind.equals("tmodel") ? "uuid:" + uuid : uuid;
	}

	private WSWorkflowServiceInfo getByKey(String kind, String key) throws VWException
	{
		WSWorkflowServiceInfo[] services = getServices();
		// A linear scan that recomputes each candidate's key and compares it, ignoring case, with
		// the trimmed supplied key. A null key skips the loop and throws.
		for (int i = 0; key != null && i < services.length; i++)
			if (key(kind, services[i]).equalsIgnoreCase(key.trim()))
				return services[i];
		throw new VWException("filenet.ws.listener.uddi.invalidKey", "Unknown key {0}.", key);
	}

	private String getAccessPoint(WSWorkflowServiceInfo info)
	{
		String cp = info.getConnectionPointName();
		// Example: base URL B, connection point CP1 and workflow Loan give B/wscpCP1/wc/Loan, with
		// the connection point and the name each passed through UTF8Encode. A null or empty
		// connection point drops the /wscp part.
		String s = info.getBaseURL() + ((cp == null || cp.length() == 0) ? "" : "/wscp" + WSConstants.UTF8Encode(cp))
			+ "/wc/" + WSConstants.UTF8Encode(info.getName());
		// Unless the workflow is version-agnostic, the workspace id is appended as a final path
		// segment, which ties the address to one version.
		return info.getVersionAgnostic() ? s : s + "/" + info.getWorkspaceId();
	}

	/**
	 * True when the name matches one of the patterns: equal when exact, else a leftmost prefix.
	 */
	protected static boolean matches(String name, String[] patterns, boolean caseSensitive, boolean exactMatch)
	{
		// An empty patterns array, or one holding only nulls, matches nothing.
		for (int i = 0; i < patterns.length; i++)
		{
			if (patterns[i] == null)
				continue;
			// When the match is case-insensitive, both sides are lower-cased. The name
			// LoanApproval and the pattern loan match as a prefix but not exactly. An empty
			// pattern is a prefix of every name, so it matches all workflows unless exactMatch is
			// set.
			String n = caseSensitive ? name : name.toLowerCase();
			String p = caseSensitive ? patterns[i] : patterns[i].toLowerCase();
			if (exactMatch ? n.equals(p) : n.startsWith(p))
				return true;
		}
		return false;
	}

	private static String[] values(Name[] names)
	{
		// A null Name array gives an empty array. Null elements become null patterns, which
		// matches skips.
		String[] res = new String[names == null ? 0 : names.length];
		for (int i = 0; i < res.length; i++)
			res[i] = names[i] == null ? null : names[i].getValue();
		return res;
	}

	public BusinessList findBusiness(Name[] names, boolean caseSensitive, boolean exactMatch) throws VWException
	{
		// A null or empty names array matches nothing and gives an empty business list.
		WSWorkflowServiceInfo[] services = getServices();
		Vector v = new Vector();
		// Results keep the workflow order of getServices. This method applies no row limit and
		// never sets truncated.
		for (int i = 0; i < services.length; i++)
			if (matches(services[i].getName(), values(names), caseSensitive, exactMatch))
			{
				BusinessInfo bi = new BusinessInfo();
				bi.setBusinessKey(key("business", services[i]));
				bi.setName(new Name[] { new Name(services[i].getName()) });
				bi.setDescription(new String[] { services[i].getDescription() });
				// The single ServiceInfo reuses the business key and the same Name array, because
				// the business and its service share the workflow's name.
				ServiceInfo si = new ServiceInfo();
				si.setServiceKey(key("service", services[i]));
				si.setBusinessKey(bi.getBusinessKey());
				si.setName(bi.getName());
				bi.setServiceInfos(new ServiceInfo[] { si });
				v.add(bi);
			}
		BusinessList bl = new BusinessList();
		bl.setGeneric("2.0");
		bl.setOperator(m_operator);
		bl.setBusinessInfos((BusinessInfo[]) v.toArray(new BusinessInfo[v.size()]));
		return bl;
	}

	public TModelList findTModel(Name name, int maxRows, boolean caseSensitive, boolean exactMatch) throws VWException
	{
		WSWorkflowServiceInfo[] services = getServices();
		Vector v = new Vector();
		boolean truncated = false;
		for (int i = 0; i < services.length; i++)
			if (matches(services[i].getName(), new String[] { name.getValue() }, caseSensitive, exactMatch))
			{
				// The check runs before adding, so the flag is set only when a further match
				// exists. With maxRows 2 and three matches, two are returned with truncated true;
				// with exactly two matches, truncated stays null. A maxRows of zero or less means
				// no limit.
				if (maxRows > 0 && v.size() == maxRows)
				{
					truncated = true;
					break;
				}
				TModelInfo ti = new TModelInfo();
				ti.setTModelKey(key("tmodel", services[i]));
				ti.setName(new Name(services[i].getName()));
				v.add(ti);
			}
		TModelList tl = new TModelList();
		tl.setGeneric("2.0");
		tl.setOperator(m_operator);
		tl.setTModelInfos((TModelInfo[]) v.toArray(new TModelInfo[v.size()]));
		// Truncated.value1 is the "true" instance; a complete list leaves the field null.
		if (truncated)
			tl.setTruncated(Truncated.value1);
		return tl;
	}

	private BindingTemplate getBindingTemplate(WSWorkflowServiceInfo info)
	{
		// Links the binding to its service and its tModel by recomputing their keys, so no stored
		// cross-references are needed.
		BindingTemplate bt = new BindingTemplate();
		bt.setBindingKey(key("binding", info));
		bt.setServiceKey(key("service", info));
		bt.setAccessPoint(getAccessPoint(info));
		bt.setTModelKeys(new String[] { key("tmodel", info) });
		return bt;
	}

	private BusinessService getBusinessService(WSWorkflowServiceInfo info)
	{
		// Builds the service with its one binding template. getServiceDetail and getBusinessDetail
		// both use it, so they return identical service records.
		BusinessService bs = new BusinessService();
		bs.setServiceKey(key("service", info));
		bs.setBusinessKey(key("business", info));
		bs.setName(new Name[] { new Name(info.getName()) });
		bs.setDescription(new String[] { info.getDescription() });
		bs.setBindingTemplates(new BindingTemplate[] { getBindingTemplate(info) });
		return bs;
	}

	public BindingDetail getBindingDetail(BindingKey[] keys) throws VWException
	{
		// A null key array gives an empty result. Otherwise there is one template per key in
		// order, duplicate keys repeat their template, and the first unknown key aborts the whole
		// call with VWException.
		BindingTemplate[] res = new BindingTemplate[keys == null ? 0 : keys.length];
		for (int i = 0; i < res.length; i++)
			res[i] = getBindingTemplate(getByKey("binding", keys[i].getValue()));
		BindingDetail bd = new BindingDetail();
		bd.setOperator(m_operator);
		bd.setBindingTemplate(res);
		return bd;
	}

	public BusinessDetail getBusinessDetail(BusinessKey[] keys) throws VWException
	{
		BusinessEntity[] res = new BusinessEntity[keys == null ? 0 : keys.length];
		for (int i = 0; i < res.length; i++)
		{
			WSWorkflowServiceInfo info = getByKey("business", keys[i].getValue());
			res[i] = new BusinessEntity();
			res[i].setBusinessKey(key("business", info));
			// The entity's operator is read from the service info; the detail's operator below
			// comes from this manager.
			res[i].setOperator(info.getOperator());
			res[i].setAuthorizedName(info.getAuthorizedName());
			res[i].setName(new Name[] { new Name(info.getName()) });
			res[i].setDescription(new String[] { info.getDescription() });
			res[i].setBusinessServices(new BusinessService[] { getBusinessService(info) });
		}
		BusinessDetail bd = new BusinessDetail();
		bd.setOperator(m_operator);
		bd.setBusinessEntity(res);
		return bd;
	}

	public ServiceDetail getServiceDetail(ServiceKey[] keys) throws VWException
	{
		// Same pattern as getBindingDetail: a null array gives an empty result, order and
		// duplicates are kept, and an unknown key throws.
		BusinessService[] res = new BusinessService[keys == null ? 0 : keys.length];
		for (int i = 0; i < res.length; i++)
			res[i] = getBusinessService(getByKey("service", keys[i].getValue()));
		ServiceDetail sd = new ServiceDetail();
		sd.setOperator(m_operator);
		sd.setBusinessService(res);
		return sd;
	}

	public TModelDetail getTModelDetail(TModelKey[] keys) throws VWException
	{
		TModel[] res = new TModel[keys == null ? 0 : keys.length];
		for (int i = 0; i < res.length; i++)
		{
			WSWorkflowServiceInfo info = getByKey("tmodel", keys[i].getValue());
			res[i] = new TModel();
			res[i].setTModelKey(key("tmodel", info));
			res[i].setOperator(info.getOperator());
			res[i].setAuthorizedName(info.getAuthorizedName());
			res[i].setName(new Name(info.getName()));
			res[i].setDescription(new String[] { info.getDescription() });
			// The overview URL is the access point with ?wsdl appended, e.g. B/wc/Loan?wsdl.
			res[i].setOverviewURL(getAccessPoint(info) + "?wsdl");
			CategoryBag cb = new CategoryBag();
			// Every tModel shares the one static wsdlSpec reference instance rather than a copy of
			// it.
			cb.setKeyedReference(new KeyedReference[] { TModel.wsdlSpecKeyedReference });
			res[i].setCategoryBag(cb);
		}
		TModelDetail td = new TModelDetail();
		td.setOperator(m_operator);
		td.setTModel(res);
		return td;
	}

	public void cleanup()
	{
		// The manager must not be used after this call, because getServices would then rebuild its
		// list from a null session.
		m_services = null;
		m_session = null;
	}
}
