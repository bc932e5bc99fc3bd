/*
 * Shared action that opens the file transfer dialog in export mode. It is enabled only while a
 * UDSDefinitions instance holds recipes and the superclass also allows it.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.structures.UDSDefinitions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <p>Title: ExportRecipe</p>
 * <p>Description: Action for exporting recipes
 * </p>
 *
 */
public class ExportRecipeAction extends StatefulAction {

    private static ExportRecipeAction instance = null;
    /**
     * The same handler supplies both the icon path and the dialog's behaviour.
     */
    private static ImportExportHandler iconProvider = ImportExportHandlers.getHandler();

    public synchronized static ExportRecipeAction getInstance() {
        if (instance == null) {
            instance = new ExportRecipeAction();
        }

        return instance;
    }

    private ExportRecipeAction() {
        super("Export Recipe(s)...", new ImageIcon(Resources.loadImageResource(iconProvider.getExportIconPath())));

        bindProjectPermission();
    }

    @Override
    public boolean isEnabled() {
        // The null check comes first, so hasRecipes is only called on an existing instance. The
        // result is worked out again on each query.
        return (UDSDefinitions.getInstance() != null 
            && UDSDefinitions.getInstance().hasRecipes() && super.isEnabled());
    }

    /**
     * Opens the dialog for exporting recipes
     *
     * @param aEvent the action event
     */
    @Override
    public void performAction(final ActionEvent aEvent) {
        try {
            // false selects export. Failures are only logged, with no message to the user.
            new FileTransferDialog(AdcSwingUtil.activeWindow(), false, iconProvider);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }
    }
}
