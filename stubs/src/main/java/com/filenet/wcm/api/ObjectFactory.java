// Stand-in for the web-client toolkit's content-engine object factory (served from the in-memory domain).
package com.filenet.wcm.api;

import com.filenet.apiimpl.core.CEDomain;

public class ObjectFactory
{
	public static Session getSession(String appId, String credTag, String user, String pw)
	{
		return new Session(user, pw);
	}

	/** The store of that name or id; the session's user and password are checked here. */
	public static ObjectStore getObjectStore(String name, Session session)
	{
		CEDomain d = CEDomain.get();
		if (!d.checkPassword(session.getUser(), session.getPassword()))
			throw new IllegalStateException("The user name or password is not valid: " + session.getUser());
		CEDomain.Store st = d.findStore(name);
		if (st == null)
			throw new IllegalArgumentException("No object store " + name);
		return new ObjectStore(st);
	}

	public static Properties getProperties()
	{
		return new Properties();
	}

	public static Property getProperty(String name)
	{
		return new Property(name);
	}
}
