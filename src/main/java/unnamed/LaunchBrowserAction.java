/*
 * Shared action that asks the editor frame to preview the current content in a web browser.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class LaunchBrowserAction extends StatefulAction
{
  private static LaunchBrowserAction instance = null;

  /**
   * Lazily creates the shared instance on first call, with synchronization so only one is made.
   */
  public static synchronized LaunchBrowserAction getLaunchBrowserAction()
  {
    if (instance == null)
    {
      instance = new LaunchBrowserAction();
    }
    return instance;
  }
  
  public LaunchBrowserAction()
  {
    super("Launch Browser",new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/launch_browser.png")));
  }
  
  @Override
  public void performAction(ActionEvent ae){
    // All browser work is left to the editor frame; this action holds no state of its own.
    HtmlEditorFrame.getEditorFrame().previewInBrowser();
  }
 
}
