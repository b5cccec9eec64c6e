/*
 * A modal dialog that asks for the anchor person's name, birth month and birth year. The OK button
 * parses and checks both numbers. On success it sets the ok flag and disposes the dialog; on any
 * failure it shows a message and leaves the dialog open. Cancel clears the flag and disposes.
 * After the modal setVisible call returns, a caller reads isOk and then getAnkerperson,
 * getGeb_monat and getGeb_jahr.
 */
package belrino.gui;

import java.util.Date;

import javax.swing.JOptionPane;

public class AnkerpersonDlg extends javax.swing.JDialog {

    //lokale Variablen:
    private boolean ok = false;
    /**
     * The last parsed birth month, counted from 1, and the birth year. They are written only by
     * the OK handler or the setters, and stay 0 until then.
     */
    private int geb_monat = 0;
    private int geb_jahr = 0;
    /**
     * Stored by setAnkerperson; getAnkerperson reads the text field instead of this value.
     */
    private String ankerperson = "Max Mustermann";

    private javax.swing.JButton jBAbbrechen;
    private javax.swing.JButton jBOK;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLGebJahr;
    private javax.swing.JLabel jLGebMonat;
    private javax.swing.JLabel jLName;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTFGebJahr;
    private javax.swing.JTextField jTFGebMonat;
    private javax.swing.JTextField jTFName;
    private javax.swing.JTextArea jTextArea1;
    
    
    /**
     * With modal true, setVisible(true) blocks until one of the buttons disposes the dialog or the
     * window is closed.
     */
    public AnkerpersonDlg(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jComboBox1 = new javax.swing.JComboBox();
        jLName = new javax.swing.JLabel();
        jTFName = new javax.swing.JTextField();
        jLGebMonat = new javax.swing.JLabel();
        jTFGebMonat = new javax.swing.JTextField();
        jLGebJahr = new javax.swing.JLabel();
        jTFGebJahr = new javax.swing.JTextField();
        jBAbbrechen = new javax.swing.JButton();
        jBOK = new javax.swing.JButton();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember" }));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Daten zur Ankerperson");
        // Two columns with as many rows as needed. Adding label, field, label, field keeps each
        // label beside its input, and the two buttons fill the last row with Abbrechen on the left
        // and OK on the right.
        getContentPane().setLayout(new java.awt.GridLayout(0, 2));

        jLName.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jLName.setText("Name:");
        getContentPane().add(jLName);

        jTFName.setText("Max Mustermann");
        getContentPane().add(jTFName);

        jLGebMonat.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jLGebMonat.setText("Geburtsmonat:");
        getContentPane().add(jLGebMonat);

        // The prefilled month 1 and year 2000 pass every check on OK, so an unchanged form is
        // accepted.
        jTFGebMonat.setText("1");
        getContentPane().add(jTFGebMonat);

        jLGebJahr.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jLGebJahr.setText("Geburtsjahr:");
        getContentPane().add(jLGebJahr);

        jTFGebJahr.setText("2000");
        getContentPane().add(jTFGebJahr);

        jBAbbrechen.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jBAbbrechen.setText("Abbrechen");
        jBAbbrechen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAbbrechenActionPerformed(evt);
            }
        });
        getContentPane().add(jBAbbrechen);

        jBOK.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        jBOK.setText("OK");
        jBOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOKActionPerformed(evt);
            }
        });
        getContentPane().add(jBOK);

        // The dialog takes its size from the preferred sizes of the rows added above.
        pack();
    }

    /**
     * The checks run in a fixed order: parse the month, parse the year, year range, month range,
     * then the current-month rule. The first failure shows its message and returns without
     * disposing, so the user can correct the field and press OK again.
     */
    private void jBOKActionPerformed(java.awt.event.ActionEvent evt) {
        //testen, ob int-Werte (sonst Abbrechen und Meldung Fehler)
        try {
            // Parsing is strict: an empty field, spaces or letters such as " 5" or "5a" throw
            // NumberFormatException. The value is stored before the year is parsed, so a later
            // failure still leaves this month in geb_monat.
            this.geb_monat = new Integer(jTFGebMonat.getText());
        }
        catch (NumberFormatException nfex){
            JOptionPane.showMessageDialog(null,"Das Monat ist nicht richtig geschrieben.");
            return;
        }

        try {
            this.geb_jahr = new Integer(jTFGebJahr.getText());
        }
        catch (NumberFormatException nfex){
            JOptionPane.showMessageDialog(null,"Das Jahr ist nicht richtig geschrieben.");
            return;
        }

        //testen, ob zeitliche Konsistenz ok
                if ((this.geb_jahr < 1900)||(this.geb_jahr > new Date().getYear()+1900)){
                    JOptionPane.showMessageDialog(null, "Das Jahr hat eine falsche Eingabe.");
                    return;
                }

                // Only 1 to 12 pass; 0, negative values and 13 are refused.
                if ((this.geb_monat <= 0)||(this.geb_monat > 12)){
                    JOptionPane.showMessageDialog(null, "Das Monat hat eine falsche Eingabe.");
                    return;
                }

                // getMonth() zaehlt ab 0, geb_monat ab 1
                if ((this.geb_jahr == new Date().getYear()+1900)&&(this.geb_monat >= new Date().getMonth()+1)){
                    // A birth in the running month of the running year, or in a later month of it, is
                    // refused, so an accepted birth date always lies at least one month in the past.
                    JOptionPane.showMessageDialog(null, "Die Eingabe vom momentanen Monat und Jahr ist nicht erlaubt");
                    return;
                }

        //Anker-Person setzen
        this.ok = true;
        dispose();
    }

    /**
     * Cancelling resets a flag that setOk may have set earlier. Closing the window through its
     * frame skips this handler and leaves the flag as it was.
     */
    private void jBAbbrechenActionPerformed(java.awt.event.ActionEvent evt) {
        this.ok = false;
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone start with a fresh frame as owner. The exit hook runs only when the
                // window is closed through its frame; the buttons call dispose, which does not
                // raise windowClosing.
                AnkerpersonDlg dialog = new AnkerpersonDlg(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    //get/set-Methoden
    public String getAnkerperson() {
        // Returns the current field text, so any edits made in the dialog are included, whether or
        // not OK was pressed.
        return jTFName.getText();
    }

    /**
     * Prefills the name field. Call this before showing the dialog so the user sees the given
     * name.
     */
    public void setAnkerperson(String ankerperson) {
        this.ankerperson = ankerperson;
        jTFName.setText(ankerperson);
    }

    /**
     * True only after OK has passed every check, unless setOk has changed it since.
     */
    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }


   /**
    * Valid only when isOk is true. Otherwise it holds 0, a value from a failed attempt, or
    * whatever setGeb_jahr stored.
    */
   public int getGeb_jahr() {
       return geb_jahr;
   }

   public void setGeb_jahr(int geb_jahr) {
       this.geb_jahr = geb_jahr;
   }

   public int getGeb_monat() {
       return geb_monat;
   }

   public void setGeb_monat(int geb_monat) {
       this.geb_monat = geb_monat;
   }

}
