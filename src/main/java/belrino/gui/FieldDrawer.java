package belrino.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import belrino.logic.Event;

public class FieldDrawer {

    // Dimensionen des Panel
    private int width_panel = 1000;
    private int height_panel = 700;
    /**
     * Stays in sync only through setWidthPanel; the left 200 px hold the row labels.
     */
    private int width_AllTimebars = width_panel - 200;
    //verwaltender Parent
    FieldPanel parent;
    // Zeilenbeschriftung
    private String line01 = "Familie";
    private String line02 = "Wohnen";
    private String line03 = "Schule/Ausb";
    private String line04 = "Arbeit";
    private String line05 = "Gesundheit";
    private String line06 = "Behandl/Hilfe";
    private String line07 = "Sonstiges";
    private String line08 = "";

    // Für die Verwaltung des Zeitbereiches
    private int tb_months_fy = 0; // num months first year
    private int tb_months_ty = 0; // num month thisyear
    private int tb_months_tn = 0; // num months of the full years between
    private int timebars = 0; // num years from the first to this year
    private int tb_months = 0; // All months
    private int dist_months = 0; // Distance between months

    // Parameter für Punktdarstellung
    private int dist_zeitpunkt = 100; // Breite eines Ereignisses zu einem Zeitpunkt
    private int dist_zeitpunkt_diff = 5;

    // Metrik für Fontdarstellung
    private FontMetrics font_metrics = (new JLabel()).getFontMetrics(new JLabel().getFont());



    /**
     * Fixes all month spacing once from the parent's dates; later date changes in the parent are
     * not picked up until a new drawer is built.
     */
    public FieldDrawer(FieldPanel parent){

        this.parent = parent;

        // Panelgröße abhängig vom Alter festlegen
        if (parent.getAlter() > 30){
            if (parent.getAlter() > 60){
                this.setWidthPanel(2600);
                System.out.println("Panelwith: 2600");
            } else{
                this.setWidthPanel(1800);
                System.out.println("Panelwith: 1800");
            }
        }

        // Monate, die im ersten Lebensjahr angezeigt werden
        tb_months_fy = 13 - parent.getGb_monat();

        // Monate, die im aktuellen Lebensjahr angezeigt werden
        tb_months_ty = parent.getCurrent_monat();

        // Zwischenjahre im jeweils vollen Kalenderjahr
        tb_months_tn = parent.getCurrent_jahr() - parent.getGb_jahr();
        // Born one year back gives 0 full years between; the bare difference would give 12 extra
        // months. Born this year, the first year runs only up to the current month and there is no
        // separate current year.
        if (tb_months_tn != 0){
            tb_months_tn = (tb_months_tn- 1) * 12;
        } else {
            tb_months_fy = tb_months_ty - parent.getGb_monat() + 1;
            tb_months_ty = 0;
        }

        // Distanz zwischen den Monaten in pixel
        timebars = parent.getCurrent_jahr() - parent.getGb_jahr() + 1;
        tb_months = tb_months_fy + tb_months_tn + tb_months_ty;
        // Assumes tb_months > 0; it always is for a birth date in the past, since tb_months_fy is
        // then at least 1. Integer division drops the remainder: with 800 px and 371 months,
        // dist_months is 2 and only 742 px are used, so the right edge stays empty.
        dist_months = width_AllTimebars / tb_months;
    }


    /**
     * Order matters: backgrounds first, then year highlights and lines, then grid, then events on
     * top. The incoming colour is restored at the end.
     */
    public void draw(Graphics g, List<Event> events) {

        Color color_bef = g.getColor();

        //---Grundlegendes Design und Layout ---

        // rahmen zeichnen
        g.setColor(Color.BLACK);
        g.drawRect(0,0,width_panel,height_panel);

        // Hintergrundfarbe
        g.setColor(Color.YELLOW);
        g.fillRect(0,0,width_panel,height_panel);

        // Blauer Hintergrund unterhalb der Überschrift
        g.setColor(Color.BLUE);
        g.fillRect(0, 40, width_panel, 660);

        // Hintergrund der Belrino
        g.setColor(Color.WHITE);
        g.fillRect(200, 70, width_panel - 200, 630 );

        // Beschriftung ankerperson
        g.setColor(Color.BLACK);
        g.setFont(g.getFont().deriveFont(25f));
        g.drawString("Biographischer Belrino für " + parent.getAnkerperson(),10,30);

        // Beschriftung Alter und Jahr
        g.setColor(Color.WHITE);
        g.setFont(new Font(g.getFont().getName(), Font.BOLD, 15));
        g.drawString("Alter", 10, 60);
        g.drawString("Jahr", 10, 90);

        // Beschriftung Daten
        g.setFont(g.getFont().deriveFont(25f));
        g.drawString(line01, 10, 150);
        g.drawString(line02, 10, 225);
        g.drawString(line03, 10, 300);
        g.drawString(line04, 10, 375);
        g.drawString(line05, 10, 450);
        g.drawString(line06, 10, 525);
        g.drawString(line07, 10, 600);
        g.drawString(line08, 10, 675);

        //---Linien---

        g.setFont(g.getFont().deriveFont(12f));

        g.setColor(Color.BLACK);
        int age = 0 ;
        for ( int i = tb_months_fy; i <= tb_months; i++){

            // True at the first year boundary i = tb_months_fy and then every 12 months, so each
            // yearly line sits at the start of a calendar year.
            if((i + 12 - tb_months_fy) % 12 == 0){
                //Striche und label der Jahre
                g.setColor(Color.BLACK);
                g.drawLine(200 + dist_months * i, 40, 200 + dist_months * i, height_panel);

                if (age % 5 == 0){
                    // Markierung alle 5 Jahre
                    g.setColor(Color.YELLOW);
                    // The first year can be shorter than 12 months, so its highlight starts at the
                    // panel edge instead of twelve months back; it stops before the year line.
                    if (i < 13){
                        g.fillRect(201, 40, dist_months * i - 1, 660);

                    } else {
                        g.fillRect(201 + dist_months * (i -12), 40, dist_months * 12 - 1, 660);
                    }
                }

                draw_infowrapper(i, g, age, dist_months, timebars);
                age += 1;
            }
        }

        // A current year of 6 to 11 months has no boundary line of its own; its age and year are
        // labelled here, and its highlight covers just those months. A full current year (in
        // December) ends on a year line and was labelled in the loop above.
        if(tb_months_ty >= 6 && tb_months_ty < 12){
            // Aktuelles Jahr ab 6 Monaten beschriften
            if (age % 5 == 0){
                g.setColor(Color.YELLOW);
                g.fillRect(202 + dist_months * (tb_months - tb_months_ty), 40, dist_months * tb_months_ty - 1, 660);
            }
            // The label is placed 8 months into the current year rather than at a year line.
            draw_infowrapper(tb_months - tb_months_ty +1 + 8, g, age, dist_months, timebars);
        }

        // Horizontale Linien in hellgrau
        g.setColor(Color.LIGHT_GRAY);

        g.drawLine(0, 40, width_panel, 40);
        g.drawLine(0, 70, width_panel, 70);
        g.drawLine(0, 100, width_panel, 100);

        g.drawLine(0, 175, width_panel, 175);
        g.drawLine(0, 250, width_panel, 250);
        g.drawLine(0, 325, width_panel, 325);
        g.drawLine(0, 400, width_panel, 400);
        g.drawLine(0, 475, width_panel, 475);
        g.drawLine(0, 550, width_panel, 550);
        g.drawLine(0, 625, width_panel, 625);

        g.drawLine(200, 40, 200, height_panel);

        g.setColor(Color.LIGHT_GRAY);
        // Greys out the area right of the last month, which exists because of the rounding in
        // dist_months.
        g.fillRect(200 + dist_months * tb_months, 40, width_panel - (200 + dist_months * tb_months), 660);

        // ---events zeichnen---

        g.setColor(Color.BLACK);

        for ( Event e: events
        ) {
            // Hier wird lediglich gezeichnet; die Ereignisse, die sich verschieben, müssen ein extra Tupel von Koordinaten bekommen

            // Event zu einem Zeitpunkt behandeln
            if(e.getStatus_event() == 2){
                g.setColor(Color.RED);
                g.drawLine(e.getPosXPunkt(), e.getPosYPunkt(), e.getPosXPunkt(), e.getPosYPunkt() + e.getHeightPunkt());
                g.drawLine(e.getPosXPunkt()-1, e.getPosYPunkt(), e.getPosXPunkt()-1, e.getPosYPunkt() + e.getHeightPunkt());
                g.drawLine(e.getPosXPunkt()+1, e.getPosYPunkt(), e.getPosXPunkt()+1, e.getPosYPunkt() + e.getHeightPunkt());
                g.setColor(Color.BLACK);
            }

            // Calling the setter with the current width has the event rebuild its polygon when
            // none exists yet; the next branch relies on that.
            if (e.getPolygon() == null){
                e.setWidth(e.getWidth());
            }

            if(e.getPolygon() != null){

                // Abhängig von status des Events (Zu einem Zeitpunkt, nur zeichnen falls nicht bewegbar
                if(e.getStatus_event() != 2 || !e.isIS_MOVABLE()) {

                    // Initialen Rahmen; (weiße Fläche) zeichnen
                    g.setColor(Color.WHITE);
                    g.fillPolygon(e.getPolygon());
                    g.setColor(Color.BLACK);
                    g.drawPolygon(e.getPolygon());
                }

                if(e.isIS_MOVABLE()){

                    // Abhängig von status des Events (Zu einem Zeitpunkt, Farbe anders als bei allgemeinen Bereichen
                    if (e.getStatus_event() == 2) {
                        g.setColor( new Color(0x7FDBFF));
                    } else {
                        g.setColor(Color.GREEN);
                    }

                    g.fillPolygon(e.getPolygon_movable());
                    g.setColor(Color.BLACK);

                    // Verschiebungspfeil zeichnen
                    drawArrow(g, e);

                }
            }
        }

        g.setColor(Color.BLACK);
        // Für bspw. Ereignisse im Bereich "Zukunft"
        drawLineMouseDragged(g, parent.getPosX1(), parent.getPosY1(), parent.getPosX2(), parent.getPosY2());

        g.setColor(color_bef);
    }

    /**
     * Draws the helper arrow between the event and its shifted polygon, from the corner of each
     * that faces the other.
     */
    private void drawArrow(Graphics g, Event e){
        if(!e.isIS_MOVABLE()){
            return;
        }
        Point p1 = new Point(e.getPosX(), e.getPosY());
        Point p2 = new Point(e.getPolygon_movable().getBounds().x, e.getPolygon_movable().getBounds().y);

        // x und y-werte für 4 Versatz punkte
        // Reihenfolge: Startpunkt; Endpunkt; zwei Pfeilspitzen
        int x[] = new int[4];
        int y[] = new int[4];

        // Startpunkt des hilfspfeils berechnen
        if(e.getPolygon_movable().getBounds().x + e.getPolygon_movable().getBounds().width/2 < e.getPosX() + e.getWidth()/2){

            // verschobenes Polygon liegt links vom Ereignis.
            if(e.getPolygon_movable().getBounds().y + e.getPolygon_movable().getBounds().height/2 <  e.getPosY() + e.getHeight()/2){
                // Zielgruppe liegt oberhalb des kürzeren Timebars. Pfeil an Ecke unten rechts

                x[0] = p1.x;
                y[0] = p1.y;
                x[1] = e.getPolygon_movable().getBounds().x + e.getPolygon_movable().getBounds().width;
                y[1] = e.getPolygon_movable().getBounds().y + e.getPolygon_movable().getBounds().height;

            } else {
                // Zielgruppe liegt unterhalb des kürzeren Timebars. Pfeil an Ecke oben rechts


                x[0] = p1.x;
                y[0] = p1.y + e.getHeight();
                x[1] = e.getPolygon_movable().getBounds().x + e.getPolygon_movable().getBounds().width;
                y[1] = e.getPolygon_movable().getBounds().y;
            }
        } else {
            // verschobenes Polygon liegt rechts vom Ereignis.
            if(e.getPolygon_movable().getBounds().y + e.getPolygon_movable().getBounds().height/2 <  e.getPosY() + e.getHeight()/2){
                // Zielgruppe liegt oberhalb des kürzeren Timebars. Pfeil an Ecke unten links
                x[0] = p1.x + e.getWidth();
                y[0] = p1.y;
                x[1] = e.getPolygon_movable().getBounds().x;
                y[1] = e.getPolygon_movable().getBounds().y + e.getPolygon_movable().getBounds().height;
            } else {
                // Zielgruppe liegt unterhalb des kürzeren Timebars. Pfeil an Ecke oben links

                x[0] = p1.x + e.getWidth();
                y[0] = p1.y + e.getHeight();
                x[1] = e.getPolygon_movable().getBounds().x;
                y[1] = e.getPolygon_movable().getBounds().y;
            }
        }

        // For point events the arrow starts at the middle of the red marker line instead of a box
        // corner.
        if(e.getStatus_event() == 2){
            x[0] = e.getPosXPunkt();
            y[0] = e.getPosYPunkt() + e.getHeightPunkt()/2;
        }

        // Endpunkt relativ zum Startpunkt
        x[1] = (x[1] - x[0]);
        y[1] = (y[1] - y[0]);

        // Zero when start and end coincide; the divisions below then give NaN, which the int cast
        // turns into 0, so the tips collapse onto the start point.
        double len = Math.sqrt(x[1] * x [1] + y[1] * y[1]);

        // rechtwinkliger Abstand mit Größe 10 von p[1]
        x[2] = x[3] = (int) (x[1] * 10 / len);
        int x_swap = x[2];
        y[2] = y[3] = (int) (y[1] * 10 / len);
        int y_swap = y[2];

        x[2] += -y_swap;
        y[2] += x_swap;

        x[3] += y_swap;
        y[3] += -x_swap;

        Color c = g.getColor();
        g.setColor(Color.BLACK);

        // The tip lines go out from the start point x[0], not from the end point.
        g.drawLine(x[0], y[0], x[0]+ x[1], y[0] + y[1]);
        g.drawLine(x[0],y[0], x[0] + x[2], y[0] + y[2]);
        g.drawLine(x[0],y[0], x[0] + x[3], y[0] + y[3]);

        g.setColor(c);
    }

    /**
     * Draws only when both points lie inside the timebar area right of x 200 and below the header
     * line at y 100; the line is horizontal at posY1.
     */
    private void drawLineMouseDragged(Graphics g, int posX1, int posY1, int posX2, int posY2){
        Graphics2D g2 = (Graphics2D)g;
        if(posX1 > 200 && posX2 > 200 && posY1 > 100 && posY2 > 100 ){
            //zeichnet eine gestrichelte Linie, welche ein Ereignis bis in die Zukunft bei bearbeitung darstellen kann

            Stroke bstroke = g2.getStroke();
            // Dashes of 4 px on and 4 px off; the stroke is restored afterwards so later drawing
            // is not dashed.
            g2.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, new float[]{4}, 0));
            if(posX1 < posX2){
                g2.drawLine(posX1, posY1 , posX2, posY1);
            } else {
                g2.drawLine(posX2,posY1, posX1,posY1);
            }
            g2.setStroke(bstroke);
        }
    }

    private void draw_infowrapper(int num_months, Graphics g, int age, int dist_months, int timebars){
        //TODO Counter für Alter und Jahr muss beim (ersten) Mal zählen einmal richtig positioniert werden (x++)

        if (num_months < 6){
            return;
        }

        g.setColor(Color.BLACK);

        // Labels are right-aligned to the year line, ending 1 px before it; the width used here is
        // that of num_months / 12, not of age.
        g.drawString("" + age, 200 + dist_months * num_months -SwingUtilities.computeStringWidth(g.getFontMetrics(),"" + num_months / 12) - 1, 60);
        int jahr = parent.getGb_jahr() + age;

        // The century part is right-aligned using the width of the last shown year, so all century
        // labels share one offset.
        g.drawString("" + jahr / 100, 200 + dist_months * num_months - SwingUtilities.computeStringWidth(g.getFontMetrics(),"" + (parent.getGb_jahr() + timebars) / 100) - 1, 82);

        jahr = jahr % 100;
        // Two-digit year with a leading zero, e.g. 2005 shows "20" over "05".
        String jahr_sec = jahr < 10 ? "0" + jahr : "" + jahr;

        g.drawString(jahr_sec, 200 + dist_months * num_months - SwingUtilities.computeStringWidth(g.getFontMetrics(),jahr_sec) - 1, 97);
        g.setColor(Color.BLACK);
    }

    /**
     * Sets position and size of an event in pixels; must run after the constructor has fixed
     * dist_months.
     */
    public void handleEvent(Event e){

        // gb_monat is 1-based and the event's month 0-based. Counting from the month after birth to
        // the event's month, both included, gives its column; the birth month is column 0.
        int pos_anfang = 200 + 1 + countMonths(parent.getGb_jahr(), parent.getGb_monat() + 1, e.getJahr_von(), e.getMonat_von() + 1) * dist_months;
        int pos_ende = 200 + 1 + countMonths(parent.getGb_jahr(), parent.getGb_monat() + 1, e.getJahr_bis(), e.getMonat_bis() + 1) * dist_months;

        // Höhe der Zeile berechnen
        e.setPosY(180 + 75 * (e.getZeile() - 1));
        e.setHeight(65);

        e.setPosX(pos_anfang);

        if(e.getStatus_event() == 1){
            e.setWidth(pos_ende - pos_anfang);
        } else {
            // Event eine Zeitpunkt
            e.setPosXPunkt(pos_anfang);
            e.setPosYPunkt(e.getPosY());
            e.setWidth(dist_zeitpunkt);
        }

        // Point events are always movable; range events become movable only when their text does
        // not fit the width measured with the default label font.
        if (e.getWidth() < font_metrics.stringWidth(e.getTextNonHTML()) || e.getStatus_event() == 2/*Fall: Ereignis zu einem Zeitpunkt*/){
            // Fall: Text passt unter beengten Vorraussetzungen nicht in das JLabel
            // Einbetten mit JLabel und Verwendung von parent.add unmöglich.
            e.setIS_MOVABLE(true);

        } else {
            e.setIS_MOVABLE(false);
            // Only non-movable events show their text in the embedded label at the box position.
            e.getjLabel_text().setBounds(e.getPosX(), e.getPosY(), e.getWidth(), e.getHeight());
            e.getjLabel_text().setHorizontalAlignment(SwingConstants.CENTER);
            e.getjLabel_text().setVisible(true);
        }
    }

    /**
     * Returns 0 when the end is before the start. The same-year case counts both end months,
     * e.g. month 3 to month 5 gives 3, and equal months give 1.
     */
    private int countMonths(int startYear, int startMonth, int endYear, int endMonth){
        // Zählt die Monate zwischen Start- und Enddatum
        if(endYear < startYear){
            return 0;
        }
        if(endYear == startYear){
            if(endMonth < startMonth ){
                return 0;
            } else {
                return endMonth - startMonth + 1; // 12.01.2000 bis 12.03.2000 dann endmonth - startmonth + 1
            }
        } else {
            // Start des Monates:
            int months = 13 - startMonth;
            int months_between = endYear - startYear;
            if(months_between != 0) {
                months_between = (months_between - 1) * 12;
            }
            months = months + months_between + endMonth;
            return months;
        }
    }

    // Getters und setters
    public int getHeightPanel() {
        return height_panel;
    }

    public void setHeightPanel(int height_panel) {
        this.height_panel = height_panel;
        parent.setSize(width_panel, height_panel);
    }

    public int getWidthPanel() {
        return width_panel;

    }

    /**
     * Also resizes the parent panel and revalidates it so scroll containers see the new preferred
     * size.
     */
    public void setWidthPanel(int width_panel) {
        this.width_panel = width_panel;
        width_AllTimebars = width_panel - 200;

        parent.setSize(width_panel, height_panel);
        parent.setPreferredSize(new Dimension(width_panel, height_panel));
        parent.validate();
    }

    public int getDist_months() {
        return dist_months;
    }

    public String getLine01() {
        return line01;
    }

    public String getLine02() {
        return line02;
    }

    public String getLine03() {
        return line03;
    }

    public String getLine04() {
        return line04;
    }

    public String getLine05() {
        return line05;
    }

    public String getLine06() {
        return line06;
    }

    public String getLine07() {
        return line07;
    }

    public String getLine08() {
        return line08;
    }

    public int getTb_months_fy() {
        return tb_months_fy;
    }

    public int getTb_months_tn() {
        return tb_months_tn;
    }

    public int getTb_months_ty() {
        return tb_months_ty;
    }

    public FontMetrics getFont_metrics() {
        return font_metrics;
    }
}
