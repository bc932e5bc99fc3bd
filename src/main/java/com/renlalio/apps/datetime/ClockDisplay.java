/*
 * An analog clock face showing the time held by a time spinner. Once started it runs: every second
 * the spinner's time moves on by a second, and when it passes midnight the date picker moves to
 * the next day. Editing the spinner moves the hands at once.
 */
package com.renlalio.apps.datetime;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.Timer;

public class ClockDisplay extends JComponent {
    private final JSpinner spinner;
    private final Picker datePicker;
    private final Timer timer = new Timer(1000, e -> tick());

    public ClockDisplay(JSpinner spinner, Picker datePicker) {
        this.spinner = spinner;
        this.datePicker = datePicker;
        setPreferredSize(new Dimension(120, 120));
        spinner.addChangeListener(e -> repaint());
    }

    /**
     * Shows the time of day of the calendar given.
     */
    public void setTime(Calendar time) {
        spinner.setValue(time.getTime());
        repaint();
    }

    /**
     * @return the time shown, as a calendar
     */
    public Calendar getTime() {
        Calendar c = Calendar.getInstance();
        c.setTime((Date) spinner.getValue());
        return c;
    }

    public void refresh() {
        repaint();
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    private void tick() {
        Calendar c = getTime();
        int day = c.get(Calendar.DAY_OF_YEAR);
        c.add(Calendar.SECOND, 1);
        spinner.setValue(c.getTime());
        if (c.get(Calendar.DAY_OF_YEAR) != day) {
            Calendar date = datePicker.getCalendar();
            date.add(Calendar.DAY_OF_MONTH, 1);
            datePicker.setCalendar(date);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int size = Math.min(getWidth(), getHeight()) - 4;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int r = size / 2;
        g2.setColor(getForeground());
        g2.drawOval(cx - r, cy - r, size, size);
        for (int i = 0; i < 12; ++i) {
            double a = Math.toRadians(i * 30);
            int inner = i % 3 == 0 ? r - 8 : r - 4;
            g2.drawLine(cx + (int) (inner * Math.sin(a)), cy - (int) (inner * Math.cos(a)),
                    cx + (int) (r * Math.sin(a)), cy - (int) (r * Math.cos(a)));
        }
        Calendar t = getTime();
        int h = t.get(Calendar.HOUR);
        int m = t.get(Calendar.MINUTE);
        int s = t.get(Calendar.SECOND);
        drawHand(g2, cx, cy, (h + m / 60.0) * 30, r * 0.5, 3f);
        drawHand(g2, cx, cy, (m + s / 60.0) * 6, r * 0.75, 2f);
        drawHand(g2, cx, cy, s * 6, r * 0.85, 1f);
        g2.dispose();
    }

    private static void drawHand(Graphics2D g, int cx, int cy, double degrees, double length, float width) {
        double a = Math.toRadians(degrees);
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.drawLine(cx, cy, cx + (int) (length * Math.sin(a)), cy - (int) (length * Math.cos(a)));
    }
}
