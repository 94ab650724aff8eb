package GarnoLia;

import GarnoLia.Event.ActionDialog;
import GarnoLia.General.AssemblyInfo;
import JniorProtocol.Exceptions.CommandTimeoutException;
import JniorProtocol.Exceptions.NotLoggedInException;
import JniorProtocol.Exceptions.NotYetConnectedException;
import JniorProtocol.Listeners.RegistryListener;
import JniorProtocol.Properties.LoginProperties;
import JniorProtocol.Registry.Registry;
import JniorProtocol.Registry.RegistryKey;
import JniorProtocol.Registry.RegistryRequest;
import JniorProtocol.Session;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The task manager: shows the login form until the device accepts a login, then the scheduler.
 * The schedule is one registry key per time of day, "HH:MM:SS", holding an action string as
 * ActionDialog makes it; each email profile is one key under Profiles.
 */
public class TaskManagerPanel
  extends JniorProtocolWrapper
  implements RegistryListener
{
	private static final String APP_NAME = "TaskManager";

	/**
	 * The time of each entry is appended after a slash, as in
	 * "AppData/TaskManager/Schedule/06:30:00".
	 */
	private static final String SCHEDULE = "AppData/" + APP_NAME + "/Schedule";

	private static final String PROFILES = "AppData/" + APP_NAME + "/Profiles";

	public boolean m_clientCancel = false;

	public DefaultComboBoxModel<String> model_profile = new DefaultComboBoxModel<String>();

	private String m_host;

	private int m_port;

	private String m_codebase;

	private RunningStatus m_status = new RunningStatus(this, APP_NAME);

	private TimePicker m_picker = new TimePicker();

	/** One line a schedule entry: its time, a space, its action. */
	private DefaultListModel<String> m_schedule = new DefaultListModel<String>();

	private JList<String> m_list = new JList<String>(m_schedule);

	public TaskManagerPanel()
	{
		// CardLayout shows the first card added, so the login form shows until login switches
		// cards.
		m_content.add(new LoginPanel(this), "Login");
		m_content.add(initScheduler(), "Scheduler");
	}

	private JPanel initScheduler()
	{
		JPanel scheduler = new JPanel(new BorderLayout());

		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT));
		head.add(new JLabel(APP_NAME + " " + AssemblyInfo.getVersion()));
		head.add(m_status);
		scheduler.add(head, BorderLayout.NORTH);

		scheduler.add(new JScrollPane(m_list), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The picker starts at the current time of day, and Add uses whatever time it then shows.
		m_picker.setTime(System.currentTimeMillis());
		buttons.add(m_picker);
		JButton add = new JButton("Add");
		add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editEntry(m_picker.getTime(), null);
			}
		});
		buttons.add(add);
		JButton edit = new JButton("Edit");
		edit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String line = m_list.getSelectedValue();
				if (line != null)
				{
					// The time is everything before the first space and the action is all after
					// it, so actions may hold spaces: "06:30:00 close -mask rout 3" gives
					// "06:30:00" and "close -mask rout 3".
					editEntry(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1));
				}
			}
		});
		buttons.add(edit);
		scheduler.add(buttons, BorderLayout.SOUTH);
		return scheduler;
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

	/**
	 * Shows the scheduler once the device accepts the login, and reads the profiles and the
	 * schedule from the device.
	 */
	public void login(String username, String password)
	{
		try
		{
			// A false return is a refused login; an unanswered or unconnected session throws
			// instead and leaves the form showing.
			if (m_session.login(new LoginProperties(username, password)))
			{
				((CardLayout)m_content.getLayout()).show(m_content, "Scheduler");
				m_details.setStatusText("Logged in as " + username);
				m_status.monitorWatchdog();
				// Both answers come back through onRegistryListReceived, told apart by their node
				// name.
				m_session.getRegistryInstance().requestRegistryList(PROFILES, this);
				m_session.getRegistryInstance().requestRegistryList(SCHEDULE, this);
			} else
			{
				m_details.setStatusText("Login refused: wrong user name or password");
			}
		} catch (CommandTimeoutException e)
		{
			m_details.setStatusText("The device did not answer");
		} catch (NotYetConnectedException e)
		{
			m_details.setStatusText("Not connected to " + m_host);
		}
	}

	/**
	 * Opens the action dialog, loaded with the action unless it is null, and writes the new action
	 * under the time.
	 */
	private void editEntry(String time, String action)
	{
		ActionDialog dialog = new ActionDialog(JOptionPane.getFrameForComponent(this), true, this);
		if (action != null)
		{
			dialog.loadAction(action);
		}
		dialog.centerParent();
		dialog.setVisible(true);
		// Cancel or closing the dialog leaves both the device and the list unchanged.
		if (dialog.getReturnStatus() != ActionDialog.RET_OK)
		{
			return;
		}
		try
		{
			m_session.getRegistryInstance().writeRegistry(SCHEDULE + "/" + time, dialog.getAction());
			// The list changes only after the device took the write, so a failed write leaves the
			// list as it was.
			setEntry(time, dialog.getAction());
		} catch (CommandTimeoutException | NotYetConnectedException | NotLoggedInException e)
		{
			m_details.setStatusText("Could not write the schedule for " + time + ": " + e.getClass().getSimpleName());
		}
	}

	/**
	 * Replaces the line that has the same time, or appends a new line at the end; the list is not
	 * sorted by time.
	 */
	private void setEntry(String time, String action)
	{
		for (int i = 0; i < m_schedule.size(); i++)
		{
			// The trailing space keeps the match to the whole time field, not just to a line that
			// begins with it.
			if (m_schedule.get(i).startsWith(time + " "))
			{
				m_schedule.set(i, time + " " + action);
				return;
			}
		}
		m_schedule.addElement(time + " " + action);
	}

	/** The names of the profiles, or of the times in the schedule, whose actions are subscribed. */
	public void onRegistryListReceived(EventObject event, String regName, String[] regList)
	{
		// Profile names go straight into the combo model; their values are never read.
		if (regName.equals(PROFILES))
		{
			for (String name : regList)
			{
				model_profile.addElement(name);
			}
			return;
		}
		// Each time in the schedule becomes a subscribed key with an empty default. Its action
		// then arrives through onRegistryKeyReceived. An empty list subscribes no keys.
		Registry registry = m_session.getRegistryInstance();
		RegistryRequest request = new RegistryRequest();
		for (String time : regList)
		{
			request.addKey(registry.getRegKey(SCHEDULE + "/" + time, ""));
		}
		request.addRegistryListener(this);
		try
		{
			registry.subscribeRegistry(request);
		} catch (CommandTimeoutException | NotYetConnectedException e)
		{
			m_details.setStatusText("Could not read the schedule: " + e.getClass().getSimpleName());
		}
	}

	/** A schedule entry's action, from the session's reader thread. */
	public void onRegistryKeyReceived(EventObject event, final RegistryKey key)
	{
		// The list model is a Swing model, so it is changed only on the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Cuts off SCHEDULE and its slash: "AppData/TaskManager/Schedule/06:30:00" gives
				// "06:30:00".
				setEntry(key.getKey().substring(SCHEDULE.length() + 1), key.getValue());
			}
		});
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
