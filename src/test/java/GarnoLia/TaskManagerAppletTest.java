/*
 * Runs the whole applet against a DeviceStandIn device that listens on the session's default port
 * and accepts only admin with secret. The tests check login, cancelling, schedule edits that must
 * reach both the device's registry and the list, and the running status with its Stop menu. The
 * device starts once for the class, so registry values written by one test stay for the next. Each
 * test opens a fresh applet frame through AppletHost and closes it afterwards. Modal dialogs are
 * opened with invokeLater and then found and answered from the test thread, because waiting on the
 * click that opens one would block.
 */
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

import GarnoLia.Event.ActionDialog;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
	private static final String APP = "AppData/TaskManager/";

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
		// The applet must already have connected when open returns, or this status check fails.
		assertEquals("Connected to localhost", m_panel.m_details.getText());
	}

	@After
	public void closeApplet() throws Exception
	{
		// A closing event, as if the user closed the frame, so the frame's own close handling
		// runs.
		SwingUtilities.invokeAndWait(() -> m_frame.dispatchEvent(new WindowEvent(m_frame, WindowEvent.WINDOW_CLOSING)));
	}

	private void login(String username, String password) throws Exception
	{
		// All three steps run as one event-thread task. The tests assert right after this returns,
		// so they rely on the click finishing the login inside that task.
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
		// Escape is sent as a key press straight to the user name field.
		SwingUtilities.invokeAndWait(() -> user.dispatchEvent(new KeyEvent(user, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		assertTrue(m_panel.m_clientCancel);
		assertEquals("Cancelled by the user: connection closed", m_panel.m_details.getText());
		try
		{
			// This login throws NotYetConnectedException only if the session is closed; any other
			// outcome fails the test.
			m_panel.m_session.login(new LoginProperties("admin", "secret"));
			fail("the session is still open");
		} catch (NotYetConnectedException e)
		{
		}
	}

	private static String deviceValue(String key)
	{
		// The device handles the applet's requests away from the test thread, so its map is read
		// and seeded under the map's own lock.
		synchronized (s_device.m_registry)
		{
			return s_device.m_registry.get(key);
		}
	}

	/** Clicks the panel's button, then answers the action dialog it opens by clicking its buttons. */
	private void editInDialog(String panelButton, String... dialogButtons) throws Exception
	{
		// invokeLater is used because the button opens a modal dialog and does not return until it
		// closes; the test thread then polls for the dialog.
		SwingUtilities.invokeLater(SwingHelper.find(m_panel, JButton.class, panelButton)::doClick);
		ActionDialog dialog = SwingHelper.waitForShowing(ActionDialog.class);
		for (String name : dialogButtons)
		{
			AbstractButton button = SwingHelper.field(dialog, name);
			SwingUtilities.invokeAndWait(button::doClick);
		}
		AbstractButton ok = SwingHelper.field(dialog, "okButton");
		SwingUtilities.invokeAndWait(ok::doClick);
		// the panel's button returns before this runs
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void addedAndEditedEntriesReachTheDeviceAndTheList() throws Exception
	{
		synchronized (s_device.m_registry)
		{
			// The values are seeded before login, because login reads the profile list and the
			// schedule once.
			s_device.m_registry.put(APP + "Profiles/alerts", "to=ops");
			s_device.m_registry.put(APP + "Schedule/06:30:00", "close -mask rout 3");
		}
		login("admin", "secret");
		assertEquals("alerts", m_panel.model_profile.getElementAt(0));
		JList<?> list = SwingHelper.find(m_panel, JList.class);
		// The time is read before Add, because Add saves under the picker's time, which the panel
		// set to the current time.
		String time = SwingHelper.find(m_panel, TimePicker.class).getTime();

		editInDialog("Add", "rbEmail");
		assertEquals("email -profile alerts", deviceValue(APP + "Schedule/" + time));
		// Index 1, because the seeded 06:30:00 entry is already first and a new time is appended
		// after it.
		assertEquals(time + " email -profile alerts", list.getModel().getElementAt(1));

		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		// Choosing Open alone keeps the channels of the loaded entry, so mask 3 stays.
		editInDialog("Edit", "rbOpen");
		assertEquals("open -mask rout 3", deviceValue(APP + "Schedule/06:30:00"));
		assertEquals("06:30:00 open -mask rout 3", list.getModel().getElementAt(0));
	}

	/** Logs in and plays the application writing a fresh watchdog; returns its session once the status is green. */
	private Session runningApplication() throws Exception
	{
		login("admin", "secret");
		JLabel status = SwingHelper.find(SwingHelper.find(m_panel, RunningStatus.class), JLabel.class);
		// A second session plays the application and writes the watchdog that the status watches.
		Session application = new Session("localhost", 0);
		application.connect();
		application.login(new LoginProperties("admin", "secret"));
		application.getRegistryInstance().writeRegistry(APP + "$Watchdog", String.valueOf(System.currentTimeMillis()));
		// waitUntil gives up after about 5 seconds (500 tries of 10 ms) without failing, so the
		// colour is asserted again afterwards.
		SwingHelper.waitUntil(() -> status.getBackground() == Color.GREEN);
		assertEquals(Color.GREEN, status.getBackground());
		return application;
	}

	/** Chooses Stop in the status's right-click menu and answers its confirmation with the value. */
	private void stop(Object answer) throws Exception
	{
		JLabel status = SwingHelper.find(SwingHelper.find(m_panel, RunningStatus.class), JLabel.class);
		// A right-button press with the popup flag set opens the status's menu; the first menu
		// item that shows is taken as Stop.
		SwingUtilities.invokeAndWait(() -> status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		SwingUtilities.invokeLater(SwingHelper.waitForShowing(JMenuItem.class)::doClick);
		assertEquals("Are you sure you want to stop the TaskManager application?", SwingHelper.answer(answer));
	}

	@Test
	public void aFreshWatchdogTurnsTheStatusGreenAndItsMenuStopsTheApplication() throws Exception
	{
		Session application = runningApplication();

		// Closing the confirmation without an answer must stop nothing and leave the overlay
		// hidden.
		stop(JOptionPane.CLOSED_OPTION);
		assertFalse(m_panel.m_blur.isVisible());

		stop(JOptionPane.YES_OPTION);
		// After a Yes answer the device's $Quit key holds true, and that write may land after
		// answer returns.
		SwingHelper.waitUntil(() -> "true".equals(deviceValue(APP + "$Quit")));
		assertEquals("true", deviceValue(APP + "$Quit"));
		application.close();
	}

	@Test
	public void aStopThatDoesNotReachTheDeviceIsReportedAndFreesTheScreen() throws Exception
	{
		Session application = runningApplication();
		// Closing the panel's session first makes the stop's write fail.
		m_panel.m_session.close();

		stop(JOptionPane.YES_OPTION);
		// The overlay may still show when answer returns, so this polls until it clears.
		SwingHelper.waitUntil(() -> !m_panel.m_blur.isVisible());
		assertFalse(m_panel.m_blur.isVisible());
		assertEquals("Could not stop TaskManager: NotYetConnectedException", m_panel.m_details.getText());
		application.close();
	}
}
