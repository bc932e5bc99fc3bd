/*
 * An action with a localized label and a help icon that opens the "CROSS_REF" help topic through
 * LegacyHmiApp. getInstance lazily creates one shared instance, though the public constructor also
 * allows separate ones.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

/**Opens the tag cross reference help topic.
 */
public class TagCrossRefHelpAction extends StatefulAction
{
    private static TagCrossRefHelpAction instance = null;

    public synchronized static TagCrossRefHelpAction getInstance()
    {
        return instance == null ? (instance = new TagCrossRefHelpAction()) : instance;
    }

    /** Constructs a new help action
      */
    public TagCrossRefHelpAction()
    {
        super(Resources.getText( "apps/uilabels/TagCrossRef", "TAGCROSSREF_HELP" ), new ImageIcon( Resources.loadImageResource("apps/images/common/help.png")));
    }

    @Override
    public void performAction( ActionEvent e )
    {	
    	LegacyHmiApp.openHelpTopic("CROSS_REF");
    }
}
