/*
 * Menu action, created once on demand, that shows the shared RecipesView frame when performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

/**
 * Menu action for the Recipes frame.
 */
public class RecipesAction extends StatefulAction
{
  private static RecipesAction instance = null;

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized RecipesAction getInstance()
  {
    if (instance == null)
    {
      instance = new RecipesAction();
    }
    return instance;
  }

  private RecipesAction()
  {
    super("Recipes", new ImageIcon(ResourceLoader.getIcon("apps/images/recipes/recipes_icon.png")));
    putValue("SHORTNAME", "Recipes");
    putValue(Action.SHORT_DESCRIPTION, "Recipes");
  }

  @Override
  public void performAction(ActionEvent event)
  {
    // Creates the frame on first use through its own getInstance.
    RecipesView.getInstance().showFrame();
  }
}
