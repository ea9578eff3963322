package filenet.vw.server;

/**
 * Marks the classes that travel as the results of the router's numbered RPCs.
 */
public interface IVWCommandRPC
{
}
