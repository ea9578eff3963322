/*
 * Builds 100 actions from one SOAP action string in a tight loop and requires that setSync gives
 * each a distinct toStringEx key.
 */
package filenet.ws.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class P8BPMSoapActionURITest
{
	@Test
	public void syncKeysOfQuickCallersDiffer() throws Exception
	{
		Set<String> keys = new HashSet<String>();
		for (int i = 0; i < 100; i++)
		{
			P8BPMSoapActionURI action = new P8BPMSoapActionURI("P8BPM30%09OrderWF%091%092%093%09%09OrderPortType%09checkOrder%09%09");
			action.setSync();
			keys.add(action.toStringEx());
		}
		assertEquals(100, keys.size());
	}
}
