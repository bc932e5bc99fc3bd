/*
 * Edits the PLC's internal EtherNet/IP server: an enable check box, the Ethernet port choice, the
 * number of data blocks and the device name, plus one DataBlockPanel tab per data block. The
 * constructor builds the controls and loads them from the server, and only then attaches
 * listeners; those listeners report every edit to the EditContext. The server model is not written
 * until saveState, which applies each changed setting through UndoManager as a do/undo pair and
 * keeps tag sync in step with the enable flag. verify and hasChanges check the field editors first
 * and then each block panel, and while the adapter is off its controls are disabled and
 * verification passes.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.NodeEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EthernetIpConfigPanel extends PlcConfigPanel {

    /**
     * Receives change notifications and the EtherNet/IP enable state, and supplies the owner
     * component for the empty-name warning.
     */
    private EditContext editContext = null;

    /**
     * Fetched once from the PLC in the constructor and never replaced. reloadFromServer reads this
     * model, saveState writes it, and reloadFromServer does nothing when it is null.
     */
    private AdcEthernetIPServer ipServer = null;

    /**
     * Holds one tab per data block. Every tab component must be a DataBlockPanel, because
     * saveState and validateArrayTags cast getComponentAt without checking.
     */
    private JideTabbedPane tabs = null;

    /**
     * Creates the EtherNet/IP configuration panel.
     *
     * @param editContext the {@link EditContext} to use while editing
     * @param plc the {@link AdcPlc} to configure
     */
    public EthernetIpConfigPanel(EditContext editContext, AdcPlc plc) {
        super(plc);
        ipServer = plc.getInternalServer(AdcEthernetIPServer.class);
        this.editContext = editContext;

        // Must run first: every field that reloadFromServer and addListeners use is created here.
        initComponents();

        reloadFromServer();

        // Listeners are attached only after the initial load, so they are not yet in place while
        // the controls are filled from the server.
        addListeners();

        // The controls and the context start out matching the loaded enable flag.
        setControlsEnabled(enableCheck.isSelected());
        this.editContext.setEipEnabled(enableCheck.isSelected());

        // The minimum size is fixed at the preferred size computed with the loaded tabs in place.
        setMinimumSize(getPreferredSize());
    }

    /**
     * Attempt to select a specific data block 'tab'.
     *
     * @param index the number of the data block whose tab to select
     */
    void selectBlockTab(int index) {
        // Matches the title the spinner listener gives new blocks, which are numbered from 1, so
        // index 1 selects "Data Block 1". Tabs loaded from the server carry block.getName() and
        // match only if their names have that form.
        String blockName = "Data Block " + index;

        int blockTabIndex = IntStream.range(0, tabs.getTabCount())
                .filter(i -> tabs.getTitleAt(i).equals(blockName))
                .findFirst()
                .orElse(-1);

        // If no tab has that title, the current selection is left unchanged.
        if (blockTabIndex >= 0) {
            tabs.setSelectedIndex(blockTabIndex);
        }
    }

    public void onModuleChanged(AdcCpuModule module) {
        // The check box stays usable while the server is already enabled, so the adapter can still
        // be switched off on a module without EtherNet/IP support.
        boolean itemActive = module.supportsEip() || ipServer.getEnable();

        enableCheck.setEnabled(itemActive);
        boolean setControlsEnabled = false;
        if (itemActive) {
            setControlsEnabled = enableCheck.isSelected();
        } else {
            // On an unsupported module with the server off, the box is cleared and all controls
            // are disabled.
            enableCheck.setSelected(setControlsEnabled);
        }
        setControlsEnabled(setControlsEnabled);
        // Rebuilds the port list for the new module and keeps the current selection when the new
        // module still offers it.
        refreshPortChoices(module, (Integer) portsSelector.getValue());
        editContext.setEipEnabled(setControlsEnabled);
        editContext.notifyChanged();
    }

    /**
     * Fills the port selector from the module's open ports and then picks a value. A null cpu
     * yields no ports, so the lists are empty and the fallback validPorts[0] is chosen.
     */
    private void refreshPortChoices(AdcCpuModule cpu, Integer origPortSetting) {

        // validPorts is indexed by the module's port index, so it needs at least as many entries
        // as the module has ports. The labels and values lists stay parallel: position i in both
        // refers to the same open port.
        AdcEthernetPort[] ports = (cpu == null) ? new AdcEthernetPort[0] : cpu.getEthernetPorts();

        // save all open port indices
        Supplier<Stream<Integer>> openIndexStream = () -> IntStream.range(0, ports.length)
                .boxed()
                .filter(index -> ports[index].isOpen());
        // map the open port indices to the port names for labels
        List<String> labels = openIndexStream.get()
                .map(index -> ports[index].getName())
                .collect(Collectors.toList());
        // map the open port indices to port values for values
        List<Integer> values = openIndexStream.get()
                .map(index -> AdcEthernetIPServer.validPorts[index])
                .collect(Collectors.toList());
        if (values.size() > 1) {
            // more than one port is open; add the option of using both
            labels.add("Both");
            // The "Both" value ORs the validPorts entries of every port index, closed ones
            // included. With entries 1 and 2, for example, it would be 1 | 2 = 3.
            values.add(IntStream.range(0, ports.length)
                    .reduce(0, (a, b) -> a | AdcEthernetIPServer.validPorts[b])
            );
        }

        // set the labels and values. labels for user selection ; values for storing into the server
        portsSelector.setLabelsAndValues(labels, values);
        // update or set the port selection based on the current EIP is enabled in combination with
        // if the original port setting is null or is not in the values of the ethernet ports
        (origPortSetting != null && enableCheck.isSelected()
                        ? (Consumer<Object>) portsSelector::updateValue
                        : (Consumer<Object>) portsSelector::setNewValue
        ).accept(origPortSetting != null && values.contains(origPortSetting)
                ? origPortSetting
                : AdcEthernetIPServer.validPorts[0]
        );
    }

    /**
     * Switches every control below the enable check box, including each tab and the DataBlockPanel
     * inside it; the check box itself is not changed here.
     */
    private void setControlsEnabled(boolean enabled) {

        portsLabel.setEnabled(enabled);
        portsSelector.setEnabled(enabled);

        blockCountSpinner.setEnabled(enabled);
        blockCountLabel.setEnabled(enabled);
        deviceNameField.setEnabled(enabled);
        deviceNameLabel.setEnabled(enabled);

        int tabCount = tabs.getTabCount();
        for (int ii = 0; ii < tabCount; ++ii) {
            tabs.setEnabledAt(ii, enabled);
        }

        Component[] comps = tabs.getComponents();
        for (Component comp : comps) {
            if (comp instanceof DataBlockPanel) {
                comp.setEnabled(enabled);
            }
        }
    }

    /**
     * Wires each control to editContext.notifyChanged so the dialog learns of pending edits. None
     * of these listeners writes to the server.
     */
    private void addListeners() {

        portsSelector.setValueChangeListener((e, n) -> editContext.notifyChanged());

        // The spinner bounds come from server constants and replace the null minimum set in
        // initComponents.
        blockCountSpinner.setMin(AdcEthernetIPServer.DEFAULT_NUMBER_DATA_BLOCKS);
        blockCountSpinner.setMax(AdcEthernetIPServer.DEFAULT_INPUT_DATA_SIZE);
        blockCountSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                int tabCount = tabs.getTabCount();
                int nBlocks = (Integer) blockCountSpinner.getValue();
                // Shrinking drops tabs from the end. Going from 4 tabs to 2, the loop removes
                // indices 3 and then 2, so Data Block 1 and Data Block 2 keep their edits.
                if (nBlocks < tabCount) {
                    for (int i = tabCount - 1; i >= nBlocks; i--) {
                        tabs.removeTabAt(i);
                    }
                } else if (nBlocks > tabCount) {
                    // Growing appends fresh blocks numbered after the existing tabs: going from 2
                    // to 4 creates Data Block 3 and Data Block 4. They exist only in the tabs
                    // until saveState copies them to the server.
                    for (int i = (tabCount + 1); i <= nBlocks; i++) {
                        String name = "Data Block " + i;
                        AdcEthernetIPServerDataBlock block = new AdcEthernetIPServerDataBlock(i, name);
                        tabs.addTab(block.getName(), new DataBlockPanel(editContext, block));
                    }

                    // select the last added block
                    tabs.setSelectedIndex(nBlocks - 1);
                }

                editContext.notifyChanged();
            }
        });

        // Toggling the adapter enables or disables the rest of the panel at once, and tells the
        // context the new state before flagging the edit.
        enableCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setControlsEnabled(enableCheck.isSelected());
                editContext.setEipEnabled(enableCheck.isSelected());
                editContext.notifyChanged();
            }
        });

        deviceNameField.setColumns2(AdcEthernetIPServer.DEFAULT_OUTPUT_DATA_SIZE);
        // Every kind of document change, including typing and deletion, counts as an edit.
        deviceNameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                editContext.notifyChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                editContext.notifyChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                editContext.notifyChanged();
            }
        });
    }

    /**
     * Reads operands from the server model, not from the tabs. In saveState this yields the old
     * blocks' tags before setDataBlocks and the new blocks' tags after it. A null or empty block
     * list gives an empty list.
     */
    @Override
    protected List<AdcDataOperand> getOperands() {
        List<AdcDataOperand> ops = new ArrayList<>();

        ArrayList<AdcEthernetIPServerDataBlock> blocks = ipServer.getDataBlocks();

        if (blocks != null && !blocks.isEmpty()) {
            for (AdcEthernetIPServerDataBlock block : blocks) {
                ops.addAll(block.getTags());
            }
        }
        return ops;
    }

    /**
     * Discards panel edits and reloads every control and tab from the server; it does nothing when
     * the PLC has no EtherNet/IP server.
     */
    public void reloadFromServer() {
        if (ipServer != null) {
            refreshPortChoices(plc.getCpuModule(), ipServer.getPorts());
            enableCheck.setNewValue(ipServer.getEnable());
            int nbrDataBlocks = ipServer.getNumberDataBlocks();
            blockCountSpinner.setNewValue(nbrDataBlocks);
            deviceNameField.setNewValue(ipServer.getDeviceName());

            // keep track of the selected tab index and preserve if data blocks exists
            ArrayList<AdcEthernetIPServerDataBlock> blocks = ipServer.getDataBlocks();
            // All tabs are rebuilt from the server's blocks, so the previous selection is restored
            // only if that index still exists. Going from 4 blocks with index 3 selected to 2
            // blocks leaves the pane's default selection.
            int selectedTabIndex = tabs.getSelectedIndex();
            tabs.removeAll();
            // With no blocks, the pane stays empty.
            if (blocks != null && !blocks.isEmpty()) {
                for (AdcEthernetIPServerDataBlock block : blocks) {
                    tabs.addTab(block.getName(), new DataBlockPanel(editContext, block));
                }
                if (selectedTabIndex >= 0 && selectedTabIndex < tabs.getTabCount()) {
                    tabs.setSelectedIndex(selectedTabIndex);
                }
            }
        }
    }

    /**
     * Re-baselines each field editor and every block panel on its current value. The port selector
     * is not included here because saveState re-baselines it directly.
     */
    @Override
    protected void refresh() {
        enableCheck.setNewValue(enableCheck.getValue());
        blockCountSpinner.setNewValue(blockCountSpinner.getValue());
        deviceNameField.setNewValue(deviceNameField.getText());

        Component[] comps = tabs.getComponents();
        for (Component comp : comps) {
            if (comp instanceof DataBlockPanel) {
                ((DataBlockPanel) comp).refresh();
            }
        }
    }

    /*
    This method needs to set the tags for the module
    so that an undo/redo properly sets the tags

    It also needs to set the operand data to the content of the components
    so that an undo/redo properly refreshes the values
     */
    @Override
    protected void saveState() {
        // Each step below runs only while every earlier UndoManager.perform has returned true. The
        // first failure skips the remaining model writes and ends in an IllegalArgumentException.
        boolean ok = true;

        // register an edit that notifies the view when undone
        UndoManager.addEdit(
                new SyncStatusEdit(true) {
                    @Override
                    public void undo() {
                        ViewEventBus.post(new NodeEvent(EthernetIpConfigPanel.this.plc, NodeEvent.NodeChange.EDITED));
                        super.undo();
                    }
                }
        );

        // save any change to the ports selection
        if (ok && portsSelector.isValueChanged()) {
            Integer newPorts = (Integer) portsSelector.getValue();
            int oldPorts = ipServer.getPorts();

            // Each setting is written as a do/undo pair that captures the old and new values, and
            // the editor is then re-baselined on the saved value.
            ok &= UndoManager.addStep((() -> ipServer.setPorts(newPorts)),
                            (() -> ipServer.setPorts(oldPorts)));
            portsSelector.setNewValue(newPorts);
        }

        boolean blockCountChanged = blockCountSpinner.isValueChanged();
        if (ok && blockCountChanged) {
            int oldNbrDataBlocks = ipServer.getNumberDataBlocks();
            int nbrDataBlocks = (Integer) blockCountSpinner.getValue();
            ok &= UndoManager.addStep((() -> ipServer.setNumberDataBlocks(nbrDataBlocks)),
                            (() -> ipServer.setNumberDataBlocks(oldNbrDataBlocks)));
            blockCountSpinner.setNewValue(nbrDataBlocks);
        }

        if (ok) {
            if (deviceNameField.isValueChanged()) {
                String oldDeviceName = ipServer.getDeviceName();
                String newDeviceName = deviceNameField.getText();
                ok &= UndoManager.addStep((() -> ipServer.setDeviceName(newDeviceName)),
                                (() -> ipServer.setDeviceName(oldDeviceName)));
                deviceNameField.setNewValue(newDeviceName);
            }
        }

        TagDictionary dictionary = ProjectContext.tagDictionary();

        boolean oldEnabled = ipServer.getEnable();
        // Old operands are unsynced while the server still holds the old blocks. Because
        // getOperands reads the server, this step must come before setDataBlocks. It is skipped
        // when the server was disabled.
        if (ok && oldEnabled) {
            List<AdcDataOperand> oldOps = getOperands();
            ok &= UndoManager.addStep(() -> TagUtil.syncOperandTags(false, oldOps, dictionary, null),
                            () -> TagUtil.syncOperandTags(true, oldOps, dictionary, null));
        }

        // oldEnabled was read before this change so that the undo action can restore it.
        boolean newEnabled = (Boolean) enableCheck.getValue();
        if (ok && enableCheck.isValueChanged()) {
            ok &= UndoManager.addStep(() -> ipServer.setEnable(newEnabled),
                            () -> ipServer.setEnable(oldEnabled));
        }

        // Each tab's panel saves its own state first, then its data block is collected in tab
        // order. This runs even after an earlier failure, but the server list is only replaced
        // while ok is true.
        ArrayList<AdcEthernetIPServerDataBlock> oldBlocks = ipServer.getDataBlocks();
        ArrayList<AdcEthernetIPServerDataBlock> newBlocks = IntStream.range(0, tabs.getTabCount())
                .mapToObj(i -> (DataBlockPanel) tabs.getComponentAt(i))
                .peek(DataBlockPanel::saveState)
                .map(p -> (AdcEthernetIPServerDataBlock) p.getData())
                .collect(Collectors.toCollection(ArrayList::new));
        // The server's block list is replaced only when it differs, by equals, from the collected
        // list.
        if (ok && !newBlocks.equals(oldBlocks)) {
            ok &= UndoManager.addStep((() -> ipServer.setDataBlocks(newBlocks)),
                            (() -> ipServer.setDataBlocks(oldBlocks)));
        }

        // Syncs the new blocks' operands once they are in the server; if this save disables the
        // adapter, nothing is synced. Example: turning the adapter on with 2 blocks skips the
        // unsync, sets enable, sets the blocks, then syncs those blocks' operands.
        if (ok && newEnabled) {
            List<AdcDataOperand> newOps = getOperands();
            ok &= UndoManager.addStep(() -> TagUtil.syncOperandTags(true, newOps, dictionary, null),
                            () -> TagUtil.syncOperandTags(false, newOps, dictionary, null));
        }

        if (ok) {
            // refresh once on the first run; later redos notify the view of the edit
            boolean[] onRedo = {true};
            // The one-element array lets the lambda flip the flag. The first run calls refresh to
            // re-baseline the panel, and every later run (a redo) only posts an EDITED event for
            // this PLC.
            UndoManager.addStep(
                    () -> {
                        if (onRedo[0]) {
                            refresh();
                            onRedo[0] = false;
                        } else {
                            ViewEventBus.post(new NodeEvent(plc, NodeEvent.NodeChange.EDITED));
                        }
                    }, null
            );
        } else {
            // Tells the caller that the save could not be completed.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Whether the adapter may be configured at all: the enable check box is usable only while the
     * CPU module supports EtherNet/IP or the server is already enabled.
     */
    public boolean isEditable() {
        return enableCheck.isEnabled();
    }

    /**
     * Returns false whenever the adapter is off, whatever the blocks contain. Otherwise it returns
     * true as soon as one block panel reports active blocks.
     */
    public boolean hasActiveBlocks() {
        if (enableCheck.isSelected()) {
            Component[] comps = tabs.getComponents();
            for (Component comp : comps) {
                if (comp instanceof DataBlockPanel && ((DataBlockPanel) comp).hasActiveBlocks()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ensure that all array data points elements are of the allowed size
    private boolean validateArrayTags() {
        // map of tag name to the largest element count required, with the block and section requiring it
        HashMap<String, Map.Entry<Integer, Map.Entry<String, String>>> tagName2maxElementsAndOperandTag = new HashMap<>();

        // This first pass records, for each data-point tag name, the largest element count any
        // operand needs and where it is needed. If tag T is used with 4 elements in Data Block 1
        // and 10 in Data Block 2, the entry becomes 10 with Data Block 2 and that operand's group.
        // A later equal count keeps the first location.
        for (int ii = 0, tabCount = tabs.getTabCount(); ii < tabCount; ++ii) {
            // Copied to a final local so the lambda can read the tab title.
            final int blockIndex = ii;
            // for each block, get its list of operands
            ((DataBlockPanel) tabs.getComponentAt(ii))
                    .getOperandEntries()
                    // for each operand, associate it with the tag data point and count
                    .forEach(operand -> {
                        AdcDataOperand dataOperand = (AdcDataOperand) operand.getTagEditor().getValue();
                        // Operands with no tag chosen are left out of the size check.
                        if (dataOperand != null) {
                            String dataPoint = dataOperand.getTagNameData();
                            Map.Entry<Integer, Map.Entry<String, String>> entry =
                                    tagName2maxElementsAndOperandTag.get(dataPoint);
                            int numElements = operand.getNumElements();
                            if (entry == null || entry.getKey() < numElements) {
                                tagName2maxElementsAndOperandTag.put(dataPoint,
                                                new AbstractMap.SimpleEntry<>(numElements,
                                                                new AbstractMap.SimpleEntry<>(tabs.getTitleAt(blockIndex),
                                                                                operand.getGroupName())
                                                )
                                        );
                            }
                        }
                    });
        }

        // get the full list of tags
        List tags = IntStream.range(0, tabs.getTabCount())
                .mapToObj(i -> (DataBlockPanel) tabs.getComponentAt(i))
                .flatMap(panel -> panel.getOperandEntries())
                .map(operand -> operand.getTagEditor())
                .collect(Collectors.toList());

        // verify the tag entries of all data blocks
        InstructionVerifier verifier = new InstructionVerifier(AdcSwingUtil.windowOf(this),
                tags, tags);
        // include a test to check if the tag array size is smaller than the data point
        verifier.setExtraCheck((tagList) -> {
            // allMatch stops at the first tag that is too small, so at most one error dialog
            // appears per verification.
            return IntStream.range(0, tagList.size())
                    .allMatch(ii -> {
                        AdcAbstractTag tag = tagList.get(ii);
                        String tagName = tag.getTagName();
                        Map.Entry<Integer, Map.Entry<String, String>> entry = tagName2maxElementsAndOperandTag.get(tagName);

                        int requiredArraySize = entry.getKey();

                        if (tag.getElementCount() < requiredArraySize) {
                            Map.Entry<String, String> value = (Map.Entry) entry.getValue();
                            String msg = "Tag '" + tagName + "' in "
                                    + value.getValue() + " section of "
                                    + value.getKey() + " should have at least " + requiredArraySize + " elements.";
                            JOptionPane.showMessageDialog(this,
                                    msg, "Invalid Array Size",
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                        return true;
                    });
        });
        // if verifier using the extra checker does not pass, abort
        if (!verifier.verify()) {
            return false;
        }

        // Edited tags are applied to the operand entries only after verification passes; a failure
        // leaves every entry unapplied.
        IntStream.range(0, tabs.getTabCount())
                .mapToObj(i -> (DataBlockPanel) tabs.getComponentAt(i))
                .flatMap(panel -> panel.getOperandEntries())
                .forEach(operand -> operand.applyTag());

        return true;
    }

    /**
     * Checks the device name and the data blocks when the adapter is enabled.
     */
    @Override
    protected boolean verify() {
        // With the adapter off, nothing is checked and the result is true.
        if (enableCheck.isSelected()) {
            // validate device name first
            String deviceName = deviceNameField.getText();

            // An empty name fails before any tag checks run.
            if (deviceName.isEmpty()) {
                Dialogs.showWarningMessage(editContext.getOwnerComponent(),
                                Resources.getText("apps/uilabels/AdcEthernetIPConfig", "NAME_LEN_ERROR"),
                                Resources.getText("apps/uilabels/AdcEthernetIPConfig", "ERROR")
                );
                return false;
            }

            // On success, validateArrayTags also applies the tags, so this happens before the
            // per-block checks.
            if (!validateArrayTags()) {
                return false;
            }

            // if the device name and array tag checks pass, then check that all components of the data blocks are valid
            Component[] comps = tabs.getComponents();
            // Stops at the first block panel that fails.
            for (Component comp : comps) {
                if (comp instanceof DataBlockPanel) {
                    if (!((DataBlockPanel) comp).verify()) {
                        return false;
                    }
                }
            }

        }
        return true;
    }

    @Override
    protected boolean hasChanges() {
        boolean changed = false;

        // The field editors are checked first; the block panels are asked only when none of the
        // editors has changed.
        changed |= enableCheck.isValueChanged()
                || blockCountSpinner.isValueChanged()
                || deviceNameField.isValueChanged()
                || portsSelector.isValueChanged();

        if (!changed) {
            Component[] comps = tabs.getComponents();
            for (Component comp : comps) {
                if (comp instanceof DataBlockPanel) {
                    if (((DataBlockPanel) comp).hasChanges()) {
                        changed = true;
                        break;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Builds a two-row grid above the tab pane. Row 0 holds the enable box, the port label and the
     * selector, which spans two columns. Row 1 holds the indented block count controls and the
     * device name; the name label's weight pushes it and the field to the right.
     */
    private void initComponents() {

        setLayout(new BorderLayout(0, 10));

        topPanel = new JPanel(new GridBagLayout());
        centerPanel = new JPanel(new GridBagLayout());

        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        enableCheck = new CheckBoxEditor("Enable EtherNet/IP Adapter");
        topPanel.add(enableCheck, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

        portsLabel = new JLabel("Ethernet Port(s)");
        topPanel.add(portsLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        portsSelector = new ValueComboBox();
        topPanel.add(portsSelector, new GridBagConstraints(2, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        blockCountLabel = new JLabel("Number of Data Blocks (1 - 4)");
        blockCountLabel.setFont(null);
        topPanel.add(blockCountLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), 0, 0));

        blockCountSpinner = new NumberSpinner();
        // The minimum is cleared here and set later in addListeners.
        blockCountSpinner.setMin(null);
        topPanel.add(blockCountSpinner, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        deviceNameLabel = new JLabel("Device Name");
        topPanel.add(deviceNameLabel, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        deviceNameField = new ValueTextField();
        // Starts with the server class's default name, which reloadFromServer then replaces with
        // the server's own name.
        deviceNameField.setText(AdcEthernetIPServer.serverName);
        deviceNameField.setColumns(12);
        topPanel.add(deviceNameField, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        tabs = new JideTabbedPane(JideTabbedPane.TOP);
        centerPanel.add(tabs, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Users cannot rename or close tabs; tabs change only through the block count spinner and
        // reloads.
        tabs.setTabEditingAllowed(false);
        tabs.setShowCloseButton(false);
        tabs.setShowCloseButtonOnTab(false);
        tabs.setRightClickSelect(false);
    }

    /**
     * Created in initComponents, which the constructor runs before any other method reads these
     * fields.
     */
    private JPanel centerPanel;
    private JLabel portsLabel;
    private ValueComboBox portsSelector;
    private CheckBoxEditor enableCheck;
    private JLabel blockCountLabel;
    private NumberSpinner blockCountSpinner;
    private JLabel deviceNameLabel;
    private ValueTextField deviceNameField;
    private JPanel topPanel;
}
