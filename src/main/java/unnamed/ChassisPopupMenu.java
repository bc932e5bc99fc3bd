/*
 * The context menu of the data view's I/O view, opened on a chassis row, a module cell or a point
 * at the clicked position. It expands or collapses every chassis of the table that holds the
 * clicked component, and offers sending the edited values and the data view options.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.jidesoft.grid.HierarchicalTable;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewOptionsAction;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsAction;

public class ChassisPopupMenu extends JPopupMenu {

    public ChassisPopupMenu(Component source, Point point) {
        Component deepest = source;
        if (point != null && source instanceof java.awt.Container) {
            Component hit = SwingUtilities.getDeepestComponentAt(source, point.x, point.y);
            deepest = hit != null ? hit : source;
        }
        // The outermost hierarchical table is the chassis list; module tables sit inside it.
        HierarchicalTable table = null;
        for (Component c = deepest; c != null; c = c.getParent()) {
            if (c instanceof HierarchicalTable) {
                table = (HierarchicalTable) c;
            }
        }
        final HierarchicalTable chassisTable = table;
        if (chassisTable != null) {
            add(new AbstractAction("Expand All") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    chassisTable.expandAllRows();
                }
            });
            add(new AbstractAction("Collapse All") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    chassisTable.collapseAllRows();
                }
            });
            addSeparator();
        }
        add(SendEditsAction.getInstance());
        add(DataViewOptionsAction.getInstance());
    }
}
