/*
 * A single, lazily created action that brings the rung comments window to the front. Its label
 * comes from one resource key, and it is bound to Ctrl+K.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class RungCommentsAction extends com.renlalio.apps.ui.StatefulAction
{
    private static RungCommentsAction instance = null;

    public static synchronized RungCommentsAction getInstance()
    {
        // Creation runs under the class lock, so concurrent first calls still share one instance.
        return instance == null ? (instance = new RungCommentsAction()) : instance;
    }

    protected RungCommentsAction()
    {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "RUNG_COMMENTS_MI"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/form_green_edit.png")));

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK));
        // The name passed to super, the short name and the tooltip all come from the same
        // RUNG_COMMENTS_MI text.
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "RUNG_COMMENTS_MI"));
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcActions", "RUNG_COMMENTS_MI"));
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // The window is reached through its singleton, which is created on first use.
        RungCommentsWindow.getInstance().activateFrame();
    }


}
