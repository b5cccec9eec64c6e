package belrino.logic;

import java.util.ArrayList;
import java.util.List;

import belrino.gui.FieldPanel;
import belrino.gui.MainFrame;

/**
 * Verwaltet die Events eines FieldPanel: legt sie über den FieldDrawer aus, teilt überschneidende
 * Events eine Zeile und hängt ihre Labels in das Panel.
 */
public class EventHandler {

    private MainFrame parent;
    private List<Event> events = new ArrayList<Event>();

    public EventHandler(MainFrame parent) {
        this.parent = parent;
    }

    /**
     * Überschneidet das Event andere, teilen sie sich die Zeile: die vorhandenen behalten ihre Hälfte
     * oder nehmen die obere, das neue nimmt die andere. Liegen die überschnittenen Events schon in
     * beiden Hälften, wird das Event nicht aufgenommen. Ob es passt, hängt so nicht davon ab, in
     * welcher Reihenfolge die Events kamen; ein bearbeitetes Event passt mit seinen alten Daten wieder.
     */
    public void add(Event e) throws TooManyIntersectException {
        FieldPanel field_panel = parent.getField_panel();
        field_panel.getF_drawer().handleEvent(e);
        // handleEvent legt das Event über die ganze Zeile
        e.setStatus_row(0);

        // This runs before the event is in events, so it cannot find itself.
        List<Event> intersects = getIntersects(e);
        // Ein Event mit ganzer Zeile überschneidet kein anderes und kann in jede Hälfte
        int half = 0;
        for (Event other : intersects) {
            // half holds the first split half seen. A second intersected event in the other half
            // means both halves are taken. For example, rows 1 and 2 throw, but rows 1 and 0 do
            // not.
            if (other.getStatus_row() != 0 && half != 0 && other.getStatus_row() != half) {
                throw new TooManyIntersectException("Das Event überschneidet sich mit " + intersects.size()
                        + " Events beider Hälften in Zeile " + e.getZeile() + ".");
            }
            half = Math.max(half, other.getStatus_row());
        }
        if (!intersects.isEmpty()) {
            // Ist noch keines geteilt, nehmen die vorhandenen die obere Hälfte
            half = Math.max(half, 1);
            for (Event other : intersects) {
                if (other.getStatus_row() == 0) {
                    setRowHalf(other, half);
                }
            }
            // 3 - half picks the other half: 1 gives 2, and 2 gives 1.
            setRowHalf(e, 3 - half);
        }

        // This is reached only after the checks, so a refused event is neither in the list nor on
        // the panel.
        events.add(e);
        field_panel.add(e.getjLabel_text());
    }

    /**
     * Ein Event, das sich die Zeile mit dem entfernten geteilt hat und kein anderes mehr
     * überschneidet, bekommt die ganze Zeile zurück.
     */
    public void remove(Event e) {
        events.remove(e);
        parent.getField_panel().remove(e.getjLabel_text());
        // This runs after the removal, so the removed event no longer counts as an intersection.
        for (Event other : events) {
            if (other.getStatus_row() != 0 && getIntersects(other).isEmpty()) {
                setRowHalf(other, 0);
            }
        }
    }

    /**
     * Die Events derselben Zeile, deren x-Bereich den des Events überschneidet.
     */
    private List<Event> getIntersects(Event e) {
        List<Event> intersects = new ArrayList<Event>();
        for (Event other : events) {
            // The ranges are half-open, so boxes that only touch do not intersect. Width 50 at x
            // 100 does not meet an event starting at 150.
            if (other != e && other.getZeile() == e.getZeile()
                    && other.getPosX() < e.getPosX() + e.getWidth()
                    && e.getPosX() < other.getPosX() + other.getWidth()) {
                intersects.add(other);
            }
        }
        return intersects;
    }

    /**
     * Der Kasten einer Zeile ist 65 px hoch; eine Hälfte 30 px, die untere beginnt 35 px unter
     * dem oberen Rand des Kastens.
     */
    private void setRowHalf(Event e, int status_row) {
        // The old status must be read before it is overwritten. It recovers the row top: for a row
        // top of 105, the lower half sits at 140 and the upper at 105.
        int row_top = e.getPosY() - (e.getStatus_row() == 2 ? 35 : 0);
        e.setStatus_row(status_row);
        e.setPosY(row_top + (status_row == 2 ? 35 : 0));
        e.setHeight(status_row == 0 ? 65 : 30);
        // The point line starts at the top of the new box.
        e.setPosYPunkt(e.getPosY());
    }

    public MainFrame getParent() {
        return parent;
    }

    public List<Event> getEvents() {
        return events;
    }
}
