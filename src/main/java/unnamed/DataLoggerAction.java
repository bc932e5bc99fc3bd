/*
 * A lazily created singleton action that opens the data logger window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class DataLoggerAction extends StatefulAction {
    private static DataLoggerAction instance = null;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DataLoggerAction getInstance() {
        if (instance == null) {
            instance = new DataLoggerAction();
        }
        return instance;
    }

    /**
     * Protected so that callers go through getInstance; the short name and the tooltip come from
     * the same text key.
     */
    protected DataLoggerAction() {
        super("Data Logger", new ImageIcon(ResourceLoader.loadImageResource(
            "apps/images/data_logger.png")));
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcPlcTools", "DATA_LOGGER"));
        putValue(SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcPlcTools", "DATA_LOGGER"));
    }

    @Override
    public void performAction(ActionEvent e) {
        // Opens the shared DataLoggerFrame each time the action fires.
        DataLoggerFrame.getInstance().open();
    }
}
