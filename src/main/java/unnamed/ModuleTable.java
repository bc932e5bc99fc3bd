/*
 * Shows a chassis as a one-row JIDE table in which every cell is a ModulePanel taken straight from
 * the ChassisTableModel. The same panel serves as renderer and as editor, so a single click turns
 * the cell's panel into a live component. Column 0 gets an editor that forwards the click point,
 * relative to the cell, to its panel; the other columns get a plain panel editor. A mouse listener
 * opens a ChassisPopupMenu on the popup trigger, otherwise asks the model to clear row highlights,
 * and then selects the row under the pointer. Every paint first tells each panel in the model that
 * its data changed, and the table reports the model's tags to a TagMonitor through row 0.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.JideTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class ModuleTable extends JideTable implements TagMonitor.TableTagSource {
    /**
     * Table that renders and edits the module data for a single chassis.  It also shows a popup menu
     * for the popup trigger on the module panels within each cell.  It uses a ModulePanel for both the
     * renderer and the editor.
     * 
     * @param model the table model.
     */
    public ModuleTable ( TableModel model ) {
        // The model must be set first, because the column setup and the row-height pass below both
        // read it.
        setModel ( model );
        setSelectionMode ( javax.swing.ListSelectionModel.SINGLE_SELECTION );
        setFocusable ( true );
        // Editing starts on a single click, so the clicked cell's panel is swapped in as the
        // editor at once and receives the following mouse input.
        setClickCountToStart ( 1 );
        setAutoStartCellEditing ( true );
        setAlwaysRequestFocusForEditor ( true );
        // Column 0 uses the point-aware editor, whose component must be a ModuleImagePanel; every
        // other column uses the plain ModuleCellEditor.
        this.getColumnModel ().getColumn ( 0 ).setCellRenderer ( new ModuleCellRenderer () );
        this.getColumnModel ().getColumn ( 0 ).setCellEditor ( new PointAwareCellEditor () );
        for ( int idx=1; idx < getColumnCount (); ++idx ) {
            this.getColumnModel ().getColumn ( idx ).setCellRenderer ( new ModuleCellRenderer () );
            this.getColumnModel ().getColumn ( idx ).setCellEditor ( new ModuleCellEditor () );
        }
        setColumnSelectionAllowed ( true );
        setRowSelectionAllowed ( true );
        setRowResizable ( true );
        addMouseListener ( new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    mouseReleased(e);
                }
            }

            @Override
            public void mouseReleased ( MouseEvent e ) {
                if ( e.isPopupTrigger () ) {
                    // right mouse button
                    new ChassisPopupMenu ( e.getComponent (), e.getPoint () ).show ( e.getComponent (), e.getX(), e.getY () );
                } else if ( !e.isControlDown () ) {
                    // Reached when the release is not a popup trigger and the control key is not
                    // held; it clears the highlight of every ModuleRowPanel in the
                    // model.
                    ModuleTable.this.commitEditors ();
                }
                // The row under the pointer is selected after either branch; with the single-row
                // model this is row 0 for any point inside the table.
                int r=ModuleTable.this.rowAtPoint ( e.getPoint () );
                ModuleTable.this.setRowSelectionInterval ( r, r );
            }
        } );
        // Sizes each row to its tallest panel: the largest preferred height over the row's
        // non-null cells plus the row margin. For example, panels of 120 and 80 pixels with a
        // margin of 1 give a row height of 121, and a row of only null cells gets just the margin.
        int rows = getRowCount ();
        for ( int row=0; row < rows; ++row ) {
            int height = 0;
            int cols = getColumnCount ();
            for ( int col=0; col < cols; ++col ) {
                Object val = getValueAt ( row, col );
                if ( val != null ) {
                    // Every non-null cell value must be a ModulePanel or this cast throws.
                    ModulePanel p = (ModulePanel) val;
                    Dimension pref = p.getPreferredSize ();
                    if ( height < pref.height ) {
                        height = pref.height;
                    }
                }
            }
            setRowHeight ( row, height + getRowMargin () );
        }
    }

    /**
     * Asking for the full preferred size makes an enclosing scroll pane size its viewport to show
     * the whole table.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize () {
        return getPreferredSize ();
    }

    /**
     * Dispose the table model.
     */
    public void cleanUp () {
        ((ChassisTableModel) this.getModel () ).cleanUp ();
    }

    /**
     * Clears the highlight of the row panels in the model.
     */
    protected void commitEditors () {
        ((ChassisTableModel) this.getModel () ).commitEditors ();
    }

    /**
     * Sets the background of the rendered component to the table's background and the foreground
     * to black.
     * 
     * @param renderer the renderer to be prepared.
     * @param row the row index to be repainted.
     * @param col the column index to be repainted.
     * @return the prepared component.
     */
    @Override
    public Component prepareRenderer ( TableCellRenderer renderer, int row, int col ) {
        // Both branches give the table's own background, so even and odd rows look the same, and
        // the foreground is forced to black; a null component is passed back unchanged.
        Component c = super.prepareRenderer ( renderer, row, col );
        if ( c != null ) {
            if ( (row % 2) == 0 ) {
                c.setBackground ( this.getBackground () );
            } else {
                c.setBackground ( this.getBackground () );
            }
            c.setForeground ( Color.BLACK );
        }
        return c;
    }

    public JTextComponent getTextComponentForEditorComponent ( Component comp ) {
        return null;
    }

    @Override
    public JTable getTable () {
        return this;
    }

    /**
     * Returns the tags of all cells for row 0, otherwise none.
     */
    @Override
    public List<AdcAbstractTag> getTagsAtRow ( int row ) {
        // The model has one row, so only row 0 has tags: it gets every tag of every panel,
        // gathered by ChassisTableModel.getTags, and any other row gets an empty list.
        return (row == 0) ? 
            ((ChassisTableModel) (Object) this.getModel () ).getTags () : 
            Collections.<AdcAbstractTag>emptyList ();
    }

    /**
     * Refreshes every cell of the model, then paints the component.
     * 
     * @param comp the graphics context.
     */
    @Override
    public void paintComponent ( Graphics comp ) {
        ( (ChassisTableModel) (Object) this.getModel () )
            .cellIterator ().forEachRemaining ( cp -> {
                // Every panel is told its data changed on every repaint, before painting, so the
                // cost of onDataChanged is paid on each paint pass.
                cp.onDataChanged ();
                });
        super.paintComponent ( comp );
    }

    /**
     * @see TableTagSource
     */
    @Override
    public Component getComponent () {
        // Returns this table, by way of getTable.
        return getTable ();
    }

    /**
     * Renders each cell with the ModulePanel that is its value.
     */
    public class ModuleCellRenderer extends DefaultTableCellRenderer
    	implements TableCellRenderer {

        public ModuleCellRenderer () {
            super ();
        }

        @Override
        public Component getTableCellRendererComponent ( 
        	JTable table, Object value, 
        	boolean isSelected, boolean hasFocus,                    
            int row, int column ) {
            // The cell value itself is the renderer component, so selection and focus have no
            // effect here; a null value yields null and a value that is not a ModulePanel throws.
            return (ModulePanel) value;
        }

    } // ModuleCellRenderer

    /**
     * Editor that uses the ModulePanel value of a cell as its component.
     */
    public class ModuleCellEditor extends AbstractCellEditor
        implements TableCellEditor {

        /**
         * Panel of the cell being edited; null until the first getTableCellEditorComponent call.
         */
        private ModulePanel component = null;

        @Override
        public Object getCellEditorValue () {
            // Hands back the same panel object the model holds, so edits live inside that panel
            // rather than in a new value.
            return component;
        }

        @Override
        public boolean isCellEditable ( EventObject e ) {
            return true;
        }

        @Override
        public boolean shouldSelectCell ( EventObject e ) {
            return true;
        }

        @Override
        public boolean stopCellEditing () {
            return super.stopCellEditing ();
        }

        @Override
        public void cancelCellEditing () {
            super.cancelCellEditing ();
        }

        @Override
        public void addCellEditorListener ( CellEditorListener l ) {
            super.addCellEditorListener ( l );
        }

        @Override
        public void removeCellEditorListener ( CellEditorListener l ) {
            super.removeCellEditorListener ( l );
        }

        @Override
        public java.awt.Component getTableCellEditorComponent ( JTable jTable, 
        		Object o, boolean b, int r, int c ) {
            // Remembers the cell's panel so getCellEditorValue can return it; a value that is not
            // a ModulePanel throws here.
            component = (ModulePanel) o;
            return component;
        }
    } // ModuleCellEditor

    /**
     * Editor that passes the mouse click point, relative to the cell, on to the panel.
     */
    public class PointAwareCellEditor extends ModuleCellEditor {

        /**
         * Point of the mouse event that started editing, in table coordinates; null when editing
         * was started by a non-mouse event.
         */
        Point clickPoint;
        public PointAwareCellEditor () {
            super ();
        }

        @Override
        public boolean isCellEditable ( EventObject e ) {
            // JTable passes the starting event to isCellEditable before it asks for the editor
            // component, so the point is recorded here and read in getTableCellEditorComponent.
            clickPoint = e instanceof MouseEvent ? ((MouseEvent)e).getPoint () : null;
            return true;
        }

        @Override
        public java.awt.Component getTableCellEditorComponent ( JTable jTable, 
        		Object o, boolean b, int r, int c ) {
            // The panel in column 0 must be a ModuleImagePanel, or this cast throws.
            ModuleImagePanel panel = (ModuleImagePanel) (Object) super.getTableCellEditorComponent ( jTable, o, b, r, c );
            Rectangle bounds = jTable.getCellRect ( r, c, false );
            // Turns the table point into a cell-relative one: a click at (130, 40) in a cell whose
            // bounds start at (120, 0) becomes (10, 40). A click outside this cell's bounds is not
            // forwarded. The point is changed in place, so each recorded click is converted only
            // once.
            if ( clickPoint != null && bounds.contains ( clickPoint ) ) {
                clickPoint.x -= bounds.getX();
                clickPoint.y -= bounds.getY();
                panel.handleMouse ( clickPoint, bounds.getLocation (), jTable );
            }
            return panel;
        }

    }
}
