/*
 * Shared action labelled "Copy Recipe". When performed, it reloads the RecipesView; if that
 * throws, it shows an error dialog with the exception message over the active window and passes
 * the exception to LegacyHandler.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * <p>Title: CopyRecipe</p>
 * <p>Description: Action for copying a recipe
 * </p>
 *
 */
public class CopyRecipeAction extends StatefulAction {

    private static CopyRecipeAction instance = null;

    /**
     * Created on first use. The method is synchronized, so concurrent callers get the same
     * instance.
     */
    public synchronized static CopyRecipeAction getInstance() {
        if (instance == null) {
            instance = new CopyRecipeAction();
        }

        return instance;
    }

    private CopyRecipeAction() {
        super("Copy Recipe", new ImageIcon(ResourceLoader.loadImage("apps/images/recipes/copy_icon.png")));
    }

    /**
     * Copies a recipe and reports a failure to the user
     *
     * @param aEvent the action event
     */
    @Override
    public void performAction(final ActionEvent aEvent) {
        try {
            RecipesView.getInstance().reload();
        } catch (final Exception e) {
            JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "Failed to copy recipe: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            LegacyHandler.handle(e);
        }
    }
}
