/*
 * Base of the nodes of the task manager tree: folders, tasks and library entries. Each node
 * answers what the tree asks of it: its label, its context menu, whether it may be edited
 * (renamed) or deleted, what its default action (Enter, double click) does and how it is
 * dragged. A folder checks a new name against its children, each of which refuses a name it
 * already carries. refreshIn tells the tree that a node's branch changed.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public abstract class EditorTreeNode extends DefaultMutableTreeNode {

    /**
     * The tree the nodes were last refreshed in; refresh uses it.
     */
    private static JTree lastTree;

    /**
     * The name and comment of a node while it is being renamed.
     */
    public static class NameAndComment {
        private String name;
        private String comment;

        public NameAndComment(String name, String comment) {
            this.name = name;
            this.comment = comment;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * Trims the name and folds its runs of white space to single blanks.
         */
        public void normalize() {
            name = name == null ? "" : name.trim().replaceAll("\\s+", " ");
            comment = comment == null ? "" : comment.trim();
        }

        public boolean isValid() {
            return name != null && !name.isEmpty();
        }
    }

    /**
     * Starts renaming the selected node in the tree. With checkAccess, only while the project may
     * be changed.
     */
    public static class TreeNodeAction extends StatefulAction {
        private final JTree tree;

        public TreeNodeAction(JTree tree, String kind, boolean checkAccess) {
            super(("Rename " + (kind == null ? "" : kind)).trim());
            this.tree = tree;
            TreePath path = tree.getSelectionPath();
            Object node = path == null ? null : path.getLastPathComponent();
            setEnabled(node instanceof EditorTreeNode && ((EditorTreeNode) node).isEditable()
                    && (!checkAccess || ProjectContext.allowsProjectChange()));
        }

        @Override
        public void performAction(ActionEvent e) {
            TreePath path = tree.getSelectionPath();
            if (path != null) {
                tree.setEditable(true);
                tree.startEditingAtPath(path);
            }
        }
    }

    /**
     * The rename entry of the menus that create items.
     */
    public static class CreateItemAction extends TreeNodeAction {
        public CreateItemAction(JTree tree, String kind, boolean checkAccess) {
            super(tree, kind, checkAccess);
        }
    }

    protected EditorTreeNode() {
    }

    protected EditorTreeNode(Object userObject) {
        super(userObject);
    }

    protected EditorTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /**
     * @return the text the tree shows for the node
     */
    public String getDescription() {
        return toString();
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isDeletable() {
        return false;
    }

    /**
     * @return the node's kind for the tree; 0 for a plain node
     */
    public int getNodeType() {
        return 0;
    }

    /**
     * @return the flavor the node is dragged with, or null when it cannot be dragged
     */
    public AdcDataFlavor.FlavorType getDataTransferType() {
        return null;
    }

    /**
     * What the Delete key and the task manager's Delete button do: delete the node.
     */
    public void runDefaultAction(ActionEvent e) {
        deleteTask(null, null);
    }

    /**
     * What Edit and Edit in New Window do: the node's open (checked) state, which opens its
     * program; newWindow asks for a further frame.
     */
    public void openEditor(boolean newWindow) {
        setCheckedState(newWindow);
    }

    /**
     * Opens the node's program in a ladder editor frame of the program desktop: the frame already
     * showing it, or with state true a further frame. Nodes that hold no program open nothing.
     */
    public void setCheckedState(boolean state) {
        Object content = getUserObject();
        if (content instanceof ProgramSource && MainWindow.getInstance() != null
                && MainWindow.getInstance().getWorkspace() != null) {
            MainWindow.getInstance().getWorkspace().showFrame((ProgramSource) content, state);
        }
    }

    public JPopupMenu createContextMenu(JTree tree) {
        return createPopupMenu(tree);
    }

    /**
     * @return the node's context menu, or null for none
     */
    public JPopupMenu createPopupMenu(JTree tree) {
        return null;
    }

    public NameAndComment getNameAndComment() {
        return new NameAndComment(toString(), "");
    }

    /**
     * Renames the node; nothing by default.
     */
    public void renameTask(JTree tree, NameAndComment nameAndComment) {
    }

    public void deleteTask(JTree tree, TreePath treePath) {
    }

    /**
     * Checks a new name for the given node; a folder asks each of its children, so no two
     * children share a name.
     */
    public boolean validateEdit(NameAndComment nameAndComment, EditorTreeNode node) {
        Enumeration<?> children = children();
        while (children.hasMoreElements()) {
            Object child = children.nextElement();
            if (child instanceof EditorTreeNode && !((EditorTreeNode) child).validateEdit(nameAndComment, node)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the folder whose children a new name of this node is checked against
     */
    public EditorTreeNode getOwningFolder() {
        return parent instanceof EditorTreeNode ? (EditorTreeNode) parent : this;
    }

    /**
     * @return the node's place in the task file system: the names of its ancestors from the root,
     *         each followed by "~" and led by one, and its own name; tasks are files, everything
     *         else folders
     */
    public AdcTaskFileSystem.TaskPath getTaskPath() {
        StringBuilder prefix = new StringBuilder("~");
        TreeNode[] nodes = getPath();
        for (int i = 0; i < nodes.length - 1; i++) {
            prefix.append(nodes[i].toString()).append('~');
        }
        return new AdcTaskFileSystem.TaskPath(prefix.toString(), toString(), !(getUserObject() instanceof AdcTask));
    }

    /**
     * Tells the tree that this node and its branch changed.
     */
    public void refreshIn(JTree tree) {
        lastTree = tree;
        TreeModel model = tree.getModel();
        if (model instanceof DefaultTreeModel) {
            ((DefaultTreeModel) model).nodeStructureChanged(this);
        }
    }

    /**
     * refreshIn for the tree the nodes were last shown in.
     */
    public void refresh() {
        if (lastTree != null) {
            refreshIn(lastTree);
        }
    }
}
