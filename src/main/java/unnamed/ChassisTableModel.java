/*
 * Builds the one-row model behind ModuleTable from the slots of a chassis. Each slot whose module
 * has a usable input or output data type gets a panel, stored by module in cellsByModule and in
 * display order in modules, and most also get a named column. Column 0 is reserved for the chassis
 * itself, so ColumnMap lookups are shifted by one, while getValueAt indexes modules directly. A
 * listener registered through AdcTag.classAddPropertyChangeListener for the wiringlabel property
 * reloads the whole chassis until cleanUp removes it. The table reaches the panels through
 * cellIterator and getTags to refresh them, clear highlights and monitor tags.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

public class ChassisTableModel extends AbstractTableModel {
    /**
     * Model for the ModuleTable.  It uses the chassis to get the data for each cell and returns the
     * correct panels.
     * 
     * @param owner the chassis whose modules we are rendering and editing.
     */
    public ChassisTableModel ( AdcBaseChassis owner) {
        super ();
        chassis = owner;
        columns = new ColumnMap ();
        // The wiringLabelListener field is already set here, since instance field initializers run
        // before the constructor body.
        loadChassis ( chassis );
        AdcTag.classAddPropertyChangeListener ( "wiringlabel", wiringLabelListener ); 
    }

    /**
     * Loads the columns and cells from the current slots of the chassis.
     * 
     * @param chassis the chassis to load.
     */
    public void loadChassis ( AdcBaseChassis chassis ) {
        // Modules and columns are emptied but cellsByModule is not, so a reload replaces the panel
        // of each module it sees again and leaves other entries in place.
        modules.removeAllElements ();
        columns.clear ();
        for ( AdcSlot slot : chassis.getSlots () ) {
            AdcModule module = slot.getAdminModule ();
            // The input type decides first: a module with any input type other than none is shown
            // only if that type is discrete (an IoModulePanel) or integral or floating (an
            // AnalogModulePanel). Slot 0 and the output type are checked only when the module is
            // null or has no input. A module with inputs in slot 0, such as a CPU with built-in
            // I/O, gets no named column, since column 0 is the chassis column.
            if ( (module != null) && (module.getInDataTypeOption () != AdcModule.IODataType.none ) ) {
                if ( (module != null) && (module.getInDataTypeOption () == AdcModule.IODataType.discrete ) ) {
                    // Column names join the part number and the slot number, so part 1234 in slot
                    // 3 gives "1234   (Slot:3)"; a repeated name overwrites the earlier column.
                    if ( slot.getSlotNumber () != 0 ) {
                        columns.put ( module.getPartNumber () + "   (Slot:" + slot.getSlotNumber () + ")", Object.class );
                    }
                    cellsByModule.put ( module, new IoModulePanel ( slot.getSlotNumber (), module ) );
                    modules.add ( module );
                } else if ( (module != null) && ((module.getInDataTypeOption () == AdcModule.IODataType.integral )
                        || (module.getInDataTypeOption () == AdcModule.IODataType.floating)) ) {
                    if ( slot.getSlotNumber () != 0 ) {
                        columns.put ( module.getPartNumber () + "   (Slot:" + slot.getSlotNumber () + ")", Object.class );
                    }
                    cellsByModule.put ( module, new AnalogModulePanel ( slot.getSlotNumber (), module ) );
                    modules.add ( module );
                }
            } else if ( slot.getSlotNumber () == 0 ) {
                // Slot 0 gets a ModuleImagePanel and a place in modules but no column, since
                // column 0 is the chassis column; the module here can be null.
                cellsByModule.put ( module, new ModuleImagePanel ( module ) );
                modules.add ( module );
             } else if ( (module != null) && (module.getOutDataTypeOption () == AdcModule.IODataType.discrete ) ) {
                 columns.put ( module.getPartNumber () + "   (Slot:" + slot.getSlotNumber () + ")", Object.class );
                 cellsByModule.put ( module, new IoModulePanel ( slot.getSlotNumber (), module ) );
                 modules.add ( module );
             } else if ( (module != null) && ((module.getOutDataTypeOption () == AdcModule.IODataType.integral )
                     || (module.getOutDataTypeOption () == AdcModule.IODataType.floating)) ) {
                 columns.put ( module.getPartNumber () + "   (Slot:" + slot.getSlotNumber () + ")", Object.class );
                 cellsByModule.put ( module, new AnalogModulePanel ( slot.getSlotNumber (), module ) );
                 modules.add ( module );
             }
        }
        // Only a data change is fired, not a structure change, even though the column count may
        // differ after a reload.
        fireTableDataChanged ();
    }

    /**
     * Reloads the chassis when a wiring label changes.
     */
    PropertyChangeListener wiringLabelListener = new PropertyChangeListener() {
        @Override
        public void propertyChange ( PropertyChangeEvent evt ) {
            // Any wiringlabel change rebuilds the panels from the current slots.
            loadChassis ( chassis );
        }
    };

    /**
     * Clears the highlight of every row panel.
     */
    protected void commitEditors () {
        Iterator<ModulePanel> it = this.cellIterator ();
        while ( it.hasNext () ) {
            ModulePanel cp = it.next ();
            // Only ModuleRowPanel cells have a highlight to clear; other panels are skipped.
            if ( cp instanceof ModuleRowPanel ) {
                ((ModuleRowPanel) cp).clearHighlight ();
            }
        }
    }

    /**
     * Dispose of data.
     */
    protected void cleanUp () {
        // Fresh empty collections drop all panels, so afterwards getValueAt returns null for every
        // column and getTags is empty; columns are left as they are, and the wiring label listener
        // is removed so that the discarded model is no longer reloaded or kept reachable.
        modules = new Vector<AdcModule> ();
        cellsByModule = new HashMap<AdcModule, ModulePanel> ();
        AdcTag.classRemovePropertyChangeListener ( "wiringlabel", wiringLabelListener );
    }

    /**
     * @return an iterator over every cell in the table.
     */
    protected Iterator<ModulePanel> cellIterator () {
        // Order follows the HashMap, not the column order.
        return cellsByModule.values ().iterator ();
    }

    /**
     * AbstractTableModel Implementation.
     * 
     * @return the rows, always 1.
     */
    @Override
    public int getRowCount () {
        return 1;
    }

    /**
     * AbstractTableModel Implementation.
     * 
     * @param column the column to return the type for.
     * @return the class assignable for column.
     */
    @Override
    public Class<?> getColumnClass ( int column ) {
        // Column 0 has no ColumnMap entry, so column n reads entry n-1.
        return columns.getColumnClass ( column-1 );
    }

    /**
     * AbstractTableModel Implementation.
     * 
     * @return the column count, plus 1 for the base chassis.
     */
    @Override
    public int getColumnCount () {
        // One column per ColumnMap entry, plus column 0 for the chassis.
        return columns.size () + 1;
    }

    /**
     * AbstractTableModel Implementation.
     * 
     * @param column the column to return the name for.
     * @return the part number of the module in slot 0 (empty when there is none), or the column
     *         name.
     */
    @Override 
    public String getColumnName ( int column ) {
        if ( column == 0 ) {
            // Column 0 is named after the admin module of the first slot in the chassis's slot
            // list, and has no name while that slot is empty.
            AdcModule module = chassis.getSlots ().get ( column ).getAdminModule ();
            return module != null ? module.getPartNumber () : "";
        }
        return columns.keyAt ( column-1 );
    }

    /**
     * AbstractTableModel Implementation.
     * 
     * @param row the row of the cell, the model has a single row.
     * @param column the cell to return the data for.
     * @return the panel of AdcModule[column].
     */
    @Override
    public Object getValueAt ( int row, int column ) {
        // Column k shows the panel of modules.get(k). Cells line up with the names from ColumnMap
        // entry k-1 when the slot 0 module was added first and every other added module made one
        // column. Columns past the end of the module list yield null.
        if ( column >= modules.size () ) {
            return null;
        }
        AdcModule module = modules.get ( column );
        return cellsByModule.get ( module );
    }

    public List<AdcAbstractTag> getTags () {
        // Panels whose getTags returns null are skipped, and the rest are flattened into one list
        // in HashMap order.
        return cellsByModule.values ().stream ()
                .map ( cp -> cp.getTags () )
                .filter ( v -> v != null )
                .flatMap ( v -> v.stream () )
                .collect ( Collectors.toList () );
    }

    /**
     * AbstractTableModel Implementation.
     * 
     * @param row the row of the cell to check.
     * @param column the cell to check.
     * @return always true.
     */
    @Override
    public boolean isCellEditable ( int row, int column ) {
        return true;
    }

    /**
     * The column names mapped to their classes, in insertion order.
     */
    public static class ColumnMap extends LinkedHashMap<String, Class<?>> {
        private ColumnMap () {
            super ();
        }
        private Class<?> getColumnClass ( int i ) {
            // Index i follows insertion order; each call copies the whole map to an array, so a
            // lookup takes time linear in the column count.
            return (Class<?>) values ().toArray ()[i];
        }
        private String keyAt ( int i ) {
            return (String) keySet ().toArray ()[i];
        }
    }

    /**
     * The name and class for each column mapped to module names
     */
    private ColumnMap columns = null;

    /**
     * The chassis whose modules are shown.
     */
    private AdcBaseChassis chassis = null;

    /**
     * The maping of the modules to cells
     */
    private HashMap<AdcModule, ModulePanel> cellsByModule = new HashMap<AdcModule, ModulePanel> ();

    /**
     * The list of modules that we render.
     */
    private Vector<AdcModule> modules = new Vector<AdcModule> ();

    // cell styles with padded borders
    private static final Color WHITE = Color.WHITE;
    private static final Color GRAY = Color.GRAY;
    /**
     * The static block gives these styles borders that add 1 pixel above and below and 5 pixels
     * left and right around the style's existing border.
     */
    private static final CellStyle WHITE_STYLE = new CellStyle ();
    private static final CellStyle GRAY_STYLE = new CellStyle ();
    static {
        WHITE_STYLE.setBackground ( WHITE );
        WHITE_STYLE.setBorder ( new CompoundBorder ( new EmptyBorder ( 1, 5, 1, 5 ), WHITE_STYLE.getBorder () ) );
        GRAY_STYLE.setBackground ( GRAY );
        GRAY_STYLE.setBorder ( new CompoundBorder ( new EmptyBorder ( 1, 5, 1, 5 ), GRAY_STYLE.getBorder () ) );
    }
}
