/*
 * Checks field geometry and editing details through the Gui helpers: turning a lower-half period
 * into a point, column spacing next to the birth month, the field width for a birthday in the
 * current month, the drag prefill inside the birth year, and Speichern writing back to a file
 * loaded from the greeting.
 */
package belrino.gui;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import belrino.logic.Event;

import static belrino.gui.Gui.*;
import static org.junit.Assert.*;

public class FieldTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void editOfLowerHalfPeriodIntoPoint() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        addEvent(frame, 0, 0, 1995, 11, 2000, "A");
        addEvent(frame, 0, 0, 1998, 11, 2003, "B");
        Event b = panel.getEvent_handler().getEvents().get(1);
        assertEquals(2, b.getStatus_row());
        // The click lies 5 px inside B's right end, past A's end in 2000, so only B's lower-half
        // box covers it.
        mouse(panel, b.getPosX() + b.getWidth() - 5, b.getPosY() + 5, b.getPosX() + b.getWidth() - 5, b.getPosY() + 5);
        EventDlg dlg = shown(EventDlg.class);
        assertTrue(edt(dlg.getjCB_Ende()::isEnabled));
        edt(() -> {
            dlg.getjRBZeitPunkt().doClick();
            return null;
        });
        click(dlg, "OK");
        until(() -> b.getStatus_event() == 2);
        assertTrue(panel.getEvent_handler().getEvents().contains(b));
        // After switching to Zeitpunkt, B must stay in the list as a movable point.
        assertTrue(b.isIS_MOVABLE());
    }

    @Test
    public void monthAfterBirthSitsOneColumnRight() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        addEvent(frame, 0, 4, 1990, -1, 0, "Geburt");
        addEvent(frame, 1, 5, 1990, -1, 0, "Taufe");
        Event geburt = frame.getField_panel().getEvent_handler().getEvents().get(0);
        Event taufe = frame.getField_panel().getEvent_handler().getEvents().get(1);
        // Month index 4 of 1990 is column 0 and index 5 is column 1, so the two points lie one
        // dist apart.
        assertEquals(frame.getField_panel().getF_drawer().getDist_months(), taufe.getPosX() - geburt.getPosX());
    }

    @Test
    public void birthdayThisMonthCountsAge() throws Exception {
        Date now = new Date();
        // Date.getMonth counts from 0, so +1 gives the current month in the 1-to-12 form the
        // dialog takes, and the person turns 31 this month.
        MainFrame frame = start("Anna", now.getMonth() + 1, now.getYear() + 1900 - 31);
        assertEquals(1800, frame.getField_panel().getPreferredSize().width);
    }

    @Test
    public void dragInBirthYearPrefillsBirthMonth() throws Exception {
        MainFrame frame = start("Anna", 5, 1990);
        FieldPanel panel = frame.getField_panel();
        int dist = panel.getF_drawer().getDist_months();
        // Columns 0 and 2 must prefill as month indexes 4 and 6, since column 0 is the birth
        // month.
        mouse(panel, 201, 205, 201 + 2 * dist, 205);
        EventDlg dlg = shown(EventDlg.class);
        assertEquals(4, dlg.getjCBMonat_von().getSelectedIndex());
        assertEquals(6, dlg.getjCBMonat_bis().getSelectedIndex());
        assertEquals(1990, dlg.getjCBJahr_von().getSelectedItem());
        click(dlg, "Abbrechen");
    }

    @Test
    public void speichernWritesFileLoadedFromGreeting() throws Exception {
        File file = tmp.newFile("lena.bio");
        Files.writeString(file.toPath(), "FP;Lena;3;1985\n");
        MainFrame.main(null);
        click(shown(GreetingDlg.class), "Laden");
        choose(file);
        MainFrame frame = shown(MainFrame.class);
        addEvent(frame, 0, 0, 1995, 11, 2005, "Kita");
        click(frame, "Speichern");
        // The record holds the values addEvent gave: row 0, months 0 to 11, years 1995 to 2005 and
        // the text wrapped in HTML.
        until(() -> Files.readString(file.toPath()).contains("\nE;1;0;33;0;0;11;1995;2005;<HTML>Kita</HTML>;false;0;0"));
    }
}
