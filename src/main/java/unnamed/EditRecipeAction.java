/*
 * Shared action labelled "Edit Recipe" that refreshes RecipesView when performed. Exceptions are
 * not caught here.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <p>Title: EditRecipe</p>
 * <p>Description: Action for editing a recipe
 * </p>
 *
 */
public class EditRecipeAction extends StatefulAction {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EditRecipeAction instance = new EditRecipeAction();

    public synchronized static EditRecipeAction getInstance() {
        return instance;
    }

    public EditRecipeAction() {
        super("Edit Recipe", new ImageIcon(ResourceLoader.loadImage("apps/images/recipes/edit_icon.png")));
        bindStateListener();
    }

    /**
     * Edits a recipe
     *
     * @param aEvent the action event
     */
    @Override
    public void performAction(final ActionEvent aEvent) {
        RecipesView.getInstance().refresh();
    }
}
