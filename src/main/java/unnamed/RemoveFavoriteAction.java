/*
 * Shared action that removes one instruction from the favorites. It then has the panel rebuild its
 * favorites pane and save the favorites together with the colors.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

/**
 * This action removes a selected favorite instruction from the user's favorites collection.  The user favorite is determined
 * by examining the action's user-object for an instruction...
 */
public class RemoveFavoriteAction extends StatefulAction {
    
    private static RemoveFavoriteAction instance = null;  // single instance
    
    /**
     * single instance getter
     */
    public static synchronized RemoveFavoriteAction getInstance() {
        if( instance == null ){
            instance = new RemoveFavoriteAction();
        }
        return instance;
    }
    
    /**
     * constructor
     */
    protected RemoveFavoriteAction() {
        super( "Remove from Favorites" );
        putValue( "SHORTNAME", "Remove from Favorites" );
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent evt ){
        // The user object must be set to an instruction before the action fires. Its runtime
        // class, not the object itself, is used to look up the catalog entry to remove.
        InstructionCatalog.removeFavorite( InstructionCatalog.Instruction.getInstruction( ( (AdcInstruction)getUserObject() ).getClass() ) );
        InstructionsPanel.getInstance().updateFavoritesList();
    }
}
