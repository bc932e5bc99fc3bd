/*
 * Shared action that opens the "UD_STRUCTURES" help topic.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * <p>Title: UdsHelpAction</p>
 * <p>Description: Displays Help for the UD perspective
 * </p>
 *
 */
public class UdsHelpAction extends StatefulAction {

    private static UdsHelpAction instance = null;

    /**
     * Created on first use. The method is synchronized, so concurrent callers get one instance.
     */
    public synchronized static UdsHelpAction getInstance() {
        if (instance == null) {
            instance = new UdsHelpAction();
        }

        return instance;
    }

    public UdsHelpAction() {
        super("UDS Definitions Help", new ImageIcon(ResourceLoader.loadImage("apps/images/common/help.png")));
    }

    /**
     * Displays Help for the Structures perspective
     *
     * @param aEvent the action event
     */
    @Override
    public void performAction(final ActionEvent aEvent) {
        LegacyHmiApp.showHelp("UD_STRUCTURES");
    }
}
