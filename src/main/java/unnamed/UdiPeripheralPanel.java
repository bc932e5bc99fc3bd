/*
 * Shows a UDI peripheral's channels as a column of read-only panels and lets the user edit one
 * channel at a time through a dialog. At construction the channel count comes from the device
 * subtype. Default channels come from a peripheral instance created by reflection for the device
 * type, and each one becomes an AxisPanel for AMC devices or an HsxChannelPanel otherwise.
 * buildChannelLayout is shared by the channel panels and the edit dialogs, so both arrange the
 * same widgets from an index-ordered component list. onPeripheral refreshes each channel panel by
 * channel id, and an Edit button opens a dialog on a clone of the channel whose confirmed result
 * goes to model.replaceChannel.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.udi.AMCAxis;
import com.renlalio.common.model.udi.HsChannel;
import com.renlalio.common.model.udi.HsPeripheral;
import com.renlalio.common.model.udi.HsxChannel;
import com.renlalio.common.model.udi.IOPoint;
import com.renlalio.common.model.udi.Peripheral;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Creates a device-level panel plus one titled panel per channel stacked in a single GridBag
 * column, and caches the peripheral delivered through onPeripheral.
 */
public class UdiPeripheralPanel extends NamedPanel {

    private UDIDeviceInstruction.UDIDeviceTypes deviceType;
    private UDIDeviceInstruction.UDIDeviceSubTypes deviceSubType;
    private BasePanel panel;
    private List<ChannelPanel> channelPanels;
    /**
     * Null until the first onPeripheral call; after that it keeps the first peripheral received.
     */
    private HsPeripheral peripheral = null;
    /**
     * Both are read from the subtype at construction; numChannels caps how many channel panels are
     * created and laid out.
     */
    private int numChannels, numIoSets;

    /**
     * The type and subtype must be stored before init runs, because init reads numChannels and
     * createChannelPanels passes the subtype id to the default peripheral.
     */
    public UdiPeripheralPanel(String title, UDIDeviceInstruction.UDIDeviceTypes deviceType, UDIDeviceInstruction.UDIDeviceSubTypes deviceSubType, UdiDevicesPanel model, String name) {
        super(title, model, name);
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
        numChannels = deviceSubType.getNumChannels();
        numIoSets = deviceSubType.getNumIOSets();
        init();
    }

    /**
     * Channel panels go in rows starting at 1, each stretched horizontally, and a final vertical
     * strut with weighty 1 takes any leftover height so the panels stay packed at the top. The
     * loop lays out every panel createChannelPanels returns, which is at most numChannels.
     */
    private void init() {
        setLayout(new GridBagLayout());

        panel = createDevicePanel();
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        channelPanels = createChannelPanels(this);
        int y = 1;
        // add the channel panels
        for (int i = 0; i < channelPanels.size(); i++) {
            // The first row gets a 10-pixel top inset and the last a 10-pixel bottom inset. With 3
            // channels, rows 1 and 3 get the extra margin and row 2 gets none; with one channel
            // both insets fall on the same row.
            add(channelPanels.get(i), new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(i == 0 ? 10 : 0, 10, i == channelPanels.size() - 1 ? 10 : 0, 0), 0, 0));
        }

        // create a spacer for whatever space might be at the end
        add(Box.createVerticalStrut(20), new GridBagConstraints(0, y, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
    }

    /**
     * AMC devices get an AmcDevicePanel; every other device type falls through to IoPanel, which
     * lists the subtype's default inputs and outputs.
     */
    private BasePanel createDevicePanel() {
        BasePanel panel;
        if (deviceType.equals(UDIDeviceInstruction.UDIDeviceTypes.AMCDevice)) {
            panel = new AmcDevicePanel();
        } else {
            panel = new IoPanel();
        }

        return panel;
    }

    /**
     * Builds channel panels before any data is loaded: a fresh peripheral of the device's class
     * supplies its default channels for this panel's title, and each channel is wrapped in the
     * panel type that matches the device.
     */
    private List<ChannelPanel> createChannelPanels(NamedPanel z) {
        List<ChannelPanel> channelPanels = new ArrayList<>();
        List<HsChannel> defaultChannels;
        try {
            // The peripheral class is looked up from the device type id and created through its
            // public no-argument constructor. Type and subtype ids are set before
            // getDefaultChannels is called on the instance cast to HsPeripheral.
            Peripheral instance = (Peripheral) UDIDeviceInstruction.UDIDeviceTypes.GetClass(deviceType.getId())
                    .getConstructor().newInstance();
            instance.setType(deviceType.getId());
            instance.setSubType(deviceSubType.getId());
            defaultChannels = (List<HsChannel>) (List) ((HsPeripheral) instance).getDefaultChannels(z.getTitle());
        } catch (Exception ex) {
            defaultChannels = new ArrayList<>();
        }

        // Bounded by both the subtype's channel count and the number of default channels; for
        // example, 4 channels and 2 defaults yield 2 panels.
        for (int i = 0; i < numChannels && i < defaultChannels.size(); i++) {
            if (deviceType.equals(UDIDeviceInstruction.UDIDeviceTypes.AMCDevice)) {
                channelPanels.add(new AxisPanel(defaultChannels.get(i), z.getName()));
            } else {
                // Only HSOModule devices produce output channel panels; every other non-AMC type
                // gets input panels, which changes the rows buildChannelLayout adds.
                channelPanels.add(new HsxChannelPanel(defaultChannels.get(i), deviceType.equals(UDIDeviceInstruction.UDIDeviceTypes.HSOModule), z.getName()));
            }
        }

        return channelPanels;
    }

    /**
     * Places components by their position in comps, so callers must pass them in the fixed order
     * used by AxisPanel and AxisEditDialog, or by HsxChannelPanel and ChannelEditDialog. Adding or
     * reordering a widget means changing every such list and these indices together. The branch is
     * chosen by whether z is an AxisPanel, and isOutput matters only in the channel branch.
     */
    private JPanel buildChannelLayout(List<Component> comps, ChannelPanel z, boolean isOutput) {
        int y = 0;
        JPanel p = new JPanel(new GridBagLayout());

        // Axis order: 0 position units label, 1 time units label, 2 servo enable, 3 drive ready, 4
        // at rest, 5 rotary mode, 6 encoder feedback, 7 monitor position deviation, 8 position
        // units, 9 time units, 10 rotary cycle.
        if (z instanceof AxisPanel) {
            // Row 0 puts a checkbox across columns 0-1 and a label/field pair in columns 2-3. The
            // strut in column 4 carries all horizontal weight, so the grid stays left-aligned.
            p.add(comps.get(2), new GridBagConstraints(0, y, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(comps.get(0), new GridBagConstraints(2, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(comps.get(8), new GridBagConstraints(3, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(Box.createHorizontalStrut(20), new GridBagConstraints(4, y++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

            p.add(comps.get(3), new GridBagConstraints(0, y, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(comps.get(1), new GridBagConstraints(2, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(comps.get(9), new GridBagConstraints(3, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

            ((CheckBoxEditor) comps.get(5)).addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The rotary cycle field follows the rotary mode checkbox, but this listener
                    // fires only on user action, so the starting state is set separately below.
                    comps.get(10).setEnabled(((CheckBoxEditor) comps.get(5)).isSelected());
                }
            });

            comps.get(10).setEnabled(false);// on startup, it should be disengaged

            // Row 2 pairs the at-rest checkbox with the rotary mode checkbox and its cycle field,
            // keeping the dependent field next to its toggle.
            p.add(comps.get(4), new GridBagConstraints(0, y, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(comps.get(5), new GridBagConstraints(2, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            p.add(comps.get(10), new GridBagConstraints(3, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

            p.add(comps.get(6), new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            // The last row takes horizontal weight and a 10-pixel bottom inset to separate it from
            // what follows.
            p.add(comps.get(7), new GridBagConstraints(0, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));

        } else {
            // Channel order: 0-5 the labels for position units, time units, mode, polarity,
            // positive limit and negative limit; 6 position units, 7 time units, 8 rotary
            // checkbox, 9 rotary cycle; 10-13 the mode, polarity, positive limit and negative
            // limit combo boxes.
            p.add(comps.get(0), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            p.add(comps.get(6), new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            p.add(Box.createHorizontalStrut(20), new GridBagConstraints(2, y++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

            p.add(comps.get(1), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            p.add(comps.get(7), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

            ((CheckBoxEditor) comps.get(8)).addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Input channels never show comps 9, so only output channels tie the cycle
                    // field to the checkbox.
                    if (isOutput)
                        comps.get(9).setEnabled(((CheckBoxEditor) comps.get(8)).isSelected());
                }
            });

            p.add(comps.get(8), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            // Output channels get the real cycle field, disabled until the checkbox is ticked.
            // Input channels instead get a disabled placeholder reading N/A in the same cell, and
            // comps 9 is never added.
            if (isOutput) {
                comps.get(9).setEnabled(false); // on startup, disabled
                p.add(comps.get(9), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            } else {
                ValueTextField vtf = new ValueTextField();
                vtf.setNewValue("N/A");
                vtf.setEnabled(false);
                p.add(vtf, new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }

            // Mode and polarity rows appear for both inputs and outputs; the limit rows that
            // follow are output-only.
            p.add(comps.get(2), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            p.add(comps.get(10), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            p.add(comps.get(3), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            p.add(comps.get(11), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

            // For inputs, the limit labels and combos are never added, though the combos below
            // still receive their options.
            if(isOutput){
                p.add(comps.get(4), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
                p.add(comps.get(12), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

                p.add(comps.get(5), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
                p.add(comps.get(13), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            }

            ((ValueComboBox) comps.get(10)).setLabelsAndValues(Arrays.asList(new String[]{"Pulse/Direction", "Quadrature X4", "Quadrature X1"}),
                    Arrays.asList(new Integer[]{0, 2, 3}));
            ((ValueComboBox) comps.get(11)).setLabelsAndValues(Arrays.asList(new String[]{"Incr Counts=POS Direction", "Incr Counts=NEG Direction"}),
                    Arrays.asList(new Integer[]{0, 1}));
            ((ValueComboBox) comps.get(12)).setLabelsAndValues(Arrays.asList(new String[]{"None", "GP1", "GP2", "GP3", "GP4", "GP5", "GP6"}),
                    Arrays.asList(new Integer[]{0, 1, 2, 3, 4, 5, 6}));
            ((ValueComboBox) comps.get(13)).setLabelsAndValues(Arrays.asList(new String[]{"None", "GP1", "GP2", "GP3", "GP4", "GP5", "GP6"}),
                    Arrays.asList(new Integer[]{0, 1, 2, 3, 4, 5, 6}));
        }

        // The combo options were loaded just above with integer codes: mode Pulse/Direction 0,
        // Quadrature X4 2, Quadrature X1 3; polarity 0 or 1; each limit None 0 or GP1-GP6 as 1-6.
        // The panels and dialogs set selected values only after this call, once the options exist.
        return p;
    }

    /**
     * Only the first peripheral received is kept; later calls reuse it and ignore their argument.
     * The device panel is updated and then every channel panel is refreshed from the kept
     * peripheral.
     */
    @Override
    public void onPeripheral(Peripheral instruction) {
        if(peripheral == null)
            peripheral = (HsPeripheral) instruction;

        panel.onPeripheral(peripheral);
        refreshChannels(peripheral);
    }

    /**
     * Each panel is matched to the model by the id of its channel, so panel
     * order need not match the model's channel order.
     */
    private void refreshChannels(HsPeripheral model){
        for(ChannelPanel p : channelPanels){
            p.onHsChannel(model.getChannelFromId(p.channel.getId()));
        }
    }

    /**
     * Common type for the device-level panels, so createDevicePanel can return either variant and
     * onPeripheral can forward to it.
     */
    private class BasePanel extends JPanel implements DefinitionListener {

    }

    private class AmcDevicePanel extends BasePanel {

    }

    /**
     * Shows the subtype's default input and output points as two disabled titled lists side by
     * side.
     */
    private class IoPanel extends BasePanel {
        JPanel inputsPanel, outputsPanel;

        public IoPanel() {
            super();

            setLayout(new GridBagLayout());

            // A peripheral with an empty name, built only to read the default input and output
            // points for this type and subtype.
            HsPeripheral input = new HsPeripheral(deviceType, deviceSubType, "") {
            };

            inputsPanel = new JPanel(new GridBagLayout());
            inputsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Inputs", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            int y = 0;
            // Each point becomes a right-aligned "InputN: " label beside its name; a point with id
            // 3 reads Input3.
            for (IOPoint point : input.getDefaultInputs()) {
                inputsPanel.add(new JLabel("Input" + point.getId() + ": "), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
                inputsPanel.add(new JLabel(point.getName()), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            }

            outputsPanel = new JPanel(new GridBagLayout());
            outputsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Outputs", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            y = 0;
            for (IOPoint point : input.getDefaultOutputs()) {
                outputsPanel.add(new JLabel("Output" + point.getId() + ": "), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
                outputsPanel.add(new JLabel(point.getName()), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
            }

            // Every label is disabled so the lists read as fixed reference information.
            Arrays.asList(inputsPanel.getComponents()).forEach(c -> ((JComponent) c).setEnabled(false));
            Arrays.asList(outputsPanel.getComponents()).forEach(c -> ((JComponent) c).setEnabled(false));

            add(inputsPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            add(outputsPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        }

        /**
         * Ignores updates, so the lists always show the defaults rather than a loaded peripheral's
         * points.
         */
        @Override
        public void onPeripheral(Peripheral instruction) {

        }
    }

    /**
     * Base for the channel edit dialogs: subclasses create widgets in buildFields, fill them in
     * loadChannel, and supply hasChanges, verify and applyChanges. Edits are written into
     * editedChannel, the clone, and reach the model only when openEditor passes it to
     * replaceChannel.
     */
    private class EditDialog extends BaseDialog implements ActionListener {

        private JButton addButton, cancelButton;
        protected ChannelPanel channelPanel;
        protected HsChannel editedChannel;
        protected boolean isOutput = false;

        /**
         * The title reads "Editing Axis Data" for axis panels and "Editing Channel Data"
         * otherwise.
         */
        public EditDialog(Window parent, ChannelPanel channelPanel) {
            super(
                    parent,
                    "Editing " + (channelPanel instanceof UdiPeripheralPanel.AxisPanel ? "Axis" : "Channel") + " Data",
                    true
            );
            this.channelPanel = channelPanel;
            // Set before buildFields because ChannelEditDialog picks its mode label and layout
            // rows from it; axis dialogs always use false.
            this.isOutput = channelPanel instanceof AxisPanel ? false : channelPanel.isOutput;
            // The casts assume an AxisPanel holds an AMCAxis and any other panel an HsxChannel; a
            // mismatch throws ClassCastException here.
            editedChannel = channelPanel instanceof AxisPanel ?
                    (HsChannel) ((AMCAxis) channelPanel.channel).clone() :
                    (HsChannel) ((HsxChannel) channelPanel.channel).clone();
            // This runs inside the superclass constructor. Subclass widget fields survive only
            // because they are declared without initializers, which would otherwise reset them to
            // null once this constructor returns. Widgets must exist before createEditorPanel lays
            // them out and before loadChannel fills them.
            buildFields();

            // Fills the widgets from the panel's own channel; this must follow buildFields, which
            // creates them.
            loadChannel(channelPanel.channel);

            // Enforces a 300 by 220 minimum, then pack sizes the dialog to the laid-out editor
            // panel.
            setMinimumSize(new Dimension(300, 220));
            pack();
        }

        /**
         * The default editor panel is empty; subclasses return their buildChannelLayout result.
         */
        protected JPanel createEditorPanel() {
            return new JPanel();
        }

        protected void loadChannel(HsChannel channel) {

        }

        /**
         * With these defaults, verify passes but hasChanges is false, so Add only closes the
         * dialog.
         */
        protected boolean hasChanges() {
            return false;
        }

        protected boolean verify() {
            return true;
        }

        protected void applyChanges() {

        }

        public HsChannel getEditedChannel() {
            return editedChannel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Confirms only when input verifies and at least one field changed. The dialog is
            // disposed in every case, so pressing Add with no edits behaves like Cancel.
            if (verify() && hasChanges()) {
                applyChanges();
                setAccepted(true);
            }
            dispose();
        }

        /**
         * Adds the editor panel and the two dialog buttons; subclasses must create their widgets
         * before calling this, since createEditorPanel uses them.
         */
        protected void buildFields() {
            add(createEditorPanel());

            // The dialog is the Add button's listener, so Add routes through actionPerformed; Add
            // is also the default button.
            addButton = new JButton("Add");
            addButton.setActionCommand("Add");
            addButton.addActionListener(this);
            addButton(addButton);
            setDefaultButton(addButton);

            cancelButton = new JButton("Cancel");
            // Cancel disposes without setting confirmed, so openEditor applies nothing.
            cancelButton.addActionListener((ActionEvent e) -> {
                dispose();
            });
            addButton(cancelButton);
        }
    }

    /**
     * Edits an AMCAxis using the same eleven widgets as AxisPanel, in the same order, so
     * buildChannelLayout places them identically.
     */
    private class AxisEditDialog extends EditDialog implements ActionListener {

        private JLabel positionUnitsLabel, timeUnitsLabel;
        private CheckBoxEditor servoEnable, driveReady, atRest, rotaryModeCheck, encoderFeedback, monitorPosDeviation;
        private ValueTextField positionUnits, timeUnits;
        private NumberInputField rotaryCycle;

        public AxisEditDialog(Window parent, ChannelPanel channelPanel) {
            super(parent, channelPanel);
        }

        @Override
        protected boolean verify() {
            return true;
        }

        @Override
        protected boolean hasChanges() {
            // True if any of the nine editors reports a change; a field left out here would be
            // ignored on Add when it is the only change.
            return servoEnable.isValueChanged() || driveReady.isValueChanged() || atRest.isValueChanged() || rotaryModeCheck.isValueChanged() ||
                    encoderFeedback.isValueChanged() || monitorPosDeviation.isValueChanged() || positionUnits.isValueChanged() || timeUnits.isValueChanged()
                    || rotaryCycle.isValueChanged();
        }

        @Override
        protected void applyChanges() {
            // Writes every field to the clone, not only the changed ones.
            AMCAxis channel = (AMCAxis) editedChannel;
            channel.setServoEnable((Boolean) servoEnable.getValue());
            channel.setDriveReady((Boolean) driveReady.getValue());
            channel.setAtRest((Boolean) atRest.getValue());
            channel.setEncoderFeedback((Boolean) encoderFeedback.getValue());
            channel.setMonitorPosDev((Boolean) monitorPosDeviation.getValue());
            channel.setPositionUnits((String) positionUnits.getValue());
            channel.setTimeUnits((String) timeUnits.getValue());
            channel.setUseRotaryMode((Boolean) rotaryModeCheck.getValue());
            // A null cycle value is stored as 0.
            Number n = (Number) rotaryCycle.getValue();
            channel.setRotaryCycle(n != null ? n.floatValue() : 0);
        }

        /**
         * Widgets are created here, before super.buildFields lays them out. Creating them in the
         * constructor would be too late, because the superclass constructor has already called
         * this method.
         */
        @Override
        protected void buildFields() {
            positionUnitsLabel = new JLabel("Position Units");
            timeUnitsLabel = new JLabel("Time Units");

            servoEnable = new CheckBoxEditor("Axis Requires Enable");
            driveReady = new CheckBoxEditor("Axis Uses Drive Ready");
            atRest = new CheckBoxEditor("Axis Uses At Rest");
            rotaryModeCheck = new CheckBoxEditor("Use Rotary Mode");
            encoderFeedback = new CheckBoxEditor("Enable Encoder FB");
            monitorPosDeviation = new CheckBoxEditor("Monitor Pos Deviation");

            positionUnits = new ValueTextField();
            timeUnits = new ValueTextField();
            rotaryCycle = new NumberInputField();

            super.buildFields();
        }

        @Override
        protected JPanel createEditorPanel() {
            // List order must match the axis indices in buildChannelLayout; isOutput is passed as
            // false since the axis branch ignores it.
            return buildChannelLayout(Arrays.asList(new JComponent[]{
                    positionUnitsLabel, timeUnitsLabel, servoEnable, driveReady, atRest, rotaryModeCheck, encoderFeedback, monitorPosDeviation, positionUnits, timeUnits, rotaryCycle
            }).stream().map(c -> (Component) c).collect(Collectors.toList()), channelPanel, false);
        }

        /**
         * rotaryModeCheck is set before rotaryCycle so its isSelected reflects the loaded mode.
         */
        @Override
        protected void loadChannel(HsChannel channel) {
            AMCAxis model = (AMCAxis) channel;

            servoEnable.setNewValue(model.getServoEnable());
            driveReady.setNewValue(model.getDriveReady());
            atRest.setNewValue(model.getAtRest());
            encoderFeedback.setNewValue(model.getEncoderFeedback());
            monitorPosDeviation.setNewValue(model.getMonitorPosDev());
            positionUnits.setNewValue(model.getPositionUnits());
            timeUnits.setNewValue(model.getTimeUnits());
            rotaryModeCheck.setNewValue(model.getUseRotaryMode());
            // With rotary mode off the cycle field is emptied; a stored cycle of 360, for example,
            // is not shown.
            rotaryCycle.setNewValue(rotaryModeCheck.isSelected() ? model.getRotaryCycle() : "");
            rotaryCycle.setEnabled(rotaryModeCheck.isSelected());
        }
    }

    /**
     * Edits an HsxChannel using the same fourteen widgets, in the same order, as HsxChannelPanel.
     */
    private class ChannelEditDialog extends EditDialog implements ActionListener {

        private JLabel positionUnitsLabel, timeUnitsLabel, modeLabel, polarityLabel, positiveLimitLabel, negativeLimitLabel;
        private ValueTextField positionUnits, timeUnits;
        private CheckBoxEditor rotaryCheck;
        private NumberInputField rotaryCycle;
        private ValueComboBox inputType, polarity, positiveLimit, negativeLimit;

        public ChannelEditDialog(Window parent, ChannelPanel channelPanel) {
            super(parent, channelPanel);
        }

        @Override
        protected void buildFields() {
            positionUnitsLabel = new JLabel("Position Units");
            timeUnitsLabel = new JLabel("Time Units");
            // Reads isOutput, which EditDialog sets before calling buildFields.
            modeLabel = new JLabel(isOutput ? "Output Config" : "Input Mode");
            polarityLabel = new JLabel("Direction Polarity");
            positiveLimitLabel = new JLabel("Positive Limit");
            negativeLimitLabel = new JLabel("Negative Limit");

            positionUnits = new ValueTextField();
            timeUnits = new ValueTextField();
            rotaryCheck = new CheckBoxEditor("Use Rotary Mode");
            rotaryCycle = new NumberInputField();
            inputType = new ValueComboBox();
            polarity = new ValueComboBox();
            positiveLimit = new ValueComboBox();
            negativeLimit = new ValueComboBox();

            // Layout happens only after every widget exists, as in the axis dialog.
            super.buildFields();
        }

        @Override
        protected void loadChannel(HsChannel channel) {
            HsxChannel model = (HsxChannel) channel;

            positionUnits.setNewValue(model.getPositionUnits());
            timeUnits.setNewValue(model.getTimeUnits());
            rotaryCheck.setNewValue(model.getUseRotaryMode());
            rotaryCycle.setNewValue(rotaryCheck.isSelected() ? model.getRotaryCycle() : "");
            inputType.setNewValue(model.getChanInputType());
            polarity.setNewValue(model.getChanPolarity());
            positiveLimit.setNewValue(model.getPositiveLimit());
            negativeLimit.setNewValue(model.getNegativeLimit());
        }

        @Override
        protected boolean verify() {
            return true;
        }

        /**
         * Eight editors are checked; changing only polarity from 0 to 1 is enough to confirm.
         */
        @Override
        protected boolean hasChanges() {
            return inputType.isValueChanged() || polarity.isValueChanged() ||
                    negativeLimit.isValueChanged() || positiveLimit.isValueChanged() || rotaryCheck.isValueChanged() ||
                    positionUnits.isValueChanged() || timeUnits.isValueChanged() || rotaryCycle.isValueChanged();
        }

        /**
         * Combo values are the integer codes set in buildChannelLayout; selecting Quadrature X1
         * stores 3 and GP4 stores 4.
         */
        @Override
        protected void applyChanges() {
            HsxChannel model = (HsxChannel) editedChannel;
            model.setChanInputType((Integer) inputType.getValue());
            model.setChanPolarity((Integer) polarity.getValue());
            model.setPositiveLimit((Integer) positiveLimit.getValue());
            model.setNegativeLimit((Integer) negativeLimit.getValue());
            model.setPositionUnits((String) positionUnits.getValue());
            model.setTimeUnits((String) timeUnits.getValue());
            model.setUseRotaryMode((Boolean) rotaryCheck.getValue());
            // A null cycle value is stored as 0.
            Number n = (Number) rotaryCycle.getValue();
            model.setRotaryCycle(n != null ? n.floatValue() : 0);
        }

        /**
         * Passing isOutput makes output dialogs include the limit rows and the live cycle field,
         * while input dialogs show N/A there.
         */
        @Override
        protected JPanel createEditorPanel() {
            return buildChannelLayout(Arrays.asList(new JComponent[]{
                            positionUnitsLabel, timeUnitsLabel, modeLabel, polarityLabel, positiveLimitLabel, negativeLimitLabel,
                            positionUnits, timeUnits, rotaryCheck, rotaryCycle,
                            inputType, polarity, positiveLimit, negativeLimit}).stream()
                    .map(c -> (Component) c).collect(Collectors.toList()),
                    channelPanel,
                    isOutput);
        }
    }

    /**
     * Base channel panel that holds its current channel and whether it is an output;
     * subclasses build the display and refresh it in onHsChannel.
     */
    protected class ChannelPanel extends JPanel implements DefinitionListener {

        protected HsChannel channel;
        protected boolean isOutput = false;
        /**
         * Kept so anonymous listeners, where this means the listener, can pass the panel to
         * openEditor.
         */
        protected ChannelPanel self = this;
        protected String channelName;

        public ChannelPanel() {

        }

        public ChannelPanel(HsChannel channel, String name) {
            this(channel, false, name);
        }

        /**
         * Fields are set before init. Subclass field initializers run only after this constructor
         * returns, so they can already read isOutput.
         */
        public ChannelPanel(HsChannel channel, boolean isOutput, String name) {
            this();

            this.channel = channel;
            this.isOutput = isOutput;
            this.channelName = name;
            init();
        }

        /**
         * The dialog type follows this panel's class, not the argument's. A confirmed clone is
         * passed to model.replaceChannel together with this panel; this method does not update the
         * panel's widgets, it only revalidates and repaints.
         */
        protected void openEditor(ChannelPanel channelPanel) {
            // The owner window is found from this panel's parent container.
            Window parent = SwingUtilities.getWindowAncestor(getParent());
            EditDialog dialog = (this instanceof AxisPanel) ?
                    new AxisEditDialog(parent, channelPanel) :
                    new ChannelEditDialog(parent, channelPanel);
            if (!dialog.isVisible())
                dialog.setVisible(true);

            // Confirmed only when the Add path verified and applied changes.
            if (dialog.isAccepted()) {
                model.replaceChannel(this, dialog.getEditedChannel());
                revalidate();
                repaint();
            }
        }

        private void init() {

        }
    }

    /**
     * Read-only view of an HsxChannel: widgets are arranged by the shared layout and then
     * disabled, and changes go through the Edit button.
     */
    protected class HsxChannelPanel extends ChannelPanel {
        /**
         * modeLabel reads isOutput during field initialization, which runs after the ChannelPanel
         * constructor has set it.
         */
        private JLabel positionUnitsLabel = new JLabel("Position Units"),
                timeUnitsLabel = new JLabel("Time Units"),
                modeLabel = new JLabel(isOutput ? "Output Config" : "Input Mode"),
                polarityLabel = new JLabel("Direction Polarity"),
                positiveLimitLabel = new JLabel("Positive Limit"),
                negativeLimitLabel = new JLabel("Negative Limit");

        private ValueTextField positionUnits = new ValueTextField(), timeUnits = new ValueTextField();
        private CheckBoxEditor rotaryCheck = new CheckBoxEditor("Use Rotary Encoder");
        private NumberInputField rotaryCycle = new NumberInputField();
        private ValueComboBox inputType = new ValueComboBox(), polarity = new ValueComboBox(),
                positiveLimit = new ValueComboBox(), negativeLimit = new ValueComboBox();

        /**
         * This init is this class's private method, called after the field initializers, so the
         * widgets exist; ChannelPanel's private init is a separate method.
         */
        public HsxChannelPanel(HsChannel channel, boolean isOutput, String name) {
            super(channel, isOutput, name);
            init();
        }

        private void init() {
            setLayout(new GridBagLayout());
            setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), channel.getName(), TitledBorder.LEADING, TitledBorder.TOP, null, null));

            // Same order as ChannelEditDialog's list.
            JPanel configLayout = buildChannelLayout(Arrays.asList(new JComponent[]{positionUnitsLabel, timeUnitsLabel, modeLabel, polarityLabel, positiveLimitLabel, negativeLimitLabel,
                    positionUnits, timeUnits, rotaryCheck, rotaryCycle,
                    inputType, polarity, positiveLimit, negativeLimit})
                            .stream().map(c -> (Component) c).collect(Collectors.toList()),
                    this,
                    isOutput);

            add(configLayout, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Disables every direct child of the layout panel: the editors, labels, struts and,
            // for inputs, the N/A placeholder.
            Arrays.asList(configLayout.getComponents()).forEach(c -> ((JComponent) c).setEnabled(false));

            JButton editButton = new JButton("Edit");
            // Uses self because this here refers to the listener.
            editButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    openEditor(self);
                }
            });
            add(editButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        }

        /**
         * Updates the displayed values and the channel field, whose id refreshChannels uses for
         * lookups.
         */
        @Override
        public void onHsChannel(HsChannel channel) {
            HsxChannel model = (HsxChannel) channel;
            this.channel = channel;

            positionUnits.setNewValue(model.getPositionUnits());
            timeUnits.setNewValue(model.getTimeUnits());
            rotaryCheck.setNewValue(model.getUseRotaryMode());
            rotaryCycle.setNewValue(rotaryCheck.isSelected() ? model.getRotaryCycle() : "");
            inputType.setNewValue(model.getChanInputType());
            polarity.setNewValue(model.getChanPolarity());
            positiveLimit.setNewValue(model.getPositiveLimit());
            negativeLimit.setNewValue(model.getNegativeLimit());
        }
    }

    /**
     * Read-only view of an AMCAxis, built like HsxChannelPanel but with the axis widget order and
     * no input/output distinction.
     */
    protected class AxisPanel extends ChannelPanel {
        private JLabel positionUnitsLabel = new JLabel("Position Units"),
                timeUnitsLabel = new JLabel("Time Units");

        private CheckBoxEditor servoEnable = new CheckBoxEditor("Axis Requires Enable"),
                driveReady = new CheckBoxEditor("Axis Uses Drive Ready"),
                atRest = new CheckBoxEditor("Axis Uses At Rest"),
                rotaryModeCheck = new CheckBoxEditor("Use Rotary Mode"),
                encoderFeedback = new CheckBoxEditor("Enable Encoder FB"),
                monitorPosDeviation = new CheckBoxEditor("Monitor Pos Deviation");
        private ValueTextField positionUnits = new ValueTextField(), timeUnits = new ValueTextField();
        private NumberInputField rotaryCycle = new NumberInputField();

        public AxisPanel(HsChannel channel, String name) {
            super(channel, name);
            init();
        }

        /**
         * The titled border shows the channel's name.
         */
        private void init() {
            setLayout(new GridBagLayout());
            setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), channel.getName(), TitledBorder.LEADING, TitledBorder.TOP, null, null));

            // Same order as AxisEditDialog; isOutput is false.
            JPanel configLayout = buildChannelLayout(Arrays.asList(new JComponent[]{positionUnitsLabel, timeUnitsLabel, servoEnable, driveReady, atRest, rotaryModeCheck, encoderFeedback, monitorPosDeviation, positionUnits, timeUnits, rotaryCycle})
                            .stream().map(c -> (Component) c).collect(Collectors.toList()),
                    this, false);
            add(configLayout, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // All editors start disabled; edits happen only in the dialog.
            Arrays.asList(configLayout.getComponents()).forEach(c -> ((JComponent) c).setEnabled(false));

            JButton editButton = new JButton("Edit");
            editButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    openEditor(self);
                }
            });
            add(editButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        }

        /**
         * Same loading order as AxisEditDialog.loadChannel, with the mode set before the cycle
         * field so the cycle's visibility follows it.
         */
        @Override
        public void onHsChannel(HsChannel channel) {
            AMCAxis model = (AMCAxis) channel;
            this.channel = channel;

            servoEnable.setNewValue(model.getServoEnable());
            driveReady.setNewValue(model.getDriveReady());
            atRest.setNewValue(model.getAtRest());
            encoderFeedback.setNewValue(model.getEncoderFeedback());
            monitorPosDeviation.setNewValue(model.getMonitorPosDev());
            positionUnits.setNewValue(model.getPositionUnits());
            timeUnits.setNewValue(model.getTimeUnits());
            rotaryModeCheck.setNewValue(model.getUseRotaryMode());
            rotaryCycle.setNewValue(rotaryModeCheck.isSelected() ? model.getRotaryCycle() : "");
        }
    }
}
