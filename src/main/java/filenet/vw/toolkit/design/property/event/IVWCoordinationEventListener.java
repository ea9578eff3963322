/*
 * Declares the one callback that a coordination event notifier calls for each event it sends.
 */
package filenet.vw.toolkit.design.property.event;

import java.util.EventListener;

/**
 * Receives the designer's coordination events.
 */
public interface IVWCoordinationEventListener extends EventListener
{
	public void coordinationEventReceived(VWCoordinationEvent event);
}
