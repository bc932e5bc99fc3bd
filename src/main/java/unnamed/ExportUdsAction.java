/*
 * Singleton action that opens a FileTransferDialog for exporting UDSs, configured by the shared
 * UdsFileHandler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

public class ExportUdsAction extends StatefulAction {
    private static ExportUdsAction instance = null;
    /**
     * Initialised during class loading, before getInstance can run the constructor that reads its
     * icon path.
     */
    private static ImportExportHandler settings = UdsFileHandler.getInstance();

    public static synchronized ExportUdsAction getInstance() {
        return instance == null ? (instance = new ExportUdsAction()) : instance;
    }

    private ExportUdsAction() {
        super("Export UDS(s)...", new ImageIcon(Resources.loadImageResource(settings.getExportIconPath())));
        setToolTip("Export UDS");
        bindProjectPermission();
    }
    @Override
    public void performAction(ActionEvent e) {
        try
        {
            // Passes false where ImportUdsAction passes true with the same handler; errors are
            // only logged.
            new FileTransferDialog(AdcSwingUtil.activeWindow(), false, settings);
        }
        catch ( Exception err )
        {
            ErrorLogger.log(err);
        }
    }
}
