/*
 * Menu action that opens the UDI manager window. It is kept as a single, lazily created instance,
 * and getInstance is synchronized so concurrent first calls share one object. The constructor sets
 * the label, the U mnemonic and the short name.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Action used to show the UDI Panel.
 */
public class UdiPanelAction extends StatefulAction {

    private static UdiPanelAction instance = null;
    public static synchronized UdiPanelAction getInstance() {
       if (instance == null) instance = new UdiPanelAction();
       return instance;
    }

    /**
     * Constructor.
     */
    private UdiPanelAction() {
        super("UDI Management Panel");
        putValue("MnemonicKey", new Integer(KeyEvent.VK_U));
        putValue("SHORTNAME", "UDI Management Panel");
    }

    @Override
    public void performAction(ActionEvent event) {
        UdiManagerWindow.getInstance().showWindow();
    }
}
