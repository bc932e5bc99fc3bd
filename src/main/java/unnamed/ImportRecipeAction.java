/*
 * Shared action that opens the file transfer dialog in import mode, built on ProjectRequiredAction
 * and bound to project permission.
 */
package unnamed;

import com.renlalio.apps.pac.action.ProjectRequiredAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <p>Title: ImportRecipe</p>
 * <p>Description: Action for importing recipes.</p>
 *
 */
public class ImportRecipeAction extends ProjectRequiredAction {

    private static ImportRecipeAction instance = null;
    private static ImportExportHandler iconProvider = ImportExportHandlers.getHandler();

    public synchronized static ImportRecipeAction getInstance() {
        if (instance == null) {
            instance = new ImportRecipeAction();
        }

        return instance;
    }

    private ImportRecipeAction() {
        super("Import Recipe(s)...", new ImageIcon(Resources.loadImageResource(iconProvider.getImportIconPath())));

        bindProjectPermission();
    }

    /**
     * Opens the dialog for importing recipes
     * 
     * @param aEvent the action event
     */
    @Override
    public void performAction(final ActionEvent aEvent) {
        try {
            // true selects import. Failures are only logged, with no message to the user.
            new FileTransferDialog(AdcSwingUtil.activeWindow(), true, iconProvider);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
    }
}
