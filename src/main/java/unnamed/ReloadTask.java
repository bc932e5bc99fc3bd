/*
 * Reloads the whole tree model from its root, so every node is redrawn. ReloadListener runs it
 * through invokeLater.
 */
package unnamed;

import javax.swing.tree.DefaultTreeModel;

class ReloadTask implements Runnable {
    final ReloadListener listener;
    ReloadTask(ReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((DefaultTreeModel) listener.tree.getModel()).reload();
    }
}
