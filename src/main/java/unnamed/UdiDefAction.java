/*
 * Narrows UdiAction so that an action is enabled only when the selected node holds a UDIDefinition
 * and the base rules allow it. Selecting the root or a usage node disables it.
 */
package unnamed;

import com.renlalio.common.model.udi.UDIDefinition;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

abstract class UdiDefAction extends UdiAction {
    /**
     * Holds the same tree as UdiAction.tree and hides that field. It is set only after the base
     * constructor, which already calls shouldBeEnabled, so that method reads the base field.
     */
    final UdiDefinitionTree tree;
    UdiDefAction(UdiDefinitionTree tree, String text) {
        super(tree, text);
        this.tree = tree;
    }

    @Override
    public boolean shouldBeEnabled() {
        TreePath path = super.tree.getSelectionPath();
        boolean isDef = path != null && ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof UDIDefinition;
        return isDef && super.shouldBeEnabled();
    }
}
