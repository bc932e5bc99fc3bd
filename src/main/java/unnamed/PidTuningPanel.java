/*
 * Hosts up to maxTabs (five) PID tuning tabs in a dockable tabbed pane and keeps each tab's live
 * tag reading in step with the project, device, online and PID state. PIDs arrive from the
 * selector panel or a request and become PidTuningTab objects. These are kept in the tabs
 * vector at the same positions as the pane's tabs. They are removed when a tab is closed, when the
 * project closes, or when a PID stops being in use or valid. refreshState is the single gate: it
 * stops every tab, then enables and resubscribes them only when a project and a device exist and
 * monitoring is not blocked. Project events arrive through viewChanged, online changes through an
 * AppStatus listener, and PID property changes through pidListener.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DockableTabbedPane;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent.ProjectScopeChange;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.security.AdcAllowedModes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * The overall panel for PID tuning.
 * 
 * Shows one or more tabs, each associated with a PID, containing the different parameters that can be changed.
 */
public class PidTuningPanel extends DockableTabbedPane<PidTuningTab> implements ViewListener
{
    // The maximum number of tabs to be shown at any time.
    private static int maxTabs = 5;

    // The tabs representing each PID
    private Vector<PidTuningTab> tabs = new Vector<PidTuningTab>();


    /**
     * Fetched once when the panel is built; the constructor registers it against this panel, and
     * every new tab receives it as its help action.
     */
    private Action tuneAction = ActionRegistry.getHelpAction("TUNE_PID");

    // The selector for the different PIDs
    private PidSelectorPanel pidSelector = null;

    // flag to show confirmation when deleting a tab
    private boolean confirmTabClose = true;

    /**
     * Construct a PID tuning panel
     * 
     * @param pidSelector the PID selector for adding PIDs to the tuning panel
     */
    public PidTuningPanel(PidSelectorPanel pidSelector)
    {
        ActionRegistry.bindHelpAction(this, tuneAction);
        // Tab titles follow the PID loop name and are changed only through setTitleAt in
        // pidListener, so user editing of titles is turned off.
        this.setTabEditingAllowed(false);
        this.setShowCloseButton(true);
        this.setShowCloseButtonOnTab(true);
        this.setShowCloseButtonOnSelectedTab(true);
        this.setRightClickSelect(true);
        // Close buttons trigger the shared DeletePidViewAction instead of removing the tab
        // component directly.
        this.setCloseAction(DeletePidViewAction.getInstance());
        this.pidSelector = pidSelector;
        // Both registrations deliver to viewChanged, which tells project open/close apart from
        // scope changes by the event's current value.
        ViewEventBus.register(ProjectStateEvent.class, this);
        ViewEventBus.register(ProjectScopeEvent.class, this);

        // Any change of the Online property reruns refreshState, which stops all tabs and
        // resubscribes them only if the prerequisites hold.
        AppStatus.AddPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent pce)
            {
                String propertyName = pce.getPropertyName();
                // refresh the tabs when the online state changes
                if ("Online".equals(propertyName))
                {
                    refreshState();
                }
            }

        });

        // pidListener is declared further down as a field, but field initializers run before the
        // constructor body, so it is already set when passed here.
        PropertyChangeHub.addListener(AdcInst_PID.class, pidListener);
    }
 
    /**
     * Get a vector of the tabs in the tuning panel
     * 
     * @return the list of tabs
     */
    @Override
    public Vector<PidTuningTab> getTabs()
    {
        return tabs;
    }

    /**
     * Called to request a tab for a PID
     * 
     * @param pid the PID to show in a tab
     */
    protected void onPidRequested(AdcInst_PID pid)
    {
        // Takes the same path as the selector, so the tab limit and the duplicate check in
        // addPidTab still apply.
        addPidTab(pid);
    }

    /**
     * Adds the PID selected in the PID combo box as a tuning tab
     */
    protected void addSelectedPid()
    {
        // getSelectedPid yields null when the prompt or the No PIDs label is selected, so nothing
        // is added then.
        AdcInst_PID pid = pidSelector.getSelectedPid();
        if (pid != null)
        {
            addPidTab(pid);
        }
    }

    /**
     * Add a PID as a tuning tab
     * @param pid
     */
    private void addPidTab(AdcInst_PID pid)
    {
        // getTabCount counts the pane's tabs; with maxTabs at 5 and five tabs open, a sixth
        // request shows the message below instead of adding.
        if (this.getTabCount() < maxTabs)
        {
            // Prevent duplicate tabs
            if (tabs.stream().noneMatch(t -> t.getPid() == pid))
            {
                // Reached only when no tab holds this same PID object (compared with ==);
                // otherwise the request is ignored without a message.
                PidTuningTab pid2 = new PidTuningTab(pid);
                pid2.setHelpAction(tuneAction);
                // The pane tab and the tabs entry are appended together, so index i in the pane
                // names the same PID as tabs.get(i), which getPidTab and removeTabAt rely on.
                this.addTab(pid.getLoopName(), pid2.getPanel());
                tabs.add(pid2);
                // The new tab is found by identity and selected; as the last one added, its index
                // is tabs.size() - 1.
                setSelectedIndex(indexOfPid(pid));
                // This reruns the whole stop, check and start cycle for every tab, not just the
                // new one.
                refreshState(); // disable pid tab depending on app state
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this, "PID Tuning supports a maximum of " +
                            maxTabs + " tabs. Close one or more tabs before adding another tab.",
                    "Message", JOptionPane.INFORMATION_MESSAGE);

        }
    }

    /**
     * Delete the selected tab
     */
    protected void closeSelectedTab()
    {
        // ask for confirmation unless the user chose not to be asked again
        int response = -1;
        boolean asked = confirmTabClose;
        // confirmTabClose starts true and turns false once the user ticks the don't-show-again
        // box, after which the dialog is skipped for the rest of this panel's life.
        if (confirmTabClose)
        {
            DontShowAgainPanel messagePanel = new DontShowAgainPanel("Do you wish to delete this tab?");
            response = JOptionPane.showConfirmDialog(
                AdcSwingUtil.mainFrame(),
                messagePanel,
                "Delete PID Tuning Tab",
                JOptionPane.OK_CANCEL_OPTION);
            // The checkbox is read after the dialog closes, whichever button was pressed;
            // OK_OPTION and YES_OPTION share the value 0, so OK passes the check below.
            confirmTabClose = !messagePanel.isDontShowAgain();
        }
        
        // delete tab is ok with user
        if (!asked || response == JOptionPane.YES_OPTION) 
        {
            // stop reading tags
            PidTuningTab pid = getPidTab(getSelectedIndex());
            pid.unsubscribeTags();

            // remove from data structures
            tabs.remove(pid);
            // The same tab is removed from both tabs and the pane, which keeps their positions
            // aligned.
            this.remove(this.getSelectedComponent());
        }
    }    
    

    /**
     * Set the state of all tabs to enabled/disabled
     * @param enabled {@code true} to enable all tabs.
     */
    private void setTabsEnabled(boolean enabled)
    {
        // Only sets each tab's enabled flag; subscriptions are handled separately by
        // startEnabledTabs and stopAllTabs.
        for (PidTuningTab panel : tabs)
        {
            panel.setEnabled(enabled);
        }
    }

    /**
     * Starts reading the tag values for enabled tabs
     */
    protected void startEnabledTabs()
    {
        // Only panels whose isEnabled returns true are subscribed; the others are left as they
        // are.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isEnabled())
            {
                tabs.get(i).subscribeTags();
            }
        }
    }

    /**
     * Stops reading the tag values in all tabs
     */
    protected void stopAllTabs()
    {
        // Unsubscribes every tab whether or not it is enabled; refreshState and disposeTabs call
        // this before anything else.
        for (PidTuningTab panel : tabs)
        {
            panel.unsubscribeTags();
        }
    }

    /**
     * Returns the tab at the given index.
     * @param index index of the tab.
     * @return the tab at the index, or {@code null} if the index is -1
     */
    private PidTuningTab getPidTab(int index)
    {
        // Relies on tabs being in the same order as the pane's tabs; -1 (no selection, or PID not
        // found) gives null instead of an index error.
        PidTuningTab pidPanel = null;
        if (index != -1)
        {
            pidPanel = tabs.get(index);
        }
        
        return pidPanel;
    }
    
    /**
     * Returns the index of a pid in the tuning pid tabs
     * @param pid the pid of interest
     * @return the index of the pid in the tuning pid tabs, or -1 if not found
     */
    private int indexOfPid(AdcInst_PID pid)
    {
        int index = -1;
        
        
        // Uses identity comparison, matching the duplicate check in addPidTab, so at most one tab
        // can match and the first match is returned.
        for (PidTuningTab pidPanel : tabs)
        {
            if (pidPanel.getPid() == pid)
            {
                index = tabs.indexOf(pidPanel);
                break;
            }
        }
        return index;
    }
    
    /**
     * Enables and starts the tabs if the prerequisites are met, otherwise disables and stops them.
     * @return {@code true} if the prerequisites are met
     */
    protected synchronized boolean refreshState()
    {
        // Marked synchronized on this panel, so refreshes from the online listener and from
        // addPidTab do not interleave; stopping everything first means no tab stays subscribed
        // across a state change, whichever branch follows.
        stopAllTabs();

        // checkPrerequisites may show a warning dialog, so a refresh can prompt the user while
        // monitoring is blocked.
        boolean prerequisitesSatisfied = checkPrerequisites();
        if (prerequisitesSatisfied)
        {
            setTabsEnabled(true);
            startEnabledTabs();
        } 
        else 
        {
            setTabsEnabled(false);
            stopAllTabs();
        }
        return prerequisitesSatisfied;
    }
        
    /**
     * Removes all tabs
     */
    protected void disposeTabs()
    {
        // Tabs are unsubscribed and their state listeners unregistered before the components are
        // removed and the vector cleared; after clear() the panels can no longer be reached from
        // here.
        stopAllTabs();
        for (PidTuningTab panel : tabs)
        {
            panel.unregisterStateListener();
        }
        this.removeAll();
        tabs.clear();
    }
    
    /** Checks if a project is open and online is allowed.
     * @return {@code true} if a project is open and online is allowed,
     * {@code false} otherwise.
     */
    private boolean checkPrerequisites()
    {
        // Every check runs even after an earlier one fails, so the warning below appears whenever
        // monitoring is blocked, whatever the project or device state.
        boolean satisfied = true;
        // No project loaded
        if (ProjectContext.getProject() == null) {
            satisfied = false;
        }
        
        // No device connected
        if (DeviceRegistry.getDevice() == null) {
            satisfied = false;
        }

        // A result of exactly 2 from IsMonitorAllowed fails the check; any other value lets it
        // pass.
        boolean isMonAllow = AdcAllowedModes.IsMonitorAllowed() == 2;
        
        // PID tuning not allowed
        if (isMonAllow)
        {
            Dialogs.showWarningMessage(
                    AdcSwingUtil.mainFrame(), 
                    Resources.getText("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"), 
                    Resources.getText("apps/uilabels/AdcActions", "ERROR"));
            satisfied = false;
        }
        
        return satisfied;
    }

    /**
     * Handle changes in the ProjectView
     */
    @Override
    public void viewChanged(ViewEvent<?> viewEvent)
    {
        // The current value is compared by identity against constants from two different enums,
        // since both event types registered in the constructor arrive here.
        Enum<?> newState = viewEvent.getCurrent();

        // repopulate combo box if there is a new project
        if (newState == ProjectState.OPENED)
        {
            pidSelector.reloadPids();
        } 
        else if(newState == ProjectState.CLOSED)
        {
            // Tabs are torn down before the combo box is cleared, so no tab keeps reading tags
            // once the project is gone.
            disposeTabs();
            pidSelector.clearPids();
        } 
        else
        {
            //if cpu scope has changed on a online project
            if (newState == ProjectScopeChange.CPU && AppStatus.isOnline())
            {
                // On a CPU scope change only the button states are refreshed and subscriptions
                // stay as they are; nothing happens while offline.
                tabs.forEach(t -> t.refreshButtonStates());
            }
        }
    }
   
    /**
     * PidListener - handles any changes to a PID instruction
     */
    PropertyChangeListener pidListener  = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent e)
        {
            String property = e.getPropertyName();
            // The event source is cast to the PID whose property changed, matching the AdcInst_PID
            // registration in the constructor.
            AdcInst_PID pid = (AdcInst_PID) e.getSource();

            // Both inUse and isValid reload the selector; a false new value also closes the PID's
            // tab if one is open, while true only refreshes the list.
            if ("inUse".equals(property)||("isValid".equals(property)))
            {
                pidSelector.reloadPids();
                // remove the tab for non monitorable pids
                if (!((Boolean) e.getNewValue()))
                {
                    // The index is taken before tabs.remove, so removeTabAt removes the matching
                    // pane position.
                    int index = indexOfPid(pid);
                    PidTuningTab pidPanel = getPidTab(index);
                    if (pidPanel != null)
                    {
                        pidPanel.unsubscribeTags();
                        tabs.remove(pidPanel);
                        removeTabAt(index);
                    }
                }
            }
            else if (pid.getIsValid())
            {
                // The remaining branches run only for PIDs that are currently valid; other events
                // for invalid PIDs are ignored.
                if ("loopNameUpdated".equals(property))
                {
                    //replace tab title
                    int index = indexOfPid(pid);
                    if (index != -1)
                    {
                        // The tab title and the selector entries both show the loop name, so both
                        // are updated.
                        setTitleAt(index, (String) e.getNewValue());
                    }
                    pidSelector.reloadPids();
                }
                else if ("isEnabled".equals(property))
                {
                    // The tab is enabled or disabled on its own, apart from refreshState's
                    // prerequisites, and its subscription follows the new flag.
                    boolean enabled = (boolean) e.getNewValue();
                    int index = indexOfPid(pid);
                    PidTuningTab pidPanel = getPidTab(index);
                    if (pidPanel != null)
                    {
                        pidPanel.setEnabled(enabled);
                        if (enabled)
                        {
                            pidPanel.subscribeTags();
                        }
                        else 
                        {
                            pidPanel.unsubscribeTags();
                        }
                    }
                }
                else
                {
                    AdcInst_PID pid2 = (AdcInst_PID) e.getSource();
                    if ("cascadeUpdated".equals(property))
                    {
                        // Scans every tab instead of using indexOfPid; duplicate prevention means
                        // at most one tab matches.
                        for (PidTuningTab p : tabs)
                        {
                            if (p.getPid() == pid2)
                            {
                                p.updateCascadeVisibility(pid2);
                            }
                        }                       
                    }
                    else 
                    {
                        if (!("inUse".equals(property)))
                        {
                            // notify state change                    
                            PidTuningTab pidPanel = getPidTab(indexOfPid(pid));
                            if (pidPanel != null)
                            {
                                // Any other property name is passed to the tab showing that PID,
                                // which decides how to react to it.
                                pidPanel.onParameterChanged(property, pid2);
                            }
                        }
                    }
                }
            }
        }
    };
}
