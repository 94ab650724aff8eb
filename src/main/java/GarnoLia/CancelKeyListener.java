/*
 * Reacts to key presses in the fields it is added to: Escape sets m_clientCancel on the panel held
 * in main and closes it, so main must be set before any key press.
 */
package GarnoLia;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class CancelKeyListener implements KeyListener 
  {
	  public TaskManagerPanel main = null;
	  
	  public CancelKeyListener ()
		{
		}
	  
	  public void keyTyped(KeyEvent e)
    {
    }
  
    public void keyPressed(KeyEvent e)
    {
    	System.out.println("main: "+e.getKeyChar());
    	
    	if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    	{
    		 main.m_clientCancel = true;
    		 main.close();
    	}
    }
 
    public void keyReleased(KeyEvent e)
    {
    }
  }
