/*
 * Single menu action that opens the system report dialog. Its enabled state depends on the current
 * project and on where system settings are allowed. The overridden setEnabled treats its argument
 * as a request and turns the action on only when a project is open and the rules allow it. It also
 * records why the action is disabled. Project open and close, project scope and sync events all
 * make it check again.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ActionToggler;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;

public class SystemReportAction extends StatefulAction {

    private static SystemReportAction instance = null;

    /**
     * @return the singleton instance of this action.
     */
    public static synchronized SystemReportAction getInstance() {
        // Created lazily on the first call; synchronization keeps two threads from creating two
        // instances.
        return (instance == null) ? instance = new SystemReportAction() : instance;
    }

    private SystemReportAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "HELP_BUILD_DEBUG") + "...");
        putValue(MNEMONIC_KEY, new Integer('C'));
        setEnabled(false);

        // The toggler acts on the project opened and closed states; enabling still goes through
        // the checks in setEnabled below.
        ActionToggler.install(ProjectStateEvent.ProjectState.OPENED, ProjectStateEvent.ProjectState.CLOSED, this);

        // Re-check whether the system report is allowed when these events occur.
        ViewEventBus.register(ProjectScopeEvent.class, e -> setEnabled(true));
        // Calling setEnabled(true) does not force the action on; it re-runs every check against
        // the current project and connection state.
        ViewEventBus.register(SyncEvent.class, e -> setEnabled(true));
    }

    @Override
    public void setEnabled(boolean enabled) {
        AdcProject project = AdcSystem.getCurrentProject();
        boolean hasProject = project != null;
        boolean hasSecurityAccess = hasProject && project.getUserAccountList().isSystemSettingsAllowed();
        boolean online = AppStatus.isOnline();
        boolean allowedOnCpu = DeviceRegistry.allowsSystemSettings();

        // Allowed offline with project security access, or online when the CPU allows system settings.
        boolean canHaveFunc = hasSecurityAccess && !online || allowedOnCpu && online;

        super.setEnabled(enabled && hasProject && canHaveFunc);

        String reason = null;
        // The reason is set even when the action ends up enabled, and an open project always
        // reports a project-security reason ahead of a CPU reason. A false request or no open
        // project gives the no-project reason.
        if(enabled && hasProject) {
            if(!hasSecurityAccess)
                reason = "Disabled due to project security";
            else if(!allowedOnCpu)
                reason = "Disabled due to CPU security";
        }else {
            reason = "No project in workspace";
        }
        setDisabledReason(reason);
    }

    @Override
    public void performAction(ActionEvent e) {
        // The dialog constructor shows the modal dialog and blocks until the dialog closes.
        new SystemReportDialog(AdcSwingUtil.mainFrame());
    }
}
