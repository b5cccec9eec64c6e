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
     * Überschneidet das Event genau ein anderes, teilen sich beide die Zeile: das vorhandene behält
     * seine Hälfte oder nimmt die obere, das neue nimmt die andere. Bei mehr als einer
     * Überschneidung wird das Event nicht aufgenommen.
     */
    public void add(Event e) throws TooManyIntersectException {
        FieldPanel field_panel = parent.getField_panel();
        field_panel.getF_drawer().handleEvent(e);
        // handleEvent legt das Event über die ganze Zeile
        e.setStatus_row(0);

        List<Event> intersects = getIntersects(e);
        if (intersects.size() > 1) {
            throw new TooManyIntersectException("Das Event überschneidet sich mit " + intersects.size()
                    + " Events in Zeile " + e.getZeile() + ".");
        }
        if (intersects.size() == 1) {
            Event other = intersects.get(0);
            if (other.getStatus_row() == 0) {
                setRowHalf(other, 1);
            }
            setRowHalf(e, 3 - other.getStatus_row());
        }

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
        int row_top = e.getPosY() - (e.getStatus_row() == 2 ? 35 : 0);
        e.setStatus_row(status_row);
        e.setPosY(row_top + (status_row == 2 ? 35 : 0));
        e.setHeight(status_row == 0 ? 65 : 30);
        e.setPosYPunkt(e.getPosY());
    }

    public MainFrame getParent() {
        return parent;
    }

    public List<Event> getEvents() {
        return events;
    }
}
