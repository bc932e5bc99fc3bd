/*
 * A read-only two-column table of module names and firmware versions. Row i always belongs to the
 * id at position i in moduleIds, so the two lists must change together.
 */
package unnamed;

import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.data.VersionId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableModel;

class VersionTableModel
extends DefaultTableModel {

    private List<Integer> moduleIds = new ArrayList<Integer>();
    private Vector<Vector<Object>> rows;

    VersionTableModel() {
        this.rows = new Vector<>();
        String[] headers = new String[]{"Module", "Firmware Version"};
        // rows is handed over as the data vector and later edited in place, with
        // fireTableDataChanged after each change.
        this.setDataVector(this.rows, this.convertToVector(headers));
    }

    void setModules(ModuleInfo info) {
        this.moduleIds.clear();
        this.moduleIds.addAll(info.getModuleIds());
        this.rows.clear();
        for (Integer id : this.moduleIds) {
            int intId = id;
            String name = ModuleCatalog.getName(intId);
            if (name == null) {
                // Unknown ids still get a row, with a placeholder name, so row indices stay
                // aligned with moduleIds.
                name = "<Unknown ID>";
            }
            this.rows.add(new Vector(Arrays.asList(name, info.getVersion(intId))));
        }
        this.fireTableDataChanged();
    }

    int indexOfModule(int id) {
        return this.moduleIds.indexOf(id);
    }

    int moduleIdAt(int index) {
        // Returns -1 for an index past the end.
        return index < this.moduleIds.size() ? this.moduleIds.get(index) : -1;
    }

    List<String> getModuleNames() {
        // Skips unknown ids, so positions in this list don't line up with table rows.
        return this.moduleIds.stream().filter(id -> ModuleCatalog.isKnown(id)).map(id -> ModuleCatalog.getName(id)).collect(Collectors.toList());
    }

    VersionId getVersionAt(int moduleId) {
        int idx = this.moduleIds.indexOf(moduleId);
        // Looks up by module id, not by row, and returns null when the id is absent.
        return idx < 0 ? null : (VersionId)this.getValueAt(idx, 1);
    }

    void clearData() {
        this.moduleIds.clear();
        this.rows.clear();
        this.fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
