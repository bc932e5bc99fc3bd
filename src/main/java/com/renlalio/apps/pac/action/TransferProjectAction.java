/*
 * Provides the shared Swing action that transfers the open project to the connected CPU and,
 * optionally, to HMI devices. The constructor subscribes to sync, run-state, project-state,
 * project-scope and online events, and each one recomputes the enabled state, label and highlight
 * through updateEnabledState. performAction runs a chain of gates in a fixed order: the block and
 * enabled checks, commit handling for version control, CPU and base validation, connection status
 * and choice of transfer type, then HMI discovery and device selection. Any gate can return early.
 * The choices that survive are packed into TransferOptions and passed, with the CPU flag and the
 * HMI map, to PlcTransferDialog, while the inner DeviceSelectionDialog reports which devices were
 * chosen.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcTransferDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.RunStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.CommitPendingDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.ftp.TransferOptions;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.data.UserAccountList;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.DefaultSpanTableModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

import unnamed.AdcVersions;
import unnamed.AppStatus;
import unnamed.CommitAction;
import unnamed.GitRepo;
import unnamed.LinkService;
import unnamed.RepoRegistry;
import unnamed.Resources;
import unnamed.VersionControlPrompts;

public class TransferProjectAction extends com.renlalio.apps.pac.action.ModeGuardedAction {

    /**
     * Created lazily by getInstance; since the constructor registers bus and status listeners,
     * reusing one instance keeps a single set of those listeners.
     */
    private static TransferProjectAction instance = null;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized TransferProjectAction getInstance() {
        if(instance == null) {
            instance = new TransferProjectAction();
        }
        return instance;
    }

    /**
     * Base text of the label; updateEnabledState wraps it in HTML and appends any status line.
     */
    private String transferLabel = "Transfer Project to CPU";

    protected TransferProjectAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PLC_MI"),
                new ImageIcon(Resources.loadImageResource("apps/images/transfer_proj_to_plc.png")));

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK));
        putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PLC_BTN"));

        // Set before the listeners and the initial update below run.
        modeFlags = 0;

        ViewEventBus.register(SyncEvent.class, e -> updateEnabledState());
        ViewEventBus.register(RunStateEvent.class, e -> updateEnabledState());
        // Only OPENED and CLOSED change what the enabled check sees; other project states are
        // ignored.
        ViewEventBus.register(ProjectStateEvent.class, e -> {
            Enum<?> state = e.getCurrent();
            if(state == ProjectState.OPENED || state == ProjectState.CLOSED) {
                updateEnabledState();
            }
        });
        ViewEventBus.register(ProjectScopeEvent.class, e -> updateEnabledState());
        // Only the "Online" property matters here, because updateEnabledState reads
        // AppStatus.isOnline().
        AppStatus.AddPropertyChangeListener(e -> {
            if(e.getPropertyName().equals("Online")) {
                updateEnabledState();
            }
        });
        // Sets the initial enabled state and label without waiting for the first event.
        updateEnabledState();
    }

    /**
     * Lets generic action refreshes reach the same recomputation the event listeners use.
     */
    @Override
    public void updateEnabled() {
        updateEnabledState();
    }

    /**
     * Handles uncommitted version controlled changes; returns true when the transfer should be aborted.
     */
    private boolean confirmVersionControl() {
        // Returns false, letting the transfer go ahead, when no project is open, the project is
        // not version controlled, or the setting is DO_NOTHING.
        AdcProject adcProject = ProjectContext.getProject();
        int value = AppSettings.getVcUncommittedOnXferCode();
        if(Objects.isNull(adcProject) || !adcProject.isVersionControlled() ||
                value == VersionControlPrompts.CommitPromptAction.DO_NOTHING.getCode()) {
            return false;
        }
        // Only a project file tracked by the opened repository triggers commit handling; a null
        // repository also ends in false.
        GitRepo repo = RepoRegistry.openRepository(adcProject.getVersionControlPath());
        if(Objects.nonNull(repo) && repo.isFileTracked(adcProject.getPathName())) {
            // With PROMPT_TO_COMMIT, CANCEL aborts, NO continues without committing, and any
            // other result falls through to run the commit action; other setting values run the
            // commit action with no prompt.
            if(value == VersionControlPrompts.CommitPromptAction.PROMPT_TO_COMMIT.getCode()) {
                CommitPendingDialog commitDialog = new CommitPendingDialog(false);
                commitDialog.setVisible(true);
                switch(commitDialog.getResult()) {
                case CommitPendingDialog.CANCEL:
                    return true;
                case CommitPendingDialog.NO:
                    return false;
                default:
                    break;
                }
            }
            CommitAction ca = CommitAction.getInstance();
            ca.actionPerformed(null);
            // When isCommitted returns true after the commit action, the user is asked again, and
            // any answer but Yes aborts the transfer.
            if(ca.isCommitted()) {
                int res = JOptionPane.showConfirmDialog(AdcSwingUtil.activeWindow(),
                        "Do you still want to transfer the project?",
                        "Canceled Commit", JOptionPane.YES_NO_OPTION);
                if(res != JOptionPane.YES_OPTION) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void performAction(ActionEvent ae) {
        // Either check failing stops the action before any dialog or version-control step runs.
        if(isBlocked() || !checkEnabled()) {
            return;
        }
        if(confirmVersionControl()) {
            return;
        }

        AdcProject project = ProjectContext.getProject();
        // The project's monitor is held for the whole flow, including the modal dialogs, so other
        // code that synchronizes on the same project waits until the transfer dialog closes.
        synchronized(project) {
            AdcPlc plc = (project == null) ? null : project.getPlcConfig();
            if(plc == null || plc.getCpuModule() == null) {
                Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
                        Resources.getText("apps/uilabels/AdcPlcTools", "NO_CPU_ERROR"),
                        Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
                return;
            }
            // A non-null result aborts, and its first two entries fill the placeholders of the
            // INVALID_BASE_ERROR text.
            int[] invalidBase = plc.getInvalidBase();
            if(invalidBase != null) {
                Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
                        Resources.getText("apps/uilabels/AdcPlcTools", "INVALID_BASE_ERROR", invalidBase[0], invalidBase[1]),
                        Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
                return;
            }

            // The zero defaults stay when the connection status is none of 0, 2 or 3, because only
            // status 0 shows the type dialog.
            int transferType = 0;
            int transferMode = 0;
            int mode = DeviceRegistry.getConnectionStatus();
            AdcProjectLink pLink = DeviceRegistry.getConnectedLink();
            if(mode == 3 || pLink == null) {
                JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), "CPU connection does not exist.");
                return;
            } else if(mode == 2) {
                JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), "Project transfer cannot be performed in debug mode!");
                return;
            } else if(mode == 0) {
                // When IsRunTimeEditAllowed returns 0, the list becomes [Run Time Transfer, Stop
                // Mode Transfer, Cancel] and the question changes; otherwise only stop mode and
                // Cancel are offered.
                List<String> options = new ArrayList<>(Arrays.asList("Stop Mode Transfer", "Cancel"));
                String notice = "<html>Run time transfer is not available.<br>Do you want to perform stop mode transfer?";
                if(AdcAllowedModes.IsRunTimeEditAllowed() == 0) {
                    options.add(0, "Run Time Transfer");
                    notice = "<html>Which type of transfer do you want to perform?";
                }
                notice += "<br><br>Note that stop mode transfer will put CPU in stop mode before transfer<br>and back to run mode after transfer.</html>";
                int choice = JOptionPane.showOptionDialog(AdcSwingUtil.mainFrame(), notice, "Select Transfer Type", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options.toArray(), options.get(0));
                // A choice of -1 means the dialog was closed, and the "C" prefix finds Cancel
                // whichever index it has.
                if(choice < 0 || choice > 2 || options.get(choice).startsWith("C")) {
                    return;
                }
                // Picking "Run Time Transfer" gives transferType 1 and "Stop Mode Transfer" gives
                // 0; the speed setting maps 1 to 1 and anything else to 0, and is read only on
                // this branch.
                transferType = options.get(choice).startsWith("R") ? 1 : 0;
                transferMode = (AppSettings.getRtTransferSpeed() == 1) ? 1 : 0;
            }

            boolean cpuSelected = true;
            // Insertion-ordered map from each HMI to whether it is a destination; discovered
            // devices start as false and become true only once selected.
            Map<HmiInfo, Boolean> hmis = new LinkedHashMap<>();
            var pHmiModules = plc.getHmiModules();
            if(!pHmiModules.isEmpty()) {
                // In simulator mode there is no discovery and no selection dialog: a single
                // loopback HMI is marked as a destination and the CPU stays selected.
                if(pLink.isSimulatorMode()) {
                    hmis.put(new HmiInfo("HMI Simulator", 0, InetAddress.getLoopbackAddress().getHostAddress(), null), true);
                } else {
                    UserAccountList accounts = DeviceRegistry.getUserAccounts();
                    // True only when the CPU reports user accounts whose project magic number
                    // equals the open project's; it decides whether the CPU checkbox can be
                    // edited.
                    boolean compatible = (accounts != null && accounts.getProjectMagicNum() == project.getMagicNum());
                    // Discovery runs under a progress dialog and fills hmis before the selection
                    // dialog reads its key set.
                    ProgressDialog.runWithProgress(AdcSwingUtil.activeWindow(), "Searching for HMI devices...", true, () -> {
                        LinkService.getInstance().discoverHmis(pHmiModules, pLink).forEach(info -> {
                            hmis.put(info, false);
                        });
                    });
                    DeviceSelectionDialog deviceDialog = new DeviceSelectionDialog(pLink, compatible, hmis.keySet());
                    deviceDialog.setVisible(true);
                    // The single & does not short-circuit, so after a confirmed dialog the peek
                    // that marks selected HMIs true always runs, even when the CPU is selected.
                    // The action stops if the dialog was not confirmed or if neither the CPU nor
                    // any HMI was chosen.
                    if(!deviceDialog.isAccepted() || (cpuSelected = deviceDialog.isCpuSelected()) == false &
                            deviceDialog.getSelectedHmis().stream().peek(h -> hmis.put(h, true)).mapToInt(h -> 1).sum() == 0) {
                        return;
                    }
                }
            }

            // Retentive copy and documentation transfer are taken from the app settings as 1/0
            // flags.
            TransferOptions transferOption = new TransferOptions();
            transferOption.setProject(project);
            transferOption.setLink(pLink);
            transferOption.setTransferMode(transferType);
            transferOption.setRtTransferSpeed(transferMode);
            transferOption.setCopyRetentive(AppSettings.isCopyRetentive() ? 1 : 0);
            transferOption.setTransferDoc(AppSettings.isTransferDoc() ? 1 : 0);
            try {
                // An IllegalStateException while building or showing the dialog is caught and
                // ignored, which ends the action with no message.
                PlcTransferDialog dlg = new PlcTransferDialog(AdcSwingUtil.mainFrame(), transferOption, cpuSelected, hmis);
                dlg.setVisible(true);
            } catch(IllegalStateException ise) {
            }
        }
    }

    /**
     * Tests run in order and the first that fails supplies the only message: offline, no project,
     * security, status 2, status 3, then a firmware project version above fwProjLast.
     */
    private synchronized void updateEnabledState() {
        int mode = DeviceRegistry.getCpuMode();
        boolean isProtocolAvailable = AppStatus.isOnline();
        boolean isProjectOpened = (ProjectContext.getProject() != null);
        boolean inDebugMode = (mode == 2);
        boolean initDebug = (mode == 3);
        // True whenever the last sync state is anything but IN_SYNC; the action then stays enabled
        // but carries a note and is highlighted.
        boolean isLocallySync = (SyncEvent.getLastState() != SyncEvent.SyncState.IN_SYNC);
        boolean enabled = false;
        String[] disabledMessages = {};
        AdcProjectLink link = DeviceRegistry.getConnectedLink();
        UserAccountList accounts = DeviceRegistry.getUserAccounts();
        if(isProtocolAvailable == false) {
            disabledMessages = new String[]{"Disabled because a CPU is not online"};
        } else if(isProjectOpened == false) {
            disabledMessages = new String[]{"Disabled because a project is not open"};
        } else if(!ProjectContext.allowsProjectChange() ||
                !(  accounts == null || accounts.isGeneralWriteAllowed())
                ) {
            disabledMessages = new String[]{"Disabled due to CPU security"};
        } else if(inDebugMode == true) {
            disabledMessages = new String[]{"Disabled because the CPU is in Debug mode"};
        } else if(initDebug == true) {
            disabledMessages = new String[]{"Disabled because the CPU is initializing"};
        } else if(link != null && link.getFwProjVersion() > AdcVersions.fwProjLast.getIntValue()) {
            disabledMessages = new String[]{"Disabled because a newer software is needed for the CPU"};
        } else {
            enabled = true;
            if(isLocallySync == true) {
                disabledMessages = new String[]{"CPU project is different"};
            }
        }
        setEnabled(enabled);
        // With one message the label is "<html>Transfer Project to CPU<br>" followed by the
        // message and "</html>"; with none it is "<html>Transfer Project to CPU</html>".
        String lineSep = disabledMessages.length > 0 ? "<br>" : "";
        setLabel("<html>" + transferLabel + Stream.of(disabledMessages).collect(Collectors.joining("<br>", lineSep, "</html>")));

        // Reads isEnabled after setEnabled, so the highlight follows the state just set.
        setHighlighted(isEnabled() && isLocallySync);
    }

    /**
     * Modal dialog listing the CPU in row 0, then the available HMIs, then the unavailable ones,
     * with the Destination checkbox in column 3.
     */
    private class DeviceSelectionDialog extends BaseDialog {

        private DefaultSpanTableModel tableModel;
        /**
         * Only the available HMIs, in discovery order; getSelectedHmis returns this whole list
         * when their shared checkbox is ticked.
         */
        private List<HmiInfo> hmiList;

        private DeviceSelectionDialog(AdcProjectLink cpu, boolean selectable, Collection<HmiInfo> hmis) {
            super(AdcSwingUtil.activeWindow(), "Select Devices", true, false);

            getContentPane().setLayout(new BorderLayout(10, 10));

            JButton continueButton = new JButton("Continue");
            // Only Continue sets confirmed; Cancel or closing the window leaves it false, so
            // performAction stops.
            continueButton.addActionListener(e -> {
                setAccepted(true);
                dispose();
            });
            setDefaultButton(continueButton);
            addButton(continueButton);

            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(e -> {
                dispose();
            });
            setCancelButton(cancelButton);
            addButton(cancelButton);

            String text = "<html>Please select CPU and/or HMI devices to which the project is transferred."
                    + "<br>Note that selection of CPU is required if the project on the CPU needs to"
                    + "<br>be updated";
            add(new JLabel(text), BorderLayout.NORTH);

            Vector data = new Vector();
            // The CPU row starts with its destination ticked, and it can be edited only when
            // selectable is true.
            data.add(new Vector(Arrays.asList(cpu.getPartNumber(), cpu.getPlcName(), "Yes", true)));
            Map<Boolean, List<HmiInfo>> partitioned = hmis.stream().collect(Collectors.partitioningBy(h -> h.isAvailable()));
            hmiList = partitioned.get(true);
            // Available HMIs are added first as true and unavailable ones after as false, so rows
            // 1 to n hold the available devices.
            Stream.of(true, false).forEach(b -> {
                partitioned.get(b).stream().forEach(h -> {
                    data.add(new Vector(Arrays.asList(h.getPartNumber(), h.getName(), b ? "Yes" : "No", b)));
                });
            });
            tableModel = new DefaultSpanTableModel(data, new Vector(Arrays.asList("Part Number", "Name", "Available", "Destination"))) {
                @Override
                public Class<?> getColumnClass(int column) {
                    return (column == 3) ? Boolean.class : Object.class;
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    // Row 0 follows selectable and rows 1 to hmiList.size() are the available
                    // HMIs; all later rows and other columns are read-only.
                    return column == 3 && (row == 0 ? selectable : row <= hmiList.size());
                }
            };
            tableModel.setCellSpanOn(true);
            // One destination cell spans all available HMIs, another all unavailable ones
            Stream.of(true, false).map(b -> partitioned.get(b).size()).reduce(1, (start, size) -> {
                // With two available HMIs and one unavailable, reduce starts at row 1, spans rows
                // 1–2, then spans row 3 alone and returns 4; an empty group adds no span.
                if(size.intValue() > 0) {
                    tableModel.addCellSpan(new CellSpan(start, 3, size.intValue(), 1));
                }
                return start + size.intValue();
            });
            SortableTable table = new SortableTable(tableModel);
            table.setSortable(false);
            table.getTableHeader().setReorderingAllowed(false);
            // Each column function adds 10, 20, 5 and 5 respectively to the width computed for
            // columns 0 to 3.
            new AdcSwingUtil.TableSupport() {
                @Override
                public JTable getTable() {
                    return table;
                }
            }.fitColumnWidths(Collections.nCopies(4, (BiFunction<int[], Integer, Integer>) (widths, i) -> widths[i] + List.of(10, 20, 5, 5).get(i)));
            // The viewport takes the table's preferred size, so pack sizes the dialog around the
            // full table.
            table.setPreferredScrollableViewportSize(table.getPreferredSize());
            table.setCellEditorManagerEnabled(false);
            table.setCellRendererManagerEnabled(false);
            // Wraps the default checkbox renderer so read-only checkboxes are drawn disabled and
            // get the disabled background unless selected.
            TableCellRenderer defaultBooleanRenderer = table.getDefaultRenderer(Boolean.class);
            table.setDefaultRenderer(Boolean.class, new TableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    Component c = defaultBooleanRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    boolean editable = table.isCellEditable(row, column);
                    c.setEnabled(editable);
                    c.setBackground(isSelected || editable ? c.getBackground() : UiColors.DISABLED_CELL_BACKGROUND);
                    return c;
                }
            });
            TableCellRenderer defaultRenderer = table.getDefaultRenderer(Object.class);
            // Text columns are never editable, so every unselected cell gets the disabled
            // background.
            table.setDefaultRenderer(Object.class, new TableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    Component c = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    c.setBackground(isSelected ? c.getBackground() : UiColors.DISABLED_CELL_BACKGROUND);
                    return c;
                }
            });

            add(new JScrollPane(table), BorderLayout.CENTER);

            pack();
            continueButton.requestFocusInWindow();
        }

        /**
         * Reads the CPU row's checkbox.
         */
        boolean isCpuSelected() {
            return (boolean)tableModel.getValueAt(0, 3);
        }

        /**
         * Row 1 anchors the span of available HMIs, so one value stands for all of them; with none
         * available, row 1 is an unavailable HMI that starts false and cannot be edited, which
         * gives an empty list.
         */
        List<HmiInfo> getSelectedHmis() {
            return (boolean)tableModel.getValueAt(1, 3) ? hmiList : Collections.emptyList();
        }
    }

}
