/*
 * Hosts one shared SntpServicePanel in a dockable frame and keeps it in step with the project. The
 * frame listens for project open and close events, module identification and project scope events,
 * tag name changes and tag database events. The panel exists only while a project is open and is
 * destroyed on close. Any tag event whose tag is referenced by one of the service's operands
 * reloads the panel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.plc.module.SntpServicePanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * A dockable frame containing the network time service configuration.
 */
public class SntpFrame extends ProjectDockableFrame
        implements ProjectEventListener, ViewListener {
    /**
     * Created lazily on the first request; the method is synchronized so that concurrent callers
     * get the same frame.
     */
    private static SntpFrame instance = null;

    /**
     * Static and shared by the single frame. It is null whenever no project is open, and every
     * reader checks for that.
     */
    private static SntpServicePanel sntpPanel = null;

    // Gets the shared instance of this frame
    public static synchronized SntpFrame getInstance() {
        if (instance == null) {
            instance = new SntpFrame();
        }
        return instance;
    }

    private SntpFrame() {
        super("SNTP", "Network Time Service", "Time Service");

        setFrameIcon(new ImageIcon(Resources.loadImageResource("apps/images/network_time.png")));

        // These registrations happen only once, because the constructor runs only for the single
        // instance.
        ViewEventBus.register(ProjectStateEvent.class, this);
        ViewEventBus.register(ModuleEvent.class, this);
        ViewEventBus.register(ProjectScopeEvent.class, this);


        // add a listener to tags so the panel follows tag name changes
        AdcTag.classAddPropertyChangeListener("tagname", this);

        TagDatabase.getInstance().addListener(this);
    }

    public static StatefulAction createMenuAction() {
        return new StatefulAction() {
            {
                String text = "Network Time Service";

                setName(text);
                setIcon(new ImageIcon(Resources.loadImageResource("apps/images/network_time.png")));

                putValue("SHORTNAME", text);
                putValue(Action.SHORT_DESCRIPTION, text);
            }

            @Override
            public void performAction(ActionEvent event) {
                // Creates the frame on first use, then shows it.
                getInstance().showFrame();
            }
        };
    }

    /**
     * Fill in the config panel when the project has been opened.
     */
    @Override
    protected void initContent() {
        // Without an open project, the frame stays empty.
        if (ProjectContext.getProject() != null) {
            sntpPanel = new SntpServicePanel(DeviceRegistry.getInstance().getSntpService());
            sntpPanel.refresh();
            getContentPane().add(sntpPanel);
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();

        // The panel is destroyed and dropped so that a later project open builds a fresh one.
        if (sntpPanel != null) {
            sntpPanel.destruct();
            sntpPanel = null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();

        // tag name has changed
        if (propName.equals("tagname")) {
            // Only tag name changes are handled here; other properties go to the base frame.
            onTagChanged((AdcTag) evt.getSource());
        } else {
            super.propertyChange(evt);
        }
    }

    @Override
    public void onProjectLoaded(EditEvent evt) {
        // Project load and close events go through the same tag check as renames.
        onTagChanged(evt.getTag());
    }

    @Override
    public void onProjectClosed(EditEvent evt) {
        onTagChanged(evt.getTag());
    }

    private void onTagChanged(AdcTag tag) {
        if (sntpPanel != null) {
            // Reloads only when one of the service's operands refers to this exact tag object;
            // null operands are skipped.
            if (sntpPanel.getService().getTags().stream().anyMatch(operand -> operand != null && operand.getTag() == tag)) {
                sntpPanel.refresh();
            }
        }
    }

    // view listener

    @Override
    public void viewChanged(ViewEvent<?> event) {
        Enum<?> current = event.getCurrent();

        if (current == ProjectStateEvent.ProjectState.OPENED) {
            initContent();
            // Lays out the newly added panel.
            validate();
        } else if (current == ProjectStateEvent.ProjectState.CLOSED) {
            clearContent();
            // Repaints so the removed panel no longer shows.
            getContentPane().repaint();
        } else if (current == ModuleEvent.ModuleChange.IDENTIFIED
                && ((ModuleEvent) event).getModule() instanceof InternetServiceSNTP) {
            // Identifying an SNTP module brings the frame forward.
            showFrame();
        } else if (current == ProjectScopeEvent.ProjectScopeChange.PROJECT && sntpPanel != null) {
            // Project scope changes only refresh the panel's apply button.
            sntpPanel.updateApplyButton();
        }
    }
}
