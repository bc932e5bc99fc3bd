/*
 * Holds the application's link to the connected controller in static state: the current project
 * link, the PLC configuration of the open project, the CPU state (0 run, 1 stop, 2 debug, 3
 * initializing, -1 offline), the run/stop switch position, the forced-data state and the CPU's
 * user account list. Changes of State, Switch and Forced are reported to PropertyChangeListeners
 * on the Swing event thread. The online flag itself lives in AppStatus, which registerDevice and
 * clearSession set. The many getters under other names answer the same few fields, as their
 * callers use them. The single instance answers module lookups on the current PLC configuration.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ResultEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.AppRegistry;
import unnamed.AppStatus;
import unnamed.CommPortRegistry;
import unnamed.TagSubscriber;

public class DeviceRegistry {

    private static final DeviceRegistry instance = new DeviceRegistry();

    private static final ArrayList<PropertyChangeListener> listeners = new ArrayList<>();

    private static AdcProjectLink link;
    private static ProjectLink linkSource;
    private static AdcPlc plcConfig;
    private static AdcProject project;
    private static UserAccountList accounts;
    private static UserAccountList retainedAccounts;
    private static List<HmiInfo> hmiInfos = new ArrayList<>();
    private static List<?> hmiDevices = new ArrayList<>();
    private static int state = -1;
    private static int switchPosition = -1;
    private static AppRegistry.ForceState forceState = AppRegistry.ForceState.OFF;
    private static int status;
    private static int transferLocks;
    private static int cpuOperations;
    private static boolean debugMode;
    private static boolean syncRequired;
    private static boolean modified;

    protected DeviceRegistry() {
    }

    public static DeviceRegistry getInstance() {
        return instance;
    }

    /** The object whose removePropertyChangeListener undoes addListener. */
    public static DeviceRegistry getSettings() {
        return instance;
    }

    //
    // Listeners. Every name registers the same PropertyChangeListener list.
    //
    public static synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public static synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        listeners.remove(l);
    }

    public static void addListener(PropertyChangeListener l) { addPropertyChangeListener(l); }
    public static void addStateListener(PropertyChangeListener l) { addPropertyChangeListener(l); }
    public static void addStateChangeListener(PropertyChangeListener l) { addPropertyChangeListener(l); }
    public static void register(PropertyChangeListener l) { addPropertyChangeListener(l); }
    public static void removeListener(PropertyChangeListener l) { removePropertyChangeListener(l); }
    public static void removeStateListener(PropertyChangeListener l) { removePropertyChangeListener(l); }
    public static void unregister(PropertyChangeListener l) { removePropertyChangeListener(l); }

    /**
     * Notifies on the Swing thread, with a copy of the list so listeners may unregister.
     */
    private static void fire(String name, Object oldValue, Object newValue) {
        if (oldValue != null && oldValue.equals(newValue))
            return;
        final PropertyChangeEvent event = new PropertyChangeEvent(instance, name, oldValue, newValue);
        SwingUtilities.invokeLater(() -> {
            ArrayList<PropertyChangeListener> copy;
            synchronized (DeviceRegistry.class) {
                copy = new ArrayList<>(listeners);
            }
            copy.forEach(l -> l.propertyChange(event));
        });
    }

    //
    // CPU state, switch and forced data, set by the status monitor of the connection
    //
    public static void setState(int newState) {
        int old = state;
        state = newState;
        fire("State", old, newState);
    }

    public static void setSwitchPosition(int position) {
        int old = switchPosition;
        switchPosition = position;
        fire("Switch", old, position);
    }

    public static void setForceState(AppRegistry.ForceState forced) {
        AppRegistry.ForceState old = forceState;
        forceState = forced;
        fire("Forced", old, forced);
    }

    public static int getState() { return state; }
    public static int getMode() { return state; }
    public static int getAccessMode() { return state; }
    public static int getCpuMode() { return state; }
    public static int getRunMode() { return state; }
    public static int getCommStatus() { return state; }
    public static int getConnectionMode() { return state; }
    public static int getConnectionState() { return state; }
    public static int getCpuDebugMode() { return state; }
    /** Ladder edit mode (LadderEditor.setEditMode): only enabling/disabling rungs (2) in debug, else editable (1). */
    public static int getEditMode() { return state == 2 ? 2 : 1; }
    public static int getOperatingMode() { return state; }
    public static int getPlcState() { return state; }
    public static int getAppMode() { return state; }

    /** Offline, or while a connection is not yet confirmed, the status is 3 (no CPU). */
    public static int getConnectionStatus() {
        return link == null ? 3 : state;
    }

    public static int getRunStopMode() { return switchPosition; }
    public int getStopSwitchPosition() { return switchPosition; }

    /** 1 while the I/O configuration is read from the CPU, 0 otherwise. */
    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    /**
     * Ends an I/O configuration read; a PLC built from the CPU becomes the registered configuration.
     * The views hear whether the read gave one.
     */
    public static void finishRead(AdcPlc builtPlc) {
        status = 0;
        if (builtPlc != null)
            setPlcConfig(builtPlc);
        ViewEventBus.post(new ResultEvent(builtPlc, builtPlc != null ? ResultEvent.ResultKind.COMPLETED
                : ResultEvent.ResultKind.FAILED));
    }

    //
    // The link
    //
    public static AdcProjectLink getProjectLink() { return link; }
    public static AdcProjectLink getCurrentLink() { return link; }
    public static AdcProjectLink getConnectedLink() { return link; }
    public static AdcProjectLink getCommLink() { return link; }
    public static AdcProjectLink getConnection() { return link; }
    public static AdcProjectLink getCommSettings() { return link; }
    public static AdcProjectLink getActive() { return link; }
    public static AdcProjectLink getRegistry() { return link; }
    public static AdcProjectLink getTransport() { return link; }
    public static AdcProjectLink getHostAddress() { return link; }
    public static AdcProjectLink getDevice() { return link; }
    public static AdcProjectLink getCurrentDevice() { return link; }
    public static AdcProjectLink getSelectedDevice() { return link; }
    public static AdcProjectLink getDeviceConnection() { return link; }
    public ProjectLink getActiveLink() { return link; }
    public ProjectLink getTarget() { return link; }

    /** The number of CPUs selected for a hardware read: the connected one, or none. */
    public static int getSelectionCount() {
        return link == null ? 0 : 1;
    }

    public boolean isCompilerCompatible() {
        return link == null || link.isCompilerCompatible();
    }

    private static AdcProjectLink toProjectLink(ProjectLink device) {
        return device == null || device instanceof AdcProjectLink ? (AdcProjectLink) device : new AdcProjectLink(device);
    }

    /**
     * Remembers a link that a connector reached, before the project is told. The version of the
     * CPU's project is the one its account list, read on this connect, carries.
     */
    public void storeLink(ProjectLink device) {
        link = toProjectLink(device);
        linkSource = device;
        if (link != null && accounts != null)
            link.setProjectVersion(accounts.getProjectVersion());
    }

    public static void registerDevice(AdcProjectLink device) {
        registerDevice(ProjectContext.getProject(), device);
    }

    /**
     * Makes the link the connected CPU of the project: the application goes online, the CPU's
     * account list is announced and the project's sync state with the CPU is posted.
     */
    public static void registerDevice(AdcProject proj, AdcProjectLink device) {
        link = device;
        linkSource = device;
        if (state < 0)
            setState(1);
        AppStatus.setOnline(device != null);
        updateProject(proj, device);
        ViewEventBus.post(new ProjectScopeEvent(accounts, ProjectScopeEvent.ProjectScopeChange.CPU));
    }

    /**
     * Attaches the open project to the link and posts whether the project matches the CPU's.
     */
    public static void updateProject(AdcProject proj, AdcProjectLink device) {
        project = proj;
        if (proj == null)
            return;
        if (device != null)
            proj.setCommLink(device);
        if (AppStatus.isOnline())
            ViewEventBus.post(new SyncEvent(proj, isInSync(proj) ? SyncState.IN_SYNC : SyncState.OUT_OF_SYNC));
    }

    public static void registerProject(AdcProject proj, AdcProjectLink device, boolean changed) {
        modified = changed;
        updateProject(proj, device);
    }

    /** Makes the link, connected again, the project's CPU link, as registerDevice does. */
    public static void setProjectLink(AdcProject proj, AdcProjectLink device, boolean changed) {
        modified = changed;
        registerDevice(proj, device);
    }

    public static void setProjectLoaded(AdcProject proj, boolean loaded) {
        project = proj;
        syncRequired = !loaded;
    }

    private static boolean isInSync(AdcProject proj) {
        return !syncRequired && proj.getMagicNum() == currentMagicNum();
    }

    /**
     * Drops the session with the CPU; the application goes offline. The link object given, if
     * any, must be the current one.
     */
    public static void clearSession(ProjectLink device) {
        if (device != null && device != link && device != linkSource)
            return;
        if (link != null) {
            link = null;
            linkSource = null;
            accounts = null;
            hmiInfos = new ArrayList<>();
            setState(-1);
            setSwitchPosition(-1);
            clearSubscriptions();
            AppStatus.setOnline(false);
            ViewEventBus.post(new ProjectScopeEvent(null, ProjectScopeEvent.ProjectScopeChange.CPU));
        }
    }

    /** Ends the tag subscriptions that read the CPU; no tag is forced any more. */
    public static void clearSubscriptions() {
        setForceState(AppRegistry.ForceState.OFF);
        TagSubscriber.stopAll();
    }

    public static void setSyncRequired(boolean required) {
        syncRequired = required;
    }

    public static void setSyncState(boolean post, SyncState syncState) {
        syncRequired = syncState != SyncState.IN_SYNC;
        if (post)
            ViewEventBus.post(new SyncEvent(project, syncState));
    }

    public static void setModified(boolean isModified) {
        modified = isModified;
    }

    /** A finished download makes the CPU's project the registered one. */
    public static void transferCompleted() {
        syncRequired = false;
        modified = false;
    }

    public static synchronized void lockTransfer() { transferLocks++; }
    public static synchronized void unlockTransfer() { if (transferLocks > 0) transferLocks--; }
    public static synchronized void beginCpuOperation() { cpuOperations++; }
    public static synchronized void endCpuOperation() { if (cpuOperations > 0) cpuOperations--; }

    /** Makes sure a PLC configuration is registered for the open project. */
    public static void ensureDevices() {
        AdcProject proj = ProjectContext.getProject();
        if (plcConfig == null && proj != null)
            setPlcConfig(proj.getPlcConfig());
    }

    //
    // Sync and debug state
    //
    /** The magic number of the project held by the CPU, 0 when unknown. */
    public static long currentMagicNum() {
        return accounts == null ? 0 : accounts.getProjectMagicNum();
    }

    public static boolean isDebugMode() { return debugMode; }
    public static void setDebugMode(boolean debug) { debugMode = debug; }

    /** Whether the project is the one the CPU runs, compared by its magic number epoch. */
    public static boolean isDebugProject(AdcProject proj) {
        return proj != null && (proj.getMagicNum() & ~0xffffffffL) == (currentMagicNum() & ~0xffffffffL);
    }

    //
    // The PLC configuration
    //
    public static void setPlcConfig(AdcPlc plc) {
        plcConfig = plc;
    }

    public static AdcPlc getPlcConfig() { return plcConfig; }
    public static AdcPlc getPlc() { return plcConfig; }
    public static AdcPlc getCurrentPlc() { return plcConfig; }
    public static AdcPlc getControllerSystem() { return plcConfig; }
    public static AdcPlc getProject() { return plcConfig; }
    public static AdcPlc getCurrentProject() { return plcConfig; }
    public static AdcPlc getActiveDevice() { return plcConfig; }
    public static AdcPlc current() { return plcConfig; }

    /** The modules of the configuration that hold firmware, the CPU first. */
    public static List<AdcModule> getInstalledModules() {
        List<AdcModule> modules = new ArrayList<>();
        if (plcConfig != null)
            plcConfig.applyOnModules(AdcModule.class, m -> modules.add(m));
        return modules;
    }

    public static List<AdcModule> getConfiguredModules() {
        return getInstalledModules();
    }

    /** A serial port is known, and queues messages, when a module of the project owns it. */
    public static boolean isQueuablePort(String portName) {
        AdcProject proj = ProjectContext.getProject();
        return proj != null && portName != null && !portName.trim().isEmpty()
            && CommPortRegistry.forProject(proj).findModuleByName(portName) != null;
    }

    public static boolean isSerialPortValid(String portName) { return isQueuablePort(portName); }
    public static boolean isSerialPortAvailable(String portName) { return isQueuablePort(portName); }

    /** Required text is valid when it holds more than blanks. */
    public static boolean validateText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public AdcAmcModule getAmcModule(String name) { return plcConfig == null ? null : plcConfig.getAmcModule(name); }
    public AdcHsModule getHsModule(String name) { return plcConfig == null ? null : plcConfig.getHsModule(name); }
    public AdcHsModule getHsiModule(String name) { return plcConfig == null ? null : plcConfig.getHsiModule(name); }
    public AdcHsModule getHsoModule(String name) { return plcConfig == null ? null : plcConfig.getHsoModule(name); }
    public HsNamedModuleDictionaryIfc getMotionOutputModule(String name) { return plcConfig == null ? null : plcConfig.getMotionOutputModule(name); }
    public int[] getHsModuleLocation(HsNamedModuleDictionaryIfc module) { return plcConfig == null ? null : plcConfig.getHsModuleLocation(module); }
    public Vector<String> getAmcModuleNames() { return plcConfig == null ? new Vector<>() : plcConfig.getAmcModuleNames(); }
    public Vector<String> getHsiModuleNames() { return plcConfig == null ? new Vector<>() : plcConfig.getHsiModuleNames(); }
    public Vector<String> getHsoModuleNames() { return plcConfig == null ? new Vector<>() : plcConfig.getHsoModuleNames(); }
    public Vector<AdcExternalDeviceModule> getFileSystems() { return plcConfig == null ? new Vector<>() : plcConfig.getFileSystems(); }
    public AdcCpuModule getCpuModule() { return plcConfig == null ? null : plcConfig.getCpuModule(); }
    public AdcModule getAdminModule(int group, int base, int slot) { return plcConfig == null ? null : plcConfig.getAdminModule(group, base, slot); }
    public AdcModbusDevice getMBusDevice(String name) { return plcConfig == null ? null : plcConfig.getMBusDevice(name); }
    public AdcModbusPSeriesDevice getMBusPSeriesDevice(String name) { return plcConfig == null ? null : plcConfig.getMBusPSeriesDevice(name); }
    public Vector<AdcModbusDevice> getMBusDevices() { return plcConfig == null ? new Vector<>() : plcConfig.getMBusDevices(); }
    public Vector<AdcCustomProtocolClient> getCpeDevices() { return plcConfig == null ? new Vector<>() : plcConfig.getCpeDevices(); }
    public Vector<AdcEthernetIPDevice> getEipDevices() { return plcConfig == null ? new Vector<>() : plcConfig.getEipDevices(); }
    public AdcEthernetIPDevice getEIPDevice(String name) { return plcConfig == null ? null : plcConfig.getEIPDevice(name); }
    public List<String> getInternetServiceSMTPNames() { return plcConfig == null ? new ArrayList<>() : plcConfig.getInternetServiceSMTPNames(); }
    public Vector<InternetService> getInternetServices() { return plcConfig == null ? new Vector<>() : plcConfig.getInternetServices(); }
    public InternetServiceSNTP getSntpService() { return plcConfig == null ? null : plcConfig.getSntpService(); }
    public Vector<Integer> getEdriveNodes() { return plcConfig == null ? new Vector<>() : plcConfig.getEdriveNodes(); }
    public AdcGsDriveModule getEdrive(int node) { return plcConfig == null ? null : plcConfig.getEdrive(node); }

    //
    // The CPU's user accounts
    //
    /**
     * Stores the account list read from the CPU and tells permission-bound actions to re-check it.
     */
    public static void setAccountList(UserAccountList list) {
        accounts = list;
        if (list != null && list.getCurrentUser() != null)
            retainedAccounts = list;
        ViewEventBus.post(new ProjectScopeEvent(list, ProjectScopeEvent.ProjectScopeChange.CPU));
    }

    public static void setUserAccounts(UserAccountList list) { setAccountList(list); }
    public void setAccount(UserAccountList list) { setAccountList(list); }
    public static UserAccountList getAccountList() { return accounts; }
    public static UserAccountList getUserAccounts() { return accounts; }
    public static UserAccountList getUserAccountList() { return accounts; }
    public static UserAccountList getCurrentUserAccounts() { return accounts; }

    /** The last CPU account list that had a logged-in user, kept across sessions. */
    public static UserAccountList getRetainedAccounts() { return retainedAccounts; }

    public static void clearCurrentUser() {
        if (accounts != null)
            accounts.setCurrentUser(null);
        retainedAccounts = null;
        ViewEventBus.post(new ProjectScopeEvent(accounts, ProjectScopeEvent.ProjectScopeChange.CPU));
    }

    /** Logs the CPU's current user into the project when the project knows that user. */
    public static void applyUserAccounts(AdcProject proj, UserAccountList list) {
        if (proj == null || list == null || proj.getUserAccountList() == null)
            return;
        UserAccount user = proj.getUserAccountList().getUserAccount(list.getCurrentUser());
        if (user != null) {
            proj.getUserAccountList().setCurrentUser(user);
            ViewEventBus.post(new ProjectScopeEvent(proj.getUserAccountList(), ProjectScopeEvent.ProjectScopeChange.PROJECT));
        }
    }

    public static boolean allowsDataViewWrite() {
        return accounts == null || accounts.isDataViewWriteAllowed();
    }

    public static boolean allowsGeneralWrite() {
        return accounts == null || accounts.isGeneralWriteAllowed();
    }

    public static boolean allowsSystemSettings() {
        return accounts == null || accounts.isSystemSettingsAllowed();
    }

    //
    // HMIs found beside the CPU
    //
    public static List<HmiInfo> getHmiInfos() { return hmiInfos; }

    public static void setHmiInfos(List<HmiInfo> infos) {
        hmiInfos = infos == null ? new ArrayList<>() : infos;
    }

    public static void setHmiDevices(List<?> devices) {
        hmiDevices = devices == null ? new ArrayList<>() : devices;
    }
}
