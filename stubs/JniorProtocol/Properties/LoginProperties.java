/*
 * Stand-in for the device's protocol library (package JniorProtocol): the credentials of a login.
 */
package JniorProtocol.Properties;

public class LoginProperties
{
	private final String m_username;
	private final String m_password;

	public LoginProperties(String username, String password)
	{
		m_username = username;
		m_password = password;
	}

	public String getUsername()
	{
		return m_username;
	}

	public String getPassword()
	{
		return m_password;
	}
}
