/*
 * Shows an instruction setting as a list of radio-style options with the chosen one marked, as in
 * "(o) Auto Reset  ( ) Don't Reset". Options of kind 1 can carry a value shown after their text
 * (a count, a node number, byte ranges). The selection is given as an index, an Integer value
 * matched against the option values set with setValues, or a Boolean meaning the first (true) or
 * second (false) option; null selects nothing.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class OptionSelector extends GridPanel {

    /**
     * A small radio circle, filled when its option is chosen.
     */
    private static class RadioMark implements Icon {
        private final boolean selected;

        RadioMark(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(Color.darkGray);
            g2.drawOval(x, y + 1, 8, 8);
            if (selected) {
                g2.fillOval(x + 2, y + 3, 5, 5);
            }
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 10;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }
    }

    private String[] labels = new String[0];
    private int[] values;
    private int[] kinds;
    private int selected = -1;
    private String selectedValue;

    public OptionSelector() {
        setLayout(new GridBagLayout());
    }

    public void setOptions(String[] labels) {
        this.labels = labels == null ? new String[0] : labels;
        rebuild();
    }

    public void setLabels(String[] labels) {
        setOptions(labels);
    }

    public void setOptionLabels(String[] labels) {
        setOptions(labels);
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setOptionKinds(int[] kinds) {
        this.kinds = kinds;
        rebuild();
    }

    public void setDefaults(int[] kinds) {
        setOptionKinds(kinds);
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(Integer index) {
        select(index == null ? -1 : index, null);
    }

    /**
     * @param selection an Integer option value or index, a Boolean for the first or second option,
     *                  or null for none
     */
    public void setSelection(Object selection) {
        if (selection instanceof Boolean) {
            select((Boolean) selection ? 0 : 1, null);
        } else if (selection instanceof Integer) {
            select(indexOfValue((Integer) selection), null);
        } else {
            select(-1, null);
        }
    }

    /**
     * Chooses the option at the index and shows the value after it.
     */
    public void setSelection(int index, Object value) {
        select(index, value == null ? null : String.valueOf(value));
    }

    public void setSelectedValue(Integer index, String value) {
        select(index == null ? -1 : index, value);
    }

    public void setChecked(Boolean checked) {
        select(checked == null ? -1 : checked ? 0 : 1, null);
    }

    public void setCheckedValue(boolean checked, int value) {
        select(checked ? 0 : 1, String.valueOf(value));
    }

    private int indexOfValue(int value) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == value) {
                    return i;
                }
            }
            return -1;
        }
        return value;
    }

    protected void select(int index, String value) {
        selected = index >= 0 && index < labels.length ? index : -1;
        selectedValue = value;
        rebuild();
    }

    /**
     * @return the text shown after an option, or null for none
     */
    protected String getOptionValue(int index) {
        boolean takesValue = kinds == null || (index < kinds.length && kinds[index] == 1);
        return index == selected && takesValue ? selectedValue : null;
    }

    protected void rebuild() {
        removeAll();
        for (int i = 0; i < labels.length; i++) {
            String value = getOptionValue(i);
            String text = labels[i] + (value != null && !value.isEmpty() ? "  " + value : "");
            JLabel option = new JLabel(text, new RadioMark(i == selected), JLabel.LEFT);
            option.setOpaque(false);
            add(option, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        revalidate();
    }
}
