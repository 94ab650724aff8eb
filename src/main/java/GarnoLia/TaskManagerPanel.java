package GarnoLia;

import JniorProtocol.Exceptions.CommandTimeoutException;
import JniorProtocol.Exceptions.NotYetConnectedException;
import JniorProtocol.Properties.LoginProperties;
import JniorProtocol.Session;

import java.awt.CardLayout;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * The task manager: shows the login form until the device accepts a login, then the scheduler.
 */
public class TaskManagerPanel
  extends JniorProtocolWrapper
{
	public boolean m_clientCancel = false;

	public DefaultComboBoxModel<String> model_profile = new DefaultComboBoxModel<String>();

	private String m_host;

	private int m_port;

	private String m_codebase;

	public TaskManagerPanel()
	{
		m_content.add(new LoginPanel(this), "Login");
		m_content.add(new JPanel(), "Scheduler");
	}

	public void setConnection(String host, int port)
	{
		m_host = host;
		m_port = port;
	}

	public void setCodebase(String codebase)
	{
		m_codebase = codebase;
	}

	public void startConnection()
	{
		m_session = new Session(m_host, m_port);
		try
		{
			m_session.connect();
			m_details.setStatusText("Connected to " + m_host);
		} catch (IOException e)
		{
			m_details.setStatusText("Could not connect to " + m_host + ": " + e.getMessage());
		}
	}

	public void login(String username, String password)
	{
		try
		{
			if (m_session.login(new LoginProperties(username, password)))
			{
				((CardLayout)m_content.getLayout()).show(m_content, "Scheduler");
				m_details.setStatusText("Logged in as " + username);
			} else
			{
				m_details.setStatusText("Login refused: wrong user name or password");
			}
		} catch (CommandTimeoutException e)
		{
			m_details.setStatusText("The device did not answer the login");
		} catch (NotYetConnectedException e)
		{
			m_details.setStatusText("Not connected to " + m_host);
		}
	}

	/**
	 * Ends the session; m_clientCancel tells whether the user asked for it.
	 */
	public void close()
	{
		m_session.close();
		m_details.setStatusText(m_clientCancel ? "Cancelled by the user: connection closed" : "Connection closed");
	}
}
