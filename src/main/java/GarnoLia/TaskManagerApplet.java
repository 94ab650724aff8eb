package GarnoLia;

import java.awt.EventQueue;

import javax.swing.JApplet;

public class TaskManagerApplet extends JApplet {
    /** Initializes the applet TaskManagerApplet */

    public void init() {
	System.out.println("APPLET INITED");
		try
		{
			// Components are built on the event dispatch thread, and init waits so that
			// panelScheduler exists before start() uses it.
			EventQueue.invokeAndWait(new Runnable() {
				public void run()
				{
					initComponents();
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
    }

  /**
   * Connects to the host the page was served from. The codeBase parameter overrides the applet's
   * own code base when present.
   */
  public void start()
  {
	  System.out.println("APPLET STARTED");

  	  // get the host the applet was loaded from
	  String host = getDocumentBase().getHost();
	  // set the port we want to connect to
	  int port = 0;    

	  String codeBase = getParameter("codeBase");
	  if (codeBase == null)
	  {
		  codeBase = getCodeBase().toString();
	  }
	  
      panelScheduler.setConnection(host,port);
      panelScheduler.setCodebase(codeBase);
      // setup the connection to the network Jnior server...
      panelScheduler.startConnection();
  }

	
	public void stop()
	{
		System.out.println("APPLET STOPED");

	}
	
	
	public void destroy()
	{
		System.out.println("APPLET DESTROYED");
		// Releases the connection only on destroy; stop() leaves it open.
		panelScheduler.close();

	}
	/** This method is called from within the init() method to
	 * initialize the form.
	 */
	private void initComponents() {
		panelScheduler = new TaskManagerPanel();

		getContentPane().add(panelScheduler, java.awt.BorderLayout.CENTER);

	}
	
	private TaskManagerPanel panelScheduler;
}
