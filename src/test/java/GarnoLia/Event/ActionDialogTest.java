/*
 * Drives ActionDialog through its private fields, reached by reflection: it clicks the dialog's
 * buttons and fills its text fields on the event thread. It then checks the action string the
 * dialog builds, that a loaded string is saved back unchanged, and the message of each refusal.
 * Each test starts from a dialog whose owner is a new frame and whose panel supplies the email
 * profiles. The test clicks OK through ok(), which also answers and reports any refusal message,
 * and the last dialog is disposed after each test.
 */
package GarnoLia.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import GarnoLia.SwingHelper;
import GarnoLia.TaskManagerPanel;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ActionDialogTest
{
	private TaskManagerPanel m_panel;

	private ActionDialog m_dialog;

	@Before
	public void openDialog() throws Exception
	{
		// The panel is built on the event thread, and the dialog takes its profile list from it;
		// startConnection is never called, so the panel has no session here.
		SwingUtilities.invokeAndWait(() -> m_panel = new TaskManagerPanel());
		newDialog();
	}

	@After
	public void closeDialog() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_dialog.dispose());
	}

	private void newDialog() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_dialog = new ActionDialog(new JFrame(), true, m_panel));
	}

	/** Clicks each named button, or sets the text of each "field=text". */
	private void apply(String... steps) throws Exception
	{
		for (String step : steps)
		{
			// Each name must be a field declared in ActionDialog itself, since getDeclaredField
			// does not look in superclasses, and an unknown name throws NoSuchFieldException.
			// Steps run in the given order, each one finished on the event thread before the next
			// starts.
			int eq = step.indexOf('=');
			if (eq < 0)
			{
				AbstractButton button = SwingHelper.field(m_dialog, step);
				SwingUtilities.invokeAndWait(button::doClick);
			} else
			{
				JTextComponent field = SwingHelper.field(m_dialog, step.substring(0, eq));
				SwingUtilities.invokeAndWait(() -> field.setText(step.substring(eq + 1)));
			}
		}
	}

	/** Clicks OK; returns the message of a refusal, after closing it, or null. */
	private String ok() throws Exception
	{
		AbstractButton ok = SwingHelper.field(m_dialog, "okButton");
		// invokeLater is used here, not invokeAndWait, because a refusal opens a modal message
		// from inside the click, and waiting on the click would block until that message is
		// closed.
		SwingUtilities.invokeLater(ok::doClick);
		// this runs once OK is done, or inside the modal loop of its message
		SwingUtilities.invokeAndWait(() -> {});
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && SwingHelper.find(window, JOptionPane.class) != null)
			{
				// The call closes the message with OK and returns its text, so the refusal is gone
				// before the caller checks the dialog's state.
				return SwingHelper.answer(JOptionPane.OK_OPTION);
			}
		}
		return null;
	}

	@Test
	public void digitalControlIsSavedFromTheChosenChannels() throws Exception
	{
		apply("rbAction", "rbToggle", "chkChannel1", "chkChannel3");
		assertNull(ok());
		assertEquals(ActionDialog.RET_OK, m_dialog.getReturnStatus());
		// The mask holds one bit per checked channel: channel 1 gives 1 and channel 3 gives 4, so
		// 1 + 4 = 5.
		assertEquals("toggle -mask rout 5", m_dialog.getAction());
	}

	@Test
	public void eachActionTypeLoadsAndSavesTheSameString() throws Exception
	{
		// The email string names the profile alerts, which must be in the panel's list before the
		// dialog will accept it.
		SwingUtilities.invokeAndWait(() -> m_panel.model_profile.addElement("alerts"));
		String[] actions = {
			"pulsehi -time 500 -mask rout 1",
			"reset -opts counters;usage -mask din 3",
			"log -file data.log -max 100 -format %timestamp%,%din1%",
			"email -profile alerts -delay 30",
			"analog -dev mA -chan 5 -val 2500",
			// words of the control types belong to the command here
			"other -action close valve",
		};
		for (String action : actions)
		{
			// A fresh dialog for each string, so nothing set by the previous string carries over.
			newDialog();
			SwingUtilities.invokeAndWait(() -> m_dialog.loadAction(action));
			// Passing the action as the assertion message names the string that failed.
			assertNull(action, ok());
			assertEquals(action, m_dialog.getAction());
		}
	}

	@Test
	public void aSingleChannelAndTheDelayOfAnOtherActionLoadIntoTheirOwnFields() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_dialog.loadAction("close rout 3"));
		assertNull(ok());
		// The bare channel 3 loads as a checked channel and is saved in mask form, where channel 3
		// is bit 4.
		assertEquals("close -mask rout 4", m_dialog.getAction());

		newDialog();
		SwingUtilities.invokeAndWait(() -> m_dialog.loadAction("other -action close valve -delay 30"));
		// Only the delay changes; the rest of the loaded command must come back as it was.
		apply("txtDelay=60");
		assertNull(ok());
		assertEquals("other -action close valve -delay 60", m_dialog.getAction());
	}

	private void assertRefused(String message, String... steps) throws Exception
	{
		newDialog();
		apply(steps);
		assertEquals(message, ok());
		// A refused OK must leave the dialog cancelled, with no action.
		assertEquals(ActionDialog.RET_CANCEL, m_dialog.getReturnStatus());
		assertNull(m_dialog.getAction());
	}

	@Test
	public void anIncompleteActionIsRefusedWithItsReason() throws Exception
	{
		// With no steps nothing is chosen, so the first check refuses. Messages are compared word
		// for word with the dialog's text.
		assertRefused("Please select a main catagory for the action");
		assertRefused("Invalid channel number", "rbAction", "rbToggle");
		assertRefused("Neither DIN or ROUT are selected", "rbReset");
		assertRefused("Please enter a value for the Pulse Duration", "rbAction", "rbPulseHi", "chkChannel1");
		assertRefused("Please enter a file name for the log", "rbLog", "txtFormat=%timestamp%");
		assertRefused("Please enter a file format", "rbLog", "txtFileName=data.log");
		assertRefused("Spaces and semicolons are not permitted in the file format.", "rbLog", "txtFileName=data.log", "txtFormat=%din1% %din2%");
		assertRefused("Spaces and semicolons are not permitted in the file format.", "rbLog", "txtFileName=data.log", "txtFormat=%din1%;%din2%");
		assertRefused("Please select a valid email profile", "rbEmail");
		assertRefused("Please enter a valid analog value to set.", "rbAnalog", "txtValue=high");
		// Ticking the delay with an empty field and entering 0 are refused with different
		// messages.
		assertRefused("Please enter a valid delay time", "rbOther", "delayChk");
		assertRefused("Please enter a valid delay time (>= 1 second)", "rbOther", "delayChk", "txtDelay=0");
	}
}
