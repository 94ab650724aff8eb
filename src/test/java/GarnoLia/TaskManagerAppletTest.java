package GarnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import JniorProtocol.Exceptions.NotYetConnectedException;
import JniorProtocol.Properties.LoginProperties;
import JniorProtocol.Session;
import standin.AppletHost;
import standin.DeviceStandIn;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet in its host stand-in, against the device stand-in on the device's default port.
 */
public class TaskManagerAppletTest
{
	private static DeviceStandIn s_device;

	private JFrame m_frame;

	private TaskManagerPanel m_panel;

	private LoginPanel m_login;

	@BeforeClass
	public static void startDevice() throws Exception
	{
		s_device = new DeviceStandIn(Session.DEFAULT_PORT, "admin", "secret");
	}

	@AfterClass
	public static void stopDevice() throws Exception
	{
		s_device.close();
	}

	@Before
	public void startApplet() throws Exception
	{
		m_frame = AppletHost.open("http://localhost/");
		m_panel = SwingHelper.find(m_frame, TaskManagerPanel.class);
		m_login = SwingHelper.find(m_panel, LoginPanel.class);
		assertEquals("Connected to localhost", m_panel.m_details.getText());
	}

	@After
	public void closeApplet() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_frame.dispatchEvent(new WindowEvent(m_frame, WindowEvent.WINDOW_CLOSING)));
	}

	private void login(String username, String password) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			SwingHelper.find(m_login, JTextField.class).setText(username);
			SwingHelper.find(m_login, JPasswordField.class).setText(password);
			SwingHelper.find(m_login, JButton.class).doClick();
		});
	}

	@Test
	public void theRightPasswordLogsIn() throws Exception
	{
		login("admin", "secret");
		assertFalse(m_login.isShowing());
		assertEquals("Logged in as admin", m_panel.m_details.getText());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheFormStays() throws Exception
	{
		login("admin", "wrong");
		assertTrue(m_login.isShowing());
		assertEquals("Login refused: wrong user name or password", m_panel.m_details.getText());
	}

	@Test
	public void escapeInTheFormClosesTheSession() throws Exception
	{
		JTextField user = SwingHelper.find(m_login, JTextField.class);
		SwingUtilities.invokeAndWait(() -> user.dispatchEvent(new KeyEvent(user, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		assertTrue(m_panel.m_clientCancel);
		assertEquals("Cancelled by the user: connection closed", m_panel.m_details.getText());
		try
		{
			m_panel.m_session.login(new LoginProperties("admin", "secret"));
			fail("the session is still open");
		} catch (NotYetConnectedException e)
		{
		}
	}
}
