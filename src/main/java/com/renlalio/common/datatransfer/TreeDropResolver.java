/*
 * Mixin for handlers whose component is a JTree: resolveDropLocation turns the DnD layer's
 * location, or the tree selection when there is none, into a TreeDropLocation. That position
 * carries the target paths, a child index and whether it came from the selection.
 */
package com.renlalio.common.datatransfer;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Resolver for drop location calculation. Default implementation can be used if the {@code component} is
 * {@link javax.swing.JTree}.
 */
public interface TreeDropResolver {

    /**
     * Calculate drop location. If {@code dndLoc} is null then the drop location is taken from
     * the first selected path.
     *
     * @param component The component for which the action should be performed
     * @param dndLoc    The predefined location by the DnD layer
     * @return drop location or null if cannot calculate
     */
    default InstructionTransferHandler.DropPosition resolveDropLocation(JComponent component, TransferHandler.DropLocation dndLoc) {
        // The cast assumes a JTree; for any other component this throws ClassCastException unless
        // the method is overridden.
        JTree tree = (JTree) component;

        if (dndLoc instanceof JTree.DropLocation) {
            // A real tree drop keeps JTree's path and child index.
            return new TreeDropLocation((JTree.DropLocation) dndLoc, false);
        } else if (dndLoc == null) {
            TreePath[] selPaths = tree.getSelectionPaths();
            // The point comes from the first selected path's bounds, but all selected paths are
            // kept; index -1 means no child position. An empty or absent selection gives null.
            return selPaths != null && selPaths.length > 0 ? new TreeDropLocation(tree.getPathBounds(selPaths[0]).getLocation(),
                selPaths, -1, true) : null;
        } else {
            Point dropPoint = dndLoc.getDropPoint();
            // For other DropLocation types the path under the point is used; over empty space that
            // path is null, so getPath returns null.
            return new TreeDropLocation(dndLoc.getDropPoint(), new TreePath[]{tree.getPathForLocation(dropPoint.x, dropPoint.y)},
                -1, false);
        }
    }

    class TreeDropLocation extends InstructionTransferHandler.DropPosition {
        private TreePath[] paths;
        private int index;
        private boolean fromSelection;

        public TreeDropLocation(JTree.DropLocation dl, boolean fromSelection) {
            super(dl.getDropPoint());
            this.paths = new TreePath[]{dl.getPath()};
            this.index = dl.getChildIndex();
            this.fromSelection = fromSelection;
        }

        public TreeDropLocation(Point dropPoint, TreePath[] paths, int index, boolean fromSelection) {
            super(dropPoint);
            this.paths = paths;
            this.index = index;
            this.fromSelection = fromSelection;
        }

        public TreePath getPath() {
            // Only the first path is returned; null when there are no paths.
            return paths != null && paths.length > 0 ? paths[0] : null;
        }

        public int getIndex() {
            // -1 unless the position was built from a JTree.DropLocation.
            return index;
        }

        public boolean isFromSelection() {
            return fromSelection;
        }
    }
}
