package belrino.logic;

import java.awt.Dimension;
import java.awt.Polygon;

import javax.swing.JLabel;

/**
 * Ein Ereignis des Belrino: ein Zeitraum (status_event 1) oder ein Zeitpunkt (status_event 2) in
 * einer Zeile. Die Lage in Pixeln setzt FieldDrawer.handleEvent, die Zeilenhälfte der EventHandler.
 */
public class Event {

    private EventHandler event_handler;

    private int status_event = 1; // 1 Zeitraum, 2 Zeitpunkt
    private int status_row = 0; // 0 ganze Zeile, 1 obere Hälfte, 2 untere Hälfte
    private int status_ende = 33; // 32 offenes Ende, 33 nicht
    private int zeile = 0;
    private int monat_von = 0, monat_bis = 0; // Index der Monatsauswahl, 0 bis 11
    private int jahr_von = 0, jahr_bis = 0;
    private String text = "";
    /**
     * While true, the label follows the movable polygon and not the box. updatePolygon then leaves
     * the label's bounds alone.
     */
    private boolean IS_MOVABLE = false;

    // Kasten des Events in Pixeln
    private int posX = 0, posY = 0, width = 0, height = 0;
    // roter Strich eines Zeitpunktes
    private int posXPunkt = 0, posYPunkt = 0;

    /**
     * Stays null until one of the position or size setters runs.
     */
    private Polygon polygon = null;
    private Polygon polygon_movable = null;
    private JLabel jLabel_text = new JLabel();

    public Event(EventHandler event_handler) {
        this.event_handler = event_handler;
    }

    /**
     * Corners run clockwise from the top left, so the first point is (x, y).
     */
    private static Polygon rectangle(int x, int y, int width, int height) {
        return new Polygon(new int[]{x, x + width, x + width, x}, new int[]{y, y, y + height, y + height}, 4);
    }

    /**
     * Baut den Umriss des Kastens neu; ein nicht verschiebbares Label liegt auf dem Kasten.
     */
    private void updatePolygon() {
        polygon = rectangle(posX, posY, width, height);
        // A movable label keeps its own place when the box moves or resizes.
        if (!IS_MOVABLE) {
            jLabel_text.setBounds(posX, posY, width, height);
        }
    }

    /**
     * Legt das verschiebbare Polygon in der Größe des Labels mit seiner linken oberen Ecke (dem
     * ersten Punkt) auf x, y und setzt das Label darauf.
     */
    public void repositMovablePolygon(int x, int y) {
        // The size is read now. Changing the text later does not resize the polygon until this is
        // called again.
        Dimension size = jLabel_text.getPreferredSize();
        polygon_movable = rectangle(x, y, size.width, size.height);
        jLabel_text.setBounds(x, y, size.width, size.height);
    }

    public String getTextNonHTML() {
        // Case-sensitive. For example, "<HTML>Lehre<br>Betrieb</HTML>" becomes "Lehre Betrieb".
        return text.replace("<HTML>", "").replace("</HTML>", "").replace("<br>", " ");
    }

    public boolean isIS_MOVABLE() {
        return IS_MOVABLE;
    }

    /**
     * Ein verschiebbares Event bekommt sein Polygon rechts neben dem Kasten, oder links davon, falls
     * es rechts über das Panel hinausragt.
     */
    public void setIS_MOVABLE(boolean IS_MOVABLE) {
        this.IS_MOVABLE = IS_MOVABLE;
        if (IS_MOVABLE) {
            int label_width = jLabel_text.getPreferredSize().width;
            // The label goes 5 px right of the box. With posX 100, width 50, a label 80 wide and a
            // panel 200 wide, x = 155 overflows (235 > 200), so x = max(0, 100 - 5 - 80) = 15.
            int x = posX + width + 5;
            if (x + label_width > event_handler.getParent().getField_panel().getPreferredSize().width) {
                x = Math.max(0, posX - 5 - label_width);
            }
            repositMovablePolygon(x, posY);
        } else {
            // Dropping the movable polygon and rebuilding puts the label back over the box.
            polygon_movable = null;
            updatePolygon();
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // The movable polygon keeps its old size until repositMovablePolygon runs again.
        jLabel_text.setText(text);
    }

    public int getPosX() {
        return posX;
    }

    /**
     * Each setter rebuilds the whole polygon, so the order in which they are called does not
     * matter.
     */
    public void setPosX(int posX) {
        this.posX = posX;
        updatePolygon();
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
        updatePolygon();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        updatePolygon();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        updatePolygon();
    }

    public int getStatus_event() {
        return status_event;
    }

    public void setStatus_event(int status_event) {
        this.status_event = status_event;
    }

    public int getStatus_row() {
        return status_row;
    }

    public void setStatus_row(int status_row) {
        this.status_row = status_row;
    }

    public int getStatus_ende() {
        return status_ende;
    }

    public void setStatus_ende(int status_ende) {
        this.status_ende = status_ende;
    }

    public int getZeile() {
        return zeile;
    }

    public void setZeile(int zeile) {
        this.zeile = zeile;
    }

    public int getMonat_von() {
        return monat_von;
    }

    public void setMonat_von(int monat_von) {
        this.monat_von = monat_von;
    }

    public int getMonat_bis() {
        return monat_bis;
    }

    public void setMonat_bis(int monat_bis) {
        this.monat_bis = monat_bis;
    }

    public int getJahr_von() {
        return jahr_von;
    }

    public void setJahr_von(int jahr_von) {
        this.jahr_von = jahr_von;
    }

    public int getJahr_bis() {
        return jahr_bis;
    }

    public void setJahr_bis(int jahr_bis) {
        this.jahr_bis = jahr_bis;
    }

    public int getPosXPunkt() {
        return posXPunkt;
    }

    public void setPosXPunkt(int posXPunkt) {
        this.posXPunkt = posXPunkt;
    }

    public int getPosYPunkt() {
        return posYPunkt;
    }

    public void setPosYPunkt(int posYPunkt) {
        this.posYPunkt = posYPunkt;
    }

    /**
     * Der rote Strich eines Zeitpunktes ist so hoch wie sein Kasten.
     */
    public int getHeightPunkt() {
        return height;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public Polygon getPolygon_movable() {
        return polygon_movable;
    }

    public JLabel getjLabel_text() {
        return jLabel_text;
    }
}
