/*
 * Dockable window that hosts the I/O overview panel as one shared frame. getInstance creates the
 * frame once and activates it on every call. buildContent creates a fresh IoOverviewPanel, and
 * onClosed cleans that panel up and drops it, so the next build starts with a new one.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class IoOverviewFrame extends ProjectDockableFrame {

    private static ProjectDockableFrame instance;

    private IoOverviewPanel panel = null;

    /**
     * synchronized so that two threads cannot both see null and create two frames; activate runs
     * on every call, even for an existing frame.
     */
    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null) {
            instance = new IoOverviewFrame();
        }

        instance.activate();
        return instance;
    }

    private IoOverviewFrame() {
        super("I/O Overview", "I/O Overview", "I/O");

        setFrameIcon(new ImageIcon(ResourceLoader.getIcon("apps/images/io_config.png")));
        setPreferredSize(new Dimension(600, 400));
        setMinimumSize(new Dimension(200, 100));
    }

    public static StatefulAction getWindowMenu() {
        return IoOverviewAction.getInstance();
    }

    @Override
    protected void buildContent() {

        panel = new IoOverviewPanel();

        this.getContentPane().add(panel);
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // The null check covers a close before any content was built and a second close.
        if (panel != null) {
            panel.cleanUp();
            panel = null;
        }
    }
}
