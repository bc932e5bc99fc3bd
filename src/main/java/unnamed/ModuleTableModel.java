/*
 * The modules of one controller link in the firmware upgrade dialog: one row per module with its
 * name, position, installed firmware version, the version the loaded firmware file holds for it
 * (read from the dialog's content table) and the result of its upgrade. The upgrade worker fills
 * the rows and records each module's result; refresh redraws every row after another file is
 * loaded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.comm.data.ModuleLocation;

class ModuleTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {
        "Module", "Group", "Base", "Slot", "Current Version", "File Version", "Status" };

    private final JTable contentTable;
    private final List<ModuleInfo> modules = new ArrayList<>();
    private final List<ModuleInfo.Result> results = new ArrayList<>();

    ModuleTableModel(JTable contentTable) {
        this.contentTable = contentTable;
    }

    /**
     * Replaces the rows with the given modules, none of them upgraded yet.
     */
    void setModules(List<? extends ModuleInfo> list) {
        modules.clear();
        modules.addAll(list);
        results.clear();
        results.addAll(Collections.nCopies(list.size(), ModuleInfo.Result.NONE));
        fireTableDataChanged();
    }

    ModuleInfo getModule(int row) {
        return modules.get(row);
    }

    void setResult(int row, ModuleInfo.Result result) {
        results.set(row, result);
        fireTableCellUpdated(row, COLUMNS.length - 1);
    }

    ModuleInfo.Result getResult(int row) {
        return results.get(row);
    }

    boolean hasFailures() {
        return results.contains(ModuleInfo.Result.FAILED);
    }

    void refresh() {
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return modules.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        ModuleInfo module = modules.get(row);
        ModuleLocation location = module.getLocation();
        switch (column) {
            case 0:
                return module.getModuleName();
            case 1:
                return location == null ? null : location.getGroup();
            case 2:
                return location == null ? null : location.getBase();
            case 3:
                return location == null ? null : location.getSlot();
            case 4:
                return module.getVersion();
            case 5:
                if (!(contentTable.getModel() instanceof VersionTableModel)) {
                    return null;
                }
                // The file is loaded off the event thread: a module whose row the version table
                // does not hold yet has no file version.
                VersionTableModel versions = (VersionTableModel) contentTable.getModel();
                synchronized (versions.getDataVector()) {
                    int index = versions.indexOfModule(module.getModuleId());
                    return index >= 0 && index < versions.getRowCount() ? versions.getValueAt(index, 1) : null;
                }
            default:
                return results.get(row);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
