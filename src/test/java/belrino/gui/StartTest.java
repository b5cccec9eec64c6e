/*
 * Tests for the start-up flow of the GUI. Each test opens the main frame through helpers
 * statically imported from Gui, drives its dialogs by button labels and typed input, and checks
 * the resulting state. tearDown closes every window after each test so that the next test starts
 * without leftovers.
 */
package belrino.gui;

import org.junit.After;
import org.junit.Test;

import javax.swing.JOptionPane;

import static belrino.gui.Gui.*;
import static org.junit.Assert.*;

public class StartTest {

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void neuShowsFieldPanelOfPerson() throws Exception {
        MainFrame frame = start("Anna Beispiel", 5, 1990);
        FieldPanel panel = edt(frame::getField_panel);
        // The panel returned by the getter must be the same object that find locates inside the
        // frame, so it is the one actually on screen.
        assertSame(panel, edt(() -> find(frame, FieldPanel.class, null)));
        assertEquals("Anna Beispiel", panel.getAnkerperson());
        assertEquals(5, panel.getGb_monat());
        assertEquals(1990, panel.getGb_jahr());
        assertEquals(1800, panel.getPreferredSize().width);
    }

    @Test
    public void personDlgRefusesBadMonthAndEarlyYear() throws Exception {
        MainFrame.main(null);
        click(shown(GreetingDlg.class), "Neu");
        AnkerpersonDlg dlg = person("Anna", "Mai", "1990");
        // "Mai" is not a number, so the month check rejects it, and the dialog must stay open
        // after the message is confirmed.
        assertEquals("Das Monat ist nicht richtig geschrieben.", answer(JOptionPane.OK_OPTION));
        assertTrue(edt(dlg::isShowing));
        // Month 5 is valid here, so only the year 1899 triggers the error.
        person("Anna", "5", "1899");
        assertEquals("Das Jahr hat eine falsche Eingabe.", answer(JOptionPane.OK_OPTION));
        assertTrue(edt(dlg::isShowing));
        assertFalse(dlg.isOk());
        // Dezember des laufenden Jahres liegt nie in der Vergangenheit
        person("Anna", "12", "" + (new java.util.Date().getYear() + 1900));
        assertEquals("Die Eingabe vom momentanen Monat und Jahr ist nicht erlaubt", answer(JOptionPane.OK_OPTION));
        assertFalse(dlg.isOk());
        // Valid input is accepted, and the main frame must appear.
        person("Anna", "5", "1990");
        shown(MainFrame.class);
    }

    @Test
    public void descriptionKeepsAtMost200Characters() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        click(frame, "Event");
        EventDlg dlg = shown(EventDlg.class);
        int length = edt(() -> {
            // 150 plus 100 characters exceed the limit, and the text must end at exactly 200, so
            // the append is cut short rather than refused.
            dlg.getjTABeschreibung().setText("x".repeat(150));
            dlg.getjTABeschreibung().append("y".repeat(100));
            return dlg.getjTABeschreibung().getText().length();
        });
        assertEquals(200, length);
        click(dlg, "Abbrechen");
    }
}
