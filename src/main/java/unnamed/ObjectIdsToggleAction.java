/*
 * Singleton toolbar action that shows or hides object IDs in the HTML editor frame by passing the
 * toggle button's selected state to toggleObjectIds.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ObjectIdsToggleAction extends StatefulAction
{
    private static ObjectIdsToggleAction instance = null;
    
    public synchronized static ObjectIdsToggleAction getInstance() {
        return instance == null ? (instance = new ObjectIdsToggleAction()) : instance;
    }

    public ObjectIdsToggleAction() {
        super("Object IDs", new ImageIcon(ResourceLoader.getResource("apps/images/htmleditor/icons/show_ids.png")));
    }

    @Override
    public void performAction(ActionEvent e) {
        
        // The cast requires the event to come from a JideToggleButton; any other source throws a
        // ClassCastException.
        JideToggleButton sourceButton = (JideToggleButton) e.getSource();

        HtmlEditorFrame.getInstance().toggleObjectIds(sourceButton.getModel().isSelected());
    }
}
