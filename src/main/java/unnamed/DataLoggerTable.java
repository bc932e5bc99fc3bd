/*
 * A two-column BaseTable whose column values are read from and written to two StructureCheck
 * editors, one per column. Indices other than 0 and 1 read as null and ignore writes.
 */
package unnamed;

import com.renlalio.apps.table.BaseTable;

public class DataLoggerTable extends BaseTable {

    /**
     * Static, so the labels are loaded once when the class initialises; the array's length fixes
     * getColumnCount at 2.
     */
    static String[] columnNames = {
        ResourceLoader.getText("apps/uilabels/AdcDataLogger", "TAG_NAMES_TO_LOG"),
        ResourceLoader.getText("apps/uilabels/AdcDataLogger", "TAG_NAMES_TO_LOG")
    };

    /**
     * Both editors must be non-null before getColumnValue or setColumnValue is called.
     */
    StructureCheck firstColumnEditor;
    StructureCheck secondColumnEditor;

    @Override
    public Object getColumnValue(int column) {
        Object columnValue = null;
        switch (column) {
            case 0:
                columnValue = firstColumnEditor.getValue();
                break;
            case 1:
                columnValue = secondColumnEditor.getValue();
                break;
            default:
        }

        return columnValue;
    }

    @Override
    public void setColumnValue(Object value, int column) {
        switch (column) {
            case 0:
                // Passes the value on unconverted; the editor decides how to show it.
                firstColumnEditor.updateValue(value);
                break;
            case 1:
                secondColumnEditor.updateValue(value);
                break;
            default:
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    public static String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public boolean isColumnEditable(int column) {
        return true;
    }
}
