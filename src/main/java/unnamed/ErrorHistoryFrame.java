/*
 * Keeps one dockable window that hosts an ErrorHistoryPanel, created in createContent and released
 * on close. Showing or refreshing the window rereads the error history through the panel, and
 * showTab does so before switching tabs.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ErrorHistoryFrame extends ProjectDockableFrame {

    private static ProjectDockableFrame instance;
    /**
     * Null until createContent runs and again after onClose, so bringToFront skips the read while
     * no panel exists.
     */
    private ErrorHistoryPanel panel = null;

    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null) {
            instance = new ErrorHistoryFrame();
        }
        // Called on every lookup, not only the first.
        instance.ensureInitialized();
        return instance;
    }

    private ErrorHistoryFrame() {
        super("Error History", "Error History", "ErrH");

        Icon i = new ImageIcon(Resources.loadImageResource("apps/images/error_history2.png")); //$NON-NLS-1$
        setFrameIcon(i);
        setPreferredSize(new Dimension(475, 485));
        setMinimumSize(new Dimension(350, 125));
    }

    public static StatefulAction getAction() {
        return ErrorHistoryAction.getInstance();
    }

    @Override
    protected void onClose() {
        // Dropping the panel's listeners lets it be discarded; the next createContent builds a
        // fresh one.
        if (panel != null) {
            panel.removeListeners();
            panel = null;
        }

        super.onClose();
    }

    @Override
    public void bringToFront() {
        if (panel != null)
            panel.readErrorHistory();

        super.bringToFront();
    }

    public void showTab(int index) {
        //Bring to front.
        bringToFront();

        panel.selectTab(index);
    }

    @Override
    protected void createContent() {
        panel = new ErrorHistoryPanel();
        getContentPane().add(panel);
    }

    @Override
    protected void refreshContent() {
        panel.readErrorHistory();
    }
}
