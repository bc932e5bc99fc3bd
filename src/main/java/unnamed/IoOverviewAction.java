/*
 * Lazily created shared action that shows the I/O overview frame. Its name, short name and tooltip
 * all come from the same localized label key, and it carries an icon and the mnemonic I.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * This is a singleton that opens the I/O overview frame...
 */
public class IoOverviewAction extends StatefulAction {

    private static IoOverviewAction instance = null;

    /**
     * single instance getter
     */
    public static synchronized IoOverviewAction getInstance() {
        if (instance == null) {
            instance = new IoOverviewAction();
        }
        return instance;
    }

    /**
     * constructor
     */
    protected IoOverviewAction() {
        super( ResourceLoader.getString("apps/uilabels/AdcActions", "IO_OVIEW_MI"), 
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/io_config.png")));
        // Integer.valueOf('I') boxes the character's code, 73, which Swing reads as the key code
        // for I.
        this.putValue(Action.MNEMONIC_KEY, Integer.valueOf('I'));
        this.putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "IO_OVIEW_MI"));
        this.putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getString("apps/uilabels/AdcActions", "IO_OVIEW_MI"));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction(ActionEvent evt) {
       IoOverviewFrame.getInstance().showFrame();
    }

}
