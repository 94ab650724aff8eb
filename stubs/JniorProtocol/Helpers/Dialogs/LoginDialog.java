/*
 * Stand-in for the device's protocol library (package JniorProtocol): its dialog that asks for a
 * user name and password.
 */
package JniorProtocol.Helpers.Dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog
{
	private final JTextField m_username = new JTextField(15);
	private final JPasswordField m_password = new JPasswordField(15);
	private int m_result = 0;

	public LoginDialog(Frame owner, boolean modal)
	{
		super(owner, "Login", modal);
		initComponents();
	}

	public LoginDialog(Dialog owner, boolean modal)
	{
		super(owner, "Login", modal);
		initComponents();
	}

	private void initComponents()
	{
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				m_result = 1;
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		getContentPane().setLayout(new GridLayout(3, 2));
		getContentPane().add(new JLabel("User Name"));
		getContentPane().add(m_username);
		getContentPane().add(new JLabel("Password"));
		getContentPane().add(m_password);
		getContentPane().add(ok);
		getContentPane().add(cancel);
		pack();
	}

	public void centerParent()
	{
		setLocationRelativeTo(getOwner());
	}

	/** 1 after OK, 0 otherwise. */
	public int getResult()
	{
		return m_result;
	}

	public String getUsername()
	{
		return m_username.getText();
	}

	public String getPassword()
	{
		return new String(m_password.getPassword());
	}
}
