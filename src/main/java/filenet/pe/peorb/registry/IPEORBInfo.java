/*
 * Declares a remote interface for binding strings to ORBRouterInfo entries, fetching or unbinding
 * an entry by key, and listing all entries.
 */
package filenet.pe.peorb.registry;

import java.rmi.Remote;

public abstract interface IPEORBInfo extends Remote
{
   public void orb_bind(String binding, ORBRouterInfo routerAddr) throws Exception;
   public ORBRouterInfo orb_get_router(String routeKey) throws Exception;
   public ORBRouterInfo orb_unbind(String bindingKey) throws Exception;
   public ORBRouterInfo[] orb_list() throws Exception;
}
