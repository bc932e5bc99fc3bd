/*
 * Action that opens the HMI project import dialog, enabled only while a project exists, plus a
 * menu variant that turns its description into its name. Both are reached through lazily created
 * singletons.
 */
package unnamed;

import com.renlalio.apps.pac.action.ProjectRequiredAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ImportAction extends ProjectRequiredAction
{

  private static ImportAction instance = null;

  public static synchronized ImportAction getImportAction()
  {
    if (instance == null) instance = new ImportAction();
    return instance;
  }

  private ImportAction()
  {
    super("Import...", new ImageIcon(Resources.loadImageResource("apps/images/htmleditor/icons/import_icon.png")));
    setDescription("Import HMI Project");
    // Enabled state reflects whether a project is open at construction time; later changes rely on
    // bindProjectPermission().
    setEnabled(AdcSystem.getProject() != null);

    bindProjectPermission();
  }

  public void performAction(ActionEvent ae)
  {
    try
    {
      // A new dialog is built on each use, owned by the currently active window. Any exception is
      // logged rather than passed to the caller.
      new ImportDialog(AdcSwingUtil.activeWindow(), true);
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
    }
  }

  /**
   * Import action for menus: the description becomes the name.
   */
  public static class ImportMenuAction extends ImportAction
  {
    /**
     * Separate from the parent's instance field, so the toolbar and menu variants are distinct
     * objects.
     */
    private static ImportMenuAction menuInstance = null;

    public static synchronized ImportMenuAction getImportMenuAction()
    {
      if (menuInstance == null)
      {
        menuInstance = new ImportMenuAction();
      }
      return menuInstance;
    }

    private ImportMenuAction()
    {
      super();
      // Reads SHORT_DESCRIPTION after the parent constructor has run; if it is unset, string
      // concatenation yields "null...".
      setName(this.getValue(Action.SHORT_DESCRIPTION) + "...");
      setDescription(null);
    }
  }

}
