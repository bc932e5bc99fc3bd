/*
 * Edits an Absolute Encoder instruction: the encoder type, its counts, the boolean inputs it reads
 * (as many as the counts need, at most twelve) and the output. The inputs are loaded and read back
 * as one list, twelve entries long, of which the unused ones are empty.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.DataType;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.ValueChangeListener;

public class AdcInst_ABSENC_Editor extends DataInstructionEditor
{
    private final NumberField encoderCounts = new NumberField(false, true, 2, 4096);

    public AdcInst_ABSENC_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        encoderCounts.setColumns(8);
        addRow(1, 0, "Encoder Counts", encoderCounts);
        for (int i = 0; i < 12; i++)
            operand(2 + i % 6, i < 6 ? 0 : 2, "Input " + (i + 1), DataType.BOOLEAN_IN, false);
        load(9, Arrays.asList("EncoderType", "EncoderCounts", "InputValues", "Output"),
            choice(0, "Encoder Type", "Gray Code", "Binary"), encoderCounts, new InputsField(new ArrayList<TagItem>(operands)),
            operand(8, 0, "Output", DataType.NUMBER_OUT, true));
    }

    /**
     * The inputs that the counts need must all be given.
     */
    @Override
    protected boolean verify()
    {
        Number counts = (Number) encoderCounts.getValue();
        String error = counts == null ? "Enter the encoder counts (2 to 4096)." : null;
        for (int i = 0; error == null && i < AdcInst_ABSENC.getBitCounts(counts.intValue()); i++)
            if (operands.get(i).getValue() == null)
                error = counts + " counts need inputs 1 to " + AdcInst_ABSENC.getBitCounts(counts.intValue()) + ".";
        if (error != null)
            JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
        return error == null;
    }

    /**
     * The twelve input pickers as the instruction's one list of input values.
     */
    private static class InputsField implements EditorField
    {
        private final List<TagItem> inputs;
        private Vector<AdcDataOperand> loaded = new Vector<AdcDataOperand>();

        InputsField(List<TagItem> inputs)
        {
            this.inputs = inputs;
        }

        public Object getValue()
        {
            Vector<AdcDataOperand> value = new Vector<AdcDataOperand>();
            for (TagItem input : inputs)
                value.add((AdcDataOperand) input.getValue());
            return value;
        }

        public Object getOldValue()
        {
            return loaded;
        }

        @SuppressWarnings("unchecked")
        public void setNewValue(Object value)
        {
            loaded = value != null ? (Vector<AdcDataOperand>) value : new Vector<AdcDataOperand>();
            for (int i = 0; i < inputs.size(); i++)
                inputs.get(i).setNewValue(i < loaded.size() ? loaded.get(i) : null);
        }

        public void updateValue(Object value)
        {
        }

        public boolean isValueChanged()
        {
            return inputs.stream().anyMatch(TagItem::isValueChanged);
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
