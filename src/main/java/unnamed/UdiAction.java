/*
 * Base for the tree's actions. It keeps the tree and applies StatefulAction's state and
 * project-permission bindings in its constructor.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

abstract class UdiAction extends StatefulAction {
    final UdiDefinitionTree tree;
    UdiAction(UdiDefinitionTree tree, String text) {
        super(text);
        this.tree = tree;
        bindStateListener();
        bindProjectPermission();
    }
}
