/*
 * Base table that gives every cell a common look: vertical grid lines only, white background for
 * editable cells, light gray for read-only ones, and a lighter selection color. The constructor
 * sets JIDE table options and installs header pop-up menu entries for auto-resizing and choosing
 * columns. Subclasses supply the rest of the behavior.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import java.awt.Color;
import java.awt.Component;

import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
abstract class StyledTable extends PersistentTable
{
    private static final Color BACKGROUND_WHITE = Color.white;
    private static final Color BACKGROUND_GRAY = new Color(240, 240, 240);
    
    /**
     * Taken from the table's selection color when the table is created. Used only for cells whose
     * row and column are both selected.
     */
    protected final Color selectedBackground = getSelectionBackground().brighter();
    
    /**
     * One instance is reused for every cell, and getCellStyleAt overwrites its backgrounds on each
     * call, so a returned style is valid only until the next call.
     */
    private CellStyle cellStyle = new CellStyle();
    
    /** Constructor for a StyledTable
     * 
     * @param dataModel the table model
     * @param key passed on to the persistent table
     * @param prefix passed on to the persistent table
     */
    StyledTable(TableModel dataModel, String key, String prefix)
    {
        super(dataModel, key, prefix);
        
        setDoubleClickEnabled(false);
        setCellEditorManagerEnabled(false);     // Disables JIDE editor
        setAutoResort(true);
        setShowSortOrderNumber(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setMarginBackground(Color.white);
        setGridColor(new Color(200, 200, 200));
        setBackground(Color.white);

        // Adds five pixels of padding on the left and right of each cell's content.
        cellStyle.setBorder(new EmptyBorder(1, 5, 1, 5));
        
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new ColumnChooserMenuCustomizer(this, true, false, false));
    }
    
    /** Get styling for all cells.
     * The background is determined based on whether the cell is editable or not.
     * Subclasses can add cell styling rules.
     */
    public CellStyle getCellStyleAt(int row, int column)
    {
        cellStyle.setBackground(isCellEditable(row, column) ? BACKGROUND_WHITE : BACKGROUND_GRAY);
        // Cells that are not both row- and column-selected get a null selection background.
        cellStyle.setSelectionBackground(isRowSelected(row) && isColumnSelected(column) ? selectedBackground : null);
        return cellStyle;
    }

    /**
     * Empty override: nothing is done to editor components here.
     */
    @Override
    protected void customizeEditorComponent(int row, int column, Component component, CellStyle style)
    {
    }
}
