/*
 * Shows a UDI definition's peripherals as a table, with a card panel beside it that holds a detail
 * panel for each peripheral. Selecting a row shows that peripheral's card, looked up by its id.
 * Renames, deletions and channel replacements go through UndoManager. Each redo or undo step
 * changes the model, then uses applyChange to update the panel held by the open UDI frame and the
 * program instructions that name the device. New devices come from a modal-style add dialog and
 * are handed to UdiManagerWindow. The add and remove buttons follow the project's change
 * permission and are refreshed on project-scope view events.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.AMCDevice;
import com.renlalio.common.model.udi.HSIModule;
import com.renlalio.common.model.udi.HSOModule;
import com.renlalio.common.model.udi.HsChannel;
import com.renlalio.common.model.udi.HsPeripheral;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel for entering peripheral and UDI device information.
 * The add button brings up the add device dialog.
 *
 */
public class UdiDevicesPanel extends DestructiblePanel implements ViewListener {
    /**
     * Each row holds the name, the type enum and the subtype enum. The selection listener and
     * replaceChannel assume that row i matches udiDefinition.getPeripheralAt(i), so rows must stay
     * in definition order.
     */
    private ExtendedTable deviceTable;
    private UDIDefinition udiDefinition;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Holds one card per peripheral, keyed by the peripheral's id, plus an empty card keyed
     * "CardNone" that is shown when no row is selected.
     */
    private JPanel cardPanel;
    private CardLayout cardLayout;

    /**
     * The order matters: buildUi creates deviceTable and cardPanel, configureTable works on that
     * table, and reloadPeripherals fills both.
     */
    public UdiDevicesPanel(UDIDefinition udiDefinition) {
        this.udiDefinition = udiDefinition;
        buildUi();
        configureTable();
        reloadPeripherals();
        revalidate();
        repaint();
    }

    /*
     * Reload all peripherals into the peripherals tab from the UDI model.
     */
    private void reloadPeripherals() {

        // Empty card. Should be first.
        cardPanel.add(new JPanel(), "CardNone");

        // The rows are cleared and refilled straight through the model's data vector, one row per
        // peripheral, in definition order. The empty card was added just before this because
        // CardLayout first shows the first card added.
        Vector objects = ((DefaultTableModel) deviceTable.getModel()).getDataVector();
        objects.clear();

        // For each peripheral a card is built and fed its data, and the card is added under the
        // peripheral's id before the row is added. The cast below needs every panel from
        // createPanel to implement DefinitionListener, or it throws ClassCastException.
        for (Peripheral module : udiDefinition.getPeripherals()) {

            Vector rowObj = new Vector<>();
            rowObj.add(module.getName());
            rowObj.add(module.getTypeEnum());
            rowObj.add(module.getSubTypeEnum());

            String id = module.getId();
            JPanel panel = createPanel(module, id);
            ((DefinitionListener) panel).onPeripheral(module);
            cardPanel.add(panel, id);
            objects.add(rowObj);
        }
    }

    /**
     * Searches the card panel's children for a NamedPanel whose component name equals the
     * peripheral's id. It returns the first match, or null if none matches. The empty "CardNone"
     * panel is skipped because it is a plain JPanel.
     */
    private NamedPanel findPanel(Peripheral module) {
        NamedPanel result = null;
        String id = module.getId();
        for (Component c : cardPanel.getComponents()) {
            if (c instanceof NamedPanel) {
                NamedPanel np = (NamedPanel)c;
                if (np.getName() != null && np.getName().equals(id)) {
                    result = np;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Feeds the peripheral's current state to its card. It does nothing if no card is found.
     */
    private void refreshPanel(Peripheral module) {
        NamedPanel np = findPanel(module);
        if (null != np) {
            np.onPeripheral(module);
        }
    }

    /*
     * Add a single peripheral panel.
     */
    public void addPeripheral(Peripheral module, int row) {
        // Adds only the card and leaves the table alone, since insertRow adds the row. The int
        // parameter is not read here.
        String id = module.getId();
        cardPanel.add(createPanel(module, id), id);

        // An exception from init or from refreshing the card is logged and not rethrown, and the
        // card stays added.
        try {
            module.init();
            refreshPanel(module);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


    /*
     * Delete a single peripheral panel.
     */
    private void deletePeripheralRow(int rowIndex) {
        // Reads the peripheral name from column 0 of the row. deviceTable.getValue() is used as a
        // Vector of row lists.
        String value = (String) ((List<?>) ((Vector<?>) deviceTable.getValue()).get(rowIndex)).get(0);

        Peripheral module = udiDefinition.getPeripheral(value);
        // The position is recorded so that undo can put the peripheral back at the same index.
        int index = udiDefinition.getIndex(module);

        // Collected before the removal, while the peripheral still has its name, because
        // findInstructions matches instructions by device name.
        List<UDIDeviceInstruction> instructions = findInstructions(module);

        // The compound groups the peripheral removal and the assignment removal so that one undo
        // restores both. Redo clears the device name on the matching instructions, and undo writes
        // the old name back.
        UndoManager.beginGroup();

        UndoManager.addStep(
                // Redo
                () -> applyChange(
                        // Job to do
                        () -> udiDefinition.removePeripheral(module),
                        // UI
                        panel -> panel.removeTableRow(rowIndex),
                        // Associated program instructions
                        instructions,
                        inst -> inst.setDeviceName("")),
                // Undo
                () -> applyChange(
                        // Job to do
                        () -> udiDefinition.addPeripheral(module, index),
                        // UI
                        panel -> panel.insertRow(module, rowIndex),
                        // Associated program instructions
                        instructions,
                        inst -> inst.setDeviceName(value))
        );

        // define and register a change that removes all device assignments if the device is deleted
        Map<AdcInst_UDI, UDIDeviceAssignment> assignmentsToRemove = AdcSystem.getInstance().getProgramSources().stream()
                .flatMap(ps -> ps.getInstructions(AdcInst_UDI.class).stream())
                .filter(udiInst -> udiInst.getUDIDefinition() == udiDefinition)
                .flatMap(udiInst -> Stream.of(udiInst.getDeviceAssignment(module))
                        .filter(da -> da != null).map(da -> Map.entry(udiInst, da)))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        // Every AdcInst_UDI in every program source that refers to this same UDIDefinition object
        // gives at most one entry. That entry is its assignment for the deleted peripheral, and
        // instructions with no such assignment give none. Redo removes those assignments and undo
        // adds the same objects back.
        UndoManager.addStep(
                // Redo
                () -> assignmentsToRemove.entrySet().stream().forEach(e -> e.getKey().removeDeviceAssignment(e.getValue())),
                // Undo
                () -> assignmentsToRemove.entrySet().stream().forEach(e -> e.getKey().addDeviceAssignment(e.getValue()))
                );

        UndoManager.endGroup();
    }

    /*
     * Rename a single peripheral.
     */
    private void renamePeripheral(String oldName, String newName, int rowIndex) {

        // A null row means the error text carries no row number. validateName accepts a null name,
        // and it compares against the table names with exact case.
        if (!new DeviceValidator().validateName(newName, null)) {
            return;
        }

        Peripheral p = udiDefinition.getPeripheral(oldName);
        // Instructions are gathered under the old name before the rename, because the match is on
        // the current device name. The undo step writes oldName back to the same instructions.
        List<UDIDeviceInstruction> instructions = findInstructions(p);

        // do rename
        UndoManager.addStep(
                // Redo
                () -> applyChange(
                        // Job to do
                        () -> p.setName(newName),
                        // UI
                        panel -> panel.setRowName(newName, rowIndex),
                        // Associated program instructions
                        instructions,
                        inst -> inst.setDeviceName(newName)),
                // Undo
                () -> applyChange(
                        // Job to do
                        () -> p.setName(oldName),
                        // UI
                        panel -> panel.setRowName(oldName, rowIndex),
                        // Associated program instructions
                        instructions,
                        inst -> inst.setDeviceName(oldName))
        );
    }

    /**
     * Runs the model change first, then updates the UI and the instructions. It updates the panel
     * that the open frame now holds, not this instance, so an undo still reaches the live view. If
     * the frame for udiDefinition is not open, only modelChange runs: the table and the instructions are
     * left unchanged, and the program view is not refreshed.
     */
    private void applyChange(Runnable modelChange, Consumer<UdiDevicesPanel> uiUpdater,
            List<UDIDeviceInstruction> allInstructions, Consumer<UDIDeviceInstruction> updateInstructionTransform) {
        modelChange.run();
        UdiFrame udiFrame = (UdiFrame) MainWindow.getInstance().getWorkspace().findFrame(udiDefinition);
        // the frame may not be open
        if (udiFrame != null) {
            uiUpdater.accept(udiFrame.getDevicesPanel());
            if (updateInstructionTransform!=null) {
            	allInstructions.forEach(inst -> updateInstructionTransform.accept(inst));
            	udiFrame.getDesktop().getProgramView().update();
            }
        }
    }

    /**
     * Returns an unmodifiable list of the instructions in the open frame's program source whose
     * device class is the peripheral type's class and whose device name equals the peripheral's
     * name, ignoring case. This relies on the frame for udiDefinition being open, since its
     * desktop is used without a null check.
     */
    private List<UDIDeviceInstruction> findInstructions(Peripheral module) {
        UdiFrame udiFrame = (UdiFrame)MainWindow.getInstance().getWorkspace().findFrame(udiDefinition);
        Class<?> udiDeviceClass = module.getTypeEnum().getDeviceClass();
        String moduleName = module.getName();
        return udiFrame.getDesktop().getProgramSource().getInstructions(UDIDeviceInstruction.class).stream()
                .filter(inst -> inst.getUdiDeviceClass() == udiDeviceClass &&
                                inst.getDeviceName().equalsIgnoreCase(moduleName))
                .toList();
    }

    /**
     * The row layout matches reloadPeripherals: name, type enum, subtype enum. Undoing a delete
     * calls this to put the row back at its old index.
     */
    void insertRow(Peripheral module, int rowIndex) {
        DefaultTableModel model = (DefaultTableModel) deviceTable.getModel();
        Vector rowObj = new Vector<>();
        rowObj.add(module.getName());
        rowObj.add(module.getTypeEnum());
        rowObj.add(module.getSubTypeEnum());
        model.insertRow(rowIndex, rowObj);
        refreshPanel(module);
    }

    void removeTableRow(int rowIndex) {
        // Switches to the empty card first, so the removed peripheral's card does not stay on
        // screen.
        cardLayout.show(cardPanel, "CardNone");
        DefaultTableModel model = (DefaultTableModel) deviceTable.getModel();
        model.removeRow(rowIndex);
    }

    /**
     * Writes through the model rather than deviceTable.setValueAt. The table's override would
     * treat the change as a user rename and start another undoable rename.
     */
    private void setRowName(String name, int row) {
        DefaultTableModel model = (DefaultTableModel) deviceTable.getModel();
        model.setValueAt(name, row, 0);
    }

    /*
     * Replace a channel in an undoable way.
     */
    protected void replaceChannel(UdiPeripheralPanel.ChannelPanel channelPanel, final HsChannel channel) {
        // Get old channel before we replace it.
        final HsChannel oldChannel = channelPanel.channel;
        // A null channel records no undo step. Otherwise the same action runs for redo with the
        // new channel and for undo with the saved old one.
        if (channel != null) {
            // Finds the peripheral whose id equals the channel panel's channelName by scanning the
            // first getRowCount() definition entries. It then rebuilds the channel list in its
            // original order, putting newChannel in place of the channel with the same name.
            // Channels are matched by name, so undo only works when the old and new channels share
            // a name. If no peripheral matches, or the peripheral is not an AMC, HSO or HSI
            // device, nothing changes.
            final Consumer<HsChannel> action = newChannel -> {
                Peripheral p = null;
                int rowCount = deviceTable.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    Peripheral pi = udiDefinition.getPeripheralAt(i);
                    if (pi.getId().equals(channelPanel.channelName)) {
                        p = pi;
                        break;
                    }
                }

                if (p instanceof AMCDevice amc) {
                    List<HsChannel> channels = new ArrayList<>();
                    for (HsChannel chan : (List<HsChannel>) (List) amc.getChannels()) {
                        if (chan.getName().equals(newChannel.getName())) {
                            channels.add(newChannel);
                            // The channel panel is pointed at the new channel too, so a later
                            // replacement captures the right channel as the old one.
                            channelPanel.channel = newChannel;
                        } else {
                            channels.add(chan);
                        }
                    }
                    amc.setChannels(channels);
                    refreshPanel(amc);
                } else if (p instanceof HSOModule || p instanceof HSIModule) {
                    HsPeripheral hsp = (HsPeripheral) p;
                    List<HsChannel> channels = new ArrayList<>();
                    for (HsChannel chan : (List<HsChannel>) (List) hsp.getChannels()) {
                        if (chan.getName().equals(newChannel.getName())) {
                            channels.add(newChannel);
                            channelPanel.channel = newChannel;
                        } else {
                            channels.add(chan);
                        }
                    }
                    hsp.setChannels(channels);
                    refreshPanel(p);
                }
            };

            UndoManager.addStep(
                    // Redo
                    () -> action.accept(channel),
                    // Undo
                    () -> action.accept(oldChannel)
            );
        }
    }

    /*
     * Mouse handler for the Peripheral table.  Only purpose is for popping up the
     * menu showing options on modifying the device.
     */
    private MouseAdapter tableMouseHandler = new MouseAdapter() {

        /*
         * If the user right clicks on a row that is not selected,
         * select the row so that the right-click actions apply.
         */
        public void mousePressed(MouseEvent e) {
            // rowAtPoint returns -1 below the last row, which the check skips. A right press on an
            // unselected row selects only that row, so the popup's delete acts on it.
            int row = deviceTable.rowAtPoint(e.getPoint());
            if (row >= 0 && e.getButton() == MouseEvent.BUTTON3 && !deviceTable.isRowSelected(row)) {
                deviceTable.setRowSelectionInterval(row, row);
            }
            if (e.isPopupTrigger()) {
                mouseReleased(e);
            }
        }
        /*
         * Pops up the menu showing 'Delete' - deletes a peripheral.
         */
        public void mouseReleased(MouseEvent e) {
            // The menu opens only on a press or release that counts as a popup trigger, only while
            // the project allows changes, and only when a valid row is selected.
            if (UdiDevicesPanel.this.isVisible() && e.isPopupTrigger() && ProjectContext.allowsProjectChange()) {
                int rowIndex = deviceTable.getSelectedRow();
                if (rowIndex >= 0 && rowIndex < deviceTable.getRowCount()) {
                    JPopupMenu menu = new JPopupMenu();
                    menu.add(deleteRowAction);
                    menu.show(deviceTable, e.getX(), e.getY());
                }
            }
        }
    };


    private AbstractAction deleteRowAction = new AbstractAction("Delete Row") {
        public void actionPerformed(ActionEvent e) {
            // Acts on the selected row. The popup is only shown when one exists.
            int rowIndex = deviceTable.getSelectedRow();
            deletePeripheralRow(rowIndex);
        }
    };

    /**
     * Build a list of the editor components for the module table.
     *
     * @return the editors
     */
    private EditorField[] createColumnEditors() {
        // Index 0 is the name editor and index 1 lists the device types. Null entries get no
        // custom editor in configureTable. In practice only the name column is editable, because
        // of the table's isCellEditable override.
        EditorField[] editors = new EditorField[4];
        // Name
        editors[0] = new ValueTextField(0, 32);
        // type
        ValueComboBox typeEditor = new ValueComboBox();
        editors[1] = typeEditor;
        typeEditor.setLabelsAsValues(UDIDeviceInstruction.UDIDeviceTypes.GetDevices());
        // sub type
        editors[2] = null;

        return editors;
    }

    private void configureTable() {

        EditorField[] fields = createColumnEditors();

        // Configure the table with our editors and renderers
        TableCellEditor[] editors = new TableCellEditor[fields.length];
        TableCellRenderer[] renderers = new TableCellRenderer[fields.length];
        for (int i = 0; i < fields.length; i++) {
            EditorField field = fields[i];
            // A null editor field gives a null cell editor, and a null renderer leaves the table's
            // own renderer in place.
            editors[i]   = field != null ? new ExtendedTable.ValueCellEditor(field) : null;
            renderers[i] = null;
        }
        deviceTable.setCellEditorsAndRenderers(editors, renderers);
        deviceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        deviceTable.getTableHeader().setReorderingAllowed(false);
        deviceTable.getTableHeader().setResizingAllowed(false);

        // Set the row height to allow for spacing of the panels in the editor
        deviceTable.setRowHeight(deviceTable.getRowHeight() + 4);
        // set column widths
        int width = 0;
        // The columns' current preferred widths are added up and split 40/30/30. For example,
        // three columns at TableColumn's default of 75 give 225, which becomes 90, 67 and 67 after
        // int truncation.
        TableColumnModel tcm = deviceTable.getColumnModel();
        Enumeration<TableColumn> cols = tcm.getColumns();
        Iterator<TableColumn> colIter = Collections.list(cols).iterator();
        while (colIter.hasNext()) {
            width += colIter.next().getPreferredWidth();
        }
        tcm.getColumn(0).setPreferredWidth((int)(0.40*width));
        tcm.getColumn(1).setPreferredWidth((int)(0.30*width));
        tcm.getColumn(2).setPreferredWidth((int)(0.30*width));
        // add mouse listener for popup menu
        deviceTable.addMouseListener(tableMouseHandler);
        // Maps the first selected row to the peripheral at the same index in the definition and
        // shows the card with that id. With no selection it shows the empty card.
        deviceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int[] rows = deviceTable.getSelectedRows();
                if (rows.length > 0) {
                    cardLayout.show(cardPanel, udiDefinition.getPeripheralAt(rows[0]).getId());
                } else {
                    cardLayout.show(cardPanel, "CardNone");
                }
            }
        });
    }

    /**
     * Build the UI.
     */
    private void buildUi() {

        this.setLayout(new GridBagLayout());

        // Registers this panel so viewChanged can update the button states when the project scope
        // changes.
        ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);

        // Create the Table for the Grid
        deviceTable = new ExtendedTable() {
            // Only the name column is editable, and only while the project allows changes.
            public boolean isCellEditable(int row, int column) {
                if (ProjectContext.allowsProjectChange() == false) {
                    return false;
                }

                // Only the name is editable.
                return (column == 0);
            }

            // An edit to the name column is routed through renamePeripheral so it becomes an
            // undoable rename, instead of storing the value directly. An unchanged value returns
            // early so that no undo step is recorded. The model cell is then written by setRowName
            // inside applyChange.
            public void setValueAt(Object value, int row, int column) {

                if (column == 0) {

                    Object oldValue = getValueAt(row, column);
                    if (value == null ? oldValue == null : value.equals(oldValue)) { return; }

                    renamePeripheral((String) oldValue, (String) value, row);

                } else {
                    super.setValueAt(value, row, column);
                }
            }
        };
        deviceTable.setModel(new DefaultTableModel(new Object[][] {},
                                                   new String[] { "Name", "Device", "Device Type" }));

        // Create the scroll pane
        JScrollPane tableScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableScrollPane.setViewportView(deviceTable);

        // Create the Add Device button
        addButton = new JButton("Add a Device");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A pending name edit is committed before the dialog opens, so the table names
                // that the dialog's validator checks are current.
                if (deviceTable.isEditing()) {
                    deviceTable.getCellEditor().stopCellEditing();
                }
                Window window = SwingUtilities.getWindowAncestor((Component) evt.getSource());
                AddDeviceDialog addDevice = new AddDeviceDialog(window);
                stopEditing();
                if (!addDevice.isVisible()) {
                    addDevice.setVisible(true);
                } else {
                    addDevice.toFront();
                }
                // isAccepted is read right after setVisible returns. It is true only when the
                // dialog's Add action passed verify.
                if (addDevice.isAccepted()) {
                    try {
                        List<?> values = addDevice.getNewDeviceValues();
                        // values holds name, device type and subtype, in that order. The
                        // peripheral is built reflectively with its device class's no-argument
                        // constructor, and a null subtype becomes id 0. Adding it to the model and
                        // the view is left to UdiManagerWindow.addPeripheral. Any failure,
                        // including a reflection failure, is logged and the peripheral is not
                        // added.
                        Peripheral module = (Peripheral) ((UDIDeviceInstruction.UDIDeviceTypes) values.get(1)).getDeviceClass().getConstructor().newInstance();
                        module.setName((String) values.get(0));
                        UDIDeviceInstruction.UDIDeviceSubTypes sub = (UDIDeviceInstruction.UDIDeviceSubTypes) values.get(2);
                        // ensure that this does not get a null pointer exception
                        module.setSubType(sub != null ? sub.getId() : 0);
                        UdiManagerWindow.getInstance().addPeripheral(udiDefinition, module);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        });

        // Create the Remove Device button
        removeButton = new JButton("Remove Device");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (deviceTable.isEditing()) {
                    deviceTable.getCellEditor().stopCellEditing();
                }
                // Single selection mode is set in configureTable, so only the first selected row
                // matters.
                int[] deviceRows = deviceTable.getSelectedRows();
                if (deviceRows.length > 0) {
                    deletePeripheralRow(deviceRows[0]);
                }
            }
        });

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);

        // The table spans grid columns 0 to 3 with weight 0.25 and the card panel is in column 4
        // with weight 0.75. Extra width is therefore split 1:3 between them.
        this.add(tableScrollPane, new GridBagConstraints(0, 0, 4, 1, 0.25, 1.0,
                                                         GridBagConstraints.WEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(0, 0, 0, 0), 0, 0));

        this.add(cardPanel, new GridBagConstraints(4, 0, 1, 1, 0.75, 1.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH,
                                                   new Insets(0, 0, 0, 0), 0, 0));

        // A GridLayout with one row and any number of columns gives the buttons equal widths with
        // 10-pixel gaps. The row keeps its preferred size because the constraints use NONE fill.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
        JPanel b = buttonPanel;

        this.add(b, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(10, 10, 10, 10), 0, 0));

        b.add(addButton);
        b.add(removeButton);
        JButton helpButton = new JButton("Help");
        ActionRegistry.registerHelp(this, helpButton, "UDI_DEVICES");

        b.add(helpButton);
        // The button states start from the current project permission. After that they change only
        // through viewChanged.
        updateButtonStates();
    }

    /**
     * Stops the current cell edit, cancelling it if it cannot be stopped.
     */
    private void stopEditing() {
        if (deviceTable.isEditing()) {
            // Commits the edit if possible. If stopCellEditing refuses, for example because the
            // value is invalid, the edit is cancelled so the table leaves editing mode either way.
            if (! deviceTable.getCellEditor().stopCellEditing()) {
                deviceTable.getCellEditor().cancelCellEditing();
            }
        }
    }

    /**
     * Enables the add and remove buttons depending on the project security.
     */
    private void updateButtonStates() {
        // Adding and removing both depend on the same permission that isCellEditable checks.
        boolean allowAdd = ProjectContext.allowsProjectChange();

        addButton.setEnabled(allowAdd);
        addButton.setToolTipText(allowAdd ? "Add a device" : "Disabled due to project security");

        removeButton.setEnabled(allowAdd);
        removeButton.setToolTipText(allowAdd ? "Remove a device" : "Disabled due to project security");
    }

    /**
     * Checks names against the table's current rows and shows an error dialog for each failed
     * check.
     */
    private class DeviceValidator {

        private boolean isNameTaken(String name) {
            // Collects column 0 of every row and matches it exactly, with case. A name differing
            // only in case counts as free here.
            Vector<?> rows = ((Vector<?>) deviceTable.getValue());
            List<String> d = rows.stream().map(row -> (String) ((List<?>) row).get(0)).collect(Collectors.toList());
            return d.contains(name);
        }

        /**
         * Tests name for validity.
         *
         * @param name the name to check
         * @param row the table row position (null not to display row)
         * @return true if the name is valid
         */
        public boolean validateName(String name, Integer row) {
            // A null name passes every check. An empty name fails, and with row 3 the message ends
            // "in row 3.". The duplicate check runs only while the name is still valid, so at most
            // one dialog appears.
            boolean isValid = true;

            // Check device name for null
            if (name != null) {
                if (name.isEmpty()) {
                    Dialogs.showErrorIn(UdiDevicesPanel.this.getParent(),
                            "A unique device name must be entered"
                                    + ((row == null) ? "." : " in row " + row + "."),
                            "Error");
                    isValid = false;
                }
                if (isValid && isNameTaken(name)) {
                    // Name seems to be taken
                    Dialogs.showErrorIn(UdiDevicesPanel.this.getParent(),
                            "This entered device name is already used",
                            "Error");
                    isValid = false;
                }
            }
            return isValid;
        }

        /**
         * Validate an entered device and its sub device.
         *
         * @param deviceName the device as type, name or number
         * @param deviceSubName the sub device as type, name or number
         * @param row the table row position (null not to display row)
         * @return true if the device is valid
         */
        public boolean validateType(Object deviceName, Object deviceSubName, Integer row) {
            // The device can be given as the enum itself, as a String name or as an Integer
            // number. Any other type, or a lookup that finds nothing, leaves device null and is
            // reported as an error.
            UDIDeviceInstruction.UDIDeviceTypes device = null;

            if (deviceName instanceof UDIDeviceInstruction.UDIDeviceTypes type) {
                device = type;

            } else if (deviceName instanceof String) {
                device = UDIDeviceInstruction.UDIDeviceTypes.GetDevice((String) deviceName);

            } else if (deviceName instanceof Integer) {
                device = UDIDeviceInstruction.UDIDeviceTypes.GetDevice(((Integer) deviceName).intValue());
            }

            // See if we found a device
            if (device == null) {

                Dialogs.showErrorIn(UdiDevicesPanel.this.getParent(),
                                    "A valid device must selected" +
                                    ((row == null) ? "." : " in row " + row + "."),
                                    "Error");
                return false;

            } else {

                // Look for the device subtype
                if (!device.equals(UDIDeviceInstruction.UDIDeviceTypes.HSOModule) &&
                    !device.equals(UDIDeviceInstruction.UDIDeviceTypes.HSIModule) &&
                    UDIDeviceInstruction.UDIDeviceSubTypes.UsesSubDeviceType(device) &&
                    !(deviceSubName instanceof UDIDeviceInstruction.UDIDeviceSubTypes) &&
                    (!(deviceSubName instanceof String) || ((String) deviceSubName).isEmpty()) &&
                    (!(deviceSubName instanceof Integer) || ((Integer) deviceSubName).intValue() == 0)) {

                    Dialogs.showErrorIn(UdiDevicesPanel.this.getParent(),
                                        "A valid Device Type must selected for this device" +
                                            ((row == null) ? "." : " in row " + row + "."),
                                        "Error");
                    return false;
                }
            }

            return true;
        }

    }

    //
    // --------------------  custom panel selector section  -----------------------------
    //
    private JPanel createPanel(Peripheral module, String id) {
        // hasAxes is tested before isModbus, so a type with both gets the axes panel. Any other
        // type gets a plain NamedPanel with an empty string argument.
        UDIDeviceInstruction.UDIDeviceTypes deviceTypeEnum = module.getTypeEnum();
        if (deviceTypeEnum.hasAxes()) {
            return createAxesPanel(module, id);
        } else if (deviceTypeEnum.isModbus()) {
            return createModbusPanel(module, id);
        } else {
            return new NamedPanel(module.getName(), this, "");
        }
    }

    private JPanel createAxesPanel(Peripheral module, String id) {
        // The axes panel also gets the card id, and channel replacements use it to find the
        // peripheral.
        JPanel panel = new UdiPeripheralPanel(module.getName(), module.getTypeEnum(), module.getSubTypeEnum(), this, id);
        panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Axes/Channels",
             TitledBorder.LEADING, TitledBorder.TOP, null, null));
        return panel;
    }

    private JPanel createModbusPanel(Peripheral module, String id) {
        JPanel panel = new MBusSidebarPanel(module.getName(), module.getTypeEnum(), module.getSubTypeEnum(), this, id);
        panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "ModBus Devices",
             TitledBorder.LEADING, TitledBorder.TOP, null, null));
        return panel;
    }
    //
    // --------------------  end of custom panel selector section  ----------------------
    //

    /**
     * The add device dialog window chooser.
     */
    private class AddDeviceDialog extends BaseDialog implements ActionListener {
        /**
         * Fields of the add dialog. typeCombo and typeLabel stay disabled until a chosen device
         * enables them.
         */
        private JLabel nameLabel, deviceLabel, typeLabel;
        private ValueTextField nameField;
        private ValueComboBox deviceCombo, typeCombo;
        private JButton cancelButton, addButton;

        /*
         * Set up the UI.
         */
        public AddDeviceDialog(Window parent) {
            // The third argument passed to BaseDialog is true. The minimum size is set before pack
            // so the packed dialog is never smaller than 260 by 240.
            super(parent, "Add a New Device", true);
            this.buildUi();
            setMinimumSize(new Dimension(260, 240));
            pack();
        };

        /***
         * Verifies that the entered name and devices are valid.
         *
         * @return true if the name is verified okay.
         */
        private boolean verify() {
            // The name is checked first and the type only if the name passes, so the user sees at
            // most one error per Add press.
            DeviceValidator validator = new DeviceValidator();

            if (!validator.validateName((String) nameField.getValue(), null)) {
                return false;
            }

            if (!validator.validateType(deviceCombo.getSelectedItem(), typeCombo.getSelectedItem(), null)) {
                return false;
            }

            return true;
        }

        /**
         *  Gets the newly added device from the controls
         *
         * @return a 3 element vector (name, device, sub device) of the
         * new device to add
         */
        private Vector<Object> getNewDeviceValues() {

            // Returns name, device type and subtype. The subtype is null when no device is chosen
            // or the device does not use subtypes, and the caller maps null to subtype id 0.
            Vector<Object> newDeviceList = new Vector<>();

            newDeviceList.add(nameField.getValue());

            UDIDeviceInstruction.UDIDeviceTypes newDevice = (UDIDeviceInstruction.UDIDeviceTypes) deviceCombo.getValue();
            newDeviceList.add(newDevice);

            newDeviceList.add((newDevice != null) && UDIDeviceInstruction.UDIDeviceSubTypes.UsesSubDeviceType(newDevice) ?
                    (UDIDeviceInstruction.UDIDeviceSubTypes) typeCombo.getValue() : null);

            return newDeviceList;
        }

        /*
         * Client action listener for Add Device Dialog
         */
        public void actionPerformed(ActionEvent e) {
            // Commands come from the device combo ("Device"), the type combo ("Type") and the Add
            // button ("Add"). Cancel has its own listener.
            String cmd = e.getActionCommand();

            if (cmd.equals("Device")) {

                UDIDeviceInstruction.UDIDeviceTypes newDevice = (UDIDeviceInstruction.UDIDeviceTypes) deviceCombo.getSelectedItem();
                int typeIndex = 0;

                // When the subtype list has more than one entry, index 1 is the default choice and
                // entry 0 is skipped. For example, with three entries the second is picked, with
                // one entry that entry is picked, and an empty list clears and disables the type
                // combo.
                List<?> types = UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevices(newDevice, false);
                if (types.size() > 1) {
                    typeIndex = 1;
                }

                typeCombo.setLabelsAsValues(types);

                if (types.size() > typeIndex) {
                    // For devices that auto-populate their subtype, the default is selected and
                    // then locked. For other devices the user picks freely.
                    if (newDevice.autoPopSubDevice()) {
                        typeCombo.setSelectedItem(types.get(typeIndex));
                        typeLabel.setEnabled(false);
                        typeCombo.setEnabled(false);
                    } else {
                        typeLabel.setEnabled(true);
                        typeCombo.setEnabled(true);
                    }
                } else {
                    typeCombo.setSelectedItem("");
                    typeLabel.setEnabled(false);
                    typeCombo.setEnabled(false);
                }

            } else if (cmd.equals("Type")) {
                // A sub type change needs no action.
            } else if (cmd.equals("Add")) {
                // If verify fails, the dialog stays open for corrections. Otherwise it is marked
                // accepted and closed.
                if (verify()) {
                    setAccepted(true);
                    dispose();
                }
            }
        }

        /**
         * Constructs the panel UI
         */
        private void buildUi() {

            // Create a new panel to hold the device, type and device type fields
            JPanel l2PuckPanel = new JPanel(new GridBagLayout());
            nameLabel = new JLabel("Name");

            // The labels sit right-aligned in grid column 0 and the fields fill column 1
            // horizontally, one row each for name, device and type.
            l2PuckPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.EAST,
                                                              GridBagConstraints.NONE,
                                                              new Insets(0, 0, 10, 5), 0, 0));

            nameField = new ValueTextField(0, 32);
            nameField.setMinimumSize(new Dimension(150,20));

            l2PuckPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0.0,
                                                              GridBagConstraints.WEST,
                                                              GridBagConstraints.HORIZONTAL,
                                                              new Insets(0, 5, 10, 0), 0, 0));

            // Add the device chooser
            deviceLabel = new JLabel("Device");
            l2PuckPanel.add(deviceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.EAST,
                                                                GridBagConstraints.NONE,
                                                                new Insets(0, 0, 10, 5), 0, 0));
            deviceCombo = new ValueComboBox();
            // The drop-down is as tall as the number of device types, so every device shows
            // without scrolling.
            deviceCombo.setMaximumRowCount(UDIDeviceInstruction.UDIDeviceTypes.nNumberOfDevices);
            deviceCombo.setActionCommand("Device");
            deviceCombo.setLabelsAsValues(UDIDeviceInstruction.UDIDeviceTypes.GetDevices());
            deviceCombo.addActionListener(this);

            l2PuckPanel.add(deviceCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.HORIZONTAL,
                                                                new Insets(0, 5, 10, 0), 0, 0));

            // Add the subdevice chooser
            typeLabel = new JLabel("Type");
            typeLabel.setEnabled(false);

            l2PuckPanel.add(typeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.EAST,
                                                              GridBagConstraints.NONE,
                                                              new Insets(0, 0, 10, 5), 0, 0));

            typeCombo = new ValueComboBox();
            typeCombo.setActionCommand("Type");
            typeCombo.setEnabled(false);
            // The type combo reuses the name field's minimum width so the two columns line up.
            typeCombo.setMinimumSize(nameField.getMinimumSize());

            typeCombo.addActionListener(this);

            l2PuckPanel.add(typeCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                                              GridBagConstraints.EAST,
                                                              GridBagConstraints.HORIZONTAL,
                                                              new Insets(0, 5, 10, 0), 0, 0));

            addButton = new JButton("Add");
            addButton.setActionCommand("Add");
            addButton.addActionListener(this);
            this.addButton(addButton);
            // As the default button, Add is triggered by Enter and runs the same verification as a
            // click.
            this.setDefaultButton(addButton);

            // Cancel
            cancelButton = new JButton("Cancel");
            // Cancel closes the dialog without setting accepted, so the caller adds nothing.
            cancelButton.addActionListener(e -> dispose());
            this.addButton(cancelButton);

            add(l2PuckPanel);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.renlalio.apps.pac.view.ViewListener#viewChanged(com.renlalio.apps.pac.view.ViewEvents.ViewEvent)
     */
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        // Only a change to project scope refreshes the buttons, since that is when the change
        // permission can differ.
        if (event.getCurrent() == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT) {
            this.updateButtonStates();
        }
    }

}
