package filenet.vw.soap.server;

import filenet.vw.server.IPECommands;

import org.apache.soap.SOAPException;

/**
 * Maps router names to IPECommands objects.
 */
interface IVWCommandManager {
    /**
     * The add parameter indicates whether a new IPECommands object will be added if the router does not exist.
     */
    IPECommands getCommand(String routerName, boolean add) throws SOAPException;

    /**
     * Binds the given command object to routerName.
     */
    void setCommand(String routerName, IPECommands aCommand);
}
