/*
 * A Swing Action base whose subclasses implement performAction, after which registered
 * ActionExecutedListeners are told it ran. The enabled state is computed by shouldBeEnabled from
 * three inputs kept in fields. permitted comes from user-account checks that re-run on project
 * scope events. The session requirement depends on whether any listeners are attached. The device
 * state is followed once state listening is bound. Each bind method registers its listener and
 * then calls updateEnabled at once, so the action is correct from the start. destruct removes the
 * permission listener from ViewEventBus and the state and online listeners from their registries.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

import unnamed.AppStatus;
import unnamed.Destructible;

/**
 * A simple delegating Action implementation. Also updates its enabled state from the device state, user permissions
 * and its registered listeners.
 */
public abstract class StatefulAction extends AbstractAction implements Destructible, WindowListener, Runnable {
    /**
     * Wraps a plain ActionListener as a StatefulAction with the given name and starting enabled
     * state.
     */
    public static StatefulAction create(String name, final ActionListener l, boolean enabled, final Object... attrs) {
        StatefulAction action = new StatefulAction(name) {
            @Override
            public void performAction(ActionEvent e) {
                l.actionPerformed(e);
            }
        };
        // attrs must have an even length, since each even index i also reads attrs[i + 1]. For
        // example, {"SHORTNAME", "Open"} stores SHORTNAME = "Open", which toString then returns.
        action.setEnabled(enabled);
        // attrs holds key/value pairs
        IntStream.range(0, attrs.length)
                .filter(i -> i % 2 == 0)
                .forEach(i -> action.putValue(attrs[i].toString(), attrs[i + 1]));
        return action;
    }

    public static StatefulAction create(String name, final ActionListener l, boolean enabled, Icon icon) {
        StatefulAction action = new StatefulAction(name, icon) {
            @Override
            public void performAction(ActionEvent e) {
                l.actionPerformed(e);
            }
        };
        action.setEnabled(enabled);
        return action;
    }

    /**
     * When true, the action counts as usable only while at least one ActionExecutedListener is
     * attached.
     */
    private boolean sessionRequired = false;
    protected Object userObject = null;
    private ActionEvent pendingEvent;
    /**
     * The disabled tool tip, and the usual one it stands in for while reasonShown.
     */
    private String disabledReason;
    private String normalToolTip;
    private boolean reasonShown;
    /**
     * Set by the state binding methods; after that, device state 2 keeps the action disabled.
     */
    protected boolean stateAware = false;
    /**
     * Holds ActionExecutedListeners in EventListenerList's class/listener pair layout.
     */
    protected UniqueEventListenerList listeners = new UniqueEventListenerList();

    public StatefulAction() {
        super();
    }

    public StatefulAction(String name) {
        super();
        putValue(Action.NAME, name);
    }

    public StatefulAction(String name, Icon icon) {
        super();
        putValue(Action.NAME, name);
        putValue(Action.SMALL_ICON, icon);
    }

    /**
     * Clears references and unregisters the permission, state and online listeners so the event
     * bus and the registries no longer call this action; the null check makes repeat calls
     * harmless.
     */
    @Override
    public void destruct() {
        userObject = null;
        pendingEvent = null;
        if (permissionListener != null) {
            ViewEventBus.unregisterFor(ViewEvents.ProjectScopeEvent.class, permissionListener);
            permissionListener = null;
        }
        com.renlalio.apps.pac.util.DeviceRegistry.removePropertyChangeListener(stateBinding);
        AppStatus.RemovePropertyChangeListener(onlineBinding);
    }

    @Override
    public String toString() {
        // A SHORTNAME value, if one was put, replaces the default Object description.
        String sn = (String) getValue("SHORTNAME");
        return sn != null ? sn : super.toString();
    }

    public void setUserObject(Object obj) {
        userObject = obj;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setName(String name) {
        putValue(Action.NAME, name);
    }

    public void setLabel(String name) {
        setName(name);
    }

    /**
     * Sets the tool tip shown while the action is disabled, telling why; null shows the usual one.
     */
    public void setDisabledReason(String reason) {
        disabledReason = reason;
        showDisabledReason();
    }

    public void setDisabledToolTip(String reason) {
        setDisabledReason(reason);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        showDisabledReason();
    }

    private void showDisabledReason() {
        if (!isEnabled() && disabledReason != null) {
            if (!reasonShown) {
                normalToolTip = getToolTip();
                reasonShown = true;
            }
            putValue(Action.SHORT_DESCRIPTION, disabledReason);
        } else if (reasonShown) {
            reasonShown = false;
            putValue(Action.SHORT_DESCRIPTION, normalToolTip);
        }
    }

    public Icon getIcon() {
        return (Icon) getValue(Action.SMALL_ICON);
    }

    public void setIcon(Icon icon) {
        putValue(Action.SMALL_ICON, icon);
    }

    public void setToolTip(String toolTip) {
        putValue(Action.SHORT_DESCRIPTION, toolTip);
    }

    /**
     * The tool tip under the other names callers set it by.
     */
    public void setDescription(String toolTip) {
        setToolTip(toolTip);
    }

    public void setShortDescription(String toolTip) {
        setToolTip(toolTip);
    }

    public void _setToolTip(String toolTip) {
        setToolTip(toolTip);
    }

    public void updateToolTip(String toolTip) {
        setToolTip(toolTip);
    }

    public String getToolTip() {
        return (String) getValue(Action.SHORT_DESCRIPTION);
    }

    public Boolean getSelected() {
        return (Boolean) getValue("selected");
    }

    public void setSelected(boolean selected) {
        putValue("selected", selected);
    }

    public Boolean getHighlighted() {
        return (Boolean) getValue("Highlighted");
    }

    protected void setHighlighted(boolean highlighted) {
        putValue("Highlighted", highlighted);
    }

    public Color getBackgroundColor() {
        return (Color) getValue("SelBGColor");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Listeners are notified only after performAction returns, so an exception from it means
        // no listener is told.
        performAction(e);
        fireActionListeners();
    }

    /**
     * Performs the action with the given event and notifies the listeners.
     */
    public void execute(ActionEvent e) {
        actionPerformed(e);
    }

    public void fireDefaultAction() {
        // Falls back to the action's name when no action command was set.
        String cmd = (String) getValue(Action.ACTION_COMMAND_KEY);
        if (cmd == null) {
            cmd = (String) getValue(Action.NAME);
        }
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
    }

    /**
     * Performs the action with a default event and notifies the listeners.
     */
    @Override
    public void run() {
        fireDefaultAction();
    }

    /**
     * Does the actual work of the action; called from actionPerformed and run.
     */
    public abstract void performAction(ActionEvent e);

    public void addActionExecutedListener(ActionExecutedListener listener) {
        listeners.add(ActionExecutedListener.class, listener);
        if (sessionRequired) {
            // Attaching a listener satisfies the session requirement, so the enabled state is
            // recomputed from permitted and the device state.
            updateEnabled();
        }
    }

    public void removeActionExecutedListener(ActionExecutedListener listener) {
        listeners.remove(ActionExecutedListener.class, listener);
        // Removing the last listener disables a session-bound action.
        if (isSessionRequired() && !hasListeners()) {
            setEnabled(false);
        }
    }

    protected void fireActionListeners() {
        fireListeners(listeners);
    }

    protected void fireListeners(EventListenerList el) {
        // Entries alternate between class and listener, so stepping back by two from the end
        // visits each pair, newest first.
        Object[] listeners = el.getListenerList();
        SourceEvent e = new SourceEvent(this);
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == ActionExecutedListener.class)
                ((ActionExecutedListener) listeners[i + 1]).actionExecuted(e);
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    private PropertyChangeListener onlineListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // The new value is compared against Boolean.TRUE, so any other value, including false,
            // counts as offline.
            if (e.getPropertyName().equals("Online")) {
                if (e.getNewValue().equals(Boolean.TRUE))
                    onOnline(e);
                else
                    onOffline(e);
            }
        }
    };

    protected void onOnline(PropertyChangeEvent e) {
        System.out.println("Online");
    }

    protected void onOffline(PropertyChangeEvent e) {
        System.out.println("Offline");
    }

    protected boolean isSessionRequired() {
        return sessionRequired;
    }

    protected void setSessionRequired(boolean sessionRequired) {
        this.sessionRequired = sessionRequired;
    }

    public boolean hasListeners() {
        return listeners.getListenerCount() != 0;
    }

    /**
     * Finds the component the action was invoked from, for use as a dialog parent or target.
     */
    protected JComponent resolveParentComponent(Object sourceObject) {
        if (sourceObject instanceof JMenuItem) {
            // A menu item's parent is taken to be a popup menu.
            JPopupMenu pm = (JPopupMenu) ((JMenuItem) sourceObject).getParent();
            Component invoker = null;
            // walk up nested popup menus to the component that opened them
            while ((invoker = pm.getInvoker()) != null && invoker.getParent() instanceof JPopupMenu)
                pm = (JPopupMenu) invoker.getParent();

            // Only a non-menu JComponent counts as the invoker; otherwise the permanent focus
            // owner is used.
            if (invoker instanceof JComponent && !(invoker instanceof JMenu))
                return (JComponent) invoker;
        }
        return (JComponent) KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    }

    protected boolean checkEnabled() {
        if (!isEnabled()) {
            // The tooltip text doubles as the reason shown when a disabled action is triggered.
            JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), getValue(Action.SHORT_DESCRIPTION), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    public boolean shouldBeEnabled() {
        // All three conditions must hold. For example, with permitted true, a session requirement
        // and no listeners, the result is false until a listener is added.
        return permitted && (!isSessionRequired() || hasListeners()) && (!stateAware || com.renlalio.apps.pac.util.DeviceRegistry.getState() != 2);
    }

    public void updateEnabled() {
        setEnabled(shouldBeEnabled());
    }

    public class StateChangeListener implements PropertyChangeListener {
        /**
         * Creating this inner listener makes its enclosing action state-aware and refreshes the
         * enabled state immediately.
         */
        public StateChangeListener() {
            stateAware = true;
            updateEnabled();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            updateEnabled();
        }
    }

    /**
     * Field initializers capture the device state and online status once, when the action is
     * constructed.
     */
    protected boolean stateActive = (com.renlalio.apps.pac.util.DeviceRegistry.getState() == 2);
    protected boolean onlineFlag = AppStatus.isOnline();
    protected boolean permitted = true;
    private ViewListener permissionListener;
    private PropertyChangeListener stateBinding;
    private PropertyChangeListener onlineBinding;

    protected void bindStateListener() {
        stateAware = true;
        com.renlalio.apps.pac.util.DeviceRegistry.addPropertyChangeListener(stateBinding = event -> {
            // The assignment updates stateActive on every State change, but updateEnabled runs
            // only when the state enters or leaves 2. A change between two other states is
            // skipped.
            if (event.getPropertyName().equals("State") && ((stateActive = event.getNewValue().equals(2)) || event.getOldValue().equals(2))) {
                updateEnabled();
            }
        });
        updateEnabled();
    }

    protected void bindOnlineListener() {
        AppStatus.AddPropertyChangeListener(onlineBinding = event -> {
            if (event.getPropertyName().equals("Online")) {
                // Records the new online status and recomputes the enabled state.
                onlineFlag = (Boolean) event.getNewValue();
                updateEnabled();
            }
        });
        updateEnabled();
    }

    protected void bindProjectPermission() {
        bindPermission((accountList) -> accountList.isProjectChangeAllowed(), ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT);
    }

    protected void bindDataViewPermission() {
        bindPermission((accountList) -> accountList.isDataViewChangeAllowed(), ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT);
    }

    protected void bindDataViewWritePermission() {
        // Write permission is checked again on both project and CPU scope changes.
        bindPermission((accountList) -> accountList.isDataViewWriteAllowed(), ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT, ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU);
    }

    private void bindPermission(Predicate<AdcUserAccountList> p, ViewEvents.ProjectScopeEvent.ProjectScopeChange... triggers) {
        Consumer<Enum> consumer = trigger -> {
            // Only the listed triggers recompute permitted; any other scope change just refreshes
            // the enabled state.
            if (Arrays.asList(triggers).contains(trigger)) {
                if (trigger == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU) {
                    // CPU changes check the device's account list; other triggers check the
                    // current project's list. A missing list or project means not permitted.
                    AdcUserAccountList accountList = (AdcUserAccountList) com.renlalio.apps.pac.util.DeviceRegistry.getUserAccountList();
                    permitted = accountList != null && p.test(accountList);
                } else {
                    AdcProject current = AdcSystem.getCurrentProject();
                    permitted = current != null && p.test(current.getUserAccountList());
                }
            }
            updateEnabled();
        };
        // The bus listener forwards each event's current scope value into the same consumer.
        permissionListener = event -> consumer.accept(event.getCurrent());
        ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, permissionListener);
        // Each trigger is evaluated once at binding time, in order, so the last one decides the
        // starting value. For write permission, the CPU check runs after the project check and
        // wins.
        Stream.of(triggers).forEach(trigger -> consumer.accept(trigger));
    }


}
