/*
 * Edits a shift/rotate array instruction: the direction (shift right 0, shift left 1, rotate right
 * 2, rotate left 3), the one-dimensional array with its start and end index, the inflow value
 * shifted in and the outflow output shifted out, which only a shift uses, the optional overflow
 * bit and the one-shot option. verify checks the index range against the array.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_CNTRL;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_CNTRL_Editor extends ArrayStringEditor
{
    private final ValueButtonGroup directionGroup = new ValueButtonGroup();
    private final TagNamePicker arrayField;
    private final TagNamePicker startField;
    private final TagNamePicker endField;
    private final TagNamePicker inflowField;
    private final TagNamePicker outflowField;

    public AdcInst_CNTRL_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        List<JRadioButton> radios = Arrays.asList(new JRadioButton("Shift Array Elements Right"),
            new JRadioButton("Shift Array Elements Left"), new JRadioButton("Rotate Array Elements Right"),
            new JRadioButton("Rotate Array Elements Left"));
        directionGroup.setItems(radios, Arrays.asList(0, 1, 2, 3));
        directionGroup.setValueChangeListener((field, old) -> updateShift());
        for (int i = 0; i < 4; i++)
            addWide(radios.get(i), i);
        arrayField = addPicker("1D Array", new DataTypeMap(DataType.ANY_1D), 4, 0, true);
        startField = addPicker("Start Index", new DataTypeMap(DataType.NUMBER_IN), 5, 0, true);
        endField = addPicker("End Index", new DataTypeMap(DataType.NUMBER_IN), 6, 0, true);
        inflowField = addPicker("Inflow", new DataTypeMap(DataType.ANY_IN), 7, 0, true);
        outflowField = addPicker("Outflow", new DataTypeMap(DataType.ANY_OUT), 4, 1, true);
        TagNamePicker overflowField = addPicker("Overflow", new DataTypeMap(DataType.BOOLEAN_OUT), 5, 1, false);
        CheckBoxEditor oneShotCheckBox = new CheckBoxEditor("One Shot");
        addWide(oneShotCheckBox, 8);
        directionGroup.setNewValue(((AdcInst_CNTRL) instruction).getControlType());
        updateShift();
        bind(Arrays.asList("Comment", "ControlType", "ControlArray", "StartLocation", "EndLocation", "Input", "Output",
                "OverflowBit", "OneShot"), addComment(9),
            directionGroup, arrayField, startField, endField, inflowField, outflowField, overflowField, oneShotCheckBox);
    }

    /**
     * A rotation has no inflow or outflow.
     */
    private void updateShift()
    {
        boolean shift = directionGroup.getValue() == null || (Integer) directionGroup.getValue() < 2;
        inflowField.setEnabled(shift);
        outflowField.setEnabled(shift);
    }

    @Override
    protected boolean verify()
    {
        return validateRangeOperands(arrayField, startField, endField);
    }
}
