/*
 * Answers any property change by scheduling a ReloadTask on the Swing event thread, so the reload
 * runs after the current event, whichever thread fired the change.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class ReloadListener implements PropertyChangeListener {
    final UdiDefinitionTree tree;
    ReloadListener(UdiDefinitionTree tree) {
        this.tree = tree;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        SwingUtilities.invokeLater(new ReloadTask(this));
    }
}
