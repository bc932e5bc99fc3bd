/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TableModelWrapperUtils, written from its
 * callers in this project (not from JIDE's code). Walks a chain of DefaultTableModelWrapper
 * models, to reach the innermost model and to map row indexes between the outer and inner ends.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {
    private TableModelWrapperUtils() {
    }

    /** The innermost model beneath all wrappers. */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof DefaultTableModelWrapper) {
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /** The first model of the given type in the chain, starting with model itself, or null. */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        while (model != null) {
            if (type.isInstance(model)) {
                return model;
            }
            model = model instanceof DefaultTableModelWrapper ? ((DefaultTableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /** Maps a row of the outer model to the innermost model's row; -1 if there is none. */
    public static int getActualRowAt(TableModel model, int row) {
        while (model instanceof DefaultTableModelWrapper && row >= 0) {
            row = ((DefaultTableModelWrapper) model).getActualRowAt(row);
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return row;
    }

    /** Maps each row to the innermost model's row, sorted when asked. */
    public static int[] getActualRowsAt(TableModel model, int[] rows, boolean sort) {
        int[] actualRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            actualRows[i] = getActualRowAt(model, rows[i]);
        }
        if (sort) {
            Arrays.sort(actualRows);
        }
        return actualRows;
    }

    /** Maps a row of the innermost model to the outer model's row; -1 if it is hidden. */
    public static int getRowAt(TableModel model, int actualRow) {
        List<DefaultTableModelWrapper> chain = new ArrayList<>();
        while (model instanceof DefaultTableModelWrapper) {
            chain.add((DefaultTableModelWrapper) model);
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        for (int i = chain.size() - 1; i >= 0 && actualRow >= 0; i--) {
            actualRow = chain.get(i).getRowAt(actualRow);
        }
        return actualRow;
    }
}
