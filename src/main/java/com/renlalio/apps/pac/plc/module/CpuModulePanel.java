/*
 * Builds and runs the configuration editor for a CPU module: an Options tab with battery alarm,
 * module options, portable-media password, scan watchdog and retentive update timers, an optional
 * hardware revision selector and the module's tags, plus an Ethernet tab when the module has
 * Ethernet and a Serial Ports tab. The constructor creates the sub-panels, lays them out, then
 * loads current values from the module and from the project's PLC control data. On apply, only
 * controls whose values changed are written into the shared nested change map, followed by the
 * Ethernet and serial panels. The panel also listens to the revision combo box to check retentive
 * tag size against each revision's SRAM.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PortableMediaPort;
import com.renlalio.common.model.project.AdcPlcControlData;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.CheckBoxEditor;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.SearchableDictionary;
import unnamed.ValueButtonGroup;

/**
 * Listens for focus on the password digit fields and for item changes on the revision combo box.
 */
public class CpuModulePanel extends ConfigPanel implements FocusListener, ItemListener {
    private AdcCpuModule cpuModule;
    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Maps the Enable and Disable radio buttons to the option values 0 and 1; the mapping is set
     * up in loadValues.
     */
    private ValueButtonGroup batteryAlarmSelector = new ValueButtonGroup();
    /**
     * Stays null when the module reports no Ethernet, in which case no Ethernet tab is added.
     */
    private EthernetPortsPanel ethernetPanel;//optional
    private SerialPortPanel serialPanel;
    private JPanel batteryAlarmPanel = new JPanel(new GridBagLayout());
    private JRadioButton batteryEnableButton;
    private JRadioButton batteryDisableButton;
    private LcdSettingsPanel optionsPanel;
    private CheckBoxEditor passwordEnableCheckBox;
    private JLabel passwordHintLabel;
    private NumberField passwordDigit1;
    private NumberField passwordDigit2;
    private NumberField passwordDigit3;
    private NumberField passwordDigit4;
    private NumberField watchdogField;
    private NumberField sramUpdateField;
    private JButton defaultWatchdogButton;
    private TagEditorPanel tagPanel;
    private JPanel passwordPanel;
    private JLabel descriptionLabel;
    /**
     * Created only when the module lists available revisions; otherwise it stays null, which
     * collectChanges checks before reading it.
     */
    private JComboBox<AdcCpuModule.Revision> revisionComboBox;
    private JLabel revisionDescriptionLabel;
    /**
     * Revision that was selected before the latest change, captured from the DESELECTED event so
     * that an oversized choice can be rolled back.
     */
    private AdcCpuModule.Revision selectedRevision;

    public CpuModulePanel() {
        buildLayout();
    }

    public CpuModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener config, boolean online) {
        super(online);

        // The caller must pass a CPU module, or this cast throws ClassCastException.
        cpuModule = (AdcCpuModule) module;
        // The tag and options panels are created before buildLayout, which places them into the
        // Options tab; the tag panel is also handed to the Ethernet panel.
        tagPanel = new TagEditorPanel(module, config, online);
        optionsPanel = new LcdSettingsPanel(cpuModule);

        if (cpuModule.isEthernetAvailable())
            ethernetPanel = new EthernetPortsPanel(cpuModule, cpuModule.getEthernetPorts(), config, tagPanel);

        serialPanel = new SerialPortPanel(cpuModule.getSerialPorts(), config);

        // Layout comes before loadValues because loadValues fills fields that buildLayout creates.
        buildLayout();
        // config is notified whenever the selected tab changes.
        tabbedPane.addChangeListener(config);
        loadValues();

        {
        // shrink the tag panel so the options tab is no taller than the tallest of the other tabs
            int minTabHeight = IntStream.range(1, tabbedPane.getTabCount())
                    .map(idx -> tabbedPane.getComponent(idx).getPreferredSize().height)
                    .max().orElse(400);
            // Tab 0 is the Options tab, since buildLayout adds it first. For example, an Options
            // height of 700 against a tallest other tab of 520 gives a delta of 180, which is
            // taken off the tag panel's preferred height. The 400 fallback applies only when there
            // are no other tabs.
            int delta = tabbedPane.getComponent(0).getPreferredSize().height - minTabHeight;
            if (delta > 0) {
                Dimension pref = tagPanel.getPreferredSize();
                tagPanel.setPreferredSize(new Dimension(pref.width, pref.height-delta));
            }
        }
    }


    @Override
    public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
        // Combines the bindings of the options, Ethernet and serial panels; ethernetPanel may be
        // null here for modules without Ethernet.
        return mergeBindings(optionsPanel, ethernetPanel, serialPanel);
    }

    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
        // Tag entries come only from the tag panel; the other controls on the Options tab are
        // written as properties instead.
        return tagPanel.getTagEntries();
    }

    @Override
    public void onActivate() {
        tagPanel.onActivate();
        serialPanel.onActivate();
    }

    @Override
    public boolean supportsModule(AdcModule module) {
        // A module is supported when the options panel accepts it and, if an Ethernet panel
        // exists, that panel accepts it too.
        return optionsPanel.supportsModule(module) &&
                (ethernetPanel == null || ethernetPanel.supportsModule(module));
    }

    @Override
    public void applySettings(ModuleConfigDialog.TagRenameEdit ctx,
                              HashMap<Object, HashMap<String, Object>> nested) {
        // All three steps write into the same nested map: this panel's own changes first, then
        // Ethernet, then serial.
        collectChanges(ctx, nested);

        if (ethernetPanel != null)
            ethernetPanel.applySettings(ctx, nested);

        serialPanel.applySettings(ctx, nested);
    }

    @Override
    protected void addDefaultTags() {
        tagPanel.addDefaultTags();
    }

    @Override
    protected void removeDefaultTags() {
        tagPanel.removeDefaultTags();
    }

    private void loadValues() {
        // Enable maps to 0 and Disable to 1, so a stored alarm option of 0 selects the Enable
        // button.
        batteryAlarmSelector.setItems(Arrays.asList(batteryEnableButton, batteryDisableButton),
                                      Arrays.asList(0, 1));

        //battery alarm controls are enabled only if the module has a battery
        batteryAlarmSelector.setNewValue(cpuModule.getBatteryAlarmOption());
        boolean batteryAvailable = cpuModule.isBatteryAvailable();
        // Disables every child of the battery panel, label included, when there is no battery; the
        // stored option is still shown.
        Stream.of(batteryAlarmPanel.getComponents()).forEach(c -> c.setEnabled(batteryAvailable));

        // The range array holds the minimum and maximum at indexes 0 and 1. Index 2, the default,
        // is used by the label and the Default button in buildLayout.
        int[] range = cpuModule.getScanWatchdogRange();
        watchdogField.setRange(range[0], range[1]);

        // The watchdog and retentive update timers come from the project-wide PLC control data,
        // not from the module.
        AdcPlcControlData pcd = ProjectContext.getProject().getPlcControlData();
        watchdogField.setNewValue(pcd.getWatchdogTimer());

        // Same 1 to 10,000 msec bounds as the update rate label in buildLayout.
        sramUpdateField.setRange(1, 10_000);
        sramUpdateField.setNewValue(pcd.getSramUpdateTimer());

        // The password section is shown only for modules with a portable media port; for other
        // modules the digit fields stay hidden and collectChanges never reads them.
        boolean hasPassword = cpuModule instanceof AdcCpuModule.PortableMediaInterface;
        passwordPanel.setVisible(hasPassword);
        if (hasPassword) {
            PortableMediaPort port = ((AdcCpuModule.PortableMediaInterface)cpuModule).getPortableMediaPort();
            String text = passwordEnableCheckBox.getText();
            // Completes the caption set in buildLayout, which ends in "to/from ", by appending the
            // port description.
            passwordEnableCheckBox.setText(text + port.getDescription());
            passwordEnableCheckBox.setNewValue(port.getPasswordOption());
            // Called after the checkbox is loaded, so the hint and digits start enabled exactly
            // when the password option is on.
            updatePasswordFields();

            // Each digit field takes one character in the range 0 to 9.
            passwordDigit1.setRange(0, 9);
            passwordDigit2.setRange(0, 9);
            passwordDigit3.setRange(0, 9);
            passwordDigit4.setRange(0, 9);
            passwordDigit1.setMaxLength(1);
            passwordDigit2.setMaxLength(1);
            passwordDigit3.setMaxLength(1);
            passwordDigit4.setMaxLength(1);

            // move the focus on to the next digit after a digit is typed
            DocumentListener pwdListener = new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    // Chooses the next field by which digit holds keyboard focus rather than by
                    // which document changed, so text inserted while focus is elsewhere does not
                    // move focus.
                    Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                    if (focusOwner == passwordDigit1)
                        passwordDigit2.requestFocusInWindow();
                    else if (focusOwner == passwordDigit2)
                        passwordDigit3.requestFocusInWindow();
                    else if (focusOwner == passwordDigit3)
                        passwordDigit4.requestFocusInWindow();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {}

                @Override
                public void changedUpdate(DocumentEvent e) {}
            };
            // Only the first three digits get the listener, because the fourth has no next field.
            passwordDigit1.getDocument().addDocumentListener(pwdListener);
            passwordDigit2.getDocument().addDocumentListener(pwdListener);
            passwordDigit3.getDocument().addDocumentListener(pwdListener);

            // The stored password is split one character per field and is expected to have at
            // least four characters; a null password leaves all four fields empty.
            String pwd = port.getPassword();
            if (pwd != null) {
                passwordDigit1.setNewValue(pwd.substring(0, 1));
                passwordDigit2.setNewValue(pwd.substring(1, 2));
                passwordDigit3.setNewValue(pwd.substring(2, 3));
                passwordDigit4.setNewValue(pwd.substring(3, 4));
            }
        }

        // Registered whether or not the password section is shown, so focusing a digit always
        // selects its content (see focusGained).
        passwordDigit1.addFocusListener(this);
        passwordDigit2.addFocusListener(this);
        passwordDigit3.addFocusListener(this);
        passwordDigit4.addFocusListener(this);
    }

    private void collectChanges(ModuleConfigDialog.TagRenameEdit ctx,
                                HashMap<Object, HashMap<String, Object>> nested) {
        // Each control writes only when its value changed. Entries in nested are keyed by the
        // target object, then by property name.
        if (batteryAlarmSelector.isValueChanged()) {
            putNested(nested, cpuModule, "BatteryAlarmOption", batteryAlarmSelector.getValue());
        }

        optionsPanel.applySettings(ctx, nested);

        if (cpuModule instanceof AdcCpuModule.PortableMediaInterface) {
            PortableMediaPort port =
                    ((AdcCpuModule.PortableMediaInterface) cpuModule).getPortableMediaPort();

            // Property names for the password settings come from the port itself rather than from
            // fixed strings.
            if (passwordEnableCheckBox.isValueChanged())
                putNested(nested, port, port.getPasswordOptPropName(), passwordEnableCheckBox.getValue());

            // A change in any one digit rewrites the whole four-character password. For example,
            // digits 1, 2, 3, 4 with only the third edited still produce "1234".
            if (passwordDigit1.isValueChanged() || passwordDigit2.isValueChanged() ||
                    passwordDigit3.isValueChanged() || passwordDigit4.isValueChanged()) {
                String newPwd = passwordDigit1.getValue().toString() +
                        passwordDigit2.getValue().toString() +
                        passwordDigit3.getValue().toString() +
                        passwordDigit4.getValue().toString();
                putNested(nested, port, port.getPasswordPropName(), newPwd);
            }
        }

        AdcPlcControlData pcd = ProjectContext.getProject().getPlcControlData();
        if (watchdogField.isValueChanged()) {
            putNested(nested, pcd, "WatchdogTimer", watchdogField.getValue());
        }
        if (sramUpdateField.isValueChanged()) {
            putNested(nested, pcd, "SramUpdateTimer", sramUpdateField.getValue());
        }

        Object newRev;
        // Compared by reference against the module's current revision; skipped entirely when no
        // revision combo box was built.
        if (revisionComboBox != null && (newRev = revisionComboBox.getSelectedItem()) != cpuModule.getRevision()) {
            putNested(nested, cpuModule, "Revision", newRev);
        }

        // Tag changes are collected last, after all property changes.
        tagPanel.applySettings(ctx, nested);
    }

    private void updatePasswordFields() {
        // Sets enablement from the checkbox's current selection; called at load and on every
        // checkbox action.
        boolean enable = passwordEnableCheckBox.isSelected();
        passwordHintLabel.setEnabled(enable);
        passwordDigit1.setEnabled(enable);
        passwordDigit2.setEnabled(enable);
        passwordDigit3.setEnabled(enable);
        passwordDigit4.setEnabled(enable);
    }

    /**
     * Selecting the whole content lets a typed digit replace the single existing one, since each
     * field holds one character. Only the digit fields register this listener, so the cast holds.
     */
    @Override
    public void focusGained(FocusEvent e) {
        ((JTextField) e.getSource()).selectAll();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    //handle changing revision. if the retentive tags exceed the SRAM of the selected revision,
    // warn when the SRAM grew, otherwise show an error and restore the previous revision
    @Override
    public void itemStateChanged(ItemEvent e) {
        // JComboBox fires DESELECTED for the old item before SELECTED for the new one, so
        // selectedRevision holds the previous revision by the time the SRAM check runs.
        AdcCpuModule.Revision rev = (AdcCpuModule.Revision)e.getItem();
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            selectedRevision = rev;
        }
        else {
            revisionDescriptionLabel.setText(rev.getSramDescription(cpuModule));

            int configSize = ProjectContext.getProject().getSizeOfRetentiveTags();
            int newSRAMLimit = rev.getSramSize(cpuModule);
            if (configSize > newSRAMLimit) {
                // Example: with 50,000 bytes of retentive tags, moving from a 16,384-byte revision
                // to a 32,768-byte one still exceeds the limit but grows the SRAM, so it only
                // warns and keeps the choice. Moving to an 8,192-byte revision instead is an error
                // and is undone.
                boolean warningOnly = newSRAMLimit > selectedRevision.getSramSize(cpuModule);
                JOptionPane.showMessageDialog(this,
                                "The size of retentive tags at "
                                + String.format("%,d", configSize) + " bytes exceeds the maximum\n"
                                + "of "
                                + String.format("%,d", newSRAMLimit) + " bytes for the selected hardware revision.",
                                warningOnly ? "Warning" : "Error",
                                warningOnly ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE);

                if (!warningOnly) {
                    // The listener is detached while restoring, so the programmatic selection does
                    // not re-enter this handler and repeat the check.
                    revisionComboBox.removeItemListener(this);
                    revisionComboBox.setSelectedItem(selectedRevision);
                    revisionComboBox.addItemListener(this);
                    // Replaces the description that was set above for the rejected revision.
                    revisionDescriptionLabel.setText(selectedRevision.getSramDescription(cpuModule));
                }
            }
        }
    }

    private void buildLayout() {
        // r is the next free row in the Options grid; each section increments it as it is added.
        int r;

        setLayout(new BorderLayout());
        setBorder(new LineBorder(Color.WHITE));

        //general options panel
        JPanel optionsRoot = new JPanel(new GridBagLayout());
        tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Options is added first, which makes it tab 0; the constructor's height adjustment relies
        // on this.
        tabbedPane.addTab("Options", optionsRoot);
        r = 0;

        //battery alarm controls
        JLabel batteryLabel = new JLabel("CPU Battery Alarm");
        batteryAlarmPanel.add(batteryLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 5), 0, 0));
        batteryEnableButton = new JRadioButton("Enable");
        batteryEnableButton.setMargin(new Insets(0, 0, 0, 0));
        batteryEnableButton.setBorder(null);
        batteryAlarmPanel.add(batteryEnableButton,
                new GridBagConstraints(1, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 0), 0, 0));
        batteryDisableButton = new JRadioButton("Disable");
        batteryDisableButton.setMargin(new Insets(0, 0, 0, 0));
        batteryDisableButton.setBorder(null);
        // Only the Disable column has horizontal weight, so spare width collects to its right and
        // the buttons stay packed to the left.
        batteryAlarmPanel.add(batteryDisableButton,
                new GridBagConstraints(2, 0, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 15, 0, 0), 0, 0));
        optionsRoot.add(batteryAlarmPanel,
                new GridBagConstraints(0, r++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));

        if (optionsPanel != null)
            optionsRoot.add(optionsPanel,
                new GridBagConstraints(0, r++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));

        //password panel
        passwordPanel = new JPanel(new GridBagLayout());
        // pr counts rows inside the password panel; the separator spans all six columns above the
        // icon, checkbox and four digits.
        int pr = 0;
        passwordPanel.add(new JSeparator(),
                new GridBagConstraints(0, pr++, 6, 1, 1, 0,
                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 5, 0), 0, 0));

        JLabel mediaIconLabel = new JLabel();
        mediaIconLabel.setOpaque(true);
        mediaIconLabel.setBackground(Color.MAGENTA);
        mediaIconLabel.setPreferredSize(new Dimension(22,22));
        passwordPanel.add(mediaIconLabel,
                new GridBagConstraints(0, pr, 1, 1, 0, 0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       new Insets(0, 0, 5, 5), 0, 0));

        // The caption ends in "to/from " because loadValues appends the port description.
        passwordEnableCheckBox = new CheckBoxEditor("Enable project transfer to/from ");
        // Toggling the checkbox enables or disables the hint and the digit fields immediately.
        passwordEnableCheckBox.addActionListener(
            ae->updatePasswordFields()
        );
        passwordEnableCheckBox.setMargin(new Insets(0, 0, 0, 0));
        passwordEnableCheckBox.setBorder(null);
        passwordPanel.add(passwordEnableCheckBox,
                new GridBagConstraints(1, pr++, 6, 1, 0, 0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       new Insets(0, 0, 5, 5), 0, 0));

        passwordHintLabel = new JLabel("Enter a 4 digit password");
        passwordPanel.add(passwordHintLabel,
                new GridBagConstraints(1, pr, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 20, 0, 5), 0, 0));

        passwordDigit1 = new NumberField();
        passwordDigit1.setColumns(1);
        passwordPanel.add(passwordDigit1,
                new GridBagConstraints(2, pr, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0,  0, 5), 0, 0));
        passwordDigit2 = new NumberField();
        passwordDigit2.setColumns(1);
        passwordPanel.add(passwordDigit2,
                new GridBagConstraints(3, pr, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0,  0, 5), 0, 0));
        passwordDigit3 = new NumberField();
        passwordDigit3.setColumns(1);
        passwordPanel.add(passwordDigit3,
                new GridBagConstraints(4, pr, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0,  0, 5), 0, 0));
        passwordDigit4 = new NumberField();
        passwordDigit4.setColumns(1);
        passwordPanel.add(passwordDigit4,
                new GridBagConstraints(5, pr, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0 , 0), 0, 0));

        optionsRoot.add(passwordPanel,
                new GridBagConstraints(0, r++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));

        // watchdog and update rates
        {
            JPanel watchdogPanel = new JPanel(new GridBagLayout());
            optionsRoot.add(watchdogPanel,
                            new GridBagConstraints(0, r++, 1, 1, 0, 0,
                                                   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 5, 5, 5), 0, 0));
            int pr2 = 0;
            // Reads the module's range here; without a module (no-argument constructor) the
            // label shows zeros.
            int[] range = cpuModule != null ? cpuModule.getScanWatchdogRange() : new int[3];
            watchdogPanel.add(new JSeparator(),
                            new GridBagConstraints(0, pr2++, 4, 1, 1, 0,
                                                   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 0, 5, 0), 0, 0));
            // With a range of 10, 5000 and a default of 100, the label reads "(10-5,000 msec)
            // (default 100 msec)"; only the maximum gets a thousands separator.
            watchdogPanel.add(new JLabel(String.format("<html>Maximum Scan Interval<br>(%d-%,d msec) (default %d msec)",
                           range[0], range[1], range[2])),
                        new GridBagConstraints(0, pr2, 1, 1, 0, 0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(0, 0, 5, 5), 0, 0));

            watchdogField = new NumberField();
            watchdogPanel.add(watchdogField,
                    new GridBagConstraints(1, pr2, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 5, 3), 0, 0));
            watchdogPanel.add(new JLabel("msec"),
                    new GridBagConstraints(2, pr2, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 5, 5), 0, 0));

            defaultWatchdogButton = new JButton("Default");
            // Puts the module's default watchdog value, index 2 of the range, into the field.
            defaultWatchdogButton.addActionListener(
                    ae -> watchdogField.updateValue(cpuModule.getScanWatchdogRange()[2])
            );
            watchdogPanel.add(defaultWatchdogButton,
                    new GridBagConstraints(3, pr2++, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(1, 0, 5, 0), 0, 0));

            //Update Rate
            watchdogPanel.add(new JLabel("<html>Retentive Value Update Rate<br>(1-10,000 msec)</html>"),
                    new GridBagConstraints(0, pr2, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 5), 0, 0));

            sramUpdateField = new NumberField();
            watchdogPanel.add(sramUpdateField,
                    new GridBagConstraints(1, pr2, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 3), 0, 0));
            watchdogPanel.add(new JLabel("msec"),
                    new GridBagConstraints(2, pr2, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 5), 0, 0));
        }

        //hardware revision
        Collection<? extends AdcCpuModule.Revision> availRevs;
        // The revision section appears only when there is a module and it returns a revision list.
        if (cpuModule != null && (availRevs = cpuModule.getAvailableRevisions()) != null) {
            JPanel revPanel = new JPanel(new GridBagLayout());
            optionsRoot.add(revPanel,
                    new GridBagConstraints(0, r++, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 5, 5, 5), 0, 0));
            int pr2 = 0;
            revPanel.add(new JSeparator(),
                            new GridBagConstraints(0, pr2++, 3, 1, 0, 0,
                                                   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 0, 0, 0), 0, 0));

            JLabel revLabel = new JLabel("Hardware Revision");
            revPanel.add(revLabel,
                        new GridBagConstraints(0, pr2, 1, 1, 0, 0,
                                GridBagConstraints.EAST, GridBagConstraints.NONE,
                                new Insets(5, 0, 0, 0), 0, 0));
            revisionComboBox = new JComboBox<>();
            revisionComboBox.setModel(new DefaultComboBoxModel<>(availRevs.toArray(new AdcCpuModule.Revision[0])));
            revPanel.add(revisionComboBox,
                        new GridBagConstraints(1, pr2, 1, 1, 0, 0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(5, 10, 0, 0), 0, 0));
            AdcCpuModule.Revision revision = cpuModule.getRevision();
            // The initial selection is made before the listener is added, so it triggers no SRAM
            // check.
            revisionComboBox.setSelectedItem(revision);
            revisionComboBox.addItemListener(this);

            revisionDescriptionLabel = new JLabel(revision.getSramDescription(cpuModule));
            revPanel.add(revisionDescriptionLabel,
                        new GridBagConstraints(2, pr2, 1, 1, 1, 0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 0), 0, 0));
        }

        optionsRoot.add(new JSeparator(),
                new GridBagConstraints(0, r++, 1, 1, 1, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));

        optionsRoot.add(new ConfigPanel.SpacerPanel(),
                new GridBagConstraints(0, r++, 1, 1, 1, 0,
                                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 5, 5, 5), 0, 0));
        // The tag panel is the only row with vertical weight, so it takes the extra height of the
        // Options tab.
        if (tagPanel != null)
            optionsRoot.add(tagPanel,
                new GridBagConstraints(0, r++, 1, 1, 1, 1,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));

        // Tab order is Options, then Ethernet when present, then Serial Ports.
        if (ethernetPanel != null)
            tabbedPane.addTab(ethernetPanel.getTitle(), ethernetPanel);
        tabbedPane.addTab("Serial Ports", serialPanel);

        add(tabbedPane, BorderLayout.CENTER);

        // The module description sits above the tabs.
        descriptionLabel = new JLabel(cpuModule != null ? cpuModule.getDescription() : null);
        descriptionLabel.setBorder(new EmptyBorder(6, 6, 0, 6));
        add(descriptionLabel, BorderLayout.NORTH);
    }
}
