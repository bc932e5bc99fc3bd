/*
 * Toggle action that locks or unlocks the HMI editor layout and swaps its icon to match. The icons
 * are loaded once as static fields, and the action is reached through a lazily created singleton.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class LockLayoutAction  extends com.renlalio.apps.ui.StatefulAction
{

  private static LockLayoutAction instance = null;
  /**
   * Static icons are initialized before any constructor runs, so the constructor can use
   * unlockedIcon as the starting icon.
   */
  private static ImageIcon lockedIcon = new ImageIcon(
      Resources.loadImageResource("apps/images/locked_desktop.png"));
  private static ImageIcon unlockedIcon = new ImageIcon(
      Resources.loadImageResource("apps/images/unlocked_desktop.png"));

  public static synchronized LockLayoutAction getLockLayoutAction()
  {
    if (instance == null)
    {
      instance = new LockLayoutAction();
    }
    return instance;
  }

  public LockLayoutAction()
  {
    super("Lock Layout", unlockedIcon);
    setDescription("Lock HMI Editor Layout");
  }

  /* (non-Javadoc)
   * @see com.renlalio.apps.ui.StatefulAction#performAction(java.awt.event.ActionEvent)
   */
  @Override
  public void performAction(ActionEvent ae)
  {
    // The event source must be a JideToggleButton, or the cast throws ClassCastException. Its
    // selected state has already flipped by the time the action fires, so it gives the new lock
    // state.
    JideToggleButton source = (JideToggleButton)ae.getSource();
    boolean selected = source.getModel().isSelected();

    // The frame is updated first, then the icon, so the icon shows the state just applied: locked
    // when selected, unlocked otherwise.
    HtmlEditorFrame.getEditorFrame().lockLayout(selected);

    if (selected)
    {
      setIcon(lockedIcon);
    }
    else
    {
      setIcon(unlockedIcon);
    }
  }
}
