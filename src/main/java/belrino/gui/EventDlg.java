/*
 * A modal dialog for creating or editing one event. An event has a kind (a point in time or a
 * period), a line category, a description of up to 200 characters, and a start and end given as a
 * month and a year. The constructor takes the owning MainFrame and fills both year lists, from the
 * frame's birth year up to its current year. The radio buttons and the open-end box enable or
 * disable the end selectors. Each of the three buttons sets its own flag and disposes the dialog.
 * After the modal call returns, the caller reads isOk, isAbbrechen or isLoeschen and then takes
 * the entered values through the component getters.
 */
package belrino.gui;

import javax.swing.JOptionPane;

/**
 * The outcome flags are never reset inside the dialog, so each event needs a new dialog or calls
 * to the setters before it is shown again.
 */
public class EventDlg extends javax.swing.JDialog {

    /**
     * The owner, kept as MainFrame because its field panel supplies the year range and its screen
     * size sets the position.
     */
    private MainFrame parent = null;

    //Einstellungen Anker-Person:
    private int geburtsjahr = 0;

    //ok und Cancel-Buttons im EventDialog:
    private boolean ok = false;
    private boolean abbrechen = false;
    private boolean loeschen = false;

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jBAbbrechen;
    private javax.swing.JButton jBLoeschen;
    private javax.swing.JButton jBOK;
    private javax.swing.JComboBox jCBJahr_bis;
    private javax.swing.JComboBox jCBJahr_von;
    private javax.swing.JComboBox jCBMonat_bis;
    private javax.swing.JComboBox jCBMonat_von;
    private javax.swing.JCheckBox jCB_Ende;
    private javax.swing.JComboBox jCBZeile;
    private javax.swing.JLabel jLEmpty;
    private javax.swing.JLabel jLEmpty2;
    private javax.swing.JLabel jLJahr_bis;
    private javax.swing.JLabel jLJahr_von;
    private javax.swing.JLabel jLMonat_bis;
    private javax.swing.JLabel jLMonat_von;
    private javax.swing.JLabel jLZeile;
    private javax.swing.JLabel jLbis;
    private javax.swing.JLabel jLvon;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JRadioButton jRBZeitPunkt;
    private javax.swing.JRadioButton jRBZeitraum;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTABeschreibung;
    // End of variables declaration
    /** Creates new form EventDlg */
    public EventDlg(java.awt.Frame parent, boolean modal) {
        // initComponents must run before the lines below, which fill the year boxes it creates.
        super(parent, modal);
        initComponents();
        // The cast throws ClassCastException if the owner is any Frame other than a MainFrame.
        this.parent = (MainFrame) parent;
        this.geburtsjahr = this.parent.getField_panel().getGb_jahr();
        //initComboBoxes:
        for (int i = this.geburtsjahr; i <= this.parent.getField_panel().getCurrent_jahr(); i++) {
            jCBJahr_von.addItem(i);
            jCBJahr_bis.addItem(i);
        }
        // Places the dialog's top-left corner at the middle of the owner's reported screen size;
        // the dialog itself is not centred.
        this.setLocation(this.parent.getScreensize_x() / 2, this.parent.getScreensize_y() / 2);
        //Eingabe von 200 Zeichen bei Beschreibung
        jTABeschreibung.setDocument(new TextFieldLimiter(200));
    }

    @Override
    public void setVisible(boolean b) {
        // When a point in time is selected, the end boxes are kept disabled each time the dialog
        // is shown. This runs before super.setVisible, which blocks while the modal dialog is open.
        if (this.jRBZeitPunkt.isSelected()) {
            jCBMonat_bis.setEnabled(false);
            jCBJahr_bis.setEnabled(false);
        }
        super.setVisible(b);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jRBZeitPunkt = new javax.swing.JRadioButton();
        jRBZeitraum = new javax.swing.JRadioButton();
        jLZeile = new javax.swing.JLabel();
        jCBZeile = new javax.swing.JComboBox();
        jPanel4 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTABeschreibung = new javax.swing.JTextArea();
        jPanel2 = new javax.swing.JPanel();
        jLEmpty = new javax.swing.JLabel();
        jLMonat_von = new javax.swing.JLabel();
        jLJahr_von = new javax.swing.JLabel();
        jLvon = new javax.swing.JLabel();
        jCBMonat_von = new javax.swing.JComboBox();
        jCBJahr_von = new javax.swing.JComboBox();
        jLEmpty2 = new javax.swing.JLabel();
        jLMonat_bis = new javax.swing.JLabel();
        jLJahr_bis = new javax.swing.JLabel();
        jLbis = new javax.swing.JLabel();
        jCBMonat_bis = new javax.swing.JComboBox();
        jCBJahr_bis = new javax.swing.JComboBox();
        jCB_Ende = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        jBLoeschen = new javax.swing.JButton();
        jBAbbrechen = new javax.swing.JButton();
        jBOK = new javax.swing.JButton();

        buttonGroup1.add(jRBZeitPunkt);
        buttonGroup1.add(jRBZeitraum);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Event");
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Eventtyp und -zeile"));
        jPanel1.setLayout(new java.awt.GridLayout(0, 2));

        jRBZeitPunkt.setText("ZeitPunkt");
        // The Zeitpunkt and Zeitraum handlers are the only places, besides setEventtyp and the
        // open-end handler, that switch the end selectors on or off.
        jRBZeitPunkt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRBZeitPunktActionPerformed(evt);
            }
        });
        jPanel1.add(jRBZeitPunkt);

        // A period is the default kind, so the end selectors start enabled.
        jRBZeitraum.setSelected(true);
        jRBZeitraum.setText("Zeitraum");
        jRBZeitraum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRBZeitraumActionPerformed(evt);
            }
        });
        jPanel1.add(jRBZeitraum);

        jLZeile.setText("Zeile:");
        jPanel1.add(jLZeile);

        // The line category is read by index or item through getjCBZeile; the dialog itself never
        // checks it.
        jCBZeile.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Familie", "Wohnen", "Schule/Ausb.", "Arbeit", "Gesundheit", "Behandlung/Hilfe", "Sonstiges"}));
        jPanel1.add(jCBZeile);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Beschreibung"));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jTABeschreibung.setColumns(20);
        jTABeschreibung.setRows(5);
        jScrollPane1.setViewportView(jTABeschreibung);

        jPanel3.add(jScrollPane1, new java.awt.GridBagConstraints());

        jPanel4.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Datum"));
        // Three columns give a small grid: a header row (blank, Monat, Jahr), the start row (von,
        // month, year), a second header row, the end row (bis, month, year), and the open-end box
        // alone on the last row.
        jPanel2.setLayout(new java.awt.GridLayout(0, 3));
        jPanel2.add(jLEmpty);

        jLMonat_von.setText("Monat");
        jPanel2.add(jLMonat_von);

        jLJahr_von.setText("Jahr");
        jPanel2.add(jLJahr_von);

        jLvon.setText("von");
        jPanel2.add(jLvon);

        // Month boxes are read by index, so 0 is Januar and 11 is Dezember, one less than a
        // 1-based month number.
        jCBMonat_von.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"}));
        jPanel2.add(jCBMonat_von);

        jPanel2.add(jCBJahr_von);
        jPanel2.add(jLEmpty2);

        jLMonat_bis.setText("Monat");
        jPanel2.add(jLMonat_bis);

        jLJahr_bis.setText("Jahr");
        jPanel2.add(jLJahr_bis);

        jLbis.setText("bis");
        jPanel2.add(jLbis);

        jCBMonat_bis.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"}));
        jPanel2.add(jCBMonat_bis);

        jPanel2.add(jCBJahr_bis);

        jCB_Ende.setText("offenes Ende");
        jCB_Ende.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCB_EndeActionPerformed(evt);
            }
        });
        jPanel2.add(jCB_Ende);

        jPanel4.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel4, java.awt.BorderLayout.CENTER);

        jBLoeschen.setText("Löschen");
        jBLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBLoeschenActionPerformed(evt);
            }
        });
        jPanel5.add(jBLoeschen);

        jBAbbrechen.setText("Abbrechen");
        jBAbbrechen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAbbrechenActionPerformed(evt);
            }
        });
        jPanel5.add(jBAbbrechen);

        jBOK.setText("OK");
        jBOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOKActionPerformed(evt);
            }
        });
        jPanel5.add(jBOK);

        getContentPane().add(jPanel5, java.awt.BorderLayout.PAGE_END);

        this.pack();
    }

    /**
     * Delete and cancel do not validate anything; they only record the choice and close.
     */
    private void jBLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
        this.loeschen = true;
        dispose();
    }

    private void jBAbbrechenActionPerformed(java.awt.event.ActionEvent evt) {
        this.abbrechen = true;
        dispose();
    }

    /**
     * Checks run only on OK. An empty or all-blank description is refused first, then the range of
     * a period is checked. A point in time skips the range check, whatever the end boxes show.
     */
    private void jBOKActionPerformed(java.awt.event.ActionEvent evt) {

        if (this.jTABeschreibung.getText().trim().equals(""))
        {
            JOptionPane.showMessageDialog(this,"Für dieses Event fehlt die Beschreibung.");
            return;
        }
        //Falls ein Zeitraum selektiert wurde, muss das Ende-Datum nach dem Anfang liegen
        if (this.jRBZeitraum.isSelected())
        {
            // The year items are Integers, turned into text and parsed back, so test_datum is the
            // end year minus the start year, for example 11 - 12 = -1.
            int test_datum = new Integer(jCBJahr_bis.getSelectedItem().toString())-new Integer(jCBJahr_von.getSelectedItem().toString());
            if (test_datum < 0)
            {
                JOptionPane.showMessageDialog(this,"Die Daten stimmen nicht überrein.");
                return;
            }
            // In the same year the end month must be strictly later. A start and end index of 2
            // (März) gives 2 <= 2 and is refused, while an end index of 3 passes. When the open
            // end is set, the end is forced to Dezember of the last listed year, so an open period
            // passes only if it starts earlier than that.
            if ((test_datum == 0)&&(jCBMonat_bis.getSelectedIndex() <= jCBMonat_von.getSelectedIndex()))
            {
                JOptionPane.showMessageDialog(this,"Die Daten stimmen komplett überein - bitte nehmen Sie hierfür den"+
                        "Punkt \"Zeitpunkt\".");
                return;
            }


        }
        ok = true;
        dispose();
    }

    /**
     * The open-end box is disabled along with the end selectors, but its checked state is kept, so
     * hasEndOpen can still return true for a point in time.
     */
    private void jRBZeitPunktActionPerformed(java.awt.event.ActionEvent evt) {
        jCBMonat_bis.setEnabled(false);
        jCBJahr_bis.setEnabled(false);
        jCB_Ende.setEnabled(false);
    }

    /**
     * All three are re-enabled even if the open-end box is still checked, so the end boxes become
     * editable again until the box is toggled.
     */
    private void jRBZeitraumActionPerformed(java.awt.event.ActionEvent evt) {
        jCBMonat_bis.setEnabled(true);
        jCBJahr_bis.setEnabled(true);
        jCB_Ende.setEnabled(true);
    }

    /**
     * Runs on a user click and from setjCB_Ende. Whether the end is open or the kind is a point in
     * time, the end is moved to the last items (Dezember and the newest year) and frozen.
     * Otherwise the end boxes are re-enabled but their selection is kept.
     */
    private void jCB_EndeActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCB_Ende.isSelected() || jRBZeitPunkt.isSelected()) {
            jCBMonat_bis.setSelectedIndex(jCBMonat_bis.getItemCount()-1);
            jCBJahr_bis.setSelectedIndex(jCBJahr_bis.getItemCount()-1);
            jCBMonat_bis.setEnabled(false);
            jCBJahr_bis.setEnabled(false);
        } else {
            jCBMonat_bis.setEnabled(true);
            jCBJahr_bis.setEnabled(true);
        }
    }                                         

    //public:
    public void deleteLoeschen()
    {
        // Takes the delete button out of the button row and leaves the cancel and OK buttons in
        // place.
        jPanel5.remove(jBLoeschen);
    }

    public void setEventtyp(int Eventtyp)
    {
        // 1 selects a period and 2 a point in time, each with its radio button; any other value
        // changes nothing. Passing null is fine because the handlers ignore the event.
        if (Eventtyp == 1) //Zeitraum
        {
         this.jRBZeitraum.setSelected(true);
         this.jRBZeitraumActionPerformed(null);
        }
        if (Eventtyp == 2) //Zeitpunkt
        {
         this.jRBZeitPunkt.setSelected(true);
         this.jRBZeitPunktActionPerformed(null);
         this.jCBJahr_bis.setEnabled(false);
         this.jCBMonat_bis.setEnabled(false);
        }
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Standalone start. The constructor needs a MainFrame, whose own constructor runs
                // the greeting and the person dialog first.
                EventDlg dialog = new EventDlg(new MainFrame(), true);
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
    public boolean isAbbrechen() {
        return abbrechen;
    }

    public void setAbbrechen(boolean abbrechen) {
        this.abbrechen = abbrechen;
    }

    /**
     * The setters for the components below only replace the field reference. They do not add the
     * new component to the layout or move any listener, so the handlers keep working on whatever
     * the fields point to at the time they run.
     */
    public javax.swing.ButtonGroup getButtonGroup1() {
        return buttonGroup1;
    }

    public void setButtonGroup1(javax.swing.ButtonGroup buttonGroup1) {
        this.buttonGroup1 = buttonGroup1;
    }

    public int getGeburtsjahr() {
        return geburtsjahr;
    }

    public void setGeburtsjahr(int geburtsjahr) {
        this.geburtsjahr = geburtsjahr;
    }

    public javax.swing.JButton getjBAbbrechen() {
        return jBAbbrechen;
    }

    public void setjBAbbrechen(javax.swing.JButton jBAbbrechen) {
        this.jBAbbrechen = jBAbbrechen;
    }

    public javax.swing.JButton getjBLoeschen() {
        return jBLoeschen;
    }

    public void setjBLoeschen(javax.swing.JButton jBLoeschen) {
        this.jBLoeschen = jBLoeschen;
    }

    public javax.swing.JButton getjBOK() {
        return jBOK;
    }

    public void setjBOK(javax.swing.JButton jBOK) {
        this.jBOK = jBOK;
    }

    public javax.swing.JComboBox getjCBJahr_bis() {
        return jCBJahr_bis;
    }

    public void setjCBJahr_bis(javax.swing.JComboBox jCBJahr_bis) {
        this.jCBJahr_bis = jCBJahr_bis;
    }

    public javax.swing.JComboBox getjCBJahr_von() {
        return jCBJahr_von;
    }

    public void setjCBJahr_von(javax.swing.JComboBox jCBJahr_von) {
        this.jCBJahr_von = jCBJahr_von;
    }

    public javax.swing.JComboBox getjCBMonat_bis() {
        return jCBMonat_bis;
    }

    public void setjCBMonat_bis(javax.swing.JComboBox jCBMonat_bis) {
        this.jCBMonat_bis = jCBMonat_bis;
    }

    public javax.swing.JComboBox getjCBMonat_von() {
        return jCBMonat_von;
    }

    public void setjCBMonat_von(javax.swing.JComboBox jCBMonat_von) {
        this.jCBMonat_von = jCBMonat_von;
    }

    public javax.swing.JComboBox getjCBZeile() {
        return jCBZeile;
    }

    public void setjCBZeile(javax.swing.JComboBox jCBZeile) {
        this.jCBZeile = jCBZeile;
    }

    public javax.swing.JLabel getjLEmpty() {
        return jLEmpty;
    }

    public void setjLEmpty(javax.swing.JLabel jLEmpty) {
        this.jLEmpty = jLEmpty;
    }

    public javax.swing.JLabel getjLEmpty2() {
        return jLEmpty2;
    }

    public void setjLEmpty2(javax.swing.JLabel jLEmpty2) {
        this.jLEmpty2 = jLEmpty2;
    }

    public javax.swing.JLabel getjLJahr_bis() {
        return jLJahr_bis;
    }

    public void setjLJahr_bis(javax.swing.JLabel jLJahr_bis) {
        this.jLJahr_bis = jLJahr_bis;
    }

    public javax.swing.JLabel getjLJahr_von() {
        return jLJahr_von;
    }

    public void setjLJahr_von(javax.swing.JLabel jLJahr_von) {
        this.jLJahr_von = jLJahr_von;
    }

    public javax.swing.JLabel getjLMonat_bis() {
        return jLMonat_bis;
    }

    public void setjLMonat_bis(javax.swing.JLabel jLMonat_bis) {
        this.jLMonat_bis = jLMonat_bis;
    }

    public javax.swing.JLabel getjLMonat_von() {
        return jLMonat_von;
    }

    public void setjLMonat_von(javax.swing.JLabel jLMonat_von) {
        this.jLMonat_von = jLMonat_von;
    }

    public javax.swing.JLabel getjLZeile() {
        return jLZeile;
    }

    public void setjLZeile(javax.swing.JLabel jLZeile) {
        this.jLZeile = jLZeile;
    }

    public javax.swing.JLabel getjLbis() {
        return jLbis;
    }

    public void setjLbis(javax.swing.JLabel jLbis) {
        this.jLbis = jLbis;
    }

    public javax.swing.JLabel getjLvon() {
        return jLvon;
    }

    public void setjLvon(javax.swing.JLabel jLvon) {
        this.jLvon = jLvon;
    }

    public javax.swing.JPanel getjPanel1() {
        return jPanel1;
    }

    public void setjPanel1(javax.swing.JPanel jPanel1) {
        this.jPanel1 = jPanel1;
    }

    public javax.swing.JPanel getjPanel2() {
        return jPanel2;
    }

    public void setjPanel2(javax.swing.JPanel jPanel2) {
        this.jPanel2 = jPanel2;
    }

    public javax.swing.JPanel getjPanel3() {
        return jPanel3;
    }

    public void setjPanel3(javax.swing.JPanel jPanel3) {
        this.jPanel3 = jPanel3;
    }

    public javax.swing.JPanel getjPanel4() {
        return jPanel4;
    }

    public void setjPanel4(javax.swing.JPanel jPanel4) {
        this.jPanel4 = jPanel4;
    }

    public javax.swing.JPanel getjPanel5() {
        return jPanel5;
    }

    public void setjPanel5(javax.swing.JPanel jPanel5) {
        this.jPanel5 = jPanel5;
    }

    public javax.swing.JRadioButton getjRBZeitPunkt() {
        return jRBZeitPunkt;
    }

    public void setjRBZeitPunkt(javax.swing.JRadioButton jRBZeitPunkt) {
        this.jRBZeitPunkt = jRBZeitPunkt;
    }

    public javax.swing.JRadioButton getjRBZeitraum() {
        return jRBZeitraum;
    }

    public void setjRBZeitraum(javax.swing.JRadioButton jRBZeitraum) {
        this.jRBZeitraum = jRBZeitraum;
    }

    public javax.swing.JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }

    public void setjScrollPane1(javax.swing.JScrollPane jScrollPane1) {
        this.jScrollPane1 = jScrollPane1;
    }

    public javax.swing.JTextArea getjTABeschreibung() {
        return jTABeschreibung;
    }

    public void setjTABeschreibung(javax.swing.JTextArea jTABeschreibung) {
        this.jTABeschreibung = jTABeschreibung;
    }

    public boolean isLoeschen() {
        return loeschen;
    }

    public void setLoeschen(boolean loeschen) {
        this.loeschen = loeschen;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    @Override
    public MainFrame getParent() {
        return parent;
    }

    /**
     * Changes only the stored reference. The Swing owner of the dialog and the year lists built
     * from the old owner stay as they are.
     */
    public void setParent(MainFrame parent) {
        this.parent = parent;
    }

    /**
     * Reports only the checkbox. For a point in time the box is disabled but can still be checked,
     * so check the kind as well.
     */
    public boolean hasEndOpen() {
        return this.jCB_Ende.isSelected();
    }

    public javax.swing.JCheckBox getjCB_Ende() {
        return jCB_Ende;
    }

    /**
     * 32 checks the open-end box and 33 clears it. Any other value changes nothing. The handler is
     * then run directly, because setSelected does not fire an action event, and this keeps the end
     * boxes in step with the box.
     */
    public void setjCB_Ende(int ende) {
        if (ende == 32)
        {
            this.jCB_Ende.setSelected(true);
            this.jCB_EndeActionPerformed(null);
        }
        if (ende == 33)
        {
            this.jCB_Ende.setSelected(false);
            this.jCB_EndeActionPerformed(null);
        }

    }


}
