// Stand-in for the content engine server: the in-memory domain, seeded from ce-domain.properties.
package com.filenet.apiimpl.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.util.Id;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.wsi.WSICredential;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.security.auth.Subject;

/**
 * The domain's state: realms, users and groups, isolated regions and PE connection points, object
 * stores with classes, property definitions and objects. The seed is the class-path resource
 * /ce-domain.properties or the file named by -Dfilenet.ce.seed; system properties "ceseed.<key>"
 * override single seed entries.
 */
public class CEDomain
{
	public static class PropDef
	{
		public String name;
		public int type;
		public boolean multi;
		public boolean system;
	}

	public static class ClassDef
	{
		public String name;
		public Id id;
		public String superName;
		public List<PropDef> props = new ArrayList<PropDef>();
	}

	public static class Obj
	{
		public Id id;
		public String os;
		public String className;
		public String versionSeries;
		public Id folder;
		public LinkedHashMap<String, Object> props = new LinkedHashMap<String, Object>();
		/** the content elements */
		public List<byte[]> content = new ArrayList<byte[]>();
	}

	public static class Region
	{
		public int number;
		public String host;
		public int port;
	}

	public static class Store
	{
		public String name;
		public Id id;
	}

	private static CEDomain s_domain = null;

	private Properties m_seed = new Properties();
	public String name;
	public Id id;
	public Map<String, String> passwords = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	public Map<String, String> userRealm = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	public Map<String, List<String>> realmGroups = new LinkedHashMap<String, List<String>>();
	public Map<String, Region> regions = new LinkedHashMap<String, Region>();
	public Map<String, Region> connectionPoints = new LinkedHashMap<String, Region>();
	public Map<String, Store> stores = new TreeMap<String, Store>(String.CASE_INSENSITIVE_ORDER);
	public Map<String, ClassDef> classes = new LinkedHashMap<String, ClassDef>();
	public Map<Id, Obj> objects = new LinkedHashMap<Id, Obj>();

	public static synchronized CEDomain get()
	{
		if (s_domain == null)
			s_domain = new CEDomain();
		return s_domain;
	}

	private CEDomain()
	{
		try
		{
			String file = System.getProperty("filenet.ce.seed");
			InputStream in = (file != null) ? new FileInputStream(file) : CEDomain.class.getResourceAsStream("/ce-domain.properties");
			if (in == null)
				throw new IllegalStateException("no /ce-domain.properties on the class path");
			m_seed.load(in);
			in.close();
			for (String k : System.getProperties().stringPropertyNames())
				if (k.startsWith("ceseed."))
					m_seed.setProperty(k.substring(7), System.getProperty(k));
			load();
		}
		catch (Exception e)
		{
			throw new EngineRuntimeException("E_SEED", "Cannot load the content-engine seed: " + e);
		}
	}

	public String seed(String key)
	{
		return m_seed.getProperty(key);
	}

	private String[] list(String key)
	{
		String v = m_seed.getProperty(key, "").trim();
		return v.length() == 0 ? new String[0] : v.split("\\s*,\\s*");
	}

	private void load() throws Exception
	{
		name = seed("domain.name");
		id = new Id(seed("domain.id"));
		for (String realm : list("realms"))
		{
			for (String u : list("realm." + realm + ".users"))
			{
				passwords.put(u, seed("user." + u + ".password"));
				userRealm.put(u, realm);
			}
			List<String> groups = new ArrayList<String>();
			for (String g : list("realm." + realm + ".groups"))
				groups.add(g);
			realmGroups.put(realm, groups);
		}
		for (String n : list("regions"))
		{
			Region r = new Region();
			r.number = Integer.parseInt(n);
			r.host = seed("region." + n + ".host");
			r.port = Integer.parseInt(seed("region." + n + ".port"));
			regions.put(n, r);
		}
		for (String cp : list("connectionpoints"))
			connectionPoints.put(cp, regions.get(seed("cp." + cp + ".region")));
		for (String s : list("objectstores"))
		{
			Store st = new Store();
			st.name = s;
			st.id = new Id(seed("os." + s + ".id"));
			stores.put(s, st);
		}
		for (String c : list("classes"))
		{
			ClassDef cd = new ClassDef();
			cd.name = c;
			cd.id = new Id(seed("class." + c + ".id"));
			cd.superName = seed("class." + c + ".super");
			ClassDef sup = (cd.superName == null) ? null : classes.get(cd.superName);
			if (sup != null)
				cd.props.addAll(sup.props);
			for (String spec : list("class." + c + ".props"))
			{
				// Name:TYPE with "*" for multi-valued and "!" for system-owned
				PropDef pd = new PropDef();
				String[] nt = spec.split(":");
				pd.name = nt[0];
				pd.multi = nt[1].contains("*");
				pd.system = nt[1].contains("!");
				pd.type = com.filenet.api.constants.TypeID.valueOf(nt[1].replace("*", "").replace("!", "")).getValue();
				cd.props.add(pd);
			}
			classes.put(c, cd);
		}
		for (String o : list("objects"))
		{
			Obj obj = new Obj();
			obj.id = new Id(seed("object." + o + ".id"));
			obj.os = seed("object." + o + ".os");
			obj.className = seed("object." + o + ".class");
			obj.versionSeries = seed("object." + o + ".versionSeries");
			String content = seed("object." + o + ".content");
			if (content != null)
				obj.content.add(content.getBytes("UTF-8"));
			String contentFile = seed("object." + o + ".contentFile");
			// a path relative to the working directory; run elsewhere, the object has no content
			if (contentFile != null && new java.io.File(contentFile).isFile())
				obj.content.add(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(contentFile)));
			for (PropDef pd : classes.get(obj.className).props)
			{
				String v = seed("object." + o + "." + pd.name);
				if (v != null)
					obj.props.put(pd.name, toValue(pd, v));
			}
			objects.put(obj.id, obj);
		}
	}

	public static Object toValue(PropDef pd, String v) throws Exception
	{
		if (pd.multi)
		{
			List<Object> l = new ArrayList<Object>();
			PropDef single = new PropDef();
			single.type = pd.type;
			for (String s : v.split("\\|"))
				l.add(toValue(single, s));
			return l;
		}
		switch (pd.type)
		{
			case 2: return Boolean.valueOf(v);
			case 3: return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(v);
			case 4: return Double.valueOf(v);
			case 5: return new Id(v);
			case 6: return Integer.valueOf(v);
		}
		return v;
	}

	/** The class and its subclasses are "of" the class. */
	public boolean isOfClass(String className, String wanted)
	{
		for (String c = className; c != null; c = classes.get(c) == null ? null : classes.get(c).superName)
			if (c.equalsIgnoreCase(wanted))
				return true;
		return false;
	}

	public ClassDef findClass(String nameOrId)
	{
		for (ClassDef cd : classes.values())
			if (cd.name.equalsIgnoreCase(nameOrId) || cd.id.toString().equalsIgnoreCase(nameOrId))
				return cd;
		return null;
	}

	public Store findStore(String nameOrId)
	{
		if (stores.containsKey(nameOrId))
			return stores.get(nameOrId);
		for (Store st : stores.values())
			if (st.id.toString().equalsIgnoreCase(nameOrId))
				return st;
		return null;
	}

	public List<String> groupsOf(String realm)
	{
		return realmGroups.get(realm);
	}

	public List<String> members(String group)
	{
		List<String> l = new ArrayList<String>();
		for (String u : list("group." + group + ".members"))
			l.add(u);
		return l;
	}

	public String distinguishedName(String user)
	{
		return "cn=" + user + ",o=" + userRealm.get(user);
	}

	/** The token a PE region presents: a digest of the domain id and the region's address. */
	public byte[] identityToken(Region r)
	{
		try
		{
			return MessageDigest.getInstance("SHA-1").digest((id + "/" + r.number + "@" + r.host + ":" + r.port).getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			throw new EngineRuntimeException("E_UNEXPECTED", e.toString());
		}
	}

	/** Checks a user name and password against the domain's users. */
	public boolean checkPassword(String user, String pw)
	{
		return user != null && pw != null && passwords.containsKey(user) && pw.equals(passwords.get(user));
	}

	public String canonicalUser(String user)
	{
		for (String u : passwords.keySet())
			if (u.equalsIgnoreCase(user))
				return u;
		return null;
	}

	/**
	 * The user the current call runs as: the Subject on the thread's UserContext, else the one of
	 * the current access-control context (Subject.doAs). Its CEPrincipal, or its WSI user name
	 * token checked against the domain, names the user.
	 */
	@SuppressWarnings("removal")
	public String currentUser()
	{
		Subject s = UserContext.get().getSubject();
		if (s == null)
			s = Subject.getSubject(AccessController.getContext());
		if (s == null)
			throw new EngineRuntimeException("E_NOT_AUTHENTICATED", "No user credentials were supplied for the content engine.");
		for (Principal p : s.getPrincipals())
			if (p instanceof CEPrincipal && canonicalUser(p.getName()) != null)
				return canonicalUser(p.getName());
		for (Iterator it = s.getPrivateCredentials().iterator(); it.hasNext();)
		{
			Object o = it.next();
			if (o instanceof WSICredential)
			{
				WSICredential.UsernameTokenType t = ((WSICredential) o).getSecurityToken().UsernameToken;
				if (checkPassword(t.Username, t.Password))
					return canonicalUser(t.Username);
			}
		}
		throw new EngineRuntimeException("E_NOT_AUTHENTICATED", "The user name or password is not valid.");
	}
}
