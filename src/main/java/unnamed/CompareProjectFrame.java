/*
 * Hosts the project comparison panel in a single dockable frame and keeps it in step with project
 * open, close and save events. getInstance creates the one frame lazily and calls prepare on every
 * request. The constructor picks ComparePanel when the version-control feature is on and the plain
 * ProjectComparePanel otherwise, and registers a listener on ViewEventBus for project state
 * changes. buildContent adds whichever panel was chosen.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class CompareProjectFrame extends ProjectDockableFrame {

    private static ProjectDockableFrame instance;
    private ProjectComparePanel comparePanel;

    /**
     * Synchronized so concurrent callers cannot create two frames; prepare runs on every call, not
     * just the first.
     */
    public static synchronized ProjectDockableFrame getInstance(){
        if (instance == null) {
            instance = new CompareProjectFrame(); }
        instance.prepare();
        return instance;
    }

    private CompareProjectFrame() {
        super("Compare Project");
        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/tag_database.png")));
        setPreferredSize(new Dimension(990, 540));
        setMinimumSize(new Dimension(400, 400));
        comparePanel = FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled() ? new ComparePanel() : new ProjectComparePanel();
        ViewEventBus.register(ProjectStateEvent.class, new ViewListener() {
            @Override
            public void viewChanged(ViewEvent<?> event) {
                // OPENED updates the controls with the project's savable flag and resets the
                // default selection, CLOSED clears and resets, and SAVED marks the project savable
                // without a reset; other states are ignored.
                ProjectStateEvent.ProjectState state = (ProjectStateEvent.ProjectState) event.getCurrent();
                if (state == ProjectStateEvent.ProjectState.OPENED) {
                    AdcProject project = (AdcProject) event.getPayload();
                    comparePanel.updateControls(false, project.isSavable(), true);
                } else if (state == ProjectStateEvent.ProjectState.CLOSED) {
                    comparePanel.updateControls(true, false, true);
                } else if (state == ProjectStateEvent.ProjectState.SAVED) {
                    comparePanel.updateControls(false, true, false);
                }
            }
        });
    }

    public static StatefulAction getDesktopHost() {
        return DesktopHost.getAction();
    }

    @Override
    protected void buildContent() {
        getContentPane().add(comparePanel);
    }

    public ProjectComparePanel getComparePanel() {
        return comparePanel;
    }
}
