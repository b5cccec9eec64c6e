package belrino.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.assertEquals;

/**
 * Testhilfe: bedient die echten Fenster auf dem Event-Thread.
 */
public class Gui {

    /** Was auf dem Event-Thread geworfen wurde; closeAll() verlangt, dass es leer ist. */
    private static final List<Throwable> errors = new ArrayList<Throwable>();

    static {
        // Collects uncaught exceptions from every thread, including the event thread, for
        // closeAll.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
    }

    /**
     * invokeAndWait throws when called on the event thread, so this is only for the test thread.
     * task.get rethrows what c threw, wrapped.
     */
    public static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Fragt c, bis es etwas anderes als null oder false liefert. */
    public static <T> T until(Callable<T> c) throws Exception {
        // 200 tries at 50 ms each gives up after about 10 s.
        for (int i = 0; i < 200; i++) {
            T t = edt(c);
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Zeitüberschreitung");
    }

    /** Die erste Komponente des Typs in einem gezeigten Fenster. */
    public static <T extends Component> T shown(Class<T> type) throws Exception {
        return until(() -> {
            for (Window w : Window.getWindows()) {
                // Windows that are not showing, such as disposed ones from earlier tests, are
                // skipped.
                T t = w.isShowing() ? find(w, type, null) : null;
                if (t != null) {
                    return t;
                }
            }
            return null;
        });
    }

    /** Die erste Komponente des Typs unter c; bei Knöpfen mit dem Text text, falls nicht null. */
    public static <T extends Component> T find(Component c, Class<T> type, String text) {
        // With text not null, every match of type is cast to AbstractButton, so text may only be
        // given for button types.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Klickt später auf dem Event-Thread, da der Knopf einen modalen Dialog öffnen kann. */
    public static void click(Container c, String text) throws Exception {
        AbstractButton b = edt(() -> find(c, AbstractButton.class, text));
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Beantwortet die gezeigte Meldung mit value und gibt ihren Text zurück. */
    public static String answer(int value) throws Exception {
        JOptionPane pane = shown(JOptionPane.class);
        return edt(() -> {
            // Setting the value closes the dialog showing this pane and becomes its answer.
            pane.setValue(value);
            return String.valueOf(pane.getMessage());
        });
    }

    public static void choose(File file) throws Exception {
        JFileChooser chooser = shown(JFileChooser.class);
        // Runs later, because the chooser dialog is modal.
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Füllt den Personendialog aus und drückt OK. */
    public static AnkerpersonDlg person(String name, String monat, String jahr) throws Exception {
        AnkerpersonDlg dlg = shown(AnkerpersonDlg.class);
        edt(() -> {
            String[] values = {name, monat, jahr};
            int i = 0;
            // Fills the text components in content-pane order: name, month, year. A fourth one
            // would run past the array.
            for (Component c : dlg.getContentPane().getComponents()) {
                if (c instanceof JTextComponent) {
                    ((JTextComponent) c).setText(values[i++]);
                }
            }
            return null;
        });
        click(dlg, "OK");
        return dlg;
    }

    /** Startet das Programm wie main und legt über "Neu" eine Person an. */
    public static MainFrame start(String name, int monat, int jahr) throws Exception {
        MainFrame.main(null);
        click(shown(GreetingDlg.class), "Neu");
        person(name, "" + monat, "" + jahr);
        return shown(MainFrame.class);
    }

    /** Füllt den Eventdialog; ein Zeitpunkt, wenn monat_bis negativ ist. */
    public static void fill(EventDlg dlg, int zeile, int monat_von, int jahr_von, int monat_bis, int jahr_bis,
                            String text) throws Exception {
        edt(() -> {
            // A point leaves the "bis" boxes untouched.
            if (monat_bis < 0) {
                dlg.getjRBZeitPunkt().doClick();
            }
            dlg.getjCBZeile().setSelectedIndex(zeile);
            dlg.getjCBMonat_von().setSelectedIndex(monat_von);
            dlg.getjCBJahr_von().setSelectedItem(jahr_von);
            if (monat_bis >= 0) {
                dlg.getjCBMonat_bis().setSelectedIndex(monat_bis);
                dlg.getjCBJahr_bis().setSelectedItem(jahr_bis);
            }
            dlg.getjTABeschreibung().setText(text);
            return null;
        });
    }

    /** Legt über den Knopf "Event" ein Event an. */
    public static void addEvent(MainFrame frame, int zeile, int monat_von, int jahr_von, int monat_bis,
                                int jahr_bis, String text) throws Exception {
        click(frame, "Event");
        EventDlg dlg = shown(EventDlg.class);
        fill(dlg, zeile, monat_von, jahr_von, monat_bis, jahr_bis, text);
        click(dlg, "OK");
        // Waits until the queued OK click has run.
        edt(() -> null);
    }

    /** Die Spalte eines Monats (0 bis 11) im Feld; Spalte 0 ist der Geburtsmonat. */
    public static int column(FieldPanel panel, int jahr, int monat) {
        // Born 5/1990, January 1995 gives 5 * 12 + 0 + 1 - 5 = 56.
        return (jahr - panel.getGb_jahr()) * 12 + monat + 1 - panel.getGb_monat();
    }

    /** Schickt dem Panel Mausereignisse: bei gleichen Punkten einen Klick, sonst einen Zug. */
    public static void mouse(FieldPanel panel, int x1, int y1, int x2, int y2) {
        // A drag also sends a drag at the start point before the one at the end point.
        int[][] steps = x1 == x2 && y1 == y2
                ? new int[][]{{MouseEvent.MOUSE_PRESSED, x1, y1}, {MouseEvent.MOUSE_RELEASED, x1, y1}, {MouseEvent.MOUSE_CLICKED, x1, y1}}
                : new int[][]{{MouseEvent.MOUSE_PRESSED, x1, y1}, {MouseEvent.MOUSE_DRAGGED, x1, y1},
                              {MouseEvent.MOUSE_DRAGGED, x2, y2}, {MouseEvent.MOUSE_RELEASED, x2, y2}};
        for (int[] s : steps) {
            // Each event is queued separately and runs in order.
            SwingUtilities.invokeLater(() -> panel.dispatchEvent(
                    new MouseEvent(panel, s[0], System.currentTimeMillis(), 0, s[1], s[2], 1, false, MouseEvent.BUTTON1)));
        }
    }

    /** Schließt alle Fenster; was auf dem Event-Thread geworfen wurde, lässt den Test scheitern. */
    public static void closeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        // Copies and clears the errors before asserting, so the next test starts empty even when
        // this one fails.
        List<Throwable> thrown = new ArrayList<Throwable>(errors);
        errors.clear();
        assertEquals("Fehler auf dem Event-Thread", "[]", thrown.toString());
    }
}
