/*
 * Checks whether a workflow session's user counts as an administrator from its group memberships,
 * and counts or lists the entries of a security list, where listing relies on counting to rewind
 * the list.
 */
package filenet.vw.util.useradmin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;

public class UserUtilities {
	
	static boolean isAdministrator(VWSession vws){
		boolean IsAnAdministrator = false;
		int HasGroups = 0;
		try{
			// Each fetched group adds 1 if it equals PWConfiguration and 2 if PWAdministration, so
			// 3 means both matched.
			VWSecurityList GroupList = vws.fetchUserGroups(100);
			while (GroupList.hasNext()){
				Object tempGroup = GroupList.next();
				System.out.println(tempGroup.toString());
				
				if (tempGroup.equals("PWConfiguration")){
					HasGroups += 1;
				}
				if (tempGroup.equals("PWAdministration")){
					HasGroups += 2;
				}				
			}
		
			System.out.println("HasGroups = "+HasGroups);
		
			// With no match only SysAdminG is checked; a total above 3 hits no case, leaving
			// false.
			switch (HasGroups){
				case 0:
					IsAnAdministrator = vws.isMemberOfGroup("SysAdminG");
					break;
				case 1:
					IsAnAdministrator = vws.isMemberOfGroup("SysAdminG") || 
								vws.isMemberOfGroup("PWConfiguration");
					break;
				case 2:
					IsAnAdministrator = vws.isMemberOfGroup("SysAdminG") || 
								vws.isMemberOfGroup("PWAdministration");
					break;
				case 3:
					IsAnAdministrator = vws.isMemberOfGroup("SysAdminG") || 
								vws.isMemberOfGroup("PWConfiguration") ||	
								vws.isMemberOfGroup("PWAdministration");
					break;
			}		
		}catch (VWException vwe){
			System.out.println(vwe.getMessage());
		}
		return IsAnAdministrator;		
	}
	
	static int getSecurityListSize(VWSecurityList vws){
		int UserCount = 0;
		try{
			// Rewinds before and after counting so callers read from the start.
			vws.resetFetch();
			while (vws.hasNext()){
				UserCount++;
				vws.next();
			}
			vws.resetFetch();
		} catch (VWException vwe){
			System.out.println(vwe.getMessage());			
		}
		return UserCount;
	}
	
	static String[] getSecurityListNames(VWSecurityList vws){
		// An empty list still gives a one-element array whose entry stays null.
		int UserCount = getSecurityListSize(vws) >1 ? getSecurityListSize(vws) : 1;
		String[] UserNames = new String[UserCount];
		try{
			for (int i = 0;i<UserCount;i++){
				UserNames[i] = vws.next().toString();
			}
		}catch (VWException vwe){
			System.out.println(vwe.getMessage());
		}
		return UserNames;		
	}

}
