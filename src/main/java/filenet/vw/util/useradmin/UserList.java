package filenet.vw.util.useradmin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;

public class UserList
{
    /**
     * Placeholder row kept until a fetch succeeds, so the table always has a first row to read
     * column classes from.
     */
    Object[][] compactArray = 
        {{new String("no user"),
      		    new String("no email address"),
                new String("no user proxy"),
      			new Integer(0)}};
    int userCount = 0;
    String[] compactNames = {new String("no name yet")};
    int	BatchSize = 25;
    int LowRange;
    int HighRange;
    int TotalRange;
    String currentUser;
    VWUserInfo ChangedUser;
    VWSecurityList FetchedSecurityList;
    VWSession session = new VWSession();
	boolean FetchExists = false;

/**
* Returns the retrieved user data.
*/
    public Object[][] getRetrievedData()
	{
        return compactArray;
    }
    public int getLength()
	{
        return compactArray.length;
    }
    public String[] getNames()
	{
        return compactNames;
    }
/**
* User Property Changer.
* Fetches the named user and saves the changed eMail, Proxy or Notification
* property to the server. An empty proxy or a proxy equal to the user clears it.
* A fetch or save error is thrown as a RuntimeException.
*/
    public void setUserProperty(String property, String userName, Object value)
	{
		System.out.println("Passed Category: " + property);	// element
		try
		{
			ChangedUser = session.fetchUserInfo(userName);
			// Property names are the table's column headers; an unknown name changes nothing and
			// only prints a message.
			if (property.compareTo("eMail                 ") == 0)
			{
				System.out.println("Executed setUserProperty for eMail(" + ChangedUser.getName() + ", " + value.toString() + ")");
				ChangedUser.setEMailAddress(value.toString());
				ChangedUser.save();
			}
			else
				if (property.compareTo("Proxy") == 0)
				{
					// A proxy equal to the user itself, or empty, clears the proxy rather than
					// storing it.
					if (value.toString().compareTo(userName) == 0)
						ChangedUser.setProxyUserName(null);
					else if (value.toString().length() == 0)
						ChangedUser.setProxyUserName(null);
					else
						ChangedUser.setProxyUserName(value.toString());
					ChangedUser.save();
				}
				else if (property.compareTo("Notification") == 0)
				{
					Integer nfInt = (Integer)value;
					ChangedUser.setNotificationFlags(nfInt.intValue());
					ChangedUser.save();
				}
				else System.out.println("logic is not working");
		}
		catch(VWException vwe)
		{
			// Fetch and save errors are passed on, so the caller keeps the edit queued.
			System.out.println("Exception: " + vwe.getMessage());
			throw new RuntimeException(vwe);
		}
    }

    public UserList()
	{
        userCount = 2;
        currentUser = "not logged on";
    }
/**
* Get data currently logged-in user data.
* Use a single-row variation of the multiple-row array as an option to
* reflect available preferences in the user data.
*/
    public void getSoloData(MultiLogon ml)
	{
        session = ml.session;
        // Filled in a local array and assigned only after every read succeeds, so a failure keeps
        // the previous data.
        Object[][] compactArray = new Object[1][4];
        try
		{
            VWUserInfo thisUserInfo = session.fetchCurrentUserInfo();
            compactArray[0][0] = new String(thisUserInfo.getName());
            // compactNames holds only one name; this overwrites its single slot.
            compactNames[0] = new String(thisUserInfo.getName());
// adjust for tabular data
            if (thisUserInfo.getEMailAddress() == null)
                compactArray[0][1] = new String("");
            else compactArray[0][1] = new String(thisUserInfo.getEMailAddress()); 
            if (thisUserInfo.getProxyUserName() == null)
                compactArray[0][2] = new String("");
            else compactArray[0][2] = new String(thisUserInfo.getProxyUserName());
            compactArray[0][3] = new Integer(thisUserInfo.getNotificationFlags());
            this.compactArray = compactArray;
        }
        catch(VWException vwe)
		{
            System.out.println("getSoloData: " + vwe.getMessage());
        }
    }

/** Fetch up to BatchSize users from the security list.
* The list is kept between calls of one logon so later calls continue where the last one stopped.
*/
	void getLogonDataBatch(MultiLogon ml, int BatchSize)
	{
		if (session != ml.session)
			FetchedSecurityList = null;
		session = ml.session;
		try
		{
			// Rows are sized from a separate count of the user list; 40 users with a batch of 250
			// gives 40 rows.
			int ArrayLength = UserUtilities.getSecurityListSize(session.fetchUsers(100, false));
			BatchSize = (ArrayLength > BatchSize) ? BatchSize : ArrayLength;
			Object[][] compactArray = new Object[BatchSize][4];
			// The list is fetched once per logon and kept, so later calls continue where the last
			// one stopped.
			if (FetchedSecurityList == null)
				FetchedSecurityList = session.fetchUsers(100, false);
			// If the list runs out before BatchSize, the remaining rows stay null.
			for (int i = 0; i < BatchSize && FetchedSecurityList.hasNext(); i++)
			{
				Object user = FetchedSecurityList.next();
				VWUserInfo thisUserInfo = session.fetchUserInfo((String) user);
				compactArray[i][0] = thisUserInfo.getName();
// handle blanks so no null dropouts occur in the table model
				if (thisUserInfo.getEMailAddress() == null)
					compactArray[i][1] = "";
				else compactArray[i][1] = thisUserInfo.getEMailAddress(); 
				if (thisUserInfo.getProxyUserName() == null)
					compactArray[i][2] = "";
				else compactArray[i][2] = thisUserInfo.getProxyUserName();
				compactArray[i][3] = new Integer(thisUserInfo.getNotificationFlags());
			}
			// Replaced only when the whole batch was read; on an exception the old array stays.
			this.compactArray = compactArray;
// this array CAN be accessed by the calling program
		}
		catch (NullPointerException ne)
	    {
			System.out.println("GetLogonDataBatch() 1: " + ne.getMessage());
		}
		catch(Exception e)
		{
			System.out.println("GetLogonDataBatch() 2: " + e.getMessage());
		}
	}

/** resetUserFetch resets the list pointer back to the root of the list
*/
	void resetUserFetch(MultiLogon ml)
	{
		session = ml.session;
		// Needs a batch fetch first, since FetchedSecurityList is null until then.
		FetchedSecurityList.resetFetch();
	}
}
