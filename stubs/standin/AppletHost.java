/*
 * Stand-in for the browser that hosts the applet, and only its part: it puts a TaskManagerApplet
 * in a window with an AppletStub whose document base and code base come from the command line
 * (default http://localhost/), calls init() and start(), and calls stop() and destroy() when the
 * window closes. The page gives the applet no parameters.
 * Usage: AppletHost [documentBase]
 */
package standin;

import GarnoLia.TaskManagerApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class AppletHost implements AppletStub
{
	private final URL m_documentBase;

	public AppletHost(URL documentBase)
	{
		m_documentBase = documentBase;
	}

	public static void main(String[] args) throws MalformedURLException
	{
		open((args.length > 0) ? args[0] : "http://localhost/");
	}

	/** Starts the applet as the browser would and returns its window. */
	public static JFrame open(String documentBase) throws MalformedURLException
	{
		final TaskManagerApplet applet = new TaskManagerApplet();
		applet.setStub(new AppletHost(new URL(documentBase)));
		JFrame frame = new JFrame("TaskManager");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
			}
		});
		frame.getContentPane().add(applet);
		applet.init();
		frame.setSize(800, 600);
		frame.setVisible(true);
		applet.start();
		return frame;
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return m_documentBase;
	}

	public URL getCodeBase()
	{
		return m_documentBase;
	}

	public String getParameter(String name)
	{
		return null;
	}

	public AppletContext getAppletContext()
	{
		// Null in this stub, where a browser gives the applet a context for its page.
		return null;
	}

	public void appletResize(int width, int height)
	{
	}
}
