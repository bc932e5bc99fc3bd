/*
 * Selection of a module table in the firmware upgrade dialog. Only rows the loaded firmware file
 * can upgrade are enabled: modules whose id the file holds, and modules of unknown part number
 * (id 0), which the dialog asks about before upgrading. Disabled rows are never selected.
 * selectRange mirrors the dialog's content table (one row per module id in the file) into the
 * module table: each content row in the range selects or deselects the modules with its id.
 */
package unnamed;

import java.util.List;
import java.util.function.Supplier;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import com.renlalio.comm.data.ModuleInfo;

class ModuleSelectionModel extends DefaultListSelectionModel {

    private final JTable moduleTable;
    private final JTable contentTable;
    private final Supplier<? extends ModuleInfo> firmware;

    ModuleSelectionModel(JTable moduleTable, JTable contentTable, Supplier<? extends ModuleInfo> firmware) {
        this.moduleTable = moduleTable;
        this.contentTable = contentTable;
        this.firmware = firmware;
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    private ModuleInfo getModule(int row) {
        ModuleTableModel model = (ModuleTableModel) moduleTable.getModel();
        return row >= 0 && row < model.getRowCount() ? model.getModule(row) : null;
    }

    boolean isRowEnabled(int row) {
        ModuleInfo file = firmware.get();
        ModuleInfo module = getModule(row);
        if (file == null || module == null) {
            return false;
        }
        List<Integer> ids = file.getModuleIds();
        return !ids.isEmpty() && (module.getModuleId() == 0 || ids.contains(module.getModuleId()));
    }

    /**
     * The number of rows the firmware file can upgrade.
     */
    int getValidCount() {
        int count = 0;
        for (int row = 0; row < moduleTable.getModel().getRowCount(); row++) {
            if (isRowEnabled(row)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Selects the modules matching the selected content rows first..last and deselects those
     * matching the unselected ones.
     */
    void selectRange(int first, int last) {
        if (!(contentTable.getModel() instanceof VersionTableModel)) {
            return;
        }
        VersionTableModel content = (VersionTableModel) contentTable.getModel();
        ListSelectionModel contentSelection = contentTable.getSelectionModel();
        setValueIsAdjusting(true);
        try {
            for (int index = Math.max(first, 0); index <= last; index++) {
                int moduleId = content.moduleIdAt(index);
                boolean selected = contentSelection.isSelectedIndex(index);
                for (int row = 0; row < moduleTable.getModel().getRowCount(); row++) {
                    ModuleInfo module = getModule(row);
                    if (module != null && module.getModuleId() == moduleId) {
                        if (selected) {
                            addSelectionInterval(row, row);
                        } else {
                            super.removeSelectionInterval(row, row);
                        }
                    }
                }
            }
        } finally {
            setValueIsAdjusting(false);
        }
    }

    /**
     * Drops the selection of rows that are no longer enabled, after another file was loaded.
     */
    void updateSelection() {
        setValueIsAdjusting(true);
        try {
            for (int row = getMinSelectionIndex(); row >= 0 && row <= getMaxSelectionIndex(); row++) {
                if (isSelectedIndex(row) && !isRowEnabled(row)) {
                    super.removeSelectionInterval(row, row);
                }
            }
        } finally {
            setValueIsAdjusting(false);
        }
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        setValueIsAdjusting(true);
        try {
            clearSelection();
            addSelectionInterval(index0, index1);
        } finally {
            setValueIsAdjusting(false);
        }
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        if (index0 < 0 || index1 < 0) {
            return;
        }
        setValueIsAdjusting(true);
        try {
            for (int row = Math.min(index0, index1); row <= Math.max(index0, index1); row++) {
                if (isRowEnabled(row)) {
                    super.addSelectionInterval(row, row);
                }
            }
        } finally {
            setValueIsAdjusting(false);
        }
    }
}
