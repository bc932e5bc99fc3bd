/*
 * Action that opens a LegendStyleDialog for the ChartManager's active legend, placed relative to
 * the application's main frame. Its single instance is created lazily.
 */
package unnamed;


import java.awt.event.ActionEvent;

public class ChangeStyleAction extends com.renlalio.apps.ui.StatefulAction {

  private static ChangeStyleAction instance = null;

  public static synchronized ChangeStyleAction getInstance() {
    if (instance == null) {
      instance = new ChangeStyleAction();
    }
    return instance;
  }

  private ChangeStyleAction() {
    super("Change Style...");
  }

  @Override
  public void performAction(ActionEvent e) {
    // Any exception from fetching the legend or showing the dialog is logged and does not reach
    // the action's caller.
    try {
      LegendStyleDialog dialog = new LegendStyleDialog(ChartManager.getInstance().getActiveLegend());
      dialog.setLocationRelativeTo(com.renlalio.apps.util.AdcSwingUtil.mainFrame());
      dialog.setVisible(true);
    } catch (Exception ex) {
    	ErrorLogger.log(ex);
    }
  }
}
