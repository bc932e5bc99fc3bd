/*
 * One row of a drive parameter table: the parameter's label (name), its current value, the text
 * of its allowed range (range) and the text of its choices (item), with the name of the drive data
 * field it stands for (elemName). A value is accepted between a minimum and a maximum, or from a
 * list of allowed values. A decimal parameter is kept as its scaled integer, the value times the
 * scale (10, 100 or 1000), and shown as a decimal. Empty items pad the end of a table.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.table.TableRow;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class ParamItem extends TableRow {

    public static final int NAME_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;
    public static final int RANGE_COLUMN = 2;
    public static final int ITEM_COLUMN = 3;

    public String name;
    public String item;
    public String range;
    public String elemName;
    /** The codes of the parameters that change together with this one, such as "P9.35". */
    public String[] linkedKeys;
    public Integer mode;

    /** The value as a scaled integer; null for an empty item. */
    private Integer value;
    private final int min;
    private final int max;
    private final int scale;
    private final List<Integer> allowed;

    private ParamItem() {
        this.min = 0;
        this.max = 0;
        this.scale = 1;
        this.allowed = null;
    }

    public ParamItem(int value, int min, int max) {
        this.value = value;
        this.min = min;
        this.max = max;
        this.scale = 1;
        this.allowed = null;
    }

    public ParamItem(int value, List<Integer> allowed) {
        this.value = value;
        this.min = allowed.stream().mapToInt(Integer::intValue).min().orElse(0);
        this.max = allowed.stream().mapToInt(Integer::intValue).max().orElse(0);
        this.scale = 1;
        this.allowed = allowed;
    }

    public ParamItem(double value, double min, double max, int scale) {
        this.scale = scale;
        this.value = toScaled(value);
        this.min = toScaled(min);
        this.max = toScaled(max);
        this.allowed = null;
    }

    /** Blank rows, shown after the parameters. */
    public static Vector<ParamItem> createEmptyItems(int count) {
        Vector<ParamItem> items = new Vector<>();
        for (int i = 0; i < count; i++)
            items.add(new ParamItem());
        return items;
    }

    private int toScaled(double v) {
        return (int) Math.round(v * scale);
    }

    public boolean isEmpty() {
        return value == null;
    }

    /** The value as the drive data holds it: an Integer, or a Double for a decimal parameter. */
    public Object getParamValue() {
        if (value == null)
            return null;
        return scale == 1 ? (Object) value : (Object) (value / (double) scale);
    }

    /** Whether the value, scaled like this item, may be set. */
    public boolean accepts(int scaledValue) {
        return allowed != null ? allowed.contains(scaledValue) : scaledValue >= min && scaledValue <= max;
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getColumnValue(int column) {
        switch (column) {
            case NAME_COLUMN: return name;
            case VALUE_COLUMN:
                return value == null ? null
                    : scale == 1 ? value.toString() : BigDecimal.valueOf(value, (int) Math.round(Math.log10(scale))).toPlainString();
            case RANGE_COLUMN: return range;
            case ITEM_COLUMN: return item;
            default: return null;
        }
    }

    @Override
    public boolean isColumnEditable(int column) {
        return column == VALUE_COLUMN && value != null;
    }

    /** Takes a typed value when it parses and lies in the allowed range; others are ignored. */
    @Override
    public void setColumnValue(Object newValue, int column) {
        if (column != VALUE_COLUMN || newValue == null || value == null)
            return;
        try {
            int scaled = toScaled(Double.parseDouble(newValue.toString().trim()));
            if (accepts(scaled))
                value = scaled;
        } catch (NumberFormatException e) {
            // not a number: the value stays
        }
    }
}
