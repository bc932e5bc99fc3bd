/*
 * Replaces a column's renderer with one that turns AdcDataType values into display strings before
 * drawing them. AdcFloat32 values are written in plain decimal notation when the app setting
 * disables scientific notation. Other non-boolean data types use the row's display format from the
 * DataViewTable's format model. The renderer is chosen by the value's original class, and JLabel
 * results are aligned and stripped of icons.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcString;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FormattingCellRenderer implements TableCellRenderer {

    TableCellRenderer columnRenderer;

    public FormattingCellRenderer(int column, JTable table) {
        columnRenderer = table.getColumnModel().getColumn(column).getCellRenderer();
        if (columnRenderer == null) {
            columnRenderer = table.getDefaultRenderer(table.getColumnClass(column));
        }
        table.getColumnModel().getColumn(column).setCellRenderer(this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Chosen before value is replaced by a String, so the renderer registered for the data
        // type's class draws the formatted text.
        TableCellRenderer renderer = value == null ? columnRenderer : table.getDefaultRenderer(value.getClass());

        boolean isNumber = (value instanceof String) || (value instanceof AdcString);

        // AdcBoolean values reach their class renderer unchanged.
        if (value instanceof AdcDataType && !(value instanceof AdcBoolean)) {

            if ((value instanceof AdcFloat32) && AppSettings.isDisableSciNotationDv()
                    && Float.isFinite(((AdcFloat32)value).getValue())) {
                // render floating point values with non-"E" notation if app setting is set
                float f = ((AdcFloat32)value).getValue().floatValue();
                // The float's shortest decimal form is used for the BigDecimal, e.g. 1.0E10f becomes
                // "10000000000" and 2.50f becomes "2.5".
                value = new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
            } else {
                // value is AdcDataType, convert it first
                int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
                AdcDataType.DisplayFormat df = ((DataViewTable)table).getFormatModel().getDisplayFormat(modelRow);
                // The shared out-of-range marker is matched by identity and always uses its own
                // default format.
                if (value == AdcArrayTag.indexOutOfRangeValue) {
                    df = AdcArrayTag.indexOutOfRangeValue.getDefaultFormat();
                }
                value = ((AdcDataType)value).toFormattedString(df);
            }

        }
        Component renderComponent = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (renderComponent instanceof JLabel) {
            JLabel label = (JLabel)renderComponent;
            // Text types are left-aligned and everything else right-aligned. The icon is cleared
            // because the renderer component is reused from cell to cell.
            label.setHorizontalAlignment(isNumber ? JLabel.LEFT : JLabel.RIGHT);
            label.setIcon(null);
        }

        return renderComponent;
    }

}
