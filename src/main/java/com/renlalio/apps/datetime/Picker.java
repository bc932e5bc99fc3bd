/*
 * A month calendar for picking a date: a header with the month and year between buttons that go a
 * month back or forward, the week day names, and a grid of day buttons of which the chosen day is
 * pressed. Weeks start on the day given at construction (a Calendar day constant).
 */
package com.renlalio.apps.datetime;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class Picker extends JPanel {
    private final int firstDayOfWeek;
    private final Calendar calendar = Calendar.getInstance();
    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    private final JPanel dayGrid = new JPanel(new GridLayout(0, 7, 1, 1));
    private final JButton previous = new JButton("<");
    private final JButton next = new JButton(">");

    /**
     * @param firstDayOfWeek the day weeks start on, such as Calendar.MONDAY
     */
    public Picker(int firstDayOfWeek) {
        super(new BorderLayout(0, 4));
        this.firstDayOfWeek = firstDayOfWeek;
        JPanel header = new JPanel(new BorderLayout());
        previous.setMargin(new Insets(0, 4, 0, 4));
        next.setMargin(new Insets(0, 4, 0, 4));
        previous.addActionListener(e -> moveMonth(-1));
        next.addActionListener(e -> moveMonth(1));
        header.add(previous, BorderLayout.WEST);
        header.add(monthLabel, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);
        add(dayGrid, BorderLayout.CENTER);
        rebuild();
    }

    private void moveMonth(int months) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        rebuild();
    }

    private void rebuild() {
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(calendar.getTime()));
        dayGrid.removeAll();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; ++i) {
            dayGrid.add(new JLabel(names[(firstDayOfWeek - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int blanks = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        for (int i = 0; i < blanks; ++i) {
            dayGrid.add(new JLabel());
        }
        ButtonGroup group = new ButtonGroup();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; ++day) {
            JToggleButton button = new JToggleButton(String.valueOf(day));
            button.setMargin(new Insets(1, 1, 1, 1));
            button.setEnabled(isEnabled());
            button.setSelected(day == calendar.get(Calendar.DAY_OF_MONTH));
            final int d = day;
            button.addActionListener(e -> calendar.set(Calendar.DAY_OF_MONTH, d));
            group.add(button);
            dayGrid.add(button);
        }
        dayGrid.revalidate();
        dayGrid.repaint();
    }

    /**
     * Shows the date of the calendar given; its time of day is kept too.
     */
    public void setCalendar(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        rebuild();
    }

    /**
     * @return a copy of the chosen date
     */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        previous.setEnabled(enabled);
        next.setEnabled(enabled);
        rebuild();
    }
}
