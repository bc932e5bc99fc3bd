/*
 * Keeps one project context per key (in practice a window) and exposes static shortcuts that all
 * go to the context of the main frame. A context holds the open project and the selected task and
 * index. It also drives opening, closing, dirty tracking and validation of that project. Each
 * context created through forKey registers itself for tag size and retentive-mode property
 * changes. It stays registered until release drops it, and it reports retentive-memory overflows
 * through a choice dialog. Per-project registries are looked up through the current project and
 * released when closeProject succeeds.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.RetentiveSizeListener;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.data.IpUtils;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import unnamed.AppStatus;
import unnamed.CommPortRegistry;
import unnamed.CompilerException;
import unnamed.EthernetPortDictionary;
import unnamed.ExportFormats;
import unnamed.HighSpeedIoDictionary;
import unnamed.LcdModuleDirectory;
import unnamed.ModelLoadException;
import unnamed.ModuleDirectory;
import unnamed.PlcProgramCompiler;
import unnamed.PropertyChangeHub;
import unnamed.Resources;
import unnamed.RuntimeFactory;
import unnamed.StopProgramAction;
import unnamed.TagDictionary;
import unnamed.TagOperations;

public class ProjectContext implements RetentiveSizeListener, PropertyChangeListener {

    /**
     * Maps each key to its context; entries are created lazily by forKey and removed only by
     * release, and the map is not synchronized.
     */
    static HashMap<Object, ProjectContext> contexts = new HashMap<Object, ProjectContext>();
    AdcProject project = null;
    AdcTask task = null;
    int taskIndex = -1;
    int lastIndex = -1;
    boolean changed;
    private boolean projectChanged;

    /**
     * Undoes the listener registration done in the constructor, so a released context stops
     * receiving tag property events; returns null when the key had no context.
     */
    public static ProjectContext release(Object key) {
        ProjectContext ctx = contexts.remove(key);
        if (ctx != null) {
            PropertyChangeHub.removeListener(AdcTag.class, "retentivemode", ctx);
            PropertyChangeHub.removeListener(AdcTag.class, "numcols", ctx);
            PropertyChangeHub.removeListener(AdcTag.class, "numrows", ctx);
            PropertyChangeHub.removeListener(AdcTag.class, "strlength", ctx);
            AdcTag.removeRetentiveSizeListener(ctx);
        }
        return ctx;
    }

    /**
     * Every static shortcut below goes through here, so they all act on the context keyed by the
     * main frame, not on the window that calls them.
     */
    public static ProjectContext instance() {
        return forKey(AdcSwingUtil.mainFrame());
    }

    /**
     * Returns null when no project is open, so callers must check before use.
     */
    public static TagDictionary tagDictionary() {
        AdcProject project = getProject();
        return project == null ? null
            : project.getTagnameDictionary();
    }

    /**
     * Builds a fresh dictionary from an exported tag file at the given path, independent of any
     * open project.
     */
    public static TagDictionary createTagDictionary(String tagPathname) {
        TagDictionary retVal = new TagDictionary(true);
        retVal.loadFrom(new ExportFormats().readTagDictionary(tagPathname));
        return retVal;
    }

    /**
     * The directory getters below pass the current project, which may be null, to per-project
     * instances; closeProject releases several of them.
     */
    public static LcdModuleDirectory getLcdModuleDirectory() {
        return LcdModuleDirectory.getInstance(getProject());
    }

    public static EthernetPortDictionary getEthernetPortDictionary() {
        return EthernetPortDictionary.getInstance(getProject());
    }

    public static CommPortRegistry getCommPortRegistry() {
        return CommPortRegistry.forProject(getProject());
    }

    public static HighSpeedIoDictionary getHighSpeedIoDictionary() {
        return HighSpeedIoDictionary.getInstance(getProject());
    }

    public static ModuleDirectory getModuleDirectory() {
        return ModuleDirectory.getInstance(getProject());
    }

    /**
     * Other names under which callers reach the same per-project directories.
     */
    public static EthernetPortDictionary getAeContext() { return getEthernetPortDictionary(); }
    public static EthernetPortDictionary getPortDictionary() { return getEthernetPortDictionary(); }
    public static HighSpeedIoDictionary getAfContext() { return getHighSpeedIoDictionary(); }
    public static HighSpeedIoDictionary getAxisContext() { return getHighSpeedIoDictionary(); }
    public static HighSpeedIoDictionary getChannelDirectory() { return getHighSpeedIoDictionary(); }
    public static ModuleDirectory getAhContext() { return getModuleDirectory(); }
    public static ModuleDirectory getModuleContext() { return getModuleDirectory(); }
    public static LcdModuleDirectory getAiContext() { return getLcdModuleDirectory(); }
    public static CommPortRegistry getAwContext() { return getCommPortRegistry(); }
    public static CommPortRegistry getPortRegistry() { return getCommPortRegistry(); }
    public static TagDictionary getTagDictionary() { return tagDictionary(); }
    public static AdcProject currentProject() { return getProject(); }
    public static ProjectContext getInstance() { return instance(); }

    /** The serial port entries of the current project's port registry. */
    public List<Map.Entry<String, AdcPortKey>> getDictEntryList() {
        return getCommPortRegistry().getDictEntryList();
    }

    /** The names of all serial ports of the current project, in name order. */
    public List<String> getSerialPortNames() {
        return getCommPortRegistry().getNameList("");
    }

    /**
     * Closes the current project and makes the given one current; false when the current project
     * could not be closed.
     */
    public static boolean openProject(AdcProject project) {
        if (getProject() != null && getProject() != project && !closeProject(getProject()))
            return false;
        return assignProject(project);
    }

    /**
     * Drops the project's cached port, module and LCD directories, so they are rebuilt from its
     * current PLC configuration, and registers that configuration with DeviceRegistry.
     */
    public static void refreshDevices(AdcProject project) {
        EthernetPortDictionary.removeInstance(project);
        CommPortRegistry.releaseForProject(project);
        LcdModuleDirectory.release(project);
        ModuleDirectory.release(project);
        DeviceRegistry.setPlcConfig(project.getPlcConfig());
    }

    /**
     * Function returns the Names of all EIP devices in Current Project
     */
    
    public static List<String> getEipDeviceNames() {
    	// Names come back in the order of the PLC configuration's EIP device list; an open project
    	// is required here.
    	List<String> eipDeviceNamesList = new ArrayList<>();
        for (AdcEthernetIPDevice eipDevice : ProjectContext.getProject().getPlcConfig().getEipDevices()) {
        	eipDeviceNamesList.add(eipDevice.getDeviceName());
        }
        return eipDeviceNamesList;
    }

    public static List<String> getCpeDeviceNames() {
        List<String> cpeDeviceNames = new ArrayList<>();
        for (AdcCustomProtocolClient cpeDevice : ProjectContext.getProject().getPlcConfig().getCpeDevices()) {
            cpeDeviceNames.add(cpeDevice.getDeviceName());
        }
        return cpeDeviceNames;
    }

    /**
     * Get Modbus Device Names List.
     * Depending on Parameters, The List can Contain only Generic Modbus Devices and / or User Defined Modbus Devices.
     */
    public static List<String> getModbusDeviceNames(boolean loadGenericDevices, boolean loadUserDefinedDevices) {
        // The two flags test opposite values of isGenericDevice, so each device is added at most
        // once; with both flags false the list is empty, and with only loadGenericDevices true
        // only generic devices are listed.
        List<String> modbusDeviceNames = new ArrayList<>();

        for (AdcModbusDevice mbusDevice : ProjectContext.getProject().getPlcConfig().getMBusDevices()) {
            if (loadGenericDevices && mbusDevice.isGenericDevice()) {
                modbusDeviceNames.add(mbusDevice.getDeviceName());
            }
            if (loadUserDefinedDevices && !mbusDevice.isGenericDevice()) {
                modbusDeviceNames.add(mbusDevice.getDeviceName());
            }
        }
        return modbusDeviceNames;
    }

    /**
     * Function returns Explicit Message Names of A Selected EIP Device as List
     */
    public static List<String> getExplicitMessageNames(String selectedEipDevice) {
        List<String> explicitMessageNames = new ArrayList<>();
        AdcProject project = getProject();
        for (AdcEthernetIPDevice eipDevice : project.getPlcConfig().getEipDevices()) {
            // Only client devices carry messages, so a device with the matching name that is not a
            // client is skipped.
            if (eipDevice instanceof AdcEthernetIPClient && eipDevice.getDeviceName().equals(selectedEipDevice)) {
                ArrayList<AdcEthernetIPMessage> messages = ((AdcEthernetIPClient) eipDevice).getMessages();
                // A matching client without a message list is passed over, and the search goes on
                // to later devices with the same name.
                if (messages == null) {
                    continue;
                }
                for (AdcEthernetIPMessage message : messages) {
                    if (message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
                        explicitMessageNames.add(message.getName());
                    }
                }
                // Stops at the first matching client that has messages, so later devices sharing
                // that name are ignored.
                break;
            }
        }
        return explicitMessageNames;
    }

    /**
     * Creating the context here also runs its constructor, which registers it for tag events; a
     * null key is accepted by the map like any other key.
     */
    public static ProjectContext forKey(Object key) {
        ProjectContext ctx = contexts.get(key);
        if (ctx == null) {
            ctx = new ProjectContext();
            contexts.put(key, ctx);
        }
        return ctx;
    }

    /**
     * Returns true when there was nothing to close or the close went through, and false when
     * checkBeforeClose returned 1, in which case the project stays assigned and a warning is
     * shown.
     */
    public static boolean closeProject(AdcProject project) {

        boolean retVal = false;

        if (project == null) {
            retVal = true;
            return retVal;
        }
        if (new ExportFormats().checkBeforeClose(project) == 1) {
            Dialogs.showWarningMessage(AdcSwingUtil.activeWindow(),
                Resources.getText("apps/uilabels/AdcProjectMediator", "CLOSE_PROJ_FAILED",
                    project.getProjectName()),
                Resources.getText("apps/uilabels/AdcProjectMediator", "ERROR"));
        } else {
            retVal = true;
            // Unassigning first clears the selected task and the PLC configuration held by
            // DeviceRegistry before the project itself is closed.
            ProjectContext.assignProject(null);
            project.close();

            // Drops the per-project registry instances and empties the shared alarm and UDI
            // lists and the Data View, so a later project does not find stale entries of this one.
            EthernetPortDictionary.removeInstance(project);
            CommPortRegistry.releaseForProject(project);
            LcdModuleDirectory.release(project);
            ModuleDirectory.release(project);
            AlarmDataManager.setInstance(null);
            UDIDataManager.getInstance().clear(UDIDataManager.getInstance());
            ((DataViewPanel) DataViewPanel.getInstance()).loadData(null);
            if (DeviceRegistry.getConnectionState() == 2) {
                StopProgramAction.getStopProgramAction().actionPerformed(null);
            }
            AppStatus.setMode(5);
            UndoManager.clear();
            
            // Posts a scope change with no account list first, then the CLOSED state event that
            // still carries the closed project.
            ViewEventBus.post(new ProjectScopeEvent(null, ProjectScopeEvent.ProjectScopeChange.PROJECT));
            
            ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.CLOSED));
        }
        return retVal;
    }

    /**
     * Linear search by identity over all contexts; returns null when no context holds the project.
     */
    public static Object keyOf(AdcProject project) {
        Iterator<Object> keys = contexts.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            if (contexts.get(key).getCurrentProject() == project) {
                return key;
            }
        }
        return null;
    }

    public static boolean assignProject(AdcProject project) {
        return instance().setProject(project);
    }

    public static boolean assignTask(AdcTask task) {
        return instance().setTask(task);
    }

    public static boolean hasChanged() {
        return instance().isChanged();
    }

    /**
     * Clears the logged-in user only when the project has an account list, and then posts a scope
     * event.
     */
    public static void clearCurrentUser() {
        AdcProject project = getProject();
        if (project != null) {
            if (project.getUserAccountList() != null) {
                project.getUserAccountList().setCurrentUser(null);
                ViewEventBus.post(new ProjectScopeEvent(null, ProjectScopeEvent.ProjectScopeChange.PROJECT));
            }
        }
    }

    public static boolean isDirty() {
        return instance().isProjectDirty();
    }

    /**
     * Looks up the context that holds the project; if none does, keyOf returns null and only an
     * existing context for a null key is consulted, none being created.
     */
    public static boolean isDirtyFor(AdcProject project) {
        ProjectContext ctx = contexts.get(keyOf(project));
        return ctx != null && ctx.isProjectDirty();
    }

    public static void markDirty() {
        instance().markProjectDirty();
    }

    public static void clearDirty() {
        instance().clearAllDirty();
    }

    public static AdcTask createTask(String name) {
        return instance().newTask(name);
    }

    public static AdcInterruptTask createInterruptTask(String name) {
        return instance().newInterruptTask(name);
    }

    /**
     * False when no project is open or it has no user account list; otherwise that list decides.
     */
    public static boolean allowsProjectChange() {
        AdcProject project = getProject();
        return project != null && project.getUserAccountList() != null
            && project.getUserAccountList().isProjectChangeAllowed();
    }

    public static boolean allowsDataViewChange() {
        AdcProject project = getProject();
        return (project != null && project.getUserAccountList() != null
            && project.getUserAccountList().isDataViewChangeAllowed());
    }

    public static AdcProject getProject() {
        return instance().getCurrentProject();
    }

    public static AdcTask getTask() {
        return instance().getCurrentTask();
    }

    public static int getTaskIndex() {
        return instance().getCurrentTaskIndex();
    }

    public static GuiRllProgram getProgram() {
        return instance().getCurrentProgram();
    }

    public static void setProjectChanged(boolean isChanged) {
        instance().setChanged(isChanged);
    }

    /**
     * Builds a loaded runtime for the project, clears its old errors and checks the configuration.
     * Only the first reported problem is shown, titled and iconed by its level. The result is
     * false for warnings as well as errors, so any finding blocks the caller.
     */
    public static boolean validateProject(AdcProject project) {
        PlcProgramCompiler model = RuntimeFactory.createLoadedRuntime(project, 9, null);
        model.clearErrors();
        model.validateConfiguration();
        List errors = model.getErrors();
        if (!errors.isEmpty()) {
            boolean isWarning = ((CompilerException) errors.get(0)).getLevel() == CompilerException.ErrorLevel.warning;
            JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),
                ((CompilerException) errors.get(0)).getMessage(),
                isWarning ? "Warning" : "Error",
                isWarning ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    public static boolean confirmOpenEthernetPorts(Component parent,
        String address, String subnet) {
        AdcProject project = getProject();
        // The last argument is true only when a project is open and at least one CPU Ethernet port
        // is not open; IpUtils makes the actual decision and the dialog.
        return IpUtils.validateAddressWithMask(parent, address, subnet,
            project != null && Stream.of(project.getPlcConfig().getCpuModule().getEthernetPorts())
                .anyMatch(port -> !port.isOpen()));
    }

    private boolean isChanged() {
        return this.changed;
    }

    /**
     * Always returns true. With no project the selection is reset; passing the current task or
     * null keeps the old index.
     */
    private boolean setTask(AdcTask task) {
        if (this.project == null) {
            this.task = null;
            this.taskIndex = -1;
        } else if (task != this.task) {
            this.task = task;
            if (task != null) {
                // Searches tasks, subtasks, immediate and init tasks in that order, so the index
                // is a position within whichever list matched first, and it is -1 when the task is
                // in none of them.
                this.taskIndex = project.getTasks().indexOf(task);
                if (this.taskIndex == -1) {
                    this.taskIndex = project.getSubtasks().indexOf(task);
                    if (this.taskIndex == -1) {
                        this.taskIndex = project.getImmedTasks().indexOf(task);
                        if (this.taskIndex == -1) {
                            this.taskIndex = project.getInitTasks().indexOf(task);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Always returns true. The active project is published to AdcSystem before anything else,
     * including when it is null.
     */
    private boolean setProject(AdcProject project) {
        this.project = project;
        AdcSystem.setActiveProject(this.project);
        if (project == null) {
            this.taskIndex = -1;
            this.task = null;

            DeviceRegistry.setPlcConfig(null);

            return true;
        }
        // A project with tasks gets index 0, but the task field itself is left as it was; with no
        // tasks both are reset.
        List tasks = this.project.getTasks();
        if (tasks != null && tasks.size()>0) {
            this.taskIndex = 0;
        } else {
            this.taskIndex = -1;
            this.task = null;
        }

        // A project without a system id allocator has its allocators synchronized. Otherwise its
        // tags are synchronized inside one undo batch, so the whole sync forms a single undoable
        // step.
        if (this.project.getSysIdAllocator() == null) {
            this.project.syncAllocators();
        } else {
            UndoManager.beginGroup();
            TagOperations.syncTags(this.project.getTags(), project);
            UndoManager.endGroup();
        }

        // The PLC configuration is handed to DeviceRegistry, and the registry's current comm link
        // is then attached to the project.
        DeviceRegistry.setPlcConfig(this.project.getPlcConfig());
        this.project.setCommLink(DeviceRegistry.getCommLink());

        ViewEventBus.post(new ProjectScopeEvent(project.getUserAccountList(), ProjectScopeEvent.ProjectScopeChange.PROJECT));
        
        return true;
    }

    /**
     * Does nothing when no project is open; otherwise flags both the project and the allowed-modes
     * state as changed.
     */
    private void markProjectDirty() {
        if (this.project != null) {
            this.project.setDirty(true);
            AdcAllowedModes.SetProjectChanged(true, true);
        }
    }

    private boolean isProjectDirty() {
        return this.project != null && this.project.getDirty();
    }

    /**
     * Clears the dirty flag on every task list and stage, then on the project and PLC
     * configuration. It also resets the undo history's saved status, so the current state counts
     * as saved.
     */
    private void clearAllDirty() {
        if (project != null) {
            clearTasksDirty(project.getTasks());
            clearTasksDirty(project.getSubtasks());
            clearTasksDirty(project.getInitTasks());
            clearTasksDirty(project.getImmedTasks());
            for (AdcStage stage : project.getStages()) {
                stage.setDirty(false);
            }
        }
        clearCurrentChanges();
        DeviceRegistry.getPlcConfig().setDirty(false);

        ProjectUndoEdit.resetSavedStatus();

    }

    private void clearTasksDirty(Vector<AdcTask> tasks) {
        for (AdcTask task : tasks) {
            task.setDirty(false);
        }
    }

    public AdcProject getCurrentProject() {
        return this.project;
    }

    private AdcTask getCurrentTask() {
        return this.task;
    }

    private int getCurrentTaskIndex() {
        return this.taskIndex;
    }

    /**
     * Reads the program from whichever ladder panel is active, regardless of this context's task;
     * null when no panel is active.
     */
    private GuiRllProgram getCurrentProgram() {
        return (LadderPanel.getActiveInstance() != null)
            ? LadderPanel.getActiveInstance().getRllProgram()
            : null;
    }

    /**
     * The task's author is the OS user name from the user.name system property and its description
     * is empty; the task is returned even if loading the default program throws.
     */
    private AdcTask newTask(String name) {
        String author = System.getProperty("user.name");
        AdcTask retVal = new AdcTask(name, "", author);
        
        try {
        	retVal.setProgram(GuiRllProgram.DefaultProgram());
        } catch (ModelLoadException e) {}
        
        return retVal;
    }

    /**
     * Same as newTask but produces an interrupt task.
     */
    private AdcInterruptTask newInterruptTask(String name) {
    	
        String author = System.getProperty("user.name");
        AdcInterruptTask retVal = new AdcInterruptTask(name, "", author);
        
        try {
        	retVal.setProgram(GuiRllProgram.DefaultProgram());
        } catch (ModelLoadException e) {}
        
        return retVal;
    }

    private void setChanged(boolean changed) {
        this.changed = changed;
    }

    public static void clearChanges() {
        instance().clearCurrentChanges();
    }

    /**
     * Has no effect without a project; otherwise clears the project dirty flag, the change flag
     * and the allowed-modes change state.
     */
    private void clearCurrentChanges() {
        if (this.project != null) {
            this.project.setDirty(false);
            setChanged(false);
            AdcAllowedModes.SetProjectChanged(false, true);
        }
    }

    /**
     * Every registered context receives the same tag events, and each forwards them to the main
     * frame's dictionary via tagDictionary(), which needs an open project.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof AdcTag) {
            AdcTag tag = (AdcTag) evt.getSource();
            tagDictionary().updateRetentiveSize(tag, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
        }
    }

    @Override
    public boolean resetRetentiveStatus() {
        return this.project.getTagnameDictionary().resetRetentiveStatus();
    }

    /**
     * Returns false when the retentive check throws, after telling the user, and true otherwise,
     * including when no check was needed.
     */
    @Override
    public boolean verifyRetentiveSizeIfNecessary() {
        try {
            if (resetRetentiveStatus()) {
                PlcProgramCompiler.checkRetentiveTags(project, null);
            }
        } catch (CompilerException ex) {
            if (ex.getCode() == CompilerException.ErrorCode.SIZE_ERR_RETENTIVE_TAGS) {
                Object[] argList = ex.getArgs();
                // The last argument of the size error, when it is an Integer, is taken as a
                // hardware id; with any other value it stays 0. For example, if the last argument
                // is 2, asicType becomes 2 and only Close is offered; with 0 the hardware-revision
                // choice is added.
                int asicType = 0;
                if (argList != null && argList.length > 0) {
                    Object possibleHardwareID = argList[argList.length - 1];
                    if (possibleHardwareID instanceof Integer) {
                        asicType = (Integer) possibleHardwareID;
                    }
                }

                showRetentiveError(ex.getMessage(), asicType == 0);
            } else {
                final String EXCEPTION_TITLE = "Error";
                JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),
                    ex.getMessage(), EXCEPTION_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        return true;
    }

    /**
     * The dialog is modal, so the choice is read after showOptionDialog returns.
     */
    private void showRetentiveError(String message, boolean choiceAllowed) {
        // A one-element array lets the anonymous listeners record the choice: -1 if the dialog is
        // closed some other way, 0 for Close and 1 for the hardware-revision button.
        int[] resultHolder = new int[]{-1};
        final JPanel choicePanel = new JPanel(new GridLayout(1, 0, 10, 5));
        final JButton button2 = new JButton("Close");
        button2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                resultHolder[0] = 0;
                SwingUtilities.getWindowAncestor(button2).dispose();
            }
        });
        JButton defaultBtn = button2;
        // When the choice is offered, the revision button is placed first and becomes the default
        // button instead of Close.
        if (choiceAllowed) {
            final JButton button1 = new JButton("<html><center>Change CPU<br>Hardware Revision");
            button1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    resultHolder[0] = 1;
                    SwingUtilities.getWindowAncestor(button1).dispose();
                }
            });
            choicePanel.add((defaultBtn = button1));
        }
        choicePanel.add(button2);
        final JButton defaultOpt = defaultBtn;
        // The root pane only exists once the panel is shown inside the option dialog, so the
        // default button is set when its displayability changes.
        choicePanel.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                    JRootPane root = ((RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, choicePanel)).getRootPane();
                    root.setDefaultButton(defaultOpt);
                }
            }
        });

        final Window owner = AdcSwingUtil.activeWindow();

        Object[] options = new Object[]{choicePanel};
        JOptionPane.showOptionDialog(owner, message + "\n\nChanges will be rolled back. Try again after the problem is corrected.",
            "Error",
            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null,
            options, choicePanel);

        // The configuration dialog for the CPU module is opened later on the event thread, after
        // this error dialog has closed.
        if (resultHolder[0] == 1) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    AdcPlc plcConfig = ProjectContext.this.project.getPlcConfig();
                    ModuleConfigDialog dlg = new ModuleConfigDialog(owner,
                        plcConfig.getCpuModule(), plcConfig,
                        plcConfig.getPlcSystem(),
                        0, 1,
                        0);
                    dlg.setVisible(true);

                }
            });

        }
    }

    /**
     * Private so contexts only come from forKey; the registrations made here stay in place until
     * release removes them.
     */
    private ProjectContext() {
        PropertyChangeHub.addListener(AdcTag.class, "retentivemode", this);
        PropertyChangeHub.addListener(AdcTag.class, "numcols", this);
        PropertyChangeHub.addListener(AdcTag.class, "numrows", this);
        PropertyChangeHub.addListener(AdcTag.class, "strlength", this);
        AdcTag.addRetentiveSizeListener(this);
    }

}
