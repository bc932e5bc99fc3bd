/*
 * Edits a PID loop: its name, the setpoint, process variable and output, the proportional,
 * integral and derivative gains, the bias term of its advanced options, and the auto-tune
 * operands (control, status, tuning type, loop type, PV deadband and initial PV bump) through
 * which PID Tuning starts and follows an auto-tune, plus a comment panel. The setup and advanced
 * options are nested in the instruction, so each is loaded and read back as one value, a copy of
 * the instruction's own with the edited fields replaced.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcPID_Advanced;
import com.renlalio.common.model.instruction.AdcPID_Setup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueChangeListener;
import unnamed.ValueTextField;

/**
* Instruction editor dialog for AdcInst_PID
*/
public class AdcInst_PID_Editor extends InstructionEditor
{
    private CommentPanel commentPanel;
    private ValueTextField loopNameField;
    private TagNamePicker setpointOperand;
    private TagNamePicker processVariableOperand;
    private TagNamePicker outputOperand;
    private TagNamePicker proportionalGainOperand;
    private TagNamePicker integralGainOperand;
    private TagNamePicker derivativeGainOperand;
    private TagNamePicker biasTermOperand;
    private TagNamePicker autoTuneControlOperand;
    private TagNamePicker autoTuneStatusOperand;
    private TagNamePicker autoTuneTypeOperand;
    private TagNamePicker loopTypeOperand;
    private TagNamePicker pvDeadbandOperand;
    private TagNamePicker pvInitBumpOperand;

    /**
    * Construct a new instruction editor.
    *
    * @param aSomeGridProvider     source for the owner window
    * @param anInstruction        instruction being edited
    */
    public AdcInst_PID_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        initComponents();

        commentPanel.setEditor(this);

    // -------------------------------------------------
    // Dictionaries / Filters / Defaults / Labels
    // -------------------------------------------------

        configure(setpointOperand, "Setpoint", DataType.NUMBER_IN);
        configure(processVariableOperand, "Process Variable", DataType.NUMBER_IN);
        configure(outputOperand, "Output", DataType.NUMBER_OUT);
        configure(proportionalGainOperand, "Proportional Gain", DataType.NUMBER_IN);
        configure(integralGainOperand, "Integral Gain", DataType.NUMBER_IN);
        configure(derivativeGainOperand, "Derivative Gain", DataType.NUMBER_IN);
        configure(biasTermOperand, "Bias Term", DataType.NUMBER_IN);
        configure(autoTuneControlOperand, "Auto-Tune Control", DataType.BOOLEAN_IN);
        configure(autoTuneStatusOperand, "Auto-Tune Status", DataType.INTEGER_OUT);
        configure(autoTuneTypeOperand, "Tuning Type", DataType.INTEGER_IN);
        configure(loopTypeOperand, "Loop Type", DataType.INTEGER_IN);
        configure(pvDeadbandOperand, "PV Deadband", DataType.NUMBER_IN);
        configure(pvInitBumpOperand, "Initial PV Bump", DataType.NUMBER_IN);

    // -------------------------------------------------
    // Refresh values from the data object
    // -------------------------------------------------

        // Names pair with fields by position.
        refreshValues(Arrays.asList("Comment", "Setup", "Advanced", "AutoTuneCntrl", "AutoTuneStatus", "AutoTuneType",
                "LoopType", "PvDeadband", "PvInitBump"), Arrays.asList(new EditorField[] {
              commentPanel, new SetupField(), new AdvancedField(), autoTuneControlOperand, autoTuneStatusOperand,
              autoTuneTypeOperand, loopTypeOperand, pvDeadbandOperand, pvInitBumpOperand
        }));

        pack();
    }

    private void configure(TagNamePicker picker, String name, DataType type)
    {
        picker.setDictionary(tagDictionary, new DataTypeMap(type));
        picker.setName(name);
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(new TagItem[] {
              setpointOperand, processVariableOperand, outputOperand, proportionalGainOperand, integralGainOperand,
              derivativeGainOperand, biasTermOperand, autoTuneControlOperand, autoTuneStatusOperand,
              autoTuneTypeOperand, loopTypeOperand, pvDeadbandOperand, pvInitBumpOperand
        });
    }

    /**
     * Every operand but the bias term is required.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Arrays.asList(new TagItem[] {
              setpointOperand, processVariableOperand, outputOperand, proportionalGainOperand, integralGainOperand,
              derivativeGainOperand, autoTuneControlOperand, autoTuneStatusOperand, autoTuneTypeOperand,
              loopTypeOperand, pvDeadbandOperand, pvInitBumpOperand
        });
    }

    private static AdcDataOperand operand(TagNamePicker picker)
    {
        Object value = picker.getValue();
        return value instanceof AdcDataOperand ? (AdcDataOperand) value : null;
    }

    /**
     * Label and field pairs across four columns: the loop name, the setup and advanced fields,
     * then the auto-tune operands, and the comment panel below.
     */
    private void initComponents()
    {
        getContentPane().setLayout(new GridBagLayout());

        loopNameField = new ValueTextField();
        loopNameField.setColumns(16);
        loopNameField.setName("Loop Name");
        addRow(0, 0, "Loop Name", loopNameField);

        setpointOperand = new TagNamePicker();
        addRow(1, 0, "Setpoint", setpointOperand);
        processVariableOperand = new TagNamePicker();
        addRow(1, 2, "Process Variable", processVariableOperand);
        outputOperand = new TagNamePicker();
        addRow(2, 0, "Output", outputOperand);
        biasTermOperand = new TagNamePicker();
        addRow(2, 2, "Bias Term", biasTermOperand);
        proportionalGainOperand = new TagNamePicker();
        addRow(3, 0, "Proportional Gain", proportionalGainOperand);
        integralGainOperand = new TagNamePicker();
        addRow(3, 2, "Integral Gain", integralGainOperand);
        derivativeGainOperand = new TagNamePicker();
        addRow(4, 0, "Derivative Gain", derivativeGainOperand);

        autoTuneControlOperand = new TagNamePicker();
        addRow(5, 0, "Auto-Tune Control", autoTuneControlOperand);
        autoTuneStatusOperand = new TagNamePicker();
        addRow(5, 2, "Auto-Tune Status", autoTuneStatusOperand);
        autoTuneTypeOperand = new TagNamePicker();
        addRow(6, 0, "Tuning Type", autoTuneTypeOperand);
        loopTypeOperand = new TagNamePicker();
        addRow(6, 2, "Loop Type", loopTypeOperand);
        pvDeadbandOperand = new TagNamePicker();
        addRow(7, 0, "PV Deadband", pvDeadbandOperand);
        pvInitBumpOperand = new TagNamePicker();
        addRow(7, 2, "Initial PV Bump", pvInitBumpOperand);

        commentPanel = new CommentPanel();
        getContentPane().add(commentPanel, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }

    private void addRow(int row, int column, String label, java.awt.Component field)
    {
        getContentPane().add(new JLabel(label), new GridBagConstraints(column, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, column == 0 ? 0 : 20, 5, 5), 0, 0));
        getContentPane().add(field, new GridBagConstraints(column + 1, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    }

    /**
     * The loop's setup as one field: loading fills the name and operand fields, reading gives a
     * copy of the loaded setup with them replaced.
     */
    private class SetupField implements EditorField
    {
        private AdcPID_Setup setup = new AdcPID_Setup();

        public Object getValue()
        {
            AdcPID_Setup value = (AdcPID_Setup) setup.clone();
            value.setLoopName(loopNameField.getText().trim());
            value.setSetpoint(operand(setpointOperand));
            value.setProcessVariable(operand(processVariableOperand));
            value.setOutput(operand(outputOperand));
            value.setProportionalGain(operand(proportionalGainOperand));
            value.setIntegralGain(operand(integralGainOperand));
            value.setDerivativeGain(operand(derivativeGainOperand));
            return value;
        }

        public Object getOldValue()
        {
            return setup;
        }

        public void setNewValue(Object value)
        {
            setup = value != null ? (AdcPID_Setup) value : new AdcPID_Setup();
            loopNameField.setNewValue(setup.getLoopName());
            setpointOperand.setNewValue(setup.getSetpoint());
            processVariableOperand.setNewValue(setup.getProcessVariable());
            outputOperand.setNewValue(setup.getOutput());
            proportionalGainOperand.setNewValue(setup.getProportionalGain());
            integralGainOperand.setNewValue(setup.getIntegralGain());
            derivativeGainOperand.setNewValue(setup.getDerivativeGain());
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            return loopNameField.isValueChanged() || Arrays.asList(setpointOperand, processVariableOperand, outputOperand,
                    proportionalGainOperand, integralGainOperand, derivativeGainOperand).stream().anyMatch(TagNamePicker::isValueChanged);
        }

        public void setValueChangeListener(ValueChangeListener listener)
        {
        }

        public void addActionListener(ActionListener listener)
        {
        }

        public void adjust()
        {
        }
    }

    /**
     * The loop's advanced options as one field, of which the bias term is edited.
     */
    private class AdvancedField implements EditorField
    {
        private AdcPID_Advanced advanced = new AdcPID_Advanced();

        public Object getValue()
        {
            AdcPID_Advanced value = (AdcPID_Advanced) advanced.clone();
            value.setBiasTerm(operand(biasTermOperand));
            return value;
        }

        public Object getOldValue()
        {
            return advanced;
        }

        public void setNewValue(Object value)
        {
            advanced = value != null ? (AdcPID_Advanced) value : new AdcPID_Advanced();
            biasTermOperand.setNewValue(advanced.getBiasTerm());
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            return biasTermOperand.isValueChanged();
        }

        public void setValueChangeListener(ValueChangeListener listener)
        {
        }

        public void addActionListener(ActionListener listener)
        {
        }

        public void adjust()
        {
        }
    }
}
