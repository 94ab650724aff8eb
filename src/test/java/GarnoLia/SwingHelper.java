package GarnoLia;

import java.awt.Component;
import java.awt.Container;

/**
 * Finds the components the tests drive, depth first.
 */
public class SwingHelper
{
	public static <T extends Component> T find(Container container, Class<T> type)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container)child, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
