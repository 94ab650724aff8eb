package GarnoLia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the components the tests drive, and answers the modal dialogs they open.
 */
public class SwingHelper
{
	public static <T extends Component> T find(Container container, Class<T> type)
	{
		return find(container, type, null);
	}

	/** The first component of the type, depth first; with a text, the button with that text. */
	public static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component child : container.getComponents())
		{
			// With a text, the type must be a button class; otherwise the cast throws on the first
			// match.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText())))
			{
				return type.cast(child);
			}
			// Depth first: a child's descendants are searched before its later siblings.
			if (child instanceof Container)
			{
				T found = find((Container)child, type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception
	{
		// getDeclaredField sees only the owner's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T)field.get(owner);
	}

	/** Waits until a showing window is, or holds, a component of the type. */
	public static <T extends Component> T waitForShowing(Class<T> type) throws InterruptedException
	{
		// 500 tries 10 ms apart, about five seconds before this fails.
		for (int i = 0; i < 500; i++)
		{
			for (Window window : Window.getWindows())
			{
				T found = type.isInstance(window) ? type.cast(window) : find(window, type);
				// A match inside a window that is not showing is passed over.
				if (window.isShowing() && found != null)
				{
					return found;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows");
	}

	public static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// After about five seconds this gives up without failing, so callers assert the condition
		// again afterwards.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
		}
	}

	/** Answers the modal option pane that shows with the value, and returns its message. */
	public static String answer(Object value) throws Exception
	{
		JOptionPane pane = waitForShowing(JOptionPane.class);
		// Setting the value ends the pane's modal wait, as clicking one of its buttons would.
		SwingUtilities.invokeAndWait(() -> pane.setValue(value));
		// the call that opened the pane returns before this runs
		SwingUtilities.invokeAndWait(() -> {});
		return String.valueOf(pane.getMessage());
	}
}
