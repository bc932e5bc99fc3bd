/*
 * Popup action that restores the default category colors, refreshes the swatches, saves them and
 * repaints the workspace.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

/**
 * Restores all custom color settings back to default(s).
 */
public class ResetColorsAction extends StatefulAction {
    
    /**
     * Constructor
     */
    protected ResetColorsAction(){
        super("Reset All to Defaults");
        // The enabled state is fixed at construction, so the action is enabled only if coloring
        // was on when the menu was built.
        setEnabled(InstructionsPanel.getInstance().isColoringEnabled());
    }
    
    /**
     * Action method, restores original default instruction color settings...
     */
    @Override
    public void performAction(ActionEvent evt){
        try {
            // reset the instruction panel colors...
            InstructionsPanel.getInstance().resetColors();

            // Repaint necessary components...
            MainWindow.getInstance().getWorkspace().repaint();

        } catch(Exception e){
            // Any exception from the reset or the repaint goes to LegacyHandler instead of
            // escaping to the event thread.
            LegacyHandler.handleException(e);
        }
    }
}
