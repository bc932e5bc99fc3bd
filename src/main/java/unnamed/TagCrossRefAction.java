/*
 * A single action, bound to Ctrl+Q, that opens the tag cross reference window. It either narrows
 * the window to one tag or resets it to all used tags. The tag comes from the action's
 * "SELECTED_TAG" value, which this code only reads, so whatever stores that value decides what the
 * next call shows.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action which opens the Tag CrossRef window, filtered by the selected tag if there is one.
 *
 */
@SuppressWarnings("serial")
public class TagCrossRefAction extends com.renlalio.apps.ui.StatefulAction
{
    private static TagCrossRefAction instance = null;

    public static synchronized TagCrossRefAction getInstance()
    {
        // Built lazily under the class lock, so all callers share one instance.
        return instance == null ? (instance = new TagCrossRefAction()) : instance;
    }

    private TagCrossRefAction()
    {
        super(Resources
                        .getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_LONG"),
              new ImageIcon(Resources.loadImageResource("apps/images/Xref.png")));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
        putValue("SHORTNAME", Resources
                        .getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_SHORT"));
        putValue(SHORT_DESCRIPTION, Resources
                        .getText("apps/uilabels/TagCrossRef",
                                        "TAGCROSSREF_DESC_LONG"));
    }

    @Override
    public void performAction(ActionEvent e)
    {
        TagCrossRefWindow xref =
                        (TagCrossRefWindow) TagCrossRefWindow.getInstance();
        // A null value means no tag is selected, and every filter is reset.
        AdcAbstractTag tag = (AdcAbstractTag) getValue("SELECTED_TAG");
        if(tag == null)
        {
            xref.resetFilters();
        }
        else
        {
            // Filtering uses the tag's display name rather than its tag name.
            xref.filterByTag(tag.getDisplayTagName());
        }
        // Activation comes last, after the filters are set.
        xref.activateFrame();
    }

}
