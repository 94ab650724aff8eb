/*
 * A modal Swing dialog that edits one action as a single space-separated command string, such as
 * "pulsehi -time 500 -mask rout 4" or "log -file name -format fields". loadAction splits an
 * existing string into the controls: the first three letters choose the action type, and each flag
 * reads its value from the next token. When OK is pressed, saveAction checks the controls and
 * builds the string again, which getAction then returns. Two card layouts swap the property panels
 * for each type, and item listeners on the type, control, option and channel controls keep the
 * dependent controls enabled, cleared or selected as choices change. The channel checkboxes feed a
 * bit mask into a hidden channel field and a hidden Mask checkbox, and getChannelString reads both
 * when it writes the din or rout part.
 */
package GarnoLia.Event;

import GarnoLia.TaskManagerPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JRadioButton;

/**
 * The dialog's controls are the working copy of the action being edited. newAction holds the last
 * string that saveAction built, and returnStatus records whether OK or a cancel ended the dialog.
 */
public class ActionDialog extends javax.swing.JDialog {

    /** Creates new form ActionDialog */
    public ActionDialog(java.awt.Frame parent, boolean modal, TaskManagerPanel _main) {
        super(parent, modal);
        // initComponents creates every control, so it must run before anything else in the
        // constructor touches one; until then every control field is null.
        initComponents();
        main = _main;
        
        // The help text lists the placeholders a log format may contain. saveAction passes the
        // format through without checking it against this list, so the text is guidance for the
        // user only.
        txtLogHelp.setText("%timestamp% - Time stamp.\r\n" +
                       "%milliseconds% - Milliseconds since 1/1/1970 GMT.\r\n" + 
                       "Below, x represents an integer in the range 1 - 8.\r\n" + 
                       "%dinx% - Digital input state of x.\r\n" + 
                       "%routx% - Relay output state of x. Note that x can also be in the range 9 - 16.\r\n" + 
                       "%cinx% - Counter value of x.\r\n" +  
                       "%uinx% - Input usage meter time of x.\r\n" + 
                       "%uoutx% - Output usage meter time of x.\r\n" +
                       "%extidx% - Analog value for device d channel x.\r\n" + 
                       "Where i is either i (in) or o (out), and d is one of" +
                       " a (4-20mA), r (RTD), t (Temp.), or v (10V).\r\n" + 
                       "Anything else between %s is assumed to be a registry key.\r\n" +
                       "Anything not inbetween % is static text that will appear as is.");

        // The email combo shares the panel's profile model, so its entries are whatever that model
        // holds, and saveAction writes the selected entry as the -profile value.
        cmbEmail.setModel( main.model_profile );
        // The Mask checkbox and the channel field stay hidden. The user picks channels only
        // through the sixteen checkboxes, while these two carry the value that channelSelected
        // computes and getChannelString reads.
        chkMask.setVisible( false );
        txtChannelNumber.setVisible( false );
        
        
    }

    /**
     * Places the dialog over the middle of its parent. On any axis where the dialog is as large as
     * the parent or larger, it aligns with the parent's edge instead. For a parent at (100, 50)
     * sized 800 by 600 and a dialog of 400 by 300, x is (800 - 400) / 2 + 100 = 300 and y is (600
     * - 300) / 2 + 50 = 200. The parent must be showing, since getLocationOnScreen throws
     * otherwise. The dialog should already be packed so that getSize returns its real size.
     */
    public void centerParent()
    {
        Point p;
        Dimension d;
        Dimension s;

        p = getParent().getLocationOnScreen();
        d = getParent().getSize();
        s = getSize();

        int x = 0;
        int y = 0;

        // The comparison is strict, so a dialog exactly as wide as its parent takes the parent's x
        // instead of an offset of zero; both give the same position.
        if (d.width > s.width)
            x = ((d.width - s.width) / 2) + p.x;
        else
            x = p.x;

        if(d.height > s.height)
            y = ((d.height - s.height) / 2) + p.y;
        else
            y = p.y;

        setLocation(x, y);
        requestFocus();
    }

    /**
     * Returns RET_OK only after OK produced a valid action. A Cancel, a window close, or a dialog
     * that has not been closed yet all leave RET_CANCEL.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Returns the string from the last successful saveAction, or null if none has succeeded. A
     * failed save leaves the earlier value in place.
     */
    public String getAction()
    {
        return newAction;
    }

    /**
     * Fills the controls from an action string in the format that saveAction writes. The string
     * must not be null and must hold at least three characters, since substring reads its first
     * three. Every flag that takes a value must be followed by a token, or nextToken throws
     * NoSuchElementException. Numeric values that fail to parse throw NumberFormatException out of
     * this method, leaving the controls partly loaded.
     */
    public void loadAction( String _curr ){
        String curr = _curr;
        int idx = 0;
        int parsed = 0;
        // count caps the loop passes at 50, shared with the inner -action loop. It counts flag
        // tokens and free-form tokens but not the value tokens read right after a flag.
        int count = 50;
        String format = null;

        // The lowercased copy serves only the type prefix and the substring flags below. The
        // tokens are read from the original string, so values such as a file name or the device's
        // "mA" keep their case.
        curr = curr.toLowerCase();
        String act = curr.substring(0, 3);


        // Prints the three-letter prefix to standard output on every load.
        System.out.println(act);


        // check the parts of the action that are always present
        chkMask.setVisible( false );
        txtChannelNumber.setVisible( false );

        // These flags are substring tests on the whole lowercased string, not token tests. A word
        // such as a file name or format that contains "din", "rout" or "mask" also sets
        // the matching control.
        chkMask.setSelected(  (curr.indexOf("mask") == -1)?(false):(true));

        // DIN is re-enabled on every load so a reset string can show a din channel. If the click
        // below switches the type to Digital Control, rbActionItemStateChanged disables DIN again.
        rbDin.setSelected( (curr.indexOf("din") == -1)?(false):(true));
        rbDin.setEnabled( true );
        // The I/O radios are set before the type is clicked because the Reset and Log listeners
        // read rbRout when they decide whether Counters stays enabled.
        rbRout.setSelected( (curr.indexOf("rout") == -1)?(false):(true));
        
        // Only the first three letters decide the type. "res", "ana", "log", "ema" and "oth" match
        // the words saveAction writes first, and anything else, such as "pulsehi", "toggle",
        // "open" or "close", falls to Digital Control. doClick selects the button as a user's
        // click would, so its item listener switches the cards when the selection changes.
        if( act.compareTo("res") == 0 ){
            rbReset.doClick();
        } else if( act.compareTo("ana") == 0 ){
            rbAnalog.doClick();
        } else if( act.compareTo("log") == 0 ){
            rbLog.doClick();
        } else if( act.compareTo("ema") == 0 ){
            rbEmail.doClick();
        } else if( act.compareTo("oth") == 0 ){
            rbOther.doClick();
        } else {
            rbAction.doClick();
            // The control type is set after the type click so that the click's listeners do not
            // overwrite it, and only for Digital Control: selecting one of these also selects
            // rbAction through its listener.
            rbToggle.setSelected( (curr.indexOf("toggle") == -1)?(false):(true));
            rbOpen.setSelected( (curr.indexOf("open") == -1)?(false):(true));
            rbClose.setSelected( (curr.indexOf("close") == -1)?(false):(true));

            rbPulseHi.setSelected( (curr.indexOf("pulsehi") == -1)?(false):(true));
            rbPulseLo.setSelected( (curr.indexOf("pulselo") == -1)?(false):(true));
        }
        // These fields are emptied before the tokens are read, so a value from an earlier load
        // does not remain when the new string lacks that flag.
        txtPulseTime.setText("");

        txtFileName.setText( "" );
        
        txtChannelNumber.setText("");
        chkStates.setSelected( false );
        chkCounters.setSelected( false );
        chkUsageMeters.setSelected( false );

        // The string is split on single spaces only, so no value can contain a space. Each flag
        // below takes exactly the next token as its value.
        StringTokenizer st = new StringTokenizer(_curr, " ");
        
        while( st.hasMoreTokens() && count-- > 0 ){
            String tok = st.nextToken().trim();
            tok = tok.toLowerCase();
            // get the other parts of the action
            if( tok.equals("-time") ){
                // -time holds the pulse length in milliseconds, which saveAction writes only for
                // the two pulse kinds. It is shown as text and not checked here.
                tok = st.nextToken();
                txtPulseTime.setText(tok);
            } else if( tok.equals("-file") ){
                tok = st.nextToken();
                txtFileName.setText(tok);
            } else if( tok.equals("-profile") ){
                tok = st.nextToken();
                // setSelectedItem on a non-editable combo leaves the selection unchanged when the
                // name is not in the profile model. Only the single token after -profile is read,
                // so a profile name round-trips only if it is one word.
                cmbEmail.setSelectedItem(tok);
            } else if( tok.equals("-max") ){
                tok = st.nextToken();
                txtFileMaxSize.setText(tok);
            } else if( tok.equals("-opts") ){
                tok = st.nextToken();
                
                // The -opts value is one token of names joined by semicolons, such as
                // "counters;usage", and each box is set by a substring test on it. Changing these
                // boxes runs their listeners, which re-derive DIN, ROUT and channels 9 to 16.
                chkStates.setSelected( (tok.indexOf("states") == -1)?(false):(true) );
                chkCounters.setSelected( (tok.indexOf("counters") == -1)?(false):(true) );
                chkUsageMeters.setSelected( (tok.indexOf("usage") == -1)?(false):(true) );
                

            } else if( tok.equals("-format") ){
                // Saving forbids spaces in the format, so a well-formed string holds the format in
                // this one token.
                tok = st.nextToken();
                format = tok;
                txtFormat.setText(format);

            } else if( tok.equals("-dev") ){
                tok = st.nextToken();
                
                // The device token is "V" or "mA", as saveAction writes it. The test is
                // case-sensitive on the original token, so anything without "mA", including "ma",
                // selects the 10 V module at index 0.
                idx = tok.indexOf("mA");
                if( idx >= 0 ){
                    combDeviceSelect.setSelectedIndex(1);
                } else {
                    combDeviceSelect.setSelectedIndex(0); // external ten Volt analog module.
                }
            } else if( tok.equals("-chan") ){
                tok = st.nextToken();
                // The channel number combines module and output. 0 and 1 are outputs 1 and 2 of
                // the first external module, and 4 and 5 are the same outputs of the second. This
                // reverses saveAction's +4. For example, "-chan 5" selects External 2 and Analog
                // Out 2. The remainder must be 0 or 1, since the I/O list has two entries, or
                // setSelectedIndex throws IllegalArgumentException.
                int chanIndex = Integer.parseInt(tok);
                if( chanIndex >= 4 ){
                    combLocationSelect.setSelectedIndex(1); // external 2
                    chanIndex -= 4;
                } else {
                    combLocationSelect.setSelectedIndex(0); // external 1
                }
                combIOSelect.setSelectedIndex(chanIndex);
            } else if( tok.equals("-val") ){
                tok = st.nextToken();
                // -val is in thousandths, the unit that saveAction writes, so "2500" loads as 2.5.
                // It must be a whole number, because Long.parseLong rejects a decimal point.
                double d = Long.parseLong(tok) / 1000.0;
                txtValue.setText(Double.toString(d));
            } else if( tok.equals("-delay") ){
                // -delay is the seconds value that saveAction appends last. Reading it ticks
                // Delayed Execution, which otherwise keeps its earlier state.
                delayChk.setSelected(true);
                tok = st.nextToken();
                txtDelay.setText(tok);
            } else if( tok.equals("din")||tok.equals("rout")){            
                tok = st.nextToken();
                parsed = Integer.parseInt(tok);
                txtChannelNumber.setText( String.valueOf(parsed) );
                // without "-mask" the number is a single channel, whose bit is set below
                if( !chkMask.isSelected() )
                    parsed = 1 << (parsed - 1);
            } else if( tok.equals("-action") ){
                 // Everything after "-action" is the free-form command, but for the "-delay" and
                 // its value that saveAction appends as the last two tokens. The remaining tokens
                 // are rejoined with single spaces, so runs of spaces are collapsed, and the loop
                 // ends here.
                 StringBuilder sbText = new StringBuilder();
                 // append the rest of the tokens together.
                 while( st.hasMoreTokens() && count-- > 0 ){
                      tok = st.nextToken();
                      if( tok.equalsIgnoreCase("-delay") && st.countTokens() == 1 ){
                            delayChk.setSelected(true);
                            txtDelay.setText(st.nextToken());
                            break;
                      }
                      if( 0 < sbText.length() )
                            sbText.append(" ");
                      sbText.append(tok);
                 }
                 txtOtherAction.setText( sbText.toString() );
                break;
            } else {
                // A token that is no known flag only matters after -format has been seen; this
                // includes "-mask", the type words and the control words. It is then appended to
                // the format with no separator, so "-format a,b c" loads as "a,bc".
                if( format != null ){
                    format = format +(tok);
                    txtFormat.setText(format);
                }
            }
        } // end while

        // set selected values in the channel check boxes
        // bit 0 = channel 1 (on JNIOR)
        // bit 1 = channel 2 (on JNIOR)
        // bit 2 = channel 3 (on JNIOR)
        // etc... to bit 15 = channel 16 (on JNIOR)
        chkChannel1.setSelected( ((parsed & 1) > 0)?(true):(false) );
        // The mask bits map bit n to channel n+1. For example, 5 (binary 101) checks channels 1
        // and 3, and a plain "rout 3", read as the mask 4, checks channel 3.
        chkChannel2.setSelected( ((parsed & 2) > 0)?(true):(false) );
        // Each setSelected in this block that changes a box's state also runs channelSelected.
        // That call rewrites the channel field as the mask of all ticked boxes and checks Mask. So
        // after "rout 3" loads, the field first reads "3" and then "4" with Mask set, and saving
        // writes "-mask rout 4", which selects the same channel. If no box changes state, the
        // field keeps the loaded number.
        chkChannel3.setSelected( ((parsed & 4) > 0)?(true):(false) );
        chkChannel4.setSelected( ((parsed & 8) > 0)?(true):(false) );

        chkChannel5.setSelected( ((parsed & 16) > 0)?(true):(false) );
        chkChannel6.setSelected( ((parsed & 32) > 0)?(true):(false) );
        chkChannel7.setSelected( ((parsed & 64) > 0)?(true):(false) );
        chkChannel8.setSelected( ((parsed & 128) > 0)?(true):(false) );

        chkChannel9.setSelected( ((parsed & 256) > 0)?(true):(false) );
        chkChannel10.setSelected( ((parsed & 512) > 0)?(true):(false) );
        chkChannel11.setSelected( ((parsed & 1024) > 0)?(true):(false) );
        chkChannel12.setSelected( ((parsed & 2048) > 0)?(true):(false) );

        chkChannel13.setSelected( ((parsed & 4096) > 0)?(true):(false) );
        chkChannel14.setSelected( ((parsed & 8192) > 0)?(true):(false) );
        chkChannel15.setSelected( ((parsed & 16384) > 0)?(true):(false) );
        chkChannel16.setSelected( ((parsed & 32768) > 0)?(true):(false) );
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the widget tree once. The type radios sit at the top, above a card panel whose
        // card names "ActionReset", "Logger", "Email", "Analog" and "Other" are the keys the type
        // listeners pass to show. Below that come the delay row and the OK and Cancel buttons.
        // Three button groups make their radios exclusive: the main group holds the six action
        // types, the action group the five control kinds, and the IO group DIN and ROUT.
        buttonGroupAction = new javax.swing.ButtonGroup();
        buttonGroupMain = new javax.swing.ButtonGroup();
        buttonGroupIO = new javax.swing.ButtonGroup();
        pnlContent = new javax.swing.JPanel();
        pnlActionType = new javax.swing.JPanel();
        pnlSelectTypeTitle = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        pnlTypes = new javax.swing.JPanel();
        rbAction = new javax.swing.JRadioButton();
        rbAnalog = new javax.swing.JRadioButton();
        rbReset = new javax.swing.JRadioButton();
        rbEmail = new javax.swing.JRadioButton();
        rbLog = new javax.swing.JRadioButton();
        rbOther = new javax.swing.JRadioButton();
        pnlActionProperties = new javax.swing.JPanel();
        pnlIo = new javax.swing.JPanel();
        pnlIoNorth = new javax.swing.JPanel();
        cardLevel2 = new javax.swing.JPanel();
        panelAction = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        rbToggle = new javax.swing.JRadioButton();
        rbClose = new javax.swing.JRadioButton();
        rbOpen = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        rbPulseLo = new javax.swing.JRadioButton();
        rbPulseHi = new javax.swing.JRadioButton();
        jPanel16 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        txtPulseTime = new javax.swing.JTextField();
        panelReset = new javax.swing.JPanel();
        chkStates = new javax.swing.JCheckBox();
        chkCounters = new javax.swing.JCheckBox();
        chkUsageMeters = new javax.swing.JCheckBox();
        chkAlarmStates = new javax.swing.JCheckBox();
        chkLatches = new javax.swing.JCheckBox();
        panelIOselect = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel15 = new javax.swing.JPanel();
        chkMask = new javax.swing.JCheckBox();
        rbDin = new javax.swing.JRadioButton();
        rbRout = new javax.swing.JRadioButton();
        txtChannelNumber = new javax.swing.JTextField();
        jPanel27 = new javax.swing.JPanel();
        chkChannel1 = new javax.swing.JCheckBox();
        chkChannel2 = new javax.swing.JCheckBox();
        chkChannel3 = new javax.swing.JCheckBox();
        chkChannel4 = new javax.swing.JCheckBox();
        chkChannel5 = new javax.swing.JCheckBox();
        chkChannel6 = new javax.swing.JCheckBox();
        chkChannel7 = new javax.swing.JCheckBox();
        chkChannel8 = new javax.swing.JCheckBox();
        chkChannel9 = new javax.swing.JCheckBox();
        chkChannel10 = new javax.swing.JCheckBox();
        chkChannel11 = new javax.swing.JCheckBox();
        chkChannel12 = new javax.swing.JCheckBox();
        chkChannel13 = new javax.swing.JCheckBox();
        chkChannel14 = new javax.swing.JCheckBox();
        chkChannel15 = new javax.swing.JCheckBox();
        chkChannel16 = new javax.swing.JCheckBox();
        pnlLog = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        jPanel31 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        txtFileName = new javax.swing.JTextField();
        jPanel32 = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtFileMaxSize = new javax.swing.JTextField();
        jPanel33 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtFormat = new javax.swing.JTextArea();
        txtLogHelp = new javax.swing.JTextArea();
        panelEmail = new javax.swing.JPanel();
        jPanel38 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        cmbEmail = new javax.swing.JComboBox<String>();
        pnlAnalog = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        combDeviceSelect = new javax.swing.JComboBox<String>();
        jLabel14 = new javax.swing.JLabel();
        combIOSelect = new javax.swing.JComboBox<String>();
        jLabel17 = new javax.swing.JLabel();
        combLocationSelect = new javax.swing.JComboBox<String>();
        jLabel4 = new javax.swing.JLabel();
        txtValue = new javax.swing.JTextField();
        pnlOther = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtOtherAction = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        delayChk = new javax.swing.JCheckBox();
        jLabel18 = new javax.swing.JLabel();
        txtDelay = new javax.swing.JTextField();
        pnlButtons = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window counts as Cancel: doClose records RET_CANCEL and disposes the dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The content pane stacks three rows from top to bottom: the type and property panel, the
        // delay row, and the button row.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        pnlContent.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlContent.setLayout(new java.awt.BorderLayout());

        pnlActionType.setLayout(new javax.swing.BoxLayout(pnlActionType, javax.swing.BoxLayout.Y_AXIS));

        pnlSelectTypeTitle.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Select the Type of Action");
        pnlSelectTypeTitle.add(jLabel1);

        pnlActionType.add(pnlSelectTypeTitle);

        pnlTypes.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        pnlTypes.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupMain.add(rbAction);
        rbAction.setText("Digital Control");
        rbAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbActionItemStateChanged(evt);
            }
        });
        rbAction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbActionActionPerformed(evt);
            }
        });

        pnlTypes.add(rbAction);

        buttonGroupMain.add(rbAnalog);
        rbAnalog.setText("Analog Control");
        rbAnalog.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAnalog.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbAnalog.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbAnalogItemStateChanged(evt);
            }
        });

        pnlTypes.add(rbAnalog);

        buttonGroupMain.add(rbReset);
        rbReset.setText("Reset");
        rbReset.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbResetItemStateChanged(evt);
            }
        });

        pnlTypes.add(rbReset);

        buttonGroupMain.add(rbEmail);
        rbEmail.setText("Email");
        rbEmail.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbEmailItemStateChanged(evt);
            }
        });

        pnlTypes.add(rbEmail);

        buttonGroupMain.add(rbLog);
        rbLog.setText("Log");
        rbLog.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbLogItemStateChanged(evt);
            }
        });
        rbLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbLogActionPerformed(evt);
            }
        });

        pnlTypes.add(rbLog);

        buttonGroupMain.add(rbOther);
        rbOther.setText("Other");
        rbOther.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbOtherItemStateChanged(evt);
            }
        });

        pnlTypes.add(rbOther);

        pnlActionType.add(pnlTypes);

        pnlContent.add(pnlActionType, java.awt.BorderLayout.NORTH);

        pnlActionProperties.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // Only one card of the property area shows at a time, and the type listeners pick it by
        // the name given when each card is added below.
        pnlActionProperties.setLayout(new java.awt.CardLayout());

        pnlIo.setLayout(new java.awt.BorderLayout());

        pnlIoNorth.setLayout(new javax.swing.BoxLayout(pnlIoNorth, javax.swing.BoxLayout.Y_AXIS));

        // cardLevel2 sits inside the shared I/O card and flips between the control radios and the
        // reset options. Because of this, Digital Control and Reset use the same channel selection
        // beneath it.
        cardLevel2.setLayout(new java.awt.CardLayout());

        panelAction.setLayout(new javax.swing.BoxLayout(panelAction, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("Select the Type of Control");
        jPanel2.add(jLabel2);

        panelAction.add(jPanel2);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The five control kinds share one group. saveAction requires a selection in it for
        // Digital Control and writes the selected label as the control word.
        buttonGroupAction.add(rbToggle);
        rbToggle.setText("Toggle");
        rbToggle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbToggleItemStateChanged(evt);
            }
        });

        jPanel1.add(rbToggle);

        buttonGroupAction.add(rbClose);
        rbClose.setText("Close");
        rbClose.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbCloseItemStateChanged(evt);
            }
        });

        jPanel1.add(rbClose);

        buttonGroupAction.add(rbOpen);
        rbOpen.setText("Open");
        rbOpen.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                actionSelected(evt);
            }
        });

        jPanel1.add(rbOpen);

        panelAction.add(jPanel1);

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupAction.add(rbPulseLo);
        rbPulseLo.setText("Pulse Lo");
        rbPulseLo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                pulseSelected(evt);
            }
        });

        jPanel3.add(rbPulseLo);

        buttonGroupAction.add(rbPulseHi);
        rbPulseHi.setText("Pulse Hi");
        rbPulseHi.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                pulseSelected(evt);
            }
        });

        jPanel3.add(rbPulseHi);

        jPanel16.setPreferredSize(new java.awt.Dimension(250, 30));
        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel12.setText("Pulse Time (ms)");
        jPanel16.add(jLabel12);

        // Pulse time starts disabled, and pulseSelected enables it only while a pulse radio is
        // selected.
        txtPulseTime.setEnabled(false);
        txtPulseTime.setMinimumSize(new java.awt.Dimension(50, 19));
        txtPulseTime.setPreferredSize(new java.awt.Dimension(50, 19));
        jPanel16.add(txtPulseTime);

        jPanel3.add(jPanel16);

        panelAction.add(jPanel3);

        cardLevel2.add(panelAction, "Action");

        panelReset.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        panelReset.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        chkStates.setText("States");
        chkStates.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkStatesItemStateChanged(evt);
            }
        });

        panelReset.add(chkStates);

        chkCounters.setText("Counters");
        chkCounters.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkCountersItemStateChanged(evt);
            }
        });

        panelReset.add(chkCounters);

        chkUsageMeters.setText("Usage Meters");
        chkUsageMeters.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkUsageMetersItemStateChanged(evt);
            }
        });

        panelReset.add(chkUsageMeters);

        chkAlarmStates.setText("Alarm States");
        // Alarm States and Latches start disabled. saveAction writes "alarms" or "latches" for
        // them only when one is selected.
        chkAlarmStates.setEnabled(false);
        panelReset.add(chkAlarmStates);

        chkLatches.setText("Latches");
        chkLatches.setEnabled(false);
        panelReset.add(chkLatches);

        // The card names "Action" and "Reset" are the keys the type listeners pass when they flip
        // cardLevel2.
        cardLevel2.add(panelReset, "Reset");

        pnlIoNorth.add(cardLevel2);

        panelIOselect.setLayout(new javax.swing.BoxLayout(panelIOselect, javax.swing.BoxLayout.Y_AXIS));

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText("Select the I/O");
        jPanel4.add(jLabel3);

        panelIOselect.add(jPanel4);

        jPanel15.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        chkMask.setText("Mask");
        jPanel15.add(chkMask);

        buttonGroupIO.add(rbDin);
        rbDin.setText("DIN");
        // DIN starts disabled. enableRbDin turns it on only while Reset is the selected type.
        rbDin.setEnabled(false);
        jPanel15.add(rbDin);

        buttonGroupIO.add(rbRout);
        rbRout.setText("ROUT");
        rbRout.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbRoutItemStateChanged(evt);
            }
        });
        rbRout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbRoutActionPerformed(evt);
            }
        });

        jPanel15.add(rbRout);

        txtChannelNumber.setMinimumSize(new java.awt.Dimension(50, 21));
        txtChannelNumber.setPreferredSize(new java.awt.Dimension(50, 21));
        jPanel15.add(txtChannelNumber);

        panelIOselect.add(jPanel15);

        jPanel27.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 1));
        // Zero rows and eight columns lay the sixteen channel boxes out as two rows of eight, with
        // 1 to 8 above 9 to 16.
        jPanel27.setLayout(new java.awt.GridLayout(0, 8));

        chkChannel1.setText("1");
        // Every channel box shares channelSelected, so ticking or clearing any one of them
        // recomputes the whole mask.
        chkChannel1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel1);

        chkChannel2.setText("2");
        chkChannel2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel2);

        chkChannel3.setText("3");
        chkChannel3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel3);

        chkChannel4.setText("4");
        chkChannel4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel4);

        chkChannel5.setText("5");
        chkChannel5.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel5);

        chkChannel6.setText("6");
        chkChannel6.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel6);

        chkChannel7.setText("7");
        chkChannel7.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel7);

        chkChannel8.setText("8");
        chkChannel8.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel8);

        chkChannel9.setText("9");
        chkChannel9.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel9);

        chkChannel10.setText("10");
        chkChannel10.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel10);

        chkChannel11.setText("11");
        chkChannel11.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel11);

        chkChannel12.setText("12");
        chkChannel12.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel12);

        chkChannel13.setText("13");
        chkChannel13.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel13);

        chkChannel14.setText("14");
        chkChannel14.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel14);

        chkChannel15.setText("15");
        chkChannel15.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel15);

        chkChannel16.setText("16");
        chkChannel16.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                channelSelected(evt);
            }
        });

        jPanel27.add(chkChannel16);

        panelIOselect.add(jPanel27);

        pnlIoNorth.add(panelIOselect);

        pnlIo.add(pnlIoNorth, java.awt.BorderLayout.NORTH);

        // One I/O card serves both Digital Control and Reset. The two types differ only in which
        // cardLevel2 card shows inside it.
        pnlActionProperties.add(pnlIo, "ActionReset");

        pnlLog.setLayout(new javax.swing.BoxLayout(pnlLog, javax.swing.BoxLayout.Y_AXIS));

        jPanel17.setLayout(new javax.swing.BoxLayout(jPanel17, javax.swing.BoxLayout.LINE_AXIS));

        jLabel10.setText("Log File Name");
        jPanel31.add(jLabel10);

        // File name and max size start disabled, and rbLogItemStateChanged enables them only while
        // Log is selected. The format area has no such switch.
        txtFileName.setEnabled(false);
        txtFileName.setMinimumSize(new java.awt.Dimension(150, 19));
        txtFileName.setPreferredSize(new java.awt.Dimension(150, 21));
        jPanel31.add(txtFileName);

        jPanel17.add(jPanel31);

        jLabel15.setText("Log File Max Size (KB)   ");
        jPanel32.add(jLabel15);

        txtFileMaxSize.setEnabled(false);
        txtFileMaxSize.setMinimumSize(new java.awt.Dimension(100, 19));
        txtFileMaxSize.setPreferredSize(new java.awt.Dimension(100, 21));
        jPanel32.add(txtFileMaxSize);

        jPanel17.add(jPanel32);

        pnlLog.add(jPanel17);

        jPanel33.setLayout(new java.awt.BorderLayout());

        jLabel16.setText("  Format (place a comma between fields, no spaces)");
        jPanel33.add(jLabel16, java.awt.BorderLayout.NORTH);

        txtFormat.setLineWrap(true);
        txtFormat.setPreferredSize(new java.awt.Dimension(0, 50));
        jScrollPane2.setViewportView(txtFormat);

        jPanel33.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        txtLogHelp.setEditable(false);
        txtLogHelp.setLineWrap(true);
        txtLogHelp.setMinimumSize(new java.awt.Dimension(300, 22));
        txtLogHelp.setOpaque(false);
        txtLogHelp.setPreferredSize(new java.awt.Dimension(400, 200));
        jPanel33.add(txtLogHelp, java.awt.BorderLayout.PAGE_END);

        pnlLog.add(jPanel33);

        pnlActionProperties.add(pnlLog, "Logger");

        panelEmail.setLayout(new java.awt.BorderLayout());

        jLabel21.setText("Email Profile");
        jPanel38.add(jLabel21);

        cmbEmail.setPreferredSize(new java.awt.Dimension(110, 22));
        jPanel38.add(cmbEmail);

        panelEmail.add(jPanel38, java.awt.BorderLayout.NORTH);

        pnlActionProperties.add(panelEmail, "Email");

        pnlAnalog.setLayout(new java.awt.GridBagLayout());

        jLabel13.setText("Device:");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        pnlAnalog.add(jLabel13, gridBagConstraints);

        // The order of these entries is what saveAction and loadAction rely on: index 0 is written
        // as "V" and index 1 as "mA".
        combDeviceSelect.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Ext. 10V Analog Module", "Ext. 4-20mA Analog Module" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.ipadx = 4;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 0);
        pnlAnalog.add(combDeviceSelect, gridBagConstraints);

        jLabel14.setText("I/O:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        pnlAnalog.add(jLabel14, gridBagConstraints);

        // The index in this list is the output number that saveAction writes, before it adds 4 for
        // the second location.
        combIOSelect.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Analog Out 1", "Analog Out 2" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 4;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlAnalog.add(combIOSelect, gridBagConstraints);

        jLabel17.setText("Location:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlAnalog.add(jLabel17, gridBagConstraints);

        // Choosing index 1 here adds 4 to the written channel, and a loaded channel of 4 or more
        // selects it.
        combLocationSelect.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "External 1", "External 2" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.ipadx = 4;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlAnalog.add(combLocationSelect, gridBagConstraints);

        jLabel4.setText("Value:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 250, 0);
        pnlAnalog.add(jLabel4, gridBagConstraints);

        txtValue.setColumns(10);
        txtValue.setMinimumSize(new java.awt.Dimension(50, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 41;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 250, 0);
        pnlAnalog.add(txtValue, gridBagConstraints);

        pnlActionProperties.add(pnlAnalog, "Analog");

        pnlOther.setLayout(new javax.swing.BoxLayout(pnlOther, javax.swing.BoxLayout.LINE_AXIS));

        jLabel5.setText("Action:");
        jPanel6.add(jLabel5);

        txtOtherAction.setPreferredSize(new java.awt.Dimension(300, 20));
        jPanel6.add(txtOtherAction);

        pnlOther.add(jPanel6);

        pnlActionProperties.add(pnlOther, "Other");

        pnlContent.add(pnlActionProperties, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlContent);

        // Delayed Execution sits outside the card panel, so it stays visible for every type.
        // saveAction appends -delay whenever it is ticked.
        delayChk.setText("Delayed Execution");
        delayChk.setActionCommand("delayChk");
        delayChk.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        delayChk.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jPanel5.add(delayChk);

        jLabel18.setText("Delay Time (sec): ");
        jPanel5.add(jLabel18);

        txtDelay.setMinimumSize(new java.awt.Dimension(50, 20));
        txtDelay.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel5.add(txtDelay);

        getContentPane().add(jPanel5);

        pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        // OK closes the dialog only when saveAction succeeds. On a failure the message is shown
        // and the dialog stays open for correction.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        pnlButtons.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        pnlButtons.add(cancelButton);

        getContentPane().add(pnlButtons);

        // pack sizes the dialog to its contents, which is the size centerParent later reads
        // through getSize.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on both selection and deselection, like the other type listeners, since none checks the
     * event's state. The button group deselects the old type before it selects the new one, so the
     * new type's listener runs last and its cards are the ones left showing. The Analog card
     * replaces the I/O card, so the cardLevel2 choice made here is not visible.
     */
    private void rbAnalogItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbAnalogItemStateChanged
        ((java.awt.CardLayout)cardLevel2.getLayout()).show(cardLevel2, "Action");
        ((java.awt.CardLayout)pnlActionProperties.getLayout()).show(pnlActionProperties, "Analog");   
    }//GEN-LAST:event_rbAnalogItemStateChanged

    /**
     * Choosing any control kind, or leaving one, selects Digital Control, so a control choice
     * always carries that type with it.
     */
    private void rbToggleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbToggleItemStateChanged
        rbAction.setSelected(true);
    }//GEN-LAST:event_rbToggleItemStateChanged

    private void rbCloseItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbCloseItemStateChanged
        rbAction.setSelected(true);
    }//GEN-LAST:event_rbCloseItemStateChanged

    /**
     * DIN is usable only for Reset. For every other type the action is built on ROUT, or has no
     * I/O part at all.
     */
    private void enableRbDin(){
        rbDin.setEnabled(rbReset.isSelected()  );
    }

    /**
     * Keeps ROUT and the upper eight channels consistent with the reset options and the I/O
     * choice. ROUT is disabled while Counters is ticked.
     */
    private void enableRbRout(){
        rbRout.setEnabled( !(chkCounters.isSelected()) );
        // Channels 9 to 16 are usable only for relay outputs outside Reset, with Counters and
        // Usage Meters both clear. For example, under Digital Control with ROUT all sixteen boxes
        // are usable.
        boolean bRel = !rbReset.isSelected() && !chkCounters.isSelected() &&
            !chkUsageMeters.isSelected() && rbRout.isSelected();
        chkChannel9.setEnabled( bRel );
        chkChannel10.setEnabled( bRel );
        chkChannel11.setEnabled( bRel );
        chkChannel12.setEnabled( bRel );
        chkChannel13.setEnabled( bRel );
        chkChannel14.setEnabled( bRel );
        chkChannel15.setEnabled( bRel );
        chkChannel16.setEnabled( bRel );
        // Clearing the disabled boxes keeps them out of the mask, because a ticked box counts even
        // when disabled. Each clear that changes a box also runs channelSelected, so a mask of
        // 2052 (channels 3 and 12) drops to 4.
        if( !bRel ){
            chkChannel9.setSelected( bRel );
            chkChannel10.setSelected( bRel );
            chkChannel11.setSelected( bRel );
            chkChannel12.setSelected( bRel );
            chkChannel13.setSelected( bRel );
            chkChannel14.setSelected( bRel );
            chkChannel15.setSelected( bRel );
            chkChannel16.setSelected( bRel );
        }

    }

    /**
     * Any change to States, Counters or Usage Meters re-derives DIN, ROUT and the upper channels,
     * so all three option listeners make the same two calls.
     */
    private void chkUsageMetersItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkUsageMetersItemStateChanged
        enableRbDin();
        enableRbRout();
    }//GEN-LAST:event_chkUsageMetersItemStateChanged

    private void chkCountersItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkCountersItemStateChanged
        enableRbDin();
        enableRbRout();
    }//GEN-LAST:event_chkCountersItemStateChanged

    private void chkStatesItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkStatesItemStateChanged
        enableRbDin();
        enableRbRout();
    }//GEN-LAST:event_chkStatesItemStateChanged

    private void rbRoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbRoutActionPerformed
    }//GEN-LAST:event_rbRoutActionPerformed

    /**
     * Builds the action string from the controls, stores it in newAction and returns true. On the
     * first problem found, it shows that problem in a message box and returns false, leaving
     * newAction unchanged. Each type writes its leading word and flags into text. For Digital
     * Control and Reset, getChannelString builds the din or rout part into parsed, which is
     * appended after them, and the optional delay comes last. For example, Pulse Hi for 500 ms on
     * channel 3 with a 10 s delay gives "pulsehi -time 500 -mask rout 4 -delay 10".
     */
    private boolean saveAction()
    {
        String parsed = new String();
        String text = new String();

        try
        {
            // No type is selected only before the first choice, since a user cannot clear a button
            // group by clicking.
            if(buttonGroupMain.getSelection() == null)
                throw new Exception("Please select a main catagory for the action");

            if(rbAction.isSelected())
            {
                // The channel part is built first, so a missing I/O choice or a bad channel is
                // reported before a missing control kind.
                parsed += getChannelString();
                if(buttonGroupAction.getSelection() == null)
                    throw new Exception("Please select an action to preform");

                Enumeration buttons = buttonGroupAction.getElements();
                JRadioButton oneButton;
                while(buttons.hasMoreElements())
                {
                    oneButton = (JRadioButton)buttons.nextElement();
                    // The control word is the button label lowercased with spaces removed, so
                    // "Pulse Hi" becomes "pulsehi", the word loadAction searches for. Renaming a
                    // label therefore changes the saved string.
                    if(oneButton.isSelected())
                    {
                        if(oneButton != rbAction)
                            text += (oneButton.getText().toLowerCase()).replaceAll(" ", "") + " ";
                    }
                }

                try
                {
                    // The pulse time must parse as an int, so empty or non-numeric text is
                    // rejected. The parsed value is what gets written, so "0500" is saved as 500.
                    // Toggle, Open and Close write no -time.
                    if(rbPulseHi.isSelected() || rbPulseLo.isSelected())
                        text += "-time " + Integer.parseInt(txtPulseTime.getText()) + " ";

                }
                catch(Exception e){ throw new Exception("Please enter a value for the Pulse Duration"); }
            }
            else if(rbReset.isSelected())
            {
                // Reset builds the same din or rout part as Digital Control, and it is appended
                // after the options.
                parsed += getChannelString();
                text += "reset -opts ";
                // States is written only while its box is enabled, and rbResetItemStateChanged
                // disables it whenever Reset is selected.
                if(chkStates.isSelected() && chkStates.isEnabled())
                    text += "states;";
                if(chkCounters.isSelected())
                    text += "counters;";
                if(chkUsageMeters.isSelected())
                    text += "usage;";
                if( chkAlarmStates.isSelected() )
                    text += "alarms;";
                if( chkLatches.isSelected() )
                    text += "latches;";
                // Options are joined by semicolons, and the final semicolon is swapped for a
                // space. So Counters and Usage Meters on DIN channel 3 give "reset -opts
                // counters;usage -mask din 4". With no option ticked, the text already ends in a
                // space and is left as it is.
                if(text.charAt(text.length()-1) == ';')
                    text = text.substring(0,text.length()-1) + " ";
            }
            else if(rbLog.isSelected())
            {
                // A log needs both a file name and a format. Both are checked for emptiness only,
                // not trimmed, so a single space passes the file name check.
                if(txtFileName.getText().equals(""))
                    throw new Exception("Please enter a file name for the log");
                if(txtFormat.getText().equals(""))
                    throw new Exception("Please enter a file format");

                text += "log -file ";
                text += txtFileName.getText();
                // An empty max size leaves out -max entirely.
                if(!txtFileMaxSize.getText().equals(""))
                {
                    text += " -max ";
                    text += txtFileMaxSize.getText(); // no check for valid
                }
                // A space would split the format into several tokens when loadAction reads it
                // back, so spaces and semicolons are both refused. A comma-separated format such
                // as "%timestamp%,%din1%" passes.
                if( (txtFormat.getText().indexOf(';')) >= 0 )
                    throw new Exception("Spaces and semicolons are not permitted in the file format.");
                if( (txtFormat.getText().indexOf(' ')) >= 0 )
                    throw new Exception("Spaces and semicolons are not permitted in the file format.");

                // The log string carries no channel part, for example "log -file temps.log -max 64
                // -format %timestamp%,%cin1%".
                text += " -format " + txtFormat.getText();
                if(text.charAt(text.length()-1) == ';')
                    text = text.substring(0,text.length()-1) + " ";

            }
            else if (rbOther.isSelected())
            {
                // Other passes its text through untouched, even when it is empty. loadAction
                // rejoins everything after -action, so the text may contain spaces, but runs of
                // spaces come back as one.
                text += "other -action ";
                text += txtOtherAction.getText();
            }
            else if( rbEmail.isSelected() ){
                // An index below zero means no profile is selected, for example when the profile
                // model is empty.
                if( cmbEmail.getSelectedIndex() < 0 )
                    throw new Exception("Please select a valid email profile");

                text += "email -profile ";
                text += cmbEmail.getSelectedItem();


            }
            else if( rbAnalog.isSelected() ){
                double d;
                try{
                    // The value may be any text that Double.parseDouble accepts, and it is checked
                    // before anything is written.
                    d = Double.parseDouble(txtValue.getText());
                } catch (java.lang.NumberFormatException nfe){
                    throw new Exception("Please enter a valid analog value to set.");
                }
                
                text += "analog -dev ";
                // Device index 0 is written as "V" and index 1 as "mA". loadAction reverses this
                // by looking for "mA".
                if( combDeviceSelect.getSelectedIndex() == 0 ){
                    text += "V"; // external 10 volt analog module.
                } else {
                    text += "mA"; // external 4-20mA analog module.                   
                }
                text += " -chan ";
                int chan;
                // The written channel is the output index, plus 4 for the second location, so
                // Analog Out 2 on External 2 gives 1 + 4 = 5.
                chan = combIOSelect.getSelectedIndex();
                // if 2nd external is selected
                if( combLocationSelect.getSelectedIndex() == 1 )
                    chan += 4; // 2nd(external) modules channels start at 4.
                text += Integer.toString(chan);
                // the value is sent as an integer in thousandths
                d *= 1000;
                // The cast truncates toward zero, so 2.5 becomes 2500 and 2.5009 also becomes
                // 2500.
                long val = (long)d;

                text += " -val ";
                text += Long.toString(val);

            }

            // parsed is empty for every type except Digital Control and Reset, so only those two
            // gain a din or rout part here.
            text += parsed;

            if( delayChk.isSelected() ){
               if( txtDelay.getText().equals("") )
                    throw new Exception("Please enter a valid delay time");

               // A non-numeric delay makes parseInt throw NumberFormatException. The outer catch
               // shows that exception's own message instead of the one below.
               if( Integer.parseInt(txtDelay.getText()) < 1 )
                    throw new Exception("Please enter a valid delay time (>= 1 second)");
               
               // The field text is appended as typed, once the checks above show it parses to at
               // least 1.
               text += " -delay " + txtDelay.getText();

            }

            // newAction changes only here, after every check has passed.
            newAction = text;
            return true;
        }
        catch(Exception e)
        {
            // Every validation failure ends here with the exception's message. For a parse failure
            // in getChannelString or in the delay check, that message is the library's own text.
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage());
            return false;
        }

    }

    /**
     * Counters is disabled while ROUT is chosen under Reset or Log, and re-enabled in every other
     * case. The Reset and Log listeners set it as well, so whichever of them runs last decides its
     * state.
     */
    private void rbRoutItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbRoutItemStateChanged
        if( (rbReset.isSelected()||rbLog.isSelected()) && rbRout.isSelected() )
            chkCounters.setEnabled(false);
        else
            chkCounters.setEnabled(true );

    }//GEN-LAST:event_rbRoutItemStateChanged

    /**
     * Recomputes the channel mask from all sixteen boxes on every tick or clear, adding 2 to the
     * power n-1 for each ticked channel n.
     */
    private void channelSelected(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_channelSelected
        // calculate the bit mask based on which channels are selected.
        int mask = 0;

        if( chkChannel1.isSelected() )
            mask ++;
        if( chkChannel2.isSelected() )
            mask+=2;
        if( chkChannel3.isSelected() )
            mask+=4;
        if( chkChannel4.isSelected() )
           mask+=8;
        if( chkChannel5.isSelected() )
            mask+=16;
        if( chkChannel6.isSelected() )
            mask+=32;
        if( chkChannel7.isSelected() )
            mask+=64;
        if( chkChannel8.isSelected() )
            mask+=128;

        if( chkChannel9.isSelected() )
            mask+=256;
        if( chkChannel10.isSelected() )
            mask+=512;
        if( chkChannel11.isSelected() )
            mask+=1024;
        if( chkChannel12.isSelected() )
            mask+=2048;
        if( chkChannel13.isSelected() )
            mask+=4096;
        if( chkChannel14.isSelected() )
            mask+=8192;
        if( chkChannel15.isSelected() )
            mask+=16384;
        if( chkChannel16.isSelected() )
            mask+=32768;

        // The mask goes into the hidden channel field and Mask is forced on, so after any box
        // change getChannelString writes "-mask" with this value. Ticking channels 1 and 3 gives 1
        // + 4 = 5.
        txtChannelNumber.setText( String.valueOf(mask) );
        chkMask.setSelected( true );
    }//GEN-LAST:event_channelSelected

    private void actionSelected(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_actionSelected
        rbAction.setSelected(true);
    }//GEN-LAST:event_actionSelected

    /**
     * Runs for both pulse radios on select and on deselect. Switching from Pulse Hi to Pulse Lo
     * disables the time field as Hi is deselected and enables it again as Lo is selected.
     * Switching from a pulse to Toggle leaves it disabled.
     */
    private void pulseSelected(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_pulseSelected
        rbAction.setSelected(true);

        txtPulseTime.setEnabled(((JRadioButton)(evt.getSource())).isSelected());
    }//GEN-LAST:event_pulseSelected

    /**
     * Shows the reset options in cardLevel2 and the shared I/O card, then adjusts States and
     * Counters to the Reset selection.
     */
    private void rbResetItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbResetItemStateChanged
        ((java.awt.CardLayout)cardLevel2.getLayout()).show(cardLevel2, "Reset");
        ((java.awt.CardLayout)pnlActionProperties.getLayout()).show(pnlActionProperties, "ActionReset");

        // States is disabled while Reset is selected and enabled again when Reset is deselected.
        chkStates.setEnabled(!(rbReset.isSelected()));
        if(rbReset.isSelected() && rbRout.isSelected()){
            chkCounters.setEnabled(false);
        } else {
            chkCounters.setEnabled(true);
        }
        
    }//GEN-LAST:event_rbResetItemStateChanged

    /**
     * Selecting Digital Control disables DIN, selects ROUT and clears Counters, so a digital
     * action is built on ROUT. Deselecting it re-enables DIN.
     */
    private void rbActionItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbActionItemStateChanged
        ((java.awt.CardLayout)cardLevel2.getLayout()).show(cardLevel2, "Action");
        ((java.awt.CardLayout)pnlActionProperties.getLayout()).show(pnlActionProperties, "ActionReset");

        rbDin.setEnabled(!(rbAction.isSelected()));
        rbRout.setSelected(rbAction.isSelected());
        // Clearing Counters, when that changes the box, runs chkCountersItemStateChanged, which
        // re-derives DIN and ROUT. enableRbRout is then called directly, so the upper channels
        // follow even when Counters was already clear.
        chkCounters.setSelected( false );
        enableRbRout();
        
    }//GEN-LAST:event_rbActionItemStateChanged

    /**
     * Email shows only its profile card. The cardLevel2 choice made here is out of sight, because
     * the I/O card is replaced.
     */
    private void rbEmailItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbEmailItemStateChanged
        ((java.awt.CardLayout)cardLevel2.getLayout()).show(cardLevel2, "Action");
        ((java.awt.CardLayout)pnlActionProperties.getLayout()).show(pnlActionProperties, "Email");
    }//GEN-LAST:event_rbEmailItemStateChanged

    /**
     * Log shows its card and enables the file name and max size fields only while it is selected.
     * Counters is disabled if ROUT is chosen, as in the Reset listener.
     */
    private void rbLogItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbLogItemStateChanged

        ((java.awt.CardLayout)pnlActionProperties.getLayout()).show(pnlActionProperties, "Logger");
        txtFileName.setEnabled(rbLog.isSelected());
        txtFileMaxSize.setEnabled(rbLog.isSelected());

        if(rbLog.isSelected() && rbRout.isSelected())
            chkCounters.setEnabled(false);
        else
            chkCounters.setEnabled(true);
    }//GEN-LAST:event_rbLogItemStateChanged

    /**
     * Builds the din or rout part of a Digital Control or Reset action, with "-mask " in front
     * when Mask is ticked. The channel field must hold an integer from 0 to 65535, which fits
     * sixteen mask bits; without Mask it is a single channel number and may not exceed 8. For
     * example, Mask with 5 on ROUT gives "-mask rout 5", and 3 on DIN without Mask gives "din 3".
     */
    private String getChannelString() throws Exception
    {
        String text = "";
        if(buttonGroupIO.getSelection() == null)
            throw new Exception("Neither DIN or ROUT are selected");
        // Empty text gets the "Invalid channel number" message. Non-numeric text instead makes
        // parseInt throw NumberFormatException, which leaves this method and reaches saveAction's
        // catch.
        if(!txtChannelNumber.getText().equals("") && Integer.parseInt(txtChannelNumber.getText()) >= 0 && Integer.parseInt(txtChannelNumber.getText()) <= 65535)
        {
            if(chkMask.isSelected())
                text += "-mask ";
            else if(Integer.parseInt(txtChannelNumber.getText())>8)
                throw new Exception("Mask is not selected and the channel number exceeds the channels on the JNIOR");
            // ROUT is written whenever DIN is not selected, and the check above guarantees that
            // one of the two is selected.
            if(rbDin.isSelected())
                text += "din ";
            else
                text += "rout ";

            text += txtChannelNumber.getText();
        }
        else
        {
            throw new Exception("Invalid channel number");
        }

        return text;
    }


/**
 * saveAction shows its own message on failure, so a false result simply keeps the dialog open.
 */
private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
    if(saveAction())
    doClose(RET_OK);
}//GEN-LAST:event_okButtonActionPerformed

/**
 * Cancel leaves newAction as it was, so a caller must check getReturnStatus before it uses
 * getAction.
 */
private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    doClose(RET_CANCEL);
}//GEN-LAST:event_cancelButtonActionPerformed

private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    doClose(RET_CANCEL);
}//GEN-LAST:event_closeDialog

private void rbActionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbActionActionPerformed
}//GEN-LAST:event_rbActionActionPerformed

private void rbLogActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbLogActionPerformed
}//GEN-LAST:event_rbLogActionPerformed

/**
 * Other shows only its own card. cardLevel2 keeps whichever card it had, out of sight.
 */
private void rbOtherItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbOtherItemStateChanged

    ((java.awt.CardLayout)pnlActionProperties.getLayout()).show(pnlActionProperties, "Other");
}//GEN-LAST:event_rbOtherItemStateChanged

/**
 * Records the status, then hides and disposes the dialog. For a modal dialog, hiding returns
 * control to the caller blocked in setVisible(true), and that caller can then read getReturnStatus
 * and getAction; both stay readable after dispose because they are plain fields.
 */
private void doClose(int retStatus) {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
}

    /**
     * Kept from the constructor, and read only for the email profile model.
     */
    private TaskManagerPanel main;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Set only by a successful saveAction, and null before the first one.
     */
    private String newAction;
    /**
     * Starts as RET_CANCEL, so any close that does not pass through OK reports cancel.
     */
    private int returnStatus = RET_CANCEL;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupAction;
    private javax.swing.ButtonGroup buttonGroupIO;
    private javax.swing.ButtonGroup buttonGroupMain;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel cardLevel2;
    private javax.swing.JCheckBox chkAlarmStates;
    private javax.swing.JCheckBox chkChannel1;
    private javax.swing.JCheckBox chkChannel10;
    private javax.swing.JCheckBox chkChannel11;
    private javax.swing.JCheckBox chkChannel12;
    private javax.swing.JCheckBox chkChannel13;
    private javax.swing.JCheckBox chkChannel14;
    private javax.swing.JCheckBox chkChannel15;
    private javax.swing.JCheckBox chkChannel16;
    private javax.swing.JCheckBox chkChannel2;
    private javax.swing.JCheckBox chkChannel3;
    private javax.swing.JCheckBox chkChannel4;
    private javax.swing.JCheckBox chkChannel5;
    private javax.swing.JCheckBox chkChannel6;
    private javax.swing.JCheckBox chkChannel7;
    private javax.swing.JCheckBox chkChannel8;
    private javax.swing.JCheckBox chkChannel9;
    private javax.swing.JCheckBox chkCounters;
    private javax.swing.JCheckBox chkLatches;
    private javax.swing.JCheckBox chkMask;
    private javax.swing.JCheckBox chkStates;
    private javax.swing.JCheckBox chkUsageMeters;
    private javax.swing.JComboBox<String> cmbEmail;
    private javax.swing.JComboBox<String> combDeviceSelect;
    private javax.swing.JComboBox<String> combIOSelect;
    private javax.swing.JComboBox<String> combLocationSelect;
    private javax.swing.JCheckBox delayChk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel31;
    private javax.swing.JPanel jPanel32;
    private javax.swing.JPanel jPanel33;
    private javax.swing.JPanel jPanel38;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel panelAction;
    private javax.swing.JPanel panelEmail;
    private javax.swing.JPanel panelIOselect;
    private javax.swing.JPanel panelReset;
    private javax.swing.JPanel pnlActionProperties;
    private javax.swing.JPanel pnlActionType;
    private javax.swing.JPanel pnlAnalog;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlContent;
    private javax.swing.JPanel pnlIo;
    private javax.swing.JPanel pnlIoNorth;
    private javax.swing.JPanel pnlLog;
    private javax.swing.JPanel pnlOther;
    private javax.swing.JPanel pnlSelectTypeTitle;
    private javax.swing.JPanel pnlTypes;
    private javax.swing.JRadioButton rbAction;
    private javax.swing.JRadioButton rbAnalog;
    private javax.swing.JRadioButton rbClose;
    private javax.swing.JRadioButton rbDin;
    private javax.swing.JRadioButton rbEmail;
    private javax.swing.JRadioButton rbLog;
    private javax.swing.JRadioButton rbOpen;
    private javax.swing.JRadioButton rbOther;
    private javax.swing.JRadioButton rbPulseHi;
    private javax.swing.JRadioButton rbPulseLo;
    private javax.swing.JRadioButton rbReset;
    private javax.swing.JRadioButton rbRout;
    private javax.swing.JRadioButton rbToggle;
    private javax.swing.JTextField txtChannelNumber;
    private javax.swing.JTextField txtDelay;
    private javax.swing.JTextField txtFileMaxSize;
    private javax.swing.JTextField txtFileName;
    private javax.swing.JTextArea txtFormat;
    private javax.swing.JTextArea txtLogHelp;
    private javax.swing.JTextField txtOtherAction;
    private javax.swing.JTextField txtPulseTime;
    private javax.swing.JTextField txtValue;
    // End of variables declaration//GEN-END:variables
        /**
        * @param args the command line arguments
        */
        public static void main(String args[]) {

            // Creates and shows the dialog on the event dispatch thread, with a new, hidden frame
            // and a new TaskManagerPanel. Because the dialog is modal, setVisible blocks until it
            // closes.
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    ActionDialog dialog = new ActionDialog(new javax.swing.JFrame(), true, new TaskManagerPanel());
                    dialog.setVisible(true);
                }
            });
        }

    }
