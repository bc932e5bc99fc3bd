/*
 * Application-wide singleton action whose menu label, short button name and icon come from
 * resources; triggering it shows the FunctionsWindow frame.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class FunctionsAction extends StatefulAction {

  private static FunctionsAction instance = null;

  public static synchronized FunctionsAction getInstance() {
    // Created on the first request under the class lock and shared afterwards.
    return ((instance == null) ? (instance = new FunctionsAction()) : instance);
  }

  protected FunctionsAction() {
    super(ResourceLoader.getText("apps/uilabels/AdcActions", "FUNCTIONS_PANEL_MI"), new ImageIcon(ResourceLoader.getImageResource("apps/images/classysmiley.png")));
    putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "FUNCTIONS_PANEL_BTN"));
  }

  @Override
  public void performAction(ActionEvent e) {
    FunctionsWindow.getInstance().showFrame();
  }
}
