/*
 * Drives the real Swing windows through the Gui helpers to check events end to end. Each test
 * starts the program, then adds, edits, drags or deletes events through EventDlg and synthetic
 * mouse events on the FieldPanel. It then asserts on the Event objects, the dialog messages and
 * the saved files. Clicks are queued with invokeLater, so a test calls edt(() -> null) or until
 * before reading state, which lets every earlier queued task run first. After each test, closeAll
 * disposes every window and fails the test if anything was thrown on the event thread.
 */
package belrino.gui;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import belrino.logic.Event;

import static belrino.gui.Gui.*;
import static org.junit.Assert.*;

public class EventTest {

    /**
     * A fresh directory per test holds the .bio files that save and load write, so no test sees
     * another test's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        // Runs even after a failed assertion. Disposing here keeps one test's windows out of the
        // next, because shown returns the first showing match it finds.
        closeAll();
    }

    private static List<Event> events(MainFrame frame) throws Exception {
        // Copies the list on the event thread, so the test walks a snapshot rather than the
        // handler's live list.
        return edt(() -> new ArrayList<Event>(frame.getField_panel().getEvent_handler().getEvents()));
    }

    /**
     * With birth in May 1990, column(1995, 0) is 5 * 12 + 0 + 1 - 5 = 56 and column(2005, 11) is
     * 187. So Kita is expected at 201 + 56 * dist and 131 columns wide; the assertions take 201 as
     * the x of column 0.
     */
    @Test
    public void toolbarEventFitsInBoxOrBecomesMovable() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        int dist = panel.getF_drawer().getDist_months();
        addEvent(frame, 0, 0, 1995, 11, 2005, "Kita");
        addEvent(frame, 1, 0, 1995, 1, 1995, "Ein langer Text, der nicht in den Kasten passt");
        addEvent(frame, 2, 3, 2000, -1, 0, "Umzug");
        List<Event> events = events(frame);

        Event kita = events.get(0);
        assertEquals(201 + column(panel, 1995, 0) * dist, kita.getPosX());
        assertEquals((column(panel, 2005, 11) - column(panel, 1995, 0)) * dist, kita.getWidth());
        assertFalse(kita.isIS_MOVABLE());
        assertNull(kita.getPolygon_movable());
        // A box that is not movable carries its label on itself, with its top at 105 for row 0 and
        // the full-row height of 65.
        assertEquals(new Rectangle(kita.getPosX(), 105, kita.getWidth(), 65), kita.getjLabel_text().getBounds());
        assertSame(panel, kita.getjLabel_text().getParent());

        // The short event with a long text and the point event are both expected to be movable,
        // with each label lying exactly on its movable polygon, as repositMovablePolygon places
        // both.
        for (Event e : events.subList(1, 3)) {
            assertTrue(e.isIS_MOVABLE());
            assertEquals(e.getPolygon_movable().getBounds(), e.getjLabel_text().getBounds());
            assertSame(panel, e.getjLabel_text().getParent());
        }
        assertEquals(2, events.get(2).getStatus_event());
        // A point keeps its red line's x apart from its box; for April 2000 that x is at column 10
        // * 12 + 3 + 1 - 5 = 119.
        assertEquals(201 + column(panel, 2000, 3) * dist, events.get(2).getPosXPunkt());
    }

    /**
     * A text of a single space counts as empty, and an end in June 1999 before a start in January
     * 2000 is refused; in both cases the dialog must stay open.
     */
    @Test
    public void eventDlgRefusesEmptyTextAndEndBeforeStart() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        click(frame, "Event");
        EventDlg dlg = shown(EventDlg.class);
        fill(dlg, 0, 0, 2000, 5, 2001, " ");
        click(dlg, "OK");
        assertEquals("Für dieses Event fehlt die Beschreibung.", answer(JOptionPane.OK_OPTION));
        fill(dlg, 0, 0, 2000, 5, 1999, "Schule");
        click(dlg, "OK");
        assertEquals("Die Daten stimmen nicht überrein.", answer(JOptionPane.OK_OPTION));
        assertTrue(edt(dlg::isShowing));
        click(dlg, "Abbrechen");
        // invokeAndWait queues behind the cancel click, so once it returns the dialog is closed
        // and no event may have been added.
        edt(() -> null);
        assertTrue(events(frame).isEmpty());
    }

    @Test
    public void dragAcrossRowOpensPrefilledDlg() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        int dist = panel.getF_drawer().getDist_months();
        // Die leere achte Zeile unter "Sonstiges" öffnet keinen Dialog
        mouse(panel, 201 + column(panel, 1995, 0) * dist, 650, 201 + column(panel, 1996, 5) * dist, 655);
        // Dragging from January 1995 to June 1996 at y 205 is expected to open the dialog with row
        // index 1 and those months and years filled in.
        mouse(panel, 201 + column(panel, 1995, 0) * dist, 205, 201 + column(panel, 1996, 5) * dist, 210);
        EventDlg dlg = shown(EventDlg.class);
        assertEquals(1, dlg.getjCBZeile().getSelectedIndex());
        assertEquals(0, dlg.getjCBMonat_von().getSelectedIndex());
        assertEquals(1995, dlg.getjCBJahr_von().getSelectedItem());
        assertEquals(5, dlg.getjCBMonat_bis().getSelectedIndex());
        assertEquals(1996, dlg.getjCBJahr_bis().getSelectedItem());
        edt(() -> {
            dlg.getjTABeschreibung().setText("Umzug");
            return null;
        });
        click(dlg, "OK");
        // until retries while the list is empty and then yields its first event.
        Event e = until(() -> panel.getEvent_handler().getEvents().isEmpty() ? null : panel.getEvent_handler().getEvents().get(0));
        assertEquals(1, e.getZeile());
        assertEquals(1996, e.getJahr_bis());
    }

    /**
     * A click inside the box opens the dialog with the event's values, newline included. After OK
     * the text is stored wrapped in HTML, and the list must still hold exactly one event.
     */
    @Test
    public void clickOnEventEditsAndDeletesIt() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        addEvent(frame, 3, 0, 1995, 11, 2005, "Lehre\nBetrieb");
        Event e = events(frame).get(0);
        mouse(panel, e.getPosX() + 10, e.getPosY() + 10, e.getPosX() + 10, e.getPosY() + 10);
        EventDlg dlg = shown(EventDlg.class);
        assertEquals(3, dlg.getjCBZeile().getSelectedIndex());
        assertEquals(2005, dlg.getjCBJahr_bis().getSelectedItem());
        assertEquals("Lehre\nBetrieb", dlg.getjTABeschreibung().getText());
        edt(() -> {
            dlg.getjTABeschreibung().setText("Studium");
            return null;
        });
        click(dlg, "OK");
        until(() -> e.getText().equals("<HTML>Studium</HTML>"));
        assertEquals(1, events(frame).size());

        // The same point still hits the box because the edit changed neither row nor dates.
        // Deleting must also take the label out of the panel, as EventHandler.remove does.
        mouse(panel, e.getPosX() + 10, e.getPosY() + 10, e.getPosX() + 10, e.getPosY() + 10);
        click(shown(EventDlg.class), "Löschen");
        until(() -> panel.getEvent_handler().getEvents().isEmpty());
        assertNull(e.getjLabel_text().getParent());
    }

    /**
     * Switching the type with setEventtyp(2) before OK, keeping the default dates, must yield a
     * point event.
     */
    @Test
    public void setEventtypPointGivesPointEvent() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        click(frame, "Event");
        EventDlg dlg = shown(EventDlg.class);
        edt(() -> {
            dlg.setEventtyp(2);
            dlg.getjTABeschreibung().setText("Umzug");
            return null;
        });
        click(dlg, "OK");
        // The live list is read only inside until, which runs on the event thread.
        List<Event> events = frame.getField_panel().getEvent_handler().getEvents();
        assertEquals(2, until(() -> events.isEmpty() ? null : events.get(0)).getStatus_event());
    }

    /**
     * A and B overlap from 1998 to 2000, so they take the upper and lower half. C overlaps only A
     * and takes the half A leaves free.
     */
    @Test
    public void refusedEditKeepsEvent() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        addEvent(frame, 0, 0, 1995, 11, 2000, "A");
        addEvent(frame, 0, 0, 1998, 11, 2003, "B");
        addEvent(frame, 0, 0, 1990, 11, 1996, "C");
        Event a = events(frame).get(0), c = events(frame).get(2);
        // A überschneidet nun B und C, die nach ihm kamen; unverändert passt es wieder
        mouse(panel, a.getPosX() + 5, a.getPosY() + 5, a.getPosX() + 5, a.getPosY() + 5);
        click(shown(EventDlg.class), "OK");
        // Confirming A unchanged must keep it, and it ends up last in the list, at index 2.
        until(() -> panel.getEvent_handler().getEvents().indexOf(a) == 2);

        // Stretching C to 1995 to 2003 makes it overlap both A and B, which overlap each other and
        // so hold opposite halves; EventHandler.add therefore refuses it. C must stay with its old
        // end year 1996 and keep its label in the panel.
        mouse(panel, c.getPosX() + 5, c.getPosY() + 5, c.getPosX() + 5, c.getPosY() + 5);
        EventDlg dlg = shown(EventDlg.class);
        fill(dlg, 0, 0, 1995, 11, 2003, "C");
        click(dlg, "OK");
        answer(JOptionPane.OK_OPTION);
        edt(() -> null);
        assertTrue(events(frame).contains(c));
        assertEquals(1996, c.getJahr_bis());
        assertSame(panel, c.getjLabel_text().getParent());
    }

    @Test
    public void dragMovesMovableLabel() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        addEvent(frame, 2, 3, 2000, -1, 0, "Umzug");
        Event e = events(frame).get(0);
        Rectangle before = e.getPolygon_movable().getBounds();
        // Pressing 2 px inside the label and dragging by 40 and 30 px must move the movable
        // polygon and the label by that same offset.
        mouse(frame.getField_panel(), before.x + 2, before.y + 2, before.x + 42, before.y + 32);
        edt(() -> null);
        before.translate(40, 30);
        assertEquals(before, e.getPolygon_movable().getBounds());
        assertEquals(before, e.getjLabel_text().getBounds());
    }

    /**
     * A comes alone and takes the whole row. B overlaps A, so add gives A the upper half and B the
     * lower: both are 30 px high, and B's top is 35 px below A's, at 140.
     */
    @Test
    public void overlappingEventsShareRow() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        addEvent(frame, 0, 0, 1995, 11, 2000, "A");
        addEvent(frame, 0, 0, 1998, 11, 2003, "B");
        Event a = events(frame).get(0), b = events(frame).get(1);
        assertEquals(1, a.getStatus_row());
        assertEquals(2, b.getStatus_row());
        assertEquals(new Rectangle(a.getPosX(), 105, a.getWidth(), 30), a.getjLabel_text().getBounds());
        assertEquals(new Rectangle(b.getPosX(), 140, b.getWidth(), 30), b.getjLabel_text().getBounds());

        click(frame, "Event");
        EventDlg dlg = shown(EventDlg.class);
        // C in 1999 overlaps A and B, which sit in both halves, so it is refused and the panel
        // keeps only the two labels.
        fill(dlg, 0, 0, 1999, 11, 1999, "C");
        click(dlg, "OK");
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Das neue Event überschneidet mit mehr als nur einem"));
        assertEquals(2, events(frame).size());
        assertEquals(2, edt(panel::getComponentCount).intValue());

        // y 110 lies in A's upper half, so the click opens A. Removing A leaves B with no overlap,
        // and remove gives B the whole row back, with top 105 and height 65.
        mouse(panel, a.getPosX() + 5, 110, a.getPosX() + 5, 110);
        click(shown(EventDlg.class), "Löschen");
        until(() -> b.getStatus_row() == 0);
        assertEquals(new Rectangle(b.getPosX(), 105, b.getWidth(), 65), b.getjLabel_text().getBounds());
    }

    /**
     * Joins every field a file should keep, plus the movable polygon's bounds (or null when the
     * event is not movable), so events before and after a round trip compare as strings.
     */
    private static String data(Event e) {
        return e.getStatus_event() + ";" + e.getStatus_row() + ";" + e.getStatus_ende() + ";" + e.getZeile() + ";"
                + e.getMonat_von() + ";" + e.getMonat_bis() + ";" + e.getJahr_von() + ";" + e.getJahr_bis() + ";"
                + e.getText() + ";" + (e.isIS_MOVABLE() ? e.getPolygon_movable().getBounds() : null);
    }

    @Test
    public void saveAsAndLoadGiveSameEvents() throws Exception {
        // A name and a text holding the separator ';' and the literal %3B must both come back
        // unchanged.
        MainFrame frame = start("Anna;B", 5, 1990);
        addEvent(frame, 0, 0, 1995, 11, 2005, "Kita");
        addEvent(frame, 0, 0, 2001, 11, 2008, "Ganz langer Text; 100%3B über die Schulzeit");
        addEvent(frame, 2, 3, 2000, -1, 0, "Umzug");
        edt(() -> {
            // Moves the point's label away from its default place, so the saved label position is
            // checked too.
            frame.getField_panel().getEvent_handler().getEvents().get(2).repositMovablePolygon(600, 500);
            return null;
        });
        List<String> saved = new ArrayList<String>();
        for (Event e : events(frame)) {
            saved.add(data(e));
        }
        File file = new File(tmp.getRoot(), "leben.bio");
        click(frame, "Speichern unter ...");
        choose(file);
        until(file::exists);

        FieldPanel old = frame.getField_panel();
        click(frame, "Laden");
        // Answers the question asked before loading with YES. The load counts as done once the
        // frame holds a new panel instance.
        answer(JOptionPane.YES_OPTION);
        choose(file);
        until(() -> frame.getField_panel() != old);
        List<String> loaded = new ArrayList<String>();
        for (Event e : events(frame)) {
            loaded.add(data(e));
        }
        assertEquals(saved, loaded);
        assertEquals("Anna;B", frame.getField_panel().getAnkerperson());
    }

    /**
     * The first file's header starts with X instead of FP, and the second has an event line cut
     * after three fields; loading either must report an error. Loading from the greeting brings
     * the greeting back, while loading in the frame must keep the old panel both as the field and
     * in the component tree.
     */
    @Test
    public void failedLoadsKeepNoHalfLoadedPanel() throws Exception {
        File kopf = tmp.newFile("kopf.bio");
        Files.writeString(kopf.toPath(), "X;Lena\nE;1;0;33;0;0;11;1995;2005;<HTML>Kita</HTML>;false;0;0\n");
        MainFrame.main(null);
        click(shown(GreetingDlg.class), "Laden");
        choose(kopf);
        assertEquals("Ein Fehler ist beim Laden der Datei entstanden. Bitte versuchen sie es erneut.", answer(JOptionPane.OK_OPTION));
        click(shown(GreetingDlg.class), "Neu");
        person("Anna", "5", "1990");
        MainFrame frame = shown(MainFrame.class);
        addEvent(frame, 0, 0, 1995, 11, 2005, "Kita");

        File kurz = tmp.newFile("kurz.bio");
        Files.writeString(kurz.toPath(), "FP;Lena;3;1985\nE;1;0;33\n");
        FieldPanel old = frame.getField_panel();
        click(frame, "Laden");
        answer(JOptionPane.YES_OPTION);
        choose(kurz);
        assertEquals("Ein Fehler ist beim Laden der Datei entstanden. Bitte versuchen sie es erneut.", answer(JOptionPane.OK_OPTION));
        assertSame(old, edt(frame::getField_panel));
        assertSame(old, edt(() -> find(frame, FieldPanel.class, null)));
    }

    @Test
    public void speichernWritesToClientsOrWarnsWithoutName() throws Exception {
        MainFrame frame = start("Testperson", 5, 1990);
        // Speichern without a chosen file is expected to write clients/<name>/<name>.txt.bio under
        // the working directory, with the header FP;name;month;year. The file is deleted first so
        // that the wait only sees a new write.
        File file = new File("clients/Testperson/Testperson.txt.bio");
        file.delete();
        click(frame, "Speichern");
        until(file::exists);
        assertEquals("FP;Testperson;5;1990", Files.readAllLines(file.toPath()).get(0));
        file.delete();
        file.getParentFile().delete();
        edt(() -> {
            frame.dispose();
            return null;
        });

        // With an empty name the program is expected to warn instead of writing.
        MainFrame nameless = start("", 5, 1990);
        click(nameless, "Speichern");
        assertEquals("Bitte geben sie der Person einen Namen und speichern Sie erneut.", answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void closingWithEventsAsksAndCancelKeepsWindow() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        addEvent(frame, 0, 0, 1995, 11, 2005, "Kita");
        // Closing is dispatched through invokeLater because the save question is modal and would
        // block the test thread. Both CANCEL and closing the question must keep the window.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertEquals("Wollen Sie die Datei speichern bevor Sie das Porgramm beenden?", answer(JOptionPane.CANCEL_OPTION));
        edt(() -> null);
        assertTrue(frame.isShowing());
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        answer(JOptionPane.CLOSED_OPTION);
        edt(() -> null);
        assertTrue(frame.isShowing());
    }

    /**
     * A directory at the file's path makes writing fail. The error must be reported both for
     * Speichern and for the save chosen while closing, and the window must stay open afterwards.
     */
    @Test
    public void failedSaveIsReportedAndKeepsWindow() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        addEvent(frame, 0, 0, 1995, 11, 2005, "Kita");
        File file = new File(tmp.getRoot(), "leben.bio");
        click(frame, "Speichern unter ...");
        choose(file);
        until(file::exists);
        // An der Stelle der Datei steht nun ein Ordner, also schlägt das Schreiben fehl
        file.delete();
        file.mkdir();
        String fehler = "Ein Fehler ist beim Speichern der Datei entstanden. Bitte versuchen sie es erneut.";
        click(frame, "Speichern");
        assertEquals(fehler, answer(JOptionPane.OK_OPTION));
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        answer(JOptionPane.YES_OPTION);
        assertEquals(fehler, answer(JOptionPane.OK_OPTION));
        edt(() -> null);
        assertTrue(frame.isShowing());
    }
}
