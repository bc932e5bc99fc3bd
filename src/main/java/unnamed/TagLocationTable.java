/*
 * Wraps a given TableModel in a JIDE SortableTableModel and sets up a read-only, sortable,
 * multi-select grid on top of PersistentTable. The header gets a popup with auto-resize and column
 * chooser entries. A double-click maps the clicked view row back to the underlying model, which is
 * cast to SearchResultTableModel, and shows that item's location. Configuration ends with
 * refreshPersistence.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A Table setup as a generic data grid.
 */
public class TagLocationTable extends PersistentTable {

    /**
     * Create a new table with given TableModel
     *
     * @param model The TableModel for this table
     * @param title The title for this table
     */
    public TagLocationTable(final TableModel model, final String title, final String helpId) {
        // Sorting lives in this wrapper, so view row indexes differ from the caller's model;
        // getActualRowAt and getUnderlyingModel undo the wrapping.
        super(new SortableTableModel(model), title, helpId);
        configure();
    }

    /**
     * Configure table based on model and standard table attributes
     */
    private void configure() {


        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setSortable(true);

        // table-wide settings
        setGridColor(new Color(200, 200, 200));
        setMarginBackground(Color.white);
        setBackground(Color.white);
        setRowSelectionAllowed(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFocusable(true);
        setSurrendersFocusOnKeystroke(true);

        // click on column to sort, right-click to choose columns,
        // column auto-resize
        TableHeaderPopupMenuInstaller h = new TableHeaderPopupMenuInstaller(this);
        h.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        h.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
        this.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2) {

                    // After a sort, view row 0 may be model row 5, so indexing the underlying
                    // model with the raw view row would show the wrong item.
                    int viewRow = rowAtPoint(e.getPoint());
                    if (viewRow < 0) {
                        return;
                    }
                    int actualRow = TableModelWrapperUtils.getActualRowAt(TagLocationTable.this.getModel(), viewRow);

                    ((SearchResultTableModel)getUnderlyingModel()).getItem(actualRow).showLocation();

                }
            }
        });

        // finished configuring
        refreshPersistence();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int vColIndex) {
        // Every cell is read-only, whatever the wrapped model reports.
        return false;
    }
    
    public TableModel getUnderlyingModel(){
        // Unwraps the wrapper layers down to the innermost model, which is the one passed to the
        // constructor unless that model is itself a wrapper.
        return TableModelWrapperUtils.getActualTableModel(getModel());
    }
}
