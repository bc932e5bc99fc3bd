/*
 * Singleton action that opens a FileTransferDialog for importing UDSs, configured by the shared
 * UdsFileHandler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

public class ImportUdsAction extends StatefulAction {
    private static ImportUdsAction instance = null;
    /**
     * Initialised during class loading, before getInstance can run the constructor that reads its
     * icon path.
     */
    private static ImportExportHandler settings = UdsFileHandler.getInstance();

    public static synchronized ImportUdsAction getInstance() {
        return instance == null ? (instance = new ImportUdsAction()) : instance;
    }

    private ImportUdsAction() {
        super("Import UDS(s)...", new ImageIcon(Resources.loadImageResource(settings.getImportIconPath())));
        setToolTip("Import UDS");
        bindProjectPermission();
    }
    @Override
    public void performAction(ActionEvent e) {
        try
        {
            // Passes true where ExportUdsAction passes false with the same handler; errors are
            // only logged.
            new FileTransferDialog(AdcSwingUtil.activeWindow(), true, settings);
        }
        catch ( Exception err )
        {
            ErrorLogger.log(err);
        }
    }
}
