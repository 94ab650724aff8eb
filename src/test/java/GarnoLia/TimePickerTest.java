/*
 * Checks that TimePicker's hour, minute and second spinners each wrap on their own, and that a
 * time set from epoch millis reads back as its time of day.
 */
package GarnoLia;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimePickerTest
{
	private TimePicker m_picker = new TimePicker();

	@Test
	public void eachFieldWrapsPastItsEnds() throws Exception
	{
		JSpinner hours = SwingHelper.field(m_picker, "spinHours");
		JSpinner minutes = SwingHelper.field(m_picker, "spinMinutes");
		JSpinner seconds = SwingHelper.field(m_picker, "spinSeconds");
		SwingUtilities.invokeAndWait(() -> {
			hours.setValue(24);
			minutes.setValue(-1);
			seconds.setValue(60);
		});
		// 24 hours wraps to 0, -1 minutes to 59 and 60 seconds to 0, with no carry into the next
		// field.
		assertEquals("00:59:00", m_picker.getTime());
		SwingUtilities.invokeAndWait(() -> hours.setValue(-1));
		assertEquals("23:59:00", m_picker.getTime());
	}

	@Test
	public void theTimeOfDayIsReadInMillis() throws Exception
	{
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 1);
		time.set(Calendar.MINUTE, 2);
		time.set(Calendar.SECOND, 3);
		SwingUtilities.invokeAndWait(() -> m_picker.setTime(time.getTimeInMillis()));
		assertEquals("01:02:03", m_picker.getTime());
		// Millis since midnight: 1 h 2 min 3 s = 3600000 + 120000 + 3000 = 3723000; the calendar's
		// date is dropped.
		assertEquals(3723000, m_picker.getTimeMillis());
	}
}
