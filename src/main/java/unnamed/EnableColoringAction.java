/*
 * Menu toggle for category coloring. It starts selected to match the panel's flag. When fired, it
 * reads the source button's state, stores it on the action, passes it to the panel (which saves
 * it) and repaints the workspace so instruction colors update.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Toggles whether instructions are colorized by their category.
 */
public class EnableColoringAction extends StatefulAction {
    private static EnableColoringAction instance = null;

    /**
     * creates a new instance
     */
    public static synchronized EnableColoringAction getInstance() {
        // Each call builds a new action, whose initial selection is read from the panel at that
        // moment.
        return new EnableColoringAction();
    }

    /**
     * constructor
     */
    protected EnableColoringAction() {
        super("Enable Coloring");
        putValue("SHORTNAME", "Enable Coloring");
        putValue("selected", InstructionsPanel.getInstance().isColoringEnabled());
        updateSelection(InstructionsPanel.getInstance().isColoringEnabled());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction(ActionEvent evt) {
        // The event source must be an AbstractButton, such as the SelectableMenuItem in the
        // panel's popup.
        boolean isSelected = ((AbstractButton)evt.getSource()).isSelected();

        putValue("selected", isSelected);
        updateSelection(isSelected);

        InstructionsPanel.getInstance().setColoringEnabled(isSelected);

        MainWindow.getInstance().getWorkspace().repaint();
    }

    private void updateSelection(boolean selected) {
    }
}
