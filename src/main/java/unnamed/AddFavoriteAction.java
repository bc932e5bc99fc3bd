/*
 * Shared action that adds one instruction to the favorites, the counterpart of
 * RemoveFavoriteAction. It then has the panel rebuild its favorites pane and save the favorites
 * together with the colors.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.awt.event.ActionEvent;

/**
 * This action adds a selected instruction to the user's favorites collection. The instruction is
 * the action's user object.
 */
public class AddFavoriteAction extends StatefulAction {

    private static AddFavoriteAction instance = null;

    public static synchronized AddFavoriteAction getInstance() {
        if (instance == null) {
            instance = new AddFavoriteAction();
        }
        return instance;
    }

    protected AddFavoriteAction() {
        super("Add to Favorites");
        putValue("SHORTNAME", "Add to Favorites");
    }

    @Override
    public void performAction(ActionEvent evt) {
        InstructionCatalog.addFavorite(InstructionCatalog.Instruction.getInstruction(((AdcInstruction) getUserObject()).getClass()));
        InstructionsPanel.getInstance().updateFavoritesList();
    }
}
