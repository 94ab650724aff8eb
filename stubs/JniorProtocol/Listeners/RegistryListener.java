/*
 * Stand-in for the device's protocol library (package JniorProtocol): the listener of registry
 * requests.
 */
package JniorProtocol.Listeners;

import JniorProtocol.Registry.RegistryKey;

import java.util.EventObject;

public interface RegistryListener
{
	/** A subscribed key's value, on subscribing and after every write of the key. */
	public void onRegistryKeyReceived(EventObject event, RegistryKey key);

	/** The names of the keys under the registry node regName. */
	public void onRegistryListReceived(EventObject event, String regName, String[] regList);
}
