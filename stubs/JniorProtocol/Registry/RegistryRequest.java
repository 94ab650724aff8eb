/*
 * Stand-in for the device's protocol library (package JniorProtocol): a subscription to registry
 * keys, each with its default value, and the listeners that get their values.
 */
package JniorProtocol.Registry;

import JniorProtocol.Listeners.RegistryListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class RegistryRequest
{
	private final List<RegistryKey> m_keys = new ArrayList<RegistryKey>();
	private final List<RegistryListener> m_listeners = new ArrayList<RegistryListener>();

	public void addKey(RegistryKey key)
	{
		m_keys.add(key);
	}

	public void addRegistryListener(RegistryListener listener)
	{
		m_listeners.add(listener);
	}

	List<RegistryKey> getKeys()
	{
		return m_keys;
	}

	/**
	 * Hands the key's value to the listeners if this request holds the key; a null value means the
	 * device has no such key, and the key's default is handed instead.
	 */
	void deliver(EventObject event, String key, String value)
	{
		for (RegistryKey regKey : m_keys)
		{
			if (regKey.getKey().equals(key))
			{
				for (RegistryListener listener : m_listeners)
				{
					listener.onRegistryKeyReceived(event, new RegistryKey(key, (value == null) ? regKey.getValue() : value));
				}
			}
		}
	}
}
