/*
 * Singleton toolbar action that asks UdsDefinitionsPanel to copy the selected UDS; any failure is
 * shown to the user in an error dialog and also logged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

public class CopyUdsAction extends StatefulAction {
    private static CopyUdsAction instance = null;

    public static synchronized CopyUdsAction getInstance() {
        // Lazily created under the class lock, so concurrent first calls still share one instance.
        return instance == null ? (instance = new CopyUdsAction()) : instance;
    }

    private CopyUdsAction() {
        super("Copy UDS", new ImageIcon(Resources.loadImageResource("apps/images/uds/copy_uds.png")));
        setToolTip("Copy UDS");
    }
    @Override
    public void performAction(ActionEvent e) {
        try
        {
            UdsDefinitionsPanel.getInstance().notifySelected();
        }
        catch ( Exception err )
        {
            JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),
                    ("Failed to copy UDS: " + err.getMessage()), "Error", JOptionPane.ERROR_MESSAGE );
            ErrorLogger.log( err );
        }
    }
}
