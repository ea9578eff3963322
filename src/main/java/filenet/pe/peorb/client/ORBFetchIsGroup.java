/*
 * Checks, for each name in a given list, whether any realm of the CE domain at the given URI holds
 * a group with that short name. The work happens in run, which fits APIs that take a
 * PrivilegedExceptionAction; the constructor only stores the URI and names. Results come back as a
 * Boolean array parallel to the names.
 */
package filenet.pe.peorb.client;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.RealmSet;
import com.filenet.api.constants.FilteredPropertyType;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

public class ORBFetchIsGroup implements PrivilegedExceptionAction
{
	static final String m_className = "ORBFetchIsGroup";

	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	public static String _get_FILE_DATE()
	{
		return "$Date:   29 Jun 2007 01:45:28  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jsample  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.9  $";
	}

	private static final long serialVersionUID = 464L;

	private String m_cempURI = null;
	private String[] m_names = null;

	/**
	 * Built once at class load and shared by every run call; it keeps the ClassDescriptions
	 * property out of the fetched group objects.
	 */
	private static PropertyFilter pf = null;
	static
	{
		pf = new PropertyFilter();
		pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
		pf.addExcludeProperty("ClassDescriptions");
	}

	protected ORBFetchIsGroup(String paramCEMPURL, String[] paramnames) throws VWException
	{
		m_cempURI = paramCEMPURL;
		m_names = paramnames;
	}

	public Object run() throws VWException
	{
		final String m_method = "run";
		// One slot per name, in the same order; an empty name array gives an empty result, and a
		// null array fails here.
		Boolean[] myResults = new Boolean[m_names.length];

		Connection myConnection = Factory.Connection.getConnection(m_cempURI);
		EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);

		RealmSet allRealms = entireNetwork.get_AllRealms();
		for (int i = 0; i < m_names.length; i++)
		{
			// Starts false and only ever flips to true; later realms never reset it, so a match in
			// any realm wins.
			myResults[i] = new Boolean(false);
			Iterator realmIter = allRealms.iterator();
			while (realmIter.hasNext())
			{
				Realm realm = (Realm) realmIter.next();

				// search each realm by short name and compare the returned
				// groups' short names case-insensitively
				GroupSet theGroups = realm.findGroups(m_names[i], PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME,
						PrincipalSearchSortType.ASCENDING, new Integer(0), pf);
				for (Iterator groupIter = theGroups.iterator(); groupIter.hasNext();)
				{
					Group group = (Group) groupIter.next();
					// The EXACT search is rechecked by comparing short names upper-cased in the
					// English locale, so a group named Admins matches the name ADMINS.
					if (group.get_ShortName().toUpperCase(Locale.ENGLISH).equals(m_names[i].toUpperCase(Locale.ENGLISH)))
						myResults[i] = new Boolean(true);
				}
			}
		}

		return myResults;
	}
}
