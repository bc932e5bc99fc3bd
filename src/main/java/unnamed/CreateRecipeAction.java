/*
 * Shared action that opens a UdsEditDialog tied to the component that fired the event.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CreateRecipeAction extends StatefulAction {
    private static CreateRecipeAction instance = null;

    /**
     * Protected, so only this package and subclasses can get the instance.
     */
    protected synchronized static CreateRecipeAction getInstance() {
        if (instance == null) {
            instance = new CreateRecipeAction();
        }

        return instance;
    }

    private CreateRecipeAction() {
        super("Create New Recipe", new ImageIcon(ResourceLoader.loadImage("apps/images/recipes/recipes_icon_new.png")));

        bindStateListener();
    }

    @Override
    public void performAction(final ActionEvent aEvent) {
        // The event source is cast to Component. A source of any other type throws, and the catch
        // passes that exception to LegacyHandler.
        try {
            (new UdsEditDialog((Component)aEvent.getSource(), true)).setVisible(true);
        } catch (final Exception e) {
            LegacyHandler.handle(e);
        }
    }
}
