/*
 * Builds a centred login form with a user name field, a password field and a Login button stacked
 * vertically. Clicking Login passes both values to the owning TaskManagerPanel's login method.
 * Escape in either field goes through a CancelKeyListener that cancels and closes that same panel.
 */
package GarnoLia;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginPanel
  extends JPanel
{
	private JPanel jPanel5;

	private JPanel jPanel3;

	private JLabel jLabel2;

	private JTextField jTextField2;

	private JPanel jPanel4;

	private JPanel jPanel2;

	private JLabel jLabel1;

	private JPasswordField jPasswordField1;

	private JPanel jPanel1;

	private JButton jButton1;
	
	private ButtonGroup buttonGroupReset;

	private ButtonGroup buttonGroupEventType;

	private ButtonGroup buttonGroupEventBasedType;

	private ButtonGroup buttonGroupTransitionType;

	private ButtonGroup buttonGroupEventIO;
	
	private TaskManagerPanel main;
  public LoginPanel(TaskManagerPanel m) 
{
  // main must be stored before initComponents runs, because the cancel listener copies its value
  // once during setup; if it were assigned later, that listener would keep null.
  main=m;
	this.initComponents();
}
private void initComponents()
{
	buttonGroupReset = new ButtonGroup();
	buttonGroupEventType = new ButtonGroup();
	buttonGroupEventBasedType = new ButtonGroup();
	buttonGroupTransitionType = new ButtonGroup();
	buttonGroupEventIO = new ButtonGroup();
	jPanel5 = new JPanel();
	jPanel3 = new JPanel();
	jLabel2 = new JLabel();
	jTextField2 = new JTextField();
	jPanel4 = new JPanel();
	jPanel2 = new JPanel();
	jLabel1 = new JLabel();
	jPasswordField1 = new JPasswordField();
	jPanel1 = new JPanel();
	jButton1 = new JButton();
	
	setLayout(new GridBagLayout());
	
	jPanel5.setLayout(new BoxLayout(jPanel5,BoxLayout.Y_AXIS));
	jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
	
	
	
	jLabel2.setText("User Name");
	jPanel3.add(jLabel2);
	
	jPanel5.add(jPanel3);
	
	// The 200-pixel preferred width sets the width of the whole form, because the outer
	// GridBagLayout lays jPanel5 out at its preferred size.
	jTextField2.setPreferredSize(new Dimension(200,20));
	jPanel5.add(jTextField2);
	
	
	// jPanel4 holds nothing, so in this vertical box its FlowLayout's default gaps act as a small
	// spacer between the user name field and the password label.
	jPanel5.add(jPanel4);
	
	jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
	
	
	jLabel1.setText("Password");
	jPanel2.add(jLabel1);
	
	jPanel5.add(jPanel2);
	
	jPasswordField1.setPreferredSize(new Dimension(200,20));
	jPanel5.add(jPasswordField1);
	
	
	
	// A vertical gap of 20 puts space above and below the button, separating it from the password
	// field.
	jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER,5,20));
	
	
	jButton1.setText("Login");
	jButton1.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// The password char array becomes a String on each click; empty fields arrive as empty
			// strings, not null.
			main.login(jTextField2.getText(), new String(jPasswordField1.getPassword()));
		}
	});
	jPanel1.add(jButton1);
	
	// Escape in either field cancels the panel.
	CancelKeyListener cancel = new CancelKeyListener();
	cancel.main = main;
	jTextField2.addKeyListener(cancel);
	jPasswordField1.addKeyListener(cancel);
	
	jPanel5.add(jPanel1);
	
	// Default constraints mean no fill and no weight, so the form keeps its preferred size and
	// sits in the middle of the panel.
	add(jPanel5,new GridBagConstraints());
	
	
	
	
}
private void rbEither1transitionActionPerformed(ActionEvent e)
{
}

private void rbFalling1transitionActionPerformed(ActionEvent e)
{
}

private void rbRising1transitionActionPerformed(ActionEvent e)
{
}

}
