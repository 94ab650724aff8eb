/*
 * Lets the user pick a time of day in three spinners for hours, minutes and seconds, and reports
 * it as a two-digits-per-field string or as milliseconds since midnight. Each spinner's range
 * reaches one step past its legal values, so the arrows can go beyond an end. timeChanged then
 * wraps the value and notifies the single timeListener. getTimeMillis works from the string that
 * getTime builds, not from the spinners directly.
 */
package GarnoLia;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Time picker
 **/
public class TimePicker
	extends JPanel
{
	/**
	 * Public and possibly null; timeChanged checks for null before calling it.
	 */
	public ActionListener timeListener;

	/**
	 * Both limits are wrap points rather than legal values: the spinner models allow them briefly,
	 * and timeChanged turns them into 0.
	 */
	private static final int MAX_HOUR = 24;
	private static final int MAX_MINUTE = 60;
	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JSpinner spinHours;

	private JSpinner spinMinutes;

	private JSpinner spinSeconds;
	
	public TimePicker()
	{
		this.initComponents();
	}

	public void setTime(long timeMillis)
	{
		Date date = new Date(timeMillis);
		// Hours, minutes and seconds come from the default time zone. Each field whose value
		// changes fires timeChanged, so the listener may be called up to three times.
		spinHours.getModel().setValue(new Integer(date.getHours()));
		spinMinutes.getModel().setValue(new Integer(date.getMinutes()));
		spinSeconds.getModel().setValue(new Integer(date.getSeconds()));
	}

	/**
	 * Get the selected time in millis.
	 * @return the selected time of day represented as millis. 
	 */
	public long getTimeMillis()
	{
		int hour = 0, min = 0, sec = 0;
		// Parses the formatted string back into numbers; for example "07:05:30" splits into 7, 5
		// and 30.
		String time = this.getTime() ;

		StringTokenizer st = new StringTokenizer(time);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			// Only a token whose colon is not its first character is split.
			if (token.indexOf(":") > 0)
			{
				StringTokenizer t = new StringTokenizer(token, ":");
				int i = 0;
				while (t.hasMoreTokens())
				{
					String s = t.nextToken();
					switch (i)
					{
						case 0:
							hour = Integer.parseInt(s);
							break;
						case 1:
							min = Integer.parseInt(s);
							break;
						case 2:
							sec = Integer.parseInt(s);
							break;
					}
					i++;
				}
			}
		}

		// Example: 7 h, 5 min and 30 s give 25,200,000 + 300,000 + 30,000 = 25,530,000 ms; the
		// largest value, 23:59:59, is 86,399,000 and fits in an int.
		return hour * 3600000  + min * 60000 + sec * 1000 ;

	}
	
	public String getTime()
	{
		// The default-locale format pads each field to at least two digits, so 7 hours becomes
		// "07".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(2);
		return nf.format(spinHours.getValue()) + ":" +nf.format(spinMinutes.getValue()) + ":" +nf.format(spinSeconds.getValue()) ;
	} 

	
	/**
	 * Set the listener that is called when the time of this time picker
	 * has changed.
	 * 
	 * @param listener the listener to call
	 */
	public void addTimeChangeListener(ActionListener listener)
	{
		// A later call replaces the earlier listener, and null turns notification off.
		timeListener = listener;
	}
	
	
	/**
	 * enable/disabled this time picker
	 * @param enable
	 */
	public void setEnabled(boolean enable)
	{
		// Only the spinners change state; the panel's own enabled flag is left as it was, since
		// super.setEnabled is not called.
		spinHours.setEnabled(enable);
		spinMinutes.setEnabled(enable);
		spinSeconds.setEnabled(enable);
	}
	
	private static final boolean DEBUG = false;
	private void initComponents() {
    spinHours = new JSpinner();
    jLabel1 = new JLabel();
    spinMinutes = new JSpinner();
    jLabel2 = new JLabel();
    spinSeconds = new JSpinner();
    jLabel3 = new JLabel();

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // The "00" pattern shows single digits with a leading zero.
    spinHours.setEditor(new JSpinner.NumberEditor(spinHours,"00"));
    // Range -1 to 24: stepping down from 0 or up from 23 reaches a value outside 0 to 23, which
    // timeChanged then wraps.
    spinHours.setModel(new SpinnerNumberModel(0, -1, MAX_HOUR, 1));
    spinHours.setMinimumSize(new Dimension(40, 20));
    spinHours.setPreferredSize(new Dimension(40, 20));
    spinHours.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            timeChanged(evt);
        }
    });
    // Typed keys are passed to keyTyped, which consumes the ones it rejects.
    spinHours.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent evt) {
            TimePicker.this.keyTyped(evt);
        }
    });

    add(spinHours);

    jLabel1.setText(" :");
    add(jLabel1);

    // Minutes and seconds use -1 to 60, so they wrap the same way at 0 and 59.
    spinMinutes.setModel(new SpinnerNumberModel(0, -1, MAX_MINUTE, 1));
    spinMinutes.setMinimumSize(new Dimension(40, 20));
    spinMinutes.setPreferredSize(new Dimension(40, 20));
    spinMinutes.setEditor(new JSpinner.NumberEditor(spinMinutes,"00"));
    spinMinutes.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            timeChanged(evt);
        }
    });
    spinMinutes.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent evt) {
            TimePicker.this.keyTyped(evt);
        }
    });

    add(spinMinutes);

    jLabel2.setText(" :");
    add(jLabel2);

    spinSeconds.setModel(new SpinnerNumberModel(0, -1, MAX_MINUTE, 1));
    spinSeconds.setMinimumSize(new Dimension(40, 20));
    spinSeconds.setPreferredSize(new Dimension(40, 20));
    spinSeconds.setEditor(new JSpinner.NumberEditor(spinSeconds,"00"));
    spinSeconds.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            timeChanged(evt);
        }
    });
    spinSeconds.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent evt) {
            TimePicker.this.keyTyped(evt);
        }
    });

    add(spinSeconds);

    jLabel3.setText("  ");
    add(jLabel3);

  }

	/**
	 * Example: with 5 showing, typing 9 tests 59 and is let through, while with 6 showing, typing
	 * 0 tests 60 and is consumed.
	 */
	private void keyTyped(KeyEvent evt)
	{
		// This function is used to restrict the input in the spinners
		// to a valid range
		JSpinner source = ((JSpinner) evt.getSource());
		// Rejects a non-digit key, and a keystroke if appending it to the current value would exceed
		// 59 or go negative; this limit also applies to hours.
		if (!Character.isDigit(evt.getKeyChar()) ||
			Integer.parseInt(source.getValue().toString()+evt.getKeyChar()) > 59 || 
			Integer.parseInt(source.getValue().toString()+evt.getKeyChar()) < 0)
			evt.consume ();
		
	}
	

	private void timeChanged(ChangeEvent evt)
	{
		// Wrap the value of the time field which is changed
		// if the value is not within the defined limits
		JSpinner source = (JSpinner) evt.getSource();
		// Hours wrap from below 0 to 23 and from 24 to 0; the other spinners wrap -1 to 59 and 60
		// to 0.
		if (source.equals(this.spinHours))
		{
			if (Integer.parseInt(source.getValue().toString()) < 0)
				source.getModel().setValue(new Integer(MAX_HOUR-1));
			else if (Integer.parseInt(source.getValue().toString()) == MAX_HOUR)
				source.getModel().setValue(new Integer(0));
		}
		else 
		{
			if (Integer.parseInt(source.getValue().toString()) == -1)
				source.getModel().setValue(new Integer(MAX_MINUTE-1));
			else if (Integer.parseInt(source.getValue().toString()) == MAX_MINUTE)
				source.getModel().setValue(new Integer(0));
		}
		// Setting a wrapped value fires this handler again from inside the model, so after a wrap
		// the listener is called once by the nested call and again here. The event's command
		// string is the current time from getTime.
		if (timeListener != null)
			timeListener.actionPerformed(new ActionEvent(this,0,this.getTime()));
	}
}
