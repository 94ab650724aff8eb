/*
 * Shows whether a named application is alive, judged from a watchdog value read from the registry,
 * and lets the user ask it to stop. monitorWatchdog subscribes to the application's $Watchdog and
 * $Quit keys and starts a 1.5-second Swing timer. onRegistryKeyReceived stores each watchdog
 * value, and the timer compares it with the last value it saw to show a red label (judged stopped)
 * or a green and white blink (judged running). appControl carries that judgement to the popup
 * menu, which offers stopping only for a running application, and to the stop thread, which waits
 * for the timer to declare the application stopped.
 */
package GarnoLia;

import JniorProtocol.Exceptions.CommandTimeoutException;
import JniorProtocol.Exceptions.NotLoggedInException;
import JniorProtocol.Exceptions.NotYetConnectedException;
import JniorProtocol.Helpers.Dialogs.LoginDialog;
import JniorProtocol.Listeners.RegistryListener;
import JniorProtocol.Properties.LoginProperties;
import JniorProtocol.Registry.Registry;
import JniorProtocol.Registry.RegistryKey;
import JniorProtocol.Registry.RegistryRequest;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class RunningStatus extends JPanel
                           implements RegistryListener
{
	/**
	 * appControl only ever holds one of these two strings: START_APP means the application is
	 * judged stopped, STOP_APP means it is judged running; STOP_APP is also the popup item's
	 * label.
	 */
	public static final String START_APP = "START the Application";
	public static final String STOP_APP = "STOP the Application";
	
	private static final boolean STATUS_CONTROL_ENABLED = true;
	private JniorProtocolWrapper wrapper;
	private String appName;
	private Timer watchdogTimer = null;
	/**
	 * watchdogMillis is the latest watchdog value from the registry, read as epoch milliseconds;
	 * lastWatchdogMillis is the value the timer last saw, with 0 meaning none yet;
	 * lastWatchdogTime is the local time at which the timer last saw that value change.
	 */
	private long watchdogMillis = 0;
	private long lastWatchdogTime = 0;
	private long lastWatchdogMillis = 0;
	/**
	 * volatile because the stop thread polls it while the timer writes it on the event thread.
	 */
	private volatile String appControl = START_APP;
	private JLabel lblStatus;

	
	public RunningStatus(JniorProtocolWrapper w, String appName)
	{
		initComponents();
		// Red until monitorWatchdog is called and a recent watchdog value arrives.
		lblStatus.setBackground(Color.RED);
		wrapper = w;
		this.appName = appName;
	}
	
	public void monitorWatchdog()
	{
		// get notification when the application's watchdog timer value changes
		try
		{
			Registry registry = this.wrapper.m_session.getRegistryInstance();
			RegistryRequest request = new RegistryRequest();
			// Both keys are subscribed, but onRegistryKeyReceived acts only on $Watchdog keys;
			// updates to $Quit are ignored there.
			request.addKey(registry.getRegKey("AppData/"+appName+"/$Watchdog","0"));
			request.addKey(registry.getRegKey("AppData/"+appName+"/$Quit","0"));
			request.addRegistryListener(this);
			registry.subscribeRegistry(request);
		} catch (CommandTimeoutException e)
		{
			e.printStackTrace();
		} catch (NotYetConnectedException e)
		{
			e.printStackTrace();
		}

		
		// The timer is built once, so a repeated call subscribes again but reuses the same timer.
		if (watchdogTimer == null)
		{
		 	watchdogTimer = new Timer(1500,new ActionListener(){
			 		public void actionPerformed(ActionEvent e) 
			 		{
			 			try
			 			{
			 				// if no change to watchdog status in some amount of time, turn red and change button
				 			if ((System.currentTimeMillis() - lastWatchdogTime > 120000) || (lastWatchdogMillis == 0))
				 			{
				 				appControl = START_APP;
				 				lblStatus.setBackground(Color.RED);
				 			} else
				 			{
				 				appControl = STOP_APP;
				 				// Alternating the colour on each 1.5 s tick produces the blink;
				 				// the == test works because the colour set here is the same Color
				 				// constant.
				 				if (lblStatus.getBackground() == Color.GREEN)
				 				{
				 					lblStatus.setBackground(Color.WHITE);
				 				} else
				 				{
				 					lblStatus.setBackground(Color.GREEN);
				 				}
				 			}
				 			
				 			// has watchdog changed
				 			if (watchdogMillis != lastWatchdogMillis)
				 			{
				 				// The first value seen only primes lastWatchdogMillis without a
				 				// timestamp, so unless onRegistryKeyReceived has set
				 				// lastWatchdogTime, a stale first value keeps the label red until
				 				// the watchdog changes once more.
				 				if (lastWatchdogMillis != 0)
				 				{
				 					// record the time of the latest watchdog update
				 					lastWatchdogTime = System.currentTimeMillis();
				 				}
			 					// initialize last update
				 				lastWatchdogMillis = watchdogMillis;
				 			}
			 			}catch (NumberFormatException nfe)
			 			{
			 				nfe.printStackTrace();
			 			}
			 		}
			 	});
		}
	 	watchdogTimer.start();
	}

	private void initComponents() {
        lblStatus = new JLabel();

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        setMinimumSize(new Dimension(75, 20));
        setPreferredSize(new Dimension(75, 20));
        lblStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblStatus.setText("status");
        // A JLabel is not opaque by default, so without this its background colour would not be
        // painted.
        lblStatus.setOpaque(true);
        lblStatus.setPreferredSize(new Dimension(30, 20));
        lblStatus.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                lblStatusMouseReleased(e);
            }
            public void mouseReleased(MouseEvent e) {
                lblStatusMouseReleased(e);
            }
        });

        add(lblStatus, BorderLayout.CENTER);

    }

	private void lblStatusMouseReleased(MouseEvent e)
	{
		// Only the platform popup trigger opens the menu, on the press or the release as the
		// platform has it; other mouse events are ignored.
		if (!e.isPopupTrigger())
			return;
    JPopupMenu popup = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem(STOP_APP);
    // Stopping is offered only while the application is judged running.
    menuItem.setEnabled(appControl.equals(STOP_APP));
    menuItem.addActionListener(new ActionListener(){
	    	public void actionPerformed(ActionEvent ae)
	    	{
					      	int rc = JOptionPane.showConfirmDialog(wrapper, "Are you sure you want to stop the "+appName +" application?",
										"Stop "+appName, JOptionPane.YES_NO_OPTION);
										// No, or a closed window, cancels the stop.
										if (rc != JOptionPane.YES_OPTION)
										{
											return;
										}
					      	// The blur overlay stays up until the stop thread finishes, whether
					      	// the stop succeeds or fails.
					      	wrapper.m_details.setStatusText("Stopping "+appName);
					      	wrapper.m_blur.setVisible(true);
								// The registry write and the wait run off the event thread, so the
								// timer can keep ticking and change appControl while this thread
								// waits.
								new Thread(new Runnable() {
								      public void run()
								      {
									  try
									  {
									     // ask the application to quit
									     wrapper.m_session.getRegistryInstance().writeRegistry("AppData/"+appName+"/$Quit","true");
									  } catch (CommandTimeoutException | NotYetConnectedException | NotLoggedInException e)
									  {
									     // the application was not asked to quit, so it is not waited for
									     e.printStackTrace();
									     SwingUtilities.invokeLater(new Runnable() {
									        public void run()
									        {
									           wrapper.m_details.setStatusText("Could not stop "+appName+": "+e.getClass().getSimpleName());
									           wrapper.m_blur.setVisible(false);
									        }
									     });
									     return;
									  }
									  // wait until the watchdog reports the application as stopped
									  while (!appControl.equals(START_APP))
									  {
									  		try
									  		{
									  			Thread.sleep(50);
									  		} catch (InterruptedException e)
									  		{
									  			// An interrupt is printed and the wait continues.
									  			e.printStackTrace();
									  		}
									  	}

									  // The overlay is hidden on the event thread, because Swing
									  // components are changed there.
									  SwingUtilities.invokeLater(new Runnable() {
									     public void run()
									     {
									        wrapper.m_blur.setVisible(false);
									     }
									  });
								      }
								   }).start();
	    	}
	    });
	    
    popup.add(menuItem);
    popup.show(e.getComponent(),e.getX(),e.getY());
	}

	private LoginProperties promptForLogin()
	{
		// Returns null unless the dialog's result is 1; any exception while building or showing
		// the dialog is printed and also yields null.
		LoginProperties props = null;
				
		try
		{
			Window window = SwingUtilities.getWindowAncestor(this);
			LoginDialog ncPwd = null;
			// The modal dialog is parented to this panel's window, using the Frame constructor for
			// a frame and the Dialog one otherwise.
			if (window instanceof Frame)
			{
				ncPwd = new LoginDialog((Frame)window,true);
			} else
			{
				ncPwd = new LoginDialog((Dialog)window,true);
			}
	        
			ncPwd.centerParent();
			ncPwd.setVisible(true);
	        
			if (ncPwd.getResult() == 1)
			{
				props = new LoginProperties(ncPwd.getUsername(),ncPwd.getPassword());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	    return props;
	}
	
	
	public void onRegistryKeyReceived(EventObject event, RegistryKey key)
	{
		if (key.getKey().indexOf("/$Watchdog") >= 0)
		{
			// An empty value is skipped; a non-numeric one makes Long.parseLong throw out of this
			// method.
			if (!key.getValue().equals(""))
			{
				watchdogMillis = Long.parseLong(key.getValue());

				// a recent watchdog value means the app is running
				if (System.currentTimeMillis() - watchdogMillis <= 120000 && appControl.equals(START_APP))
				{
					// Only the switch from START_APP to STOP_APP happens here; later values just
					// update watchdogMillis, and the timer tracks their changes. Example: a value
					// stamped 30 s ago passes the 120 s test and turns the label green at once,
					// while one stamped 5 minutes ago does not.
					appControl = STOP_APP;
					// initialize the watchdog
					lastWatchdogTime = watchdogMillis;
					// Seeding both fields with the value means the timer's next tick sees a recent
					// change time and no new change, so it keeps STOP_APP.
					lastWatchdogMillis = watchdogMillis;
					// set watchdog status color
					lblStatus.setBackground(Color.GREEN);
				} 
			}
		}
	}
	
	public void onRegistryListReceived(EventObject event, String regName, String[] regList)
	{	
	}
}
