package GarnoLia;

import JniorProtocol.Session;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * Holds the session with the device, the content cards, a status line below them and an overlay
 * that covers the content while a request to the device is waited on.
 */
public class JniorProtocolWrapper
  extends JPanel
{
	public Session m_session;

	public StatusLine m_details = new StatusLine();

	public JPanel m_blur = new JPanel(new GridBagLayout());

	protected JPanel m_content = new JPanel(new CardLayout());

	public JniorProtocolWrapper()
	{
		setLayout(new BorderLayout());
		// Transparent, so only the label is painted over the content and the content stays visible
		// beneath it.
		m_blur.setOpaque(false);
		m_blur.add(new JLabel("Please wait..."));
		// an empty listener keeps the clicks from the covered content
		m_blur.addMouseListener(new MouseAdapter() {});
		// Hidden at first; while shown it lies over the whole content area.
		m_blur.setVisible(false);

		JPanel layers = new JPanel();
		// OverlayLayout stacks both children in the same area.
		layers.setLayout(new OverlayLayout(layers));
		// OverlayLayout paints the first child on top.
		layers.add(m_blur);
		layers.add(m_content);
		add(layers, BorderLayout.CENTER);
		add(m_details, BorderLayout.SOUTH);
	}

	/**
	 * The status line at the foot of the panel.
	 */
	public static class StatusLine
	  extends JLabel
	{
		public void setStatusText(String text)
		{
			setText(text);
		}
	}
}
