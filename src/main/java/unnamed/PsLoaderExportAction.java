/*
 * Menu action that, through one shared instance, opens a new PsLoaderExportDialog over the main
 * frame each time it is performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

public class PsLoaderExportAction extends StatefulAction
{
  /**
   * Created eagerly when the class loads; getInstance always returns this object.
   */
  private static PsLoaderExportAction instance = new PsLoaderExportAction();

  public static PsLoaderExportAction getInstance()
  {
    return instance;
  }

  public PsLoaderExportAction()
  {
    super("PSLoader Files...");
    setEnabled(true);
    bindProjectPermission();
  }

  @Override
  public void performAction(ActionEvent actionEvent)
  {
    new PsLoaderExportDialog(AdcSwingUtil.mainFrame()).setVisible(true);
  }
}
