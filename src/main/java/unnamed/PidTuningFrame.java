/*
 * Lazily created dockable frame for PID tuning, with a selector header above a tuning panel. The
 * header is built first and passed to the panel, and fillContent() places them north and center. Its public
 * methods forward to the panel, and showPid opens the frame if it is hidden.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcInst_PID;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;

public class PidTuningFrame extends ProjectDockableFrame {

    private static ProjectDockableFrame instance;
    private PidTuningPanel pidPanel;
    private PidSelectorPanel header;

    /**
     * The return type is ProjectDockableFrame, so callers that need showPid or the monitoring
     * methods must cast.
     */
    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null)
            instance = new PidTuningFrame();
        return instance;
    }

    private PidTuningFrame() {
        super("PID Tuning", "PID Tuning", "PID");

        setLayout(new BorderLayout());
        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/pid_monitor.png")));
        setPreferredSize(new Dimension(580, 290));
        setMinimumSize(new Dimension(200, 100));

        header = new PidSelectorPanel();
        pidPanel = new PidTuningPanel(header);
    }

    protected void closeSelectedTab() {
        pidPanel.closeSelectedTab();
    }

    public void refresh() {
        pidPanel.addSelectedPid();
    }

    //show a PID in the editor, opening the frame if hidden
    public void showPid(AdcInst_PID pid) {
        // The PID is handed to the panel before the frame is shown, so it is already in place when
        // the frame appears.
        pidPanel.onPidRequested(pid);
        if (!isVisible())
            showFrame();
    }

    public void startMonitoring() {
        pidPanel.refreshState();
    }

    public void stopMonitoring() {
        pidPanel.stopAllTabs();
    }

    public static StatefulAction createAction() {
        return PidTuningAction.getInstance();
    }

    @Override
    protected void fillContent() {
        getContentPane().add(header, BorderLayout.NORTH);
        getContentPane().add(pidPanel, BorderLayout.CENTER);
    }
}
