/*
 * Runs the main Swing window: a greeting loop first either creates a FieldPanel from the
 * Ankerperson dialog or loads one from a file, and the panel is then shown in a scroll pane under
 * a four-button toolbar. The buttons add an event from an EventDlg, save to the remembered file or
 * to a default path under ./clients, save to a chosen file, and load a file. saveData and
 * loadFromData share one ";"-separated line format: an "FP" header line followed by one "E" line
 * per event. savedFile is set by both after success and is the target of later plain saves and of
 * the save offered on closing. Closing the window asks to save when the panel has events, and
 * exits only after a save succeeded, was declined, or there was nothing to save.
 */
package belrino.gui;

import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import belrino.logic.Event;
import belrino.logic.TooManyIntersectException;

public class MainFrame extends javax.swing.JFrame {

    /**
     * Holds the events being edited. It is null only while the greeting loop runs, since the
     * constructor returns only after a panel was created or loaded, and the toolbar handlers use
     * it without a null check.
     */
    private FieldPanel field_panel = null;
    private javax.swing.JScrollPane scrollpane = null;
    /**
     * Both sizes start as the full screen size and are halved in the constructor, so afterwards
     * they hold the screen centre; on a 1920 x 1080 screen they become 960 and 540.
     */
    private int screensize_x = Toolkit.getDefaultToolkit().getScreenSize().width;
    private int screensize_y = Toolkit.getDefaultToolkit().getScreenSize().height;
    /**
     * The file plain saves write to; null until a save or load succeeds. A path without ".bio"
     * still ends up as a ".bio" file because saveData appends the suffix.
     */
    private File savedFile = null;

    public MainFrame() {
        initComponents();
        jToolBar1.setFloatable(false);
        scrollpane = new javax.swing.JScrollPane();
        // From here on the two values are the centre point used to place every dialog.
        screensize_x /= 2;
        screensize_y /= 2;
        boolean finish_greeting = false;
        // Repeats the modal greeting until a panel was made or a file loaded; cancelling the
        // person dialog or the chooser, or a failed load, shows the greeting again.
        do {
            GreetingDlg greet = new GreetingDlg(this, true);
            // Centre minus half the dialog size centres it: with centre x 960, a 400 pixel wide
            // dialog goes to x 760.
            greet.setLocation(screensize_x - (greet.getWidth() / 2),
                    screensize_y - (greet.getHeight() / 2));
            greet.setVisible(true);
            if (greet.isNeu()) {
                AnkerpersonDlg ank_dlg = new AnkerpersonDlg(this, true);
                ank_dlg.setLocation(screensize_x - (ank_dlg.getWidth() / 2),
                        screensize_y - (ank_dlg.getHeight() / 2));
                ank_dlg.setVisible(true);
                if (ank_dlg.isOk()) {
                    field_panel = new FieldPanel(this, ank_dlg.getGeb_monat(), ank_dlg.getGeb_jahr());
                    field_panel.setAnkerperson(ank_dlg.getAnkerperson());
                    finish_greeting = true;
                }
            }

            // On a successful load, savedFile is the loaded file, as after the toolbar's "Laden".
            if (greet.isLaden()) {
                // The chooser starts in the working directory and lists only .bio files, as every
                // chooser in this class does.
                JFileChooser chooser = new JFileChooser(new File("."));
                chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Belrino Datei", "bio"));
                int ret = chooser.showOpenDialog(null);
                if (ret == JFileChooser.APPROVE_OPTION) {
                    if (loadFromData(chooser.getSelectedFile())) {
                        savedFile = chooser.getSelectedFile();
                        finish_greeting = true;
                    } else {
                        // A panel that was only partly loaded is not kept.
                        field_panel = null;
                        JOptionPane.showMessageDialog(this, "Ein Fehler ist beim Laden der Datei entstanden. Bitte versuchen sie es erneut.", "Ladefehler", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } while (!finish_greeting);
        // Closing is handled by the listener below, which decides whether to save, stay open or
        // exit.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {

                if (field_panel != null) {
                    // With no events there is nothing to lose, so the window exits without asking.
                    if (field_panel.getEvent_handler().getEvents().size() > 0) {
                        int ret = JOptionPane.showOptionDialog(field_panel.getEvent_handler().getParent(),
                                "Wollen Sie die Datei speichern bevor Sie das Porgramm beenden?",
                                "Sicherheitsfrage",
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                null, null);
                        // Yes saves first and goes on only after the write succeeded; No passes
                        // both checks and reaches the exit.
                        if (ret == JOptionPane.YES_OPTION) {
                            // A failed write to the known file keeps the window open, as a
                            // cancelled "Speichern unter" does.
                            if (savedFile != null) {
                                if (!saveDataOrWarn(savedFile)) {
                                    return;
                                }
                            } else {
                                boolean isSave = saveAsData();
                                if (!isSave) {
                                    return;
                                }
                            }
                        }

                        // Closing the prompt by its window button counts as "Abbrechen".
                        if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
                            return;
                        }
                    }
                }
                // Ends the whole process, not just this window.
                System.exit(0);
            }
        });
        scrollpane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollpane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Sets the panel from the greeting as the view; after a load at the greeting, loadFromData
        // has already put the same panel there.
        scrollpane.setViewportView(field_panel);
        this.getContentPane().add(scrollpane, java.awt.BorderLayout.CENTER);
    }

    /**
     * Builds the toolbar with its four buttons, each forwarding its click to the matching handler,
     * and sizes the frame with pack; the scroll pane is added later by the constructor.
     */
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        jB_NewEvent = new javax.swing.JButton();
        jB_SpeichernUnter = new javax.swing.JButton();
        jB_Speichern = new javax.swing.JButton();
        jB_Laden = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Alpha 0.1");
        setMinimumSize(new java.awt.Dimension(800, 600));

        jToolBar1.setRollover(true);

        jB_NewEvent.setText("Event");
        jB_NewEvent.setToolTipText("Neues Ereignis");
        jB_NewEvent.setFocusable(false);
        jB_NewEvent.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jB_NewEvent.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jB_NewEvent.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jB_NewEventActionPerformed(evt);
            }
        });

        jToolBar1.add(jB_NewEvent);

        jB_SpeichernUnter.setText("Speichern unter ...");
        jB_SpeichernUnter.setFocusable(false);
        jB_SpeichernUnter.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jB_SpeichernUnter.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jB_SpeichernUnter.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jB_SpeichernUnterActionPerformed(evt);
            }
        });

        jToolBar1.add(jB_SpeichernUnter);

        jB_Speichern.setText("Speichern");
        jB_Speichern.setFocusable(false);
        jB_Speichern.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jB_Speichern.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jB_Speichern.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jB_SpeichernActionPerformed(evt);
            }
        });

        jToolBar1.add(jB_Speichern);

        jB_Laden.setText("Laden");
        jB_Laden.setFocusable(false);
        jB_Laden.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jB_Laden.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jB_Laden.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jB_LadenActionPerformed(evt);
            }
        });
        jToolBar1.add(jB_Laden);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Shows a modal EventDlg and, when it is confirmed, copies its values into a new Event bound
     * to the panel's event handler, then adds it there.
     */
    private void jB_NewEventActionPerformed(java.awt.event.ActionEvent evt) {

        EventDlg event = new EventDlg(this, true);

        event.deleteLoeschen();
        event.setVisible(true);
        if (event.isOk()) {

            Event ev = new Event(field_panel.getEvent_handler());
            saveDlgToEvent(event, ev);
            try {
                // add throws TooManyIntersectException when the event cannot be placed; the
                // message goes to standard output and to a dialog.
                field_panel.getEvent_handler().add(ev);
            } catch (TooManyIntersectException tmie) {
                System.out.println("TooManyIntersectException: " + tmie.getMessage() + "\n");
                JOptionPane.showOptionDialog(MainFrame.this,
                        "Das neue Event überschneidet mit mehr als nur einem weiteren Event und kann deswegen nicht platziert werden.",
                        "Überschneidungsproblem",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        null,
                        null,
                        rootPane);
            }
            // Repaints whether or not the add succeeded.
            MainFrame.this.repaint();
        }
    }

    /**
     * Saves to the known file or, for a project never saved or loaded, to a default path built
     * from the name.
     */
    private void jB_SpeichernActionPerformed(java.awt.event.ActionEvent evt) {

        if (savedFile != null) {
            saveDataOrWarn(savedFile);
        } else {
            // The default path below is made from the name, so an empty one is refused and nothing
            // is written.
            if (field_panel.getAnkerperson().equals("")) {
                JOptionPane.showMessageDialog(MainFrame.this,
                        "Bitte geben sie der Person einen Namen und speichern Sie erneut.",
                        "Problem beim speichern",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Without a known file, the default target is ./clients/<name>/<name>.txt, creating
            // each directory level when it is absent. If mkdir fails, the error is shown and
            // savedFile is cleared, so the next save tries again.
            savedFile = new File("." + File.separator + "clients");
            if ((savedFile.exists() && savedFile.isDirectory()) || (savedFile.mkdir())) {

                savedFile = new File("." + File.separator + "clients" + File.separator + field_panel.getAnkerperson());
                if ((savedFile.exists() && savedFile.isDirectory()) || (savedFile.mkdir())) {
                    // For the name Muster this gives .../clients/Muster/Muster.txt, and saveData
                    // writes it as Muster.txt.bio because the path does not end in ".bio"; later
                    // saves reuse this path and reach the same file.
                    savedFile = new File(savedFile.getAbsoluteFile() + File.separator + field_panel.getAnkerperson() + ".txt");
                    // savedFile stays set even when this write fails, so the next save goes
                    // straight to the same path.
                    saveDataOrWarn(savedFile);
                } else {
                    savedFile = null;
                }
            } else {
                savedFile = null;
            }
            if (savedFile == null) {
                JOptionPane.showMessageDialog(MainFrame.this,
                        "Ein Fehler ist aufgetreten. Bitte versuchen sie es erneut.",
                        "Fehler",
                        JOptionPane.WARNING_MESSAGE);
            }
            // Printed on every save without a known file, whatever its outcome.
            System.out.println("Datei nicht vorhanden!");
        }
    }

    /**
     * Asks before replacing a project that has events. Only an explicit No stops the load, so
     * closing the question goes on as Yes.
     */
    private void jB_LadenActionPerformed(java.awt.event.ActionEvent evt) {

        if (field_panel.getEvent_handler().getEvents().size() > 0) {
            int ret = JOptionPane.showOptionDialog(MainFrame.this,
                    "Beim Laden geht das aktuelle Projekt verloren. Wollen sie fortfahren?",
                    "Laden fortfahren?",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    null);
            if (ret == JOptionPane.NO_OPTION) {
                return;
            }

        }
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Belrino Datei", "bio"));
        int ret = chooser.showOpenDialog(MainFrame.this);
        if (ret == JFileChooser.APPROVE_OPTION) {
            // Kept because loadFromData replaces field_panel and the viewport as soon as it reads
            // a valid header.
            FieldPanel panel_alt = field_panel;
            if (loadFromData(chooser.getSelectedFile())) {
                savedFile = chooser.getSelectedFile();
                MainFrame.this.repaint();
            } else {
                // A failed load puts the previous panel back, so a partly loaded one is never
                // saved over the previous file.
                field_panel = panel_alt;
                scrollpane.setViewportView(field_panel);
                JOptionPane.showMessageDialog(MainFrame.this,
                        "Ein Fehler ist beim Laden der Datei entstanden. Bitte versuchen sie es erneut.",
                        "Ladefehler",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * The result is not needed here; a failed write has already shown its message.
     */
    private void jB_SpeichernUnterActionPerformed(java.awt.event.ActionEvent evt) {

        saveAsData();
    }

    /**
     * Lets the user pick a target and writes it, remembering it in savedFile only on success.
     * Returns true only when the file was written and false on cancel or failure, which the close
     * handler uses to stay open.
     */
    private boolean saveAsData() throws HeadlessException {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Belrino Datei", "bio"));
        int ret = chooser.showSaveDialog(MainFrame.this);
        if (ret == JFileChooser.APPROVE_OPTION) {
            boolean result = saveData(chooser.getSelectedFile());
            if (result) {
                // The chosen path is kept as selected, possibly without ".bio"; saveData adds the
                // suffix again on each later save.
                savedFile = chooser.getSelectedFile();
                MainFrame.this.repaint();
                return true;
            } else {
                JOptionPane.showMessageDialog(MainFrame.this,
                        "Ein Fehler ist beim Speichern der Datei entstanden. Bitte versuchen sie es erneut.",
                        "Ladefehler",
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        return false;
    }

    /**
     * Writes the file like saveData and tells the user when the write failed.
     */
    private boolean saveDataOrWarn(File file) {
        if (saveData(file)) {
            return true;
        }
        JOptionPane.showMessageDialog(MainFrame.this,
                "Ein Fehler ist beim Speichern der Datei entstanden. Bitte versuchen sie es erneut.",
                "Speicherfehler",
                JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Writes the header and then one line per event in list order, replacing any existing file.
     * Returns false when opening, writing or closing fails.
     */
    private boolean saveData(File file) {
        FileWriter f_write = null;
        String writeString = "";
        // The check ignores case, so "plan.BIO" is kept as it is, while "plan" becomes "plan.bio".
        if (!file.getName().toLowerCase().endsWith(".bio")) {
            file = new File(file.getPath() + ".bio");
        }

        try {
            try {
                f_write = new FileWriter(file);
                // The header line is "FP;name;month;year". loadFromData needs exactly four
                // ";"-separated fields here, so in the name, as in an event text, a "%" is written as
                // "%25" and a ";" as "%3B"; loadFromData turns both back.
                f_write.write("FP;" + field_panel.getAnkerperson().replace("%", "%25").replace(";", "%3B") + ";" + field_panel.getGb_monat() + ";" +
                        field_panel.getGb_jahr() + "\n");

                for (int i = 0; i < field_panel.getEvent_handler().getEvents().size(); i++) {
                    Event e = field_panel.getEvent_handler().getEvents().get(i);
                    // An event line has 13 fields in the order loadFromData reads them: E,
                    // status_event, status_row, status_ende, Zeile, Monat_von, Monat_bis,
                    // Jahr_von, Jahr_bis, text, IS_MOVABLE and the polygon's x and y. For example,
                    // E;1;0;33;2;0;5;1990;1995;<HTML>a%3Bb</HTML>;false;0;0 stores the text a;b.
                    writeString = "E;" +
                            e.getStatus_event() + ";" +
                            e.getStatus_row() + ";" +
                            e.getStatus_ende() + ";" +
                            e.getZeile() + ";" +
                            e.getMonat_von() + ";" +
                            e.getMonat_bis() + ";" +
                            e.getJahr_von() + ";" +
                            e.getJahr_bis() + ";" +
                            e.getText().replace("%", "%25").replace(";", "%3B") + ";" +
                            e.isIS_MOVABLE() + ";";
                    // Only the top-left corner of the movable polygon's bounds is stored; without
                    // a polygon, "0;0" keeps the field count at 13.
                    if (e.getPolygon_movable() != null) {
                        writeString += e.getPolygon_movable().getBounds().x + ";" +
                                e.getPolygon_movable().getBounds().y + "\n";
                    } else {
                        writeString += "0;0\n";
                    }
                    f_write.write(writeString);

                }

            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
        } finally {
            // A close failure also returns false; as a return inside finally, it replaces whatever
            // the try block returned.
            try {
                if (f_write != null) {
                    f_write.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the header and event lines written by saveData into field_panel, returning true only
     * when every line was read and applied. It changes field_panel and the viewport as it goes, so
     * on false the caller decides which panel to keep.
     */
    private boolean loadFromData(File file) {
        BufferedReader bread = null;
        String line = "";
        String[] line_split = null;

        try {
            try {
                bread = new BufferedReader(new FileReader(file));

            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
            line = bread.readLine();
            // An empty file fails the load before anything is changed.
            if (line == null) {
                System.out.println("Fehler");
                return false;
            }
            // Example: "FP;Muster;3;1980" splits into four fields, month 3 and year 1980. split
            // drops trailing empty fields, so "FP;Muster;3;" gives three, and such a header is not
            // applied.
            line_split = line.split(";");
            // The header is applied only when the first field is "FP" and there are exactly four
            // fields; otherwise the current panel stays and the "E" lines below are added to it.
            // Without a panel, as at the greeting, the load fails. Numbers that do not parse, and
            // lines with too few fields, fail the load as well.
            if (((line_split[0]).equals("FP")) && (line_split.length == 4)) {
                if (field_panel != null) {
                    scrollpane.remove(field_panel);
                }
                // The new panel becomes field_panel before any event line is read, so a later
                // failure leaves it partly filled.
                field_panel = new FieldPanel(this, new Integer(line_split[2]), new Integer(line_split[3]));
                field_panel.setAnkerperson(line_split[1].replace("%3B", ";").replace("%25", "%"));
                scrollpane.setViewportView(field_panel);
                MainFrame.this.validate();
            }
            if (field_panel == null) {
                return false;
            }

            // Lines not starting with "E" are skipped. Each E line needs at least 11 fields, and
            // 13 when its IS_MOVABLE field is true.
            while ((line = bread.readLine()) != null) {
                line_split = line.split(";");
                if (line_split[0].equals("E")) {
                    Event event = new Event(field_panel.getEvent_handler());
                    event.setStatus_event(new Integer(line_split[1]));
                    event.setStatus_row(new Integer(line_split[2]));
                    event.setStatus_ende(new Integer(line_split[3]));
                    event.setZeile(new Integer(line_split[4]));
                    event.setMonat_von(new Integer(line_split[5]));
                    event.setMonat_bis(new Integer(line_split[6]));
                    event.setJahr_von(new Integer(line_split[7]));
                    event.setJahr_bis(new Integer(line_split[8]));
                    // Decoding reverses saveData's order, so "%253B" first stays as it is and then
                    // becomes "%3B", the text that was saved.
                    event.setText(line_split[9].replace("%3B", ";").replace("%25", "%"));
                    // Boolean.valueOf is true only for "true" in any letter case; any other text
                    // reads as false instead of failing the load.
                    event.setIS_MOVABLE(Boolean.valueOf(line_split[10]));
                    // The event is added to the handler before its polygon is moved. add can throw
                    // TooManyIntersectException, which fails the load with the earlier events
                    // already in the panel.
                    field_panel.getEvent_handler().add(event);
                    if ((Boolean.valueOf(line_split[10]))) {
                        // The stored x and y are read only for movable events; the "0;0" written
                        // for the others is ignored.
                        event.repositMovablePolygon(new Integer(line_split[11]), new Integer(line_split[12]));
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } catch (TooManyIntersectException tmiex) {
            tmiex.printStackTrace();
            return false;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Unlike in saveData, a close failure here is only logged and does not change the
            // result.
            try {
                if (bread != null) {
                    bread.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        return true;
    }

    /**
     * Copies an EventDlg's inputs into ev: the months and the Zeile take the combo boxes' selected
     * index, while the years are parsed from the selected item's text.
     */
    public void saveDlgToEvent(EventDlg ev_dlg, Event ev) {
        if (ev_dlg.getjRBZeitPunkt().isSelected()) {
            ev.setStatus_event(2);
        } else {
            ev.setStatus_event(1);
        }
        ev.setZeile(ev_dlg.getjCBZeile().getSelectedIndex());
        ev.setMonat_von(ev_dlg.getjCBMonat_von().getSelectedIndex());
        // The selected item must be numeric text; otherwise new Integer throws
        // NumberFormatException, which propagates to the caller.
        ev.setJahr_von(new Integer(ev_dlg.getjCBJahr_von().getSelectedItem().toString()));
        // Monat_bis and Jahr_bis are set only for status 1; a status 2 event keeps whatever ev
        // held before.
        if (ev.getStatus_event() == 1) {
            ev.setMonat_bis(ev_dlg.getjCBMonat_bis().getSelectedIndex());
            ev.setJahr_bis(new Integer(ev_dlg.getjCBJahr_bis().getSelectedItem().toString()));
        }
        if (ev_dlg.hasEndOpen()) {
            // 32 or 33 is the value saveData later writes as the status_ende field.
            ev.setStatus_ende(32);
        } else {
            ev.setStatus_ende(33);
        }
        // Line breaks become <br> inside an HTML wrapper so that Swing labels render several
        // lines. saveData writes a ";" in it as "%3B", so the fields of its line stay in place.
        ev.setText("<HTML>" + ev_dlg.getjTABeschreibung().getText().replace("\n", "<br>") + "</HTML>");
    }

    /**
     * The frame is built on the event dispatch thread, where the constructor's modal greeting
     * dialogs block until the user finishes them.
     */
    public static void main(String args[]) {

        EventQueue.invokeLater(new Runnable() {

            public void run() {

                new MainFrame().setVisible(true);
            }
        });
    }
    private javax.swing.JButton jB_Laden;
    private javax.swing.JButton jB_NewEvent;
    private javax.swing.JButton jB_Speichern;
    private javax.swing.JButton jB_SpeichernUnter;
    private javax.swing.JToolBar jToolBar1;

    public FieldPanel getField_panel() {
        return field_panel;
    }

    /**
     * Replaces only the reference; the scroll pane keeps its current view until setViewportView is
     * called.
     */
    public void setField_panel(FieldPanel field_panel) {
        this.field_panel = field_panel;
    }

    /**
     * Returns half the screen width, the centre used to place dialogs, not the full width.
     */
    public int getScreensize_x() {
        return screensize_x;
    }

    /**
     * Returns half the screen height, matching getScreensize_x.
     */
    public int getScreensize_y() {
        return screensize_y;
    }
}
