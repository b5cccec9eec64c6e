/*
 * Shows events on a field laid out by months from a birth month and year, and lets the user edit
 * that field with the mouse. The panel owns an EventHandler holding the events and a FieldDrawer
 * that paints them, and paint hands the event list to the drawer. A click on an event opens an
 * EventDlg filled from it and re-adds the edited event. A press and drag on a movable polygon
 * moves that polygon, and any other drag in the field area is turned into months, years and a row
 * that prefill an EventDlg for a new event. The press, drag and release handlers share the drag
 * coordinates and move state, which mouseReleased resets after every gesture.
 */
package belrino.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import belrino.logic.Event;
import belrino.logic.EventHandler;
import belrino.logic.TooManyIntersectException;

/**
 * Das Panel, welches die Events beinhaltet.
 */
public class FieldPanel extends JPanel implements MouseListener, MouseMotionListener {
    /**
     * Owning frame, used as dialog owner, for saveDlgToEvent and for repainting.
     */
    private MainFrame parent;
    private FieldDrawer f_drawer;
    private EventHandler event_handler;

    /**
     * Birth month (1-based) and year; the first field column stands for the birth month, see
     * mouseReleased.
     */
    private int gb_monat = 0, gb_jahr = 0;
    /**
     * Age in whole years, computed once in the constructor.
     */
    private int alter = 0;

    private String ankerperson = "Max Mustermann";

    /**
     * Start and current end of a drag in panel pixels; all four are reset to 0 after each release.
     */
    private int posX1, posY1, posX2, posY2;
    /**
     * True once the current gesture has had its first drag event, so only that first event sets
     * the start point.
     */
    private boolean stateMouseDragged = false;
    /**
     * Movable event whose polygon is being dragged, or null when the drag creates a new event.
     */
    private Event event_move = null;
    /**
     * First vertex of the dragged polygon at press time; drag offsets are added to it.
     */
    private int pol_X = 0, pol_Y = 0;

    public FieldPanel(MainFrame parent, int geb_monat, int geb_jahr) {
        initComponents();
        this.parent = parent;

        event_handler = new EventHandler(parent);

        setPreferredSize(new Dimension(1000, 700));

        this.gb_monat = geb_monat;
        this.gb_jahr = geb_jahr;

        // Date.getYear() counts from 1900 and getMonth() from 0, hence the +1900 and the +1.
        current_jahr = new Date().getYear() + 1900;
        current_monat = (new Date()).getMonth() + 1;
        // The age starts as the year difference and is lowered by one below. Example: gb_jahr
        // 1990, gb_monat 5, and current_monat 4 give 34 - 1 = 33.
        alter = current_jahr - gb_jahr;

        // Both months are 1-based here, so in the birth month itself the age is not lowered.
        if (current_monat < gb_monat) {
            alter--;
        }

        f_drawer = new FieldDrawer(this);

        // The panel registers itself for both listener kinds, so the handlers below receive all of
        // its mouse events.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    private void initComponents() {
        // No layout manager, so any child components keep the bounds they are given.
        setLayout(null);
    }

    /**
     * The events are drawn before super.paint, so borders and child components end up on top of
     * them.
     */
    @Override
    public void paint(Graphics g) {
        f_drawer.draw(g, event_handler.getEvents());
        super.paint(g);
    }

    /**
     * Left empty so the background fill that JPanel would do inside super.paint does not cover the
     * events drawn just before.
     */
    @Override
    protected void paintComponent(Graphics g) {
    }

    /**
     * Current year and month (month 1-based), set in the constructor from the system clock.
     */
    private int current_jahr, current_monat;

    public String getAnkerperson() {
        return ankerperson;
    }

    public void setAnkerperson(String ankerperson) {
        this.ankerperson = ankerperson;
    }

    public int getCurrent_jahr() {
        return current_jahr;
    }

    public void setCurrent_jahr(int current_jahr) {
        this.current_jahr = current_jahr;
    }

    public int getCurrent_monat() {
        return current_monat;
    }

    public void setCurrent_monat(int current_monat) {
        this.current_monat = current_monat;
    }

    public EventHandler getEvent_handler() {
        return event_handler;
    }

    public void setEvent_handler(EventHandler event_handler) {
        this.event_handler = event_handler;
    }

    public FieldDrawer getF_drawer() {
        return f_drawer;
    }

    public void setF_drawer(FieldDrawer f_drawer) {
        this.f_drawer = f_drawer;
    }

    public int getGb_jahr() {
        return gb_jahr;
    }

    public void setGb_jahr(int gb_jahr) {
        this.gb_jahr = gb_jahr;
    }

    public int getGb_monat() {
        return gb_monat;
    }

    public void setGb_monat(int gb_monat) {
        this.gb_monat = gb_monat;
    }

    public int getAlter() {
        return alter;
    }

    /**
     * alter is computed only in the constructor; setGb_jahr, setGb_monat and the current-date
     * setters leave it as it is.
     */
    public void setAlter(int alter) {
        this.alter = alter;
    }

    /**
     * Finds the event under the click, lets the user edit or delete it in an EventDlg and re-adds
     * it to the handler; a click on empty space does nothing.
     */
    public void mouseClicked(MouseEvent e) {

        posX1 = e.getX();
        posY1 = e.getY();

        Event ev_searched = null;

        for (Event event : event_handler.getEvents()) {
            // Bounds are inclusive on both sides, and a rectangle hit ends the search at once.
            if (posX1 >= event.getPosX() && posX1 <= event.getPosX() + event.getWidth()
                    && posY1 >= event.getPosY() && posY1 <= event.getPosY() + event.getHeight()) {
                ev_searched = event;
                break;
            } else {
                // A polygon hit does not break, so a later event's rectangle still takes
                // precedence, and among several polygon hits the last one in list order is used.
                if (event.isIS_MOVABLE() && event.getPolygon_movable().intersects(posX1, posY1, 1, 1)) {
                    ev_searched = event;
                }
            }
        }

        if (ev_searched != null) {
            EventDlg ev_dlg = new EventDlg(parent, true);
            ev_dlg.setEventtyp(ev_searched.getStatus_event());

            ev_dlg.getjCBMonat_von().setSelectedIndex(ev_searched.getMonat_von());
            ev_dlg.getjCBJahr_von().setSelectedItem(ev_searched.getJahr_von());

            // Status 1 is shown as a span with end month and year; any other status is shown as a
            // point in time, with type 2 and the end fields disabled.
            if (ev_searched.getStatus_event() == 1) {
                ev_dlg.getjCBMonat_bis().setSelectedIndex(ev_searched.getMonat_bis());
                ev_dlg.getjCBJahr_bis().setSelectedItem(ev_searched.getJahr_bis());
            } else {
                ev_dlg.getjRBZeitPunkt().setSelected(true);
                ev_dlg.setEventtyp(2);
                ev_dlg.getjCBJahr_bis().setEnabled(false);
                ev_dlg.getjCBMonat_bis().setEnabled(false);
            }

            // Only 32 is passed on as it is; every other end status is shown as 33.
            if (ev_searched.getStatus_ende() == 32) {
                ev_dlg.setjCB_Ende(32);
            } else {
                ev_dlg.setjCB_Ende(33);
            }

            ev_dlg.getjCBZeile().setSelectedIndex(ev_searched.getZeile());
            // The stored text carries HTML markup; it is stripped and each <br> turned back into a
            // line break for the text area.
            ev_dlg.getjTABeschreibung().setText(ev_searched.getText().replace("<br>", "\n").replace("<HTML>", "").replace("</HTML>", ""));

            // isOk and isLoeschen are read right after this call, so the results depend on the
            // dialog having closed by then.
            ev_dlg.setVisible(true);

            if (ev_dlg.isOk()) {
                // Captured before saveDlgToEvent, so the bounds of the polygon as it was can place
                // the polygon again after the event is re-added.
                Polygon polygon_old = null;
                if (ev_searched.isIS_MOVABLE()) {
                    polygon_old = ev_searched.getPolygon_movable();
                }
                // The old data are kept as well, so that a refused edit puts the event back as it
                // was.
                int[] daten_alt = {ev_searched.getStatus_event(), ev_searched.getStatus_ende(), ev_searched.getZeile(),
                        ev_searched.getMonat_von(), ev_searched.getMonat_bis(), ev_searched.getJahr_von(), ev_searched.getJahr_bis()};
                String text_alt = ev_searched.getText();

                parent.saveDlgToEvent(ev_dlg, ev_searched);

                // Remove then add makes the handler place the event anew with its changed data;
                // add throws TooManyIntersectException when it cannot place it.
                event_handler.remove(ev_searched);
                try {
                    event_handler.add(ev_searched);

                    // Position des verschiebbaren Polygons beibehalten
                    if (ev_searched.isIS_MOVABLE() && polygon_old != null) {
                        ev_searched.repositMovablePolygon(polygon_old.getBounds().x, polygon_old.getBounds().y);
                    }
                } catch (TooManyIntersectException tmie) {
                    System.out.println("TooManyIntersectException: " + tmie.getMessage() + "\n");
                    JOptionPane.showOptionDialog(null, "Falls diese Meldung erscheint, bitte ich Sie, "
                                                       + "den Fehler nachzubauen und eine Nachricht mit den Daten an den Programmierer"
                                                       + " weiter zu leiten. "
                                                       + "Mfg",
                                                 "Bitte um Meldung",
                                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 null,
                                                 null, null);
                    // With its old data the event fits where it lay before, so it is added back.
                    ev_searched.setStatus_event(daten_alt[0]);
                    // The setters follow the order in which daten_alt was filled.
                    ev_searched.setStatus_ende(daten_alt[1]);
                    ev_searched.setZeile(daten_alt[2]);
                    ev_searched.setMonat_von(daten_alt[3]);
                    ev_searched.setMonat_bis(daten_alt[4]);
                    ev_searched.setJahr_von(daten_alt[5]);
                    ev_searched.setJahr_bis(daten_alt[6]);
                    ev_searched.setText(text_alt);
                    try {
                        // If even the old data cannot be added, only the stack trace is printed
                        // and the event stays out of the handler.
                        event_handler.add(ev_searched);
                        if (ev_searched.isIS_MOVABLE() && polygon_old != null) {
                            ev_searched.repositMovablePolygon(polygon_old.getBounds().x, polygon_old.getBounds().y);
                        }
                    } catch (TooManyIntersectException tmie_alt) {
                        tmie_alt.printStackTrace();
                    }
                }
            }

            // Deletion is checked apart from isOk, after any edit was applied.
            if (ev_dlg.isLoeschen()) {
                event_handler.remove(ev_searched);
            }

            // Repaints the whole frame, not only this panel.
            parent.repaint();
        }

    }

    /**
     * Picks the first movable event whose polygon contains the press point and keeps its first
     * vertex as origin for mouseDragged; a press elsewhere leaves event_move null, so the drag
     * creates an event instead.
     */
    public void mousePressed(MouseEvent e) {
        posX1 = e.getX();
        posY1 = e.getY();

        // event_move is cleared on each release, so this search runs once per gesture.
        if (event_move == null) {
            for (Event event : event_handler.getEvents()) {
                if (event.isIS_MOVABLE() && event.getPolygon_movable().intersects(posX1, posY1, 1, 1)) {
                    event_move = event;
                    pol_X = event.getPolygon_movable().xpoints[0];
                    pol_Y = event.getPolygon_movable().ypoints[0];
                    return;
                }

            }
        }
    }

    /**
     * Turns a finished drag into a new event, then resets the gesture state on every release,
     * including after moving a polygon.
     */
    public void mouseReleased(MouseEvent e) {

        // Only drags whose start and end both lie in the field area (x >= 200, y >= 100) and that
        // start in one of the seven rows (y < 625) create an event. After a plain click
        // posX2/posY2 are still 0 from the last reset, so clicks never reach this point.
        if (posX1 >= 200 && posX2 >= 200 && posY1 >= 100 && posY2 >= 100 && posY1 < 625) {

            // Only the x values are ordered, so a right-to-left drag gives the same months; the
            // row always comes from the start point posY1.
            if (posX1 > posX2) {
                int swap = posX1;
                posX1 = posX2;
                posX2 = swap;
            }

            // Pixelposition in Monate ab Geburtsjahr umrechnen
            int months_pX1 = (posX1 - 200) / f_drawer.getDist_months();
            int months_pX2 = (posX2 - 200) / f_drawer.getDist_months();

            int yearX1 = getGb_jahr();
            int yearX2 = getGb_jahr();

            // Later years, example with getTb_months_fy() = 8: column 30 becomes 22, so the year
            // is birth year + 22 / 12 + 1 = +2 and the month index 22 % 12 = 10; columns 8 to 19
            // give birth year + 1 with indexes 0 to 11.
            if (months_pX1 >= f_drawer.getTb_months_fy()) {
                months_pX1 -= f_drawer.getTb_months_fy();
                if (months_pX1 / 12 == 0) {
                    yearX1++;
                } else {
                    yearX1 += (months_pX1 / 12 + 1);
                    months_pX1 %= 12;
                }
            } else {
                // Die erste Spalte ist der Geburtsmonat
                months_pX1 += getGb_monat() - 1;
            }

            // The end column goes through the same conversion; in the birth year column c gets
            // index c + gb_monat - 1, so with gb_monat 5 column 2 is index 6.
            if (months_pX2 >= f_drawer.getTb_months_fy()) {
                months_pX2 -= f_drawer.getTb_months_fy();
                if (months_pX2 / 12 == 0) {
                    yearX2++;
                } else {
                    yearX2 += (months_pX2 / 12 + 1);
                    months_pX2 %= 12;
                }
            } else {
                months_pX2 += getGb_monat() - 1;
            }

            EventDlg e_dlg = new EventDlg(parent, true);

            e_dlg.getjCBJahr_von().setSelectedItem(yearX1);
            e_dlg.getjCBJahr_bis().setSelectedItem(yearX2);
            e_dlg.getjCBMonat_von().setSelectedIndex(months_pX1);
            e_dlg.getjCBMonat_bis().setSelectedIndex(months_pX2);
            // Rows are 75 px high from y = 100, so a drag starting at y = 250 selects row 2.
            e_dlg.getjCBZeile().setSelectedIndex((posY1 - 100) / 75);

            e_dlg.setVisible(true);

            if (e_dlg.isOk()) {
                // The new event is filled from the dialog; if add throws, the user is told and the
                // event is not kept.
                Event ev = new Event(event_handler);
                parent.saveDlgToEvent(e_dlg, ev);

                try {
                    getEvent_handler().add(ev);
                } catch (TooManyIntersectException tmie) {
                    System.out.println("TooManyIntersectException: " + tmie.getMessage() + "\n");
                    JOptionPane.showOptionDialog(null, "Mehr als eine Überschneidung mit den Events."
                                                       + " Dieses Feature ist noch nicht unterstützt.",
                                                 "Überschneidungsproblem",
                                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 null,
                                                 null, null);
                }
            }


        }

        // Resetting here starts the next gesture from scratch; since a polygon drag never sets
        // posX2/posY2, moving a polygon never opens the creation dialog either.
        posX2 = posY2 = posX1 = posY1 = 0;
        stateMouseDragged = false;
        event_move = null;
        parent.repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * The first drag event sets the start point again, replacing the press position. A held
     * polygon follows by the offset from that start: pol_X 300, start x 310 and current x 340 put
     * it at 330; otherwise the current point becomes the drag end.
     */
    public void mouseDragged(MouseEvent e) {
        if (!stateMouseDragged) {
            posX1 = e.getX();
            posY1 = e.getY();
            stateMouseDragged = true;
        }

        if (event_move != null) {
            event_move.repositMovablePolygon(pol_X + (e.getX() - posX1), pol_Y + (e.getY() - posY1));
        } else {
            posX2 = e.getX();
            posY2 = e.getY();
        }

        parent.repaint();
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Current drag rectangle in panel pixels, 0 when no drag is under way.
     */
    public int getPosX1() {
        return posX1;
    }

    public int getPosX2() {
        return posX2;
    }

    public int getPosY1() {
        return posY1;
    }

    public int getPosY2() {
        return posY2;
    }

}
