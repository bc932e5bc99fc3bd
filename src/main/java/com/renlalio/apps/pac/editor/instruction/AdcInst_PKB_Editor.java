/*
 * Edits a Pack Bits instruction: the output word and the bit packed into each of its bits. The
 * compiler packs all 32 bits, so a bit left empty, or past the output's size, is stored as the
 * constant 0, and shows empty again.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.DataType;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.ValueChangeListener;

public class AdcInst_PKB_Editor extends PackBitsEditor
{
    public AdcInst_PKB_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction, "Output", DataType.HEX_INTEGER_OUT, DataType.BOOLEAN_IN, "Output", "Bits");
    }

    @Override
    protected EditorField bitsField()
    {
        return new BitsField(getBitTable());
    }

    /**
     * The instruction's list of bits as the 32 rows of the bit table.
     */
    private static class BitsField implements EditorField
    {
        private final ExtendedTable table;
        private Vector<AdcDataOperand> loaded;

        BitsField(ExtendedTable table)
        {
            this.table = table;
        }

        public Object getValue()
        {
            Vector<AdcDataOperand> bits = new Vector<AdcDataOperand>();
            for (Object row : (List<?>) table.getValue())
            {
                Object bit = ((List<?>) row).get(1);
                bits.add(bit instanceof AdcDataOperand ? (AdcDataOperand) bit : new AdcDataOperand(0));
            }
            return bits;
        }

        public Object getOldValue()
        {
            return loaded;
        }

        @SuppressWarnings("unchecked")
        public void setNewValue(Object value)
        {
            loaded = (Vector<AdcDataOperand>) value;
            Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
            for (int i = 0; i < 32; i++)
            {
                AdcDataOperand bit = loaded != null && i < loaded.size() ? loaded.get(i) : null;
                if (bit != null && bit.getData() instanceof AdcConstTag && ((AdcConstTag) bit.getData()).getIntValue() == 0)
                    bit = null;
                rows.add(new Vector<Object>(Arrays.asList(i + 1, bit)));
            }
            table.setNewValue(rows);
        }

        public void updateValue(Object value)
        {
        }

        /**
         * Also when the instruction does not hold its 32 bits yet.
         */
        public boolean isValueChanged()
        {
            return table.isValueChanged() || loaded == null || loaded.size() != 32;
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
