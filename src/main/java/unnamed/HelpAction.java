/*
 * Shared action that opens the HMI help topic, reached through a lazily created instance.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class HelpAction extends StatefulAction
{
  private static HelpAction instance = null;

  /**
   * Creates the instance on first call; synchronized so concurrent first calls share one instance.
   */
  public static synchronized HelpAction getHelpAction()
  {
    if (instance == null)
    {
      instance = new HelpAction();
    }
    return instance;
  }

  public HelpAction()
  {
    super("HMI Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
  }

  @Override
  public void performAction(ActionEvent ae)
  {
    LegacyHmiApp.showHelp("ProductivityHMI_Help");
  }
}
