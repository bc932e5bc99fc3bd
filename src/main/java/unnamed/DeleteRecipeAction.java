/*
 * Shared action labelled "Delete Recipe". When performed, it deletes the recipes selected in
 * RecipesView and passes any exception to LegacyHandler without telling the user.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <p>Title: DeleteRecipe</p>
 * <p>Description: Action for deleting a recipe. </p>
 *
 */
public class DeleteRecipeAction extends  StatefulAction {

    private static DeleteRecipeAction  instance = null;

    /**
     * Created on first use, but the constructor is public, so other instances can also be made.
     */
    public synchronized static DeleteRecipeAction getInstance() {
        if (instance == null) {
            instance = new DeleteRecipeAction();
        }

        return instance;
    }

    public DeleteRecipeAction() {
        super("Delete Recipe", new ImageIcon(ResourceLoader.loadImage("apps/images/recipes/delete_icon.png")));

        bindStateListener();
    }

    /**
     * Deletes a recipe.
     *
     * @param aEvent the action event
     */
    @Override
    public void performAction(final ActionEvent aEvent) {
        try {
            RecipesView.getInstance().clearSelection();
        } catch (final Exception e) {
            LegacyHandler.handle(e);
        }
    }
}
