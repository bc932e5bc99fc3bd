/*
 * Singleton toolbar action that shows or hides the widget tree in the HTML editor frame, following
 * the toggle button's selected state.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.jidesoft.swing.JideToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TreeViewToggleAction extends StatefulAction
{
    private static TreeViewToggleAction instance = null;

    
    /**
     * Creates the shared instance lazily under the class lock; the public constructor still allows
     * separate instances.
     */
    public synchronized static TreeViewToggleAction getInstance() {
        return instance == null ? (instance = new TreeViewToggleAction()) : instance;
    }

    public TreeViewToggleAction() {
        super("Tree View", new ImageIcon(ResourceLoader.getResource("apps/images/htmleditor/icons/widget_tree.png")));
    }

    @Override
    public void performAction(ActionEvent e) {
        
        JideToggleButton sourceButton = (JideToggleButton) e.getSource();

        HtmlEditorFrame.getInstance().toggleTreeView(sourceButton.getModel().isSelected());
    }
}
