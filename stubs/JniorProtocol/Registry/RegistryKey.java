/*
 * Stand-in for the device's protocol library (package JniorProtocol): a registry key and its value.
 */
package JniorProtocol.Registry;

public class RegistryKey
{
	private final String m_key;
	private final String m_value;

	public RegistryKey(String key, String value)
	{
		m_key = key;
		m_value = value;
	}

	public String getKey()
	{
		return m_key;
	}

	public String getValue()
	{
		return m_value;
	}
}
