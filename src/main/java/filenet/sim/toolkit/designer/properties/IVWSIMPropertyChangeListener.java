/*
 * Receives the property data events the notifier sends to the scenario tabs.
 */
package filenet.sim.toolkit.designer.properties;

import java.util.EventListener;

public interface IVWSIMPropertyChangeListener extends EventListener
{
	public void propertyDataChanged(VWSIMPropertyChangeEvent event);
}
