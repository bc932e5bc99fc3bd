/*
 * Base of the editors of one high-speed channel of a module. It owns the controls every channel
 * has: the name, the pulse train configuration with the rotation convention, the scaling units
 * (position unit as pulses, a standard unit or a custom unit with its pulses per unit; time unit
 * as a standard or custom unit), the position range type and scale resolution, the feedback tags
 * and the rollover controls. The constructor creates them, lays them out above the panel the
 * subclass builds in buildMainPanel, and passes the rotation convention combo to
 * createDirectionPanel. loadBaseSetup, hasBaseChanges and applyBaseSetup move the scaling settings
 * between a channel setup and the controls; the subclass handles the rest of the setup. A change of
 * unit refreshes the unit labels through updateUnitLabels, which subclasses extend.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.AnalogRangeUtil;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ModuleEditorBase extends JPanel {

    /** The panel the editor sits in; the module's table panel when there is one. */
    protected JPanel channelProperties;
    protected AdcHsModule module;

    protected ValueTextField channelNameField;
    protected ValueComboBox pulseTrainConfigField;
    protected ValueComboBox rotationConventionField;

    protected ValueComboBox posUnitTypeField;
    protected ValueComboBox standardPosUnitField;
    protected NumberInputField standardRangeField;
    protected ValueTextField customPosUnitNameField;
    protected NumberInputField customRangeField;
    protected ValueComboBox timeUnitTypeField;
    protected ValueComboBox standardTimeUnitField;
    protected ValueTextField customTimeUnitNameField;
    protected NumberInputField secsPerCustomUnitField;
    /** Position range type: 0 uses the full 32-bit count, 1 a 24-bit count. */
    protected ValueComboBox moduleTypeField;
    /** Position scale resolution: the number of decimals positions carry, 0 to 4. */
    protected ValueComboBox sensorTypeField;

    protected ArrayTagField currPosFeedbackField;
    protected ArrayTagField currVelFeedbackField;
    protected ArrayTagField channelStatusFeedbackField;

    protected CheckBoxEditor rolloverCheckBox;
    protected NumberInputField rolloverPositionField;
    protected JLabel rolloverUnitLabel;

    /** Shows the position range the scaling allows, when the subclass has a preview. */
    private JLabel previewLabel;

    public ModuleEditorBase(JPanel parentPanel, AdcHsModule module, int moduleSlot) {
        super(new BorderLayout());
        this.channelProperties = parentPanel;
        this.module = module;

        createControls();

        JPanel top = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridy = 0;
        addRow(top, gbc, "Channel Name", channelNameField);
        addRow(top, gbc, "Pulse Train Configuration", pulseTrainConfigField);
        addRow(top, gbc, "Rotation Convention", createDirectionPanel(rotationConventionField));
        addRow(top, gbc, "Position Unit", row(posUnitTypeField, standardPosUnitField, standardRangeField,
                new JLabel("pulses per unit")));
        addRow(top, gbc, "Custom Position Unit", row(customPosUnitNameField, customRangeField, new JLabel("pulses per unit")));
        addRow(top, gbc, "Time Unit", row(timeUnitTypeField, standardTimeUnitField, customTimeUnitNameField,
                secsPerCustomUnitField, new JLabel("seconds per unit")));
        addRow(top, gbc, "Position Range", row(moduleTypeField, new JLabel("Decimals"), sensorTypeField));
        if (hasPreview()) {
            previewLabel = new JLabel();
            addRow(top, gbc, "", previewLabel);
        }
        addRow(top, gbc, "Current Position", currPosFeedbackField);
        addRow(top, gbc, "Current Velocity", currVelFeedbackField);
        addRow(top, gbc, "Channel Status", channelStatusFeedbackField);

        add(top, BorderLayout.NORTH);
        add(buildMainPanel(), BorderLayout.CENTER);

        updateUnitFieldsEnabled();
        updateUnitLabels();
    }

    private void createControls() {
        channelNameField = new ValueTextField(16);

        pulseTrainConfigField = new ValueComboBox(Arrays.asList("Step and Direction", "CW and CCW Pulses"), Arrays.asList(0, 1));
        pulseTrainConfigField.addItemListener(e -> setDirectionEnabled(Integer.valueOf(0).equals(pulseTrainConfigField.getValue())));
        rotationConventionField = new ValueComboBox(Arrays.asList("Normal", "Reversed"), Arrays.asList(0, 1));

        List<String> posTypes = new ArrayList<>();
        for (HighSpeedScalingUnits.PosUnitType type : HighSpeedScalingUnits.PosUnitType.values()) {
            posTypes.add(type.name());
        }
        posUnitTypeField = new ValueComboBox(posTypes, Arrays.asList(HighSpeedScalingUnits.PosUnitType.values()));
        List<String> posUnits = new ArrayList<>();
        List<Integer> posIndexes = new ArrayList<>();
        for (HighSpeedScalingUnits.StandardPosUnit unit : HighSpeedScalingUnits.StandardPosUnit.values()) {
            posUnits.add(unit.getName());
            posIndexes.add(unit.ordinal());
        }
        standardPosUnitField = new ValueComboBox(posUnits, posIndexes);
        standardRangeField = floatField();
        customPosUnitNameField = new ValueTextField(8);
        customRangeField = floatField();

        timeUnitTypeField = new ValueComboBox(Arrays.asList("Standard", "Custom"), Arrays.asList(0, 1));
        List<String> timeUnits = new ArrayList<>();
        List<Integer> timeIndexes = new ArrayList<>();
        for (HighSpeedScalingUnits.StandardTimeUnit unit : HighSpeedScalingUnits.StandardTimeUnit.values()) {
            timeUnits.add(unit.getName());
            timeIndexes.add(unit.ordinal());
        }
        standardTimeUnitField = new ValueComboBox(timeUnits, timeIndexes);
        customTimeUnitNameField = new ValueTextField(8);
        secsPerCustomUnitField = floatField();

        moduleTypeField = new ValueComboBox(Arrays.asList("32-bit", "24-bit"), Arrays.asList(0, 1));
        sensorTypeField = new ValueComboBox(Arrays.asList("0", "1", "2", "3", "4"), Arrays.asList(0, 1, 2, 3, 4));

        ItemListener unitListener = e -> {
            updateUnitFieldsEnabled();
            updateUnitLabels();
        };
        for (ValueComboBox box : Arrays.asList(posUnitTypeField, standardPosUnitField, timeUnitTypeField,
                standardTimeUnitField, moduleTypeField, sensorTypeField)) {
            box.addItemListener(unitListener);
        }

        TagDictionary tagDictionary = ProjectContext.tagDictionary();
        currPosFeedbackField = new ArrayTagField(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT, false, false));
        currPosFeedbackField.setName("Current Position");
        currVelFeedbackField = new ArrayTagField(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT, false, false));
        currVelFeedbackField.setName("Current Velocity");
        channelStatusFeedbackField = new ArrayTagField(tagDictionary, new DataTypeMap(DataType.INTEGER_OUT, false, false));
        channelStatusFeedbackField.setName("Channel Status");

        rolloverCheckBox = new CheckBoxEditor("Position Rollover at");
        rolloverPositionField = floatField();
        rolloverPositionField.setEnabled(false);
        rolloverCheckBox.addItemListener(e -> rolloverPositionField.setEnabled(rolloverCheckBox.isSelected()));
        rolloverUnitLabel = new JLabel();
    }

    private static NumberInputField floatField() {
        // Double bounds let the field take fractions.
        NumberInputField field = new NumberInputField(false, 0d, 1.0e9);
        field.setColumns(8);
        field.applyFloatFormat();
        return field;
    }

    private static JPanel row(JComponent... components) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
        p.setOpaque(false);
        for (JComponent c : components) {
            p.add(c);
        }
        return p;
    }

    private static void addRow(JPanel panel, GridBagConstraints gbc, String label, Component field) {
        gbc.gridx = 0;
        panel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        panel.add(field, gbc);
        gbc.gridy++;
    }

    /**
     * Only the fields of the selected unit kinds are enabled.
     */
    private void updateUnitFieldsEnabled() {
        Object posType = posUnitTypeField.getValue();
        boolean standard = posType == HighSpeedScalingUnits.PosUnitType.Standard;
        boolean custom = posType == HighSpeedScalingUnits.PosUnitType.Custom;
        standardPosUnitField.setEnabled(standard);
        standardRangeField.setEnabled(standard);
        customPosUnitNameField.setEnabled(custom);
        customRangeField.setEnabled(custom);
        boolean customTime = Integer.valueOf(1).equals(timeUnitTypeField.getValue());
        standardTimeUnitField.setEnabled(!customTime);
        customTimeUnitNameField.setEnabled(customTime);
        secsPerCustomUnitField.setEnabled(customTime);
    }

    /**
     * The which-limits mode of the channel; 0 when the limits are the view's own limit inputs.
     */
    protected int getLimitMode() {
        return 0;
    }

    /**
     * Whether the editor shows the position range the scaling allows.
     */
    protected boolean hasPreview() {
        return false;
    }

    /**
     * The component shown for the rotation convention; the combo itself unless a subclass adds
     * controls next to it.
     */
    protected Component createDirectionPanel(JComponent dirComboBox) {
        return dirComboBox;
    }

    /**
     * The panel with the subclass's own controls, shown below the common ones.
     */
    protected abstract Component buildMainPanel();

    /**
     * Called when the pulse train configuration changes; enabled for step and direction pulses.
     */
    protected void setDirectionEnabled(boolean isEnabled) {
    }

    /**
     * The unit names of the current scaling: position, time, velocity (position per time) and
     * acceleration (position per time squared). The rollover unit label and the preview follow.
     */
    protected Vector<String> updateUnitLabels() {
        String pos = positionUnitName();
        String time = timeUnitName();
        Vector<String> units = new Vector<>(Arrays.asList(pos, time, pos + "/" + time, pos + "/" + time + "\u00b2"));
        if (rolloverUnitLabel != null) {
            rolloverUnitLabel.setText(pos);
        }
        if (previewLabel != null) {
            previewLabel.setText("Position range: \u00b1" + fullScale() + " " + pos);
        }
        return units;
    }

    private String positionUnitName() {
        Object posType = posUnitTypeField.getValue();
        if (posType == HighSpeedScalingUnits.PosUnitType.Custom) {
            Object name = customPosUnitNameField.getValue();
            return name == null ? "" : name.toString();
        }
        if (posType == HighSpeedScalingUnits.PosUnitType.Standard) {
            Object unit = standardPosUnitField.getValue();
            return unit == null ? "" : HighSpeedScalingUnits.StandardPosUnit.values()[(Integer) unit].getName();
        }
        return HighSpeedScalingUnits.PosUnitType.Pulse.getName();
    }

    private String timeUnitName() {
        if (Integer.valueOf(1).equals(timeUnitTypeField.getValue())) {
            Object name = customTimeUnitNameField.getValue();
            return name == null ? "" : name.toString();
        }
        Object unit = standardTimeUnitField.getValue();
        return unit == null ? "" : HighSpeedScalingUnits.StandardTimeUnit.values()[(Integer) unit].getName();
    }

    /**
     * The largest position the range type, resolution and pulses per unit allow.
     */
    private double fullScale() {
        Object posType = posUnitTypeField.getValue();
        String pulses = posType == HighSpeedScalingUnits.PosUnitType.Standard ? standardRangeField.getText()
                : posType == HighSpeedScalingUnits.PosUnitType.Custom ? customRangeField.getText() : "1.0";
        Object rangeType = moduleTypeField.getValue();
        Object resolution = sensorTypeField.getValue();
        try {
            return AnalogRangeUtil.getResolutionFromText(rangeType == null ? 0 : (Integer) rangeType,
                    resolution == null ? 0 : (Integer) resolution, 0, pulses.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The tag fields of the editor: the three feedback tags, in a list the subclass may extend.
     */
    public List<TagItem> getOperandFields() {
        return new ArrayList<>(Arrays.asList(currPosFeedbackField, currVelFeedbackField, channelStatusFeedbackField));
    }

    /**
     * Loads the scaling settings of the setup into the common controls.
     */
    protected void loadBaseSetup(AdcHsChannelSetup setup) {
        posUnitTypeField.setNewValue(HighSpeedScalingUnits.PosUnitType.values()[setup.getPosUnitType()]);
        standardPosUnitField.setNewValue(setup.getStandardPosUnit());
        standardRangeField.setNewValue(setup.getPulsesPerStandardUnit());
        customPosUnitNameField.setNewValue(setup.getCustomPosUnitName());
        customRangeField.setNewValue(setup.getPulsesPerCustomUnit());
        timeUnitTypeField.setNewValue(setup.getTimeUnitType());
        standardTimeUnitField.setNewValue(setup.getStandardTimeUnit());
        customTimeUnitNameField.setNewValue(setup.getCustomTimeUnitName());
        secsPerCustomUnitField.setNewValue(setup.getSecsPerCustomUnit());
        moduleTypeField.setNewValue(setup.getPositionRangeType());
        sensorTypeField.setNewValue(setup.getPositionScaleRes());
        updateUnitFieldsEnabled();
        updateUnitLabels();
    }

    /**
     * Whether any of the scaling controls was changed since the setup was loaded.
     */
    protected boolean hasBaseChanges() {
        for (EditorField field : Arrays.<EditorField>asList(posUnitTypeField, standardPosUnitField, standardRangeField,
                customPosUnitNameField, customRangeField, timeUnitTypeField, standardTimeUnitField,
                customTimeUnitNameField, secsPerCustomUnitField, moduleTypeField, sensorTypeField)) {
            if (field.isValueChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the scaling controls into the setup; an empty number field writes 0.
     */
    protected void applyBaseSetup(AdcHsChannelSetup setup) {
        setup.setPosUnitType(((HighSpeedScalingUnits.PosUnitType) posUnitTypeField.getValue()).ordinal());
        setup.setStandardPosUnit((Integer) standardPosUnitField.getValue());
        setup.setPulsesPerStandardUnit(floatOf(standardRangeField));
        setup.setCustomPosUnitName((String) customPosUnitNameField.getValue());
        setup.setPulsesPerCustomUnit(floatOf(customRangeField));
        setup.setTimeUnitType((Integer) timeUnitTypeField.getValue());
        setup.setStandardTimeUnit((Integer) standardTimeUnitField.getValue());
        setup.setCustomTimeUnitName((String) customTimeUnitNameField.getValue());
        setup.setSecsPerCustomUnit(floatOf(secsPerCustomUnitField));
        setup.setPositionRangeType((Integer) moduleTypeField.getValue());
        setup.setPositionScaleRes((Integer) sensorTypeField.getValue());
    }

    private static float floatOf(NumberInputField field) {
        Object value = field.getValue();
        return value == null ? 0f : ((Number) value).floatValue();
    }

    /**
     * Stores the channel's setup in setMap under "Ch1Setup" or "Ch2Setup" when something changed,
     * and returns setMap.
     */
    public abstract HashMap<String, Object> putChannelSetup(HashMap<String, Object> setMap, int channel);

    public abstract boolean hasChanges();

    /**
     * Loads the module's setup of the channel (1 or 2) into the controls.
     */
    public abstract void initChannelDefaults(int channel);

    /**
     * Checks the entries before they are saved, telling the user of the first problem.
     */
    public abstract boolean verify();

    /**
     * Refreshes the choice lists that depend on the module's points.
     */
    public abstract void refreshListOptions(int channel);
}
