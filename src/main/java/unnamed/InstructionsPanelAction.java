/*
 * Menu action that brings up the Instructions panel, the palette of ladder instructions.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class InstructionsPanelAction extends StatefulAction {

    private static InstructionsPanelAction instance;

    public static synchronized InstructionsPanelAction getInstance() {
        if (instance == null) {
            instance = new InstructionsPanelAction();
        }
        return instance;
    }

    private InstructionsPanelAction() {
        super("Instructions");
        putValue(Action.SHORT_DESCRIPTION, "Instructions");
    }

    @Override
    public void performAction(ActionEvent e) {
        InstructionsPanel.getInstance().bringToFront();
    }
}
