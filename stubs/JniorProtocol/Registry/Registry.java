/*
 * Stand-in for the device's protocol library (package JniorProtocol): the device's registry as
 * seen through one session.
 */
package JniorProtocol.Registry;

import JniorProtocol.Exceptions.CommandTimeoutException;
import JniorProtocol.Exceptions.NotLoggedInException;
import JniorProtocol.Exceptions.NotYetConnectedException;
import JniorProtocol.Listeners.RegistryListener;
import JniorProtocol.Session;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry
{
	private final Session m_session;
	private final List<RegistryRequest> m_subscriptions = new CopyOnWriteArrayList<RegistryRequest>();

	public Registry(Session session)
	{
		m_session = session;
	}

	public RegistryKey getRegKey(String key, String defaultValue)
	{
		return new RegistryKey(key, defaultValue);
	}

	/**
	 * The request's listeners get each key's current value before this returns, and every later
	 * write of the key.
	 */
	public void subscribeRegistry(RegistryRequest request) throws CommandTimeoutException, NotYetConnectedException
	{
		m_subscriptions.add(request);
		for (RegistryKey key : request.getKeys())
		{
			m_session.request("SUB", key.getKey());
		}
	}

	public void writeRegistry(String key, String value) throws CommandTimeoutException, NotYetConnectedException, NotLoggedInException
	{
		if (!m_session.request("WRITE", key, value)[0].equals("OK"))
		{
			throw new NotLoggedInException();
		}
	}

	/** Hands the listener the names of the keys under the node regName, before this returns. */
	public void requestRegistryList(String regName, RegistryListener listener) throws CommandTimeoutException, NotYetConnectedException
	{
		String[] answer = m_session.request("LIST", regName);
		listener.onRegistryListReceived(new EventObject(this), regName, Arrays.copyOfRange(answer, 1, answer.length));
	}

	/** Called by the session with a subscribed key's value from the device; null when absent. */
	public void deliver(String key, String value)
	{
		for (RegistryRequest request : m_subscriptions)
		{
			request.deliver(new EventObject(this), key, value);
		}
	}
}
