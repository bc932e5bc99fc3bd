/*
 * Opens the find and replace window, bound to Ctrl+F, either plainly or on a tag stored under the
 * action's SELECTED_TAG value.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FindReplaceAction extends StatefulAction {
    /**
     * Created eagerly at class load, so getInstance needs no null check.
     */
    private static FindReplaceAction instance = new FindReplaceAction();
    
    public synchronized static FindReplaceAction getInstance() {
        return instance;
    }
    
    protected FindReplaceAction() {
        super("Find / Replace", new ImageIcon(Resources.loadImageResource("apps/images/search.png"))); //$NON-NLS-1$
        
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
        putValue("SHORTNAME", "Find / Replace"); //$NON-NLS-1$
        putValue(Action.SHORT_DESCRIPTION, "Find / Replace"); //$NON-NLS-1$
    }

    @Override
    public void performAction(ActionEvent e) {
        FindReplaceWindow findReplaceWindow = (FindReplaceWindow)FindReplaceWindow.getInstance();
        
        // Whatever other code stores under SELECTED_TAG must be an AdcAbstractTag or null, or this
        // cast throws ClassCastException.
        AdcAbstractTag tag = (AdcAbstractTag)getValue("SELECTED_TAG");
        
        // With no tag the window is just shown; with one, openTag is used instead of bringToFront.
        if(tag == null) {
            findReplaceWindow.bringToFront();
        } else {
            findReplaceWindow.openTag(tag);
        }
    }
}
