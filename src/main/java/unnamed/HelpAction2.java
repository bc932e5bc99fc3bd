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
public class HelpAction2 extends StatefulAction
{
    private static HelpAction2 instance = null;

    public synchronized static HelpAction2 getInstance()
    {
        return instance == null ? (instance = new HelpAction2()) : instance;
    }

    /** Constructs a new help action
      */
    public HelpAction2()
    {
        super(Resources.getText( "apps/uilabels/TagCrossRef", "TAGCROSSREF_HELP" ), new ImageIcon( Resources.loadImageResource("apps/images/common/help.png")));
    }

    @Override
    public void performAction( ActionEvent e )
    {	
    	LegacyHmiApp.openHelpTopic("CROSS_REF");
    }
}
