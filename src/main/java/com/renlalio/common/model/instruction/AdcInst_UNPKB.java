/*
 * Models an unpack-bits instruction holding an input operand, 32 output bit operand slots, an
 * enable flag and a swap-high-low flag. The bits vector is indexed by bit position; init sizes it
 * to 32 nulls, and the output table methods exchange it with editors as 32 rows. getDataOperands,
 * getStatusOperands and getLabeledAttributes present the input followed by the bit slots, with the
 * labeled view limited to the input's bit width.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * This class represents an "Unpack Bits" ladder instruction.
 */
public class AdcInst_UNPKB extends AdcFunctionBlock {

    private boolean enable = false;
    private boolean swapHighLow = false;
    private AdcDataOperand input = null;
    private Vector<AdcDataOperand> bits = new Vector<AdcDataOperand>();

    public AdcInst_UNPKB() {
    }

    public AdcInst_UNPKB(String l) {
        super(l);
    }

    public static AdcInst_UNPKB DefaultInstance() {
        return new AdcInst_UNPKB("Unpack Bits");
    }

    /** Begin getters and setters
     */

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    public boolean getSwapHighLow() {
        return swapHighLow;
    }

    @XmlElement
    public AdcDataOperand getInput() {
        return validateOperand(input);
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getBits() {
        return bits;
    }

    /**
     * Utility method to return the contents of the Output data information as the rows of a table.
     */
    public Vector<Vector<Object>> getOutputTable() {
        Vector<Vector<Object>> rval = new Vector<Vector<Object>>();
        Vector<Object> row = null;
        // Always produces 32 rows of [1-based row number, resolved bit operand], padding with null
        // where the vector is shorter.
        for (int i = 0; i<32; i++) {
            row = new Vector<Object>();
            row.add(i + 1); // Row number (index)
            row.add(validateOperand((i < bits.size()) ? bits.get(i) : null));
            rval.add(row);
        }
        return rval;
    }

    /*   End getters and setters   */

    /*  Begin setters and getters
     */
    public void setEnable(boolean b) {
        enable = b;
    }

    public void setSwapHighLow(boolean b) {
        swapHighLow = b;
    }
    public void setInput(AdcDataOperand i) {
        input = i;
    }
    public void setBits(Vector<AdcDataOperand> o) {
        bits = o;
    }

    /**
     *  End setters and getters
     */

    /**
     *  Utility method to set the Output bits from the rows of a table.
     */
    public void setOutputTable(Vector<Vector<Object>> src) {
        bits = new Vector<AdcDataOperand>();

        // Needs at least 32 rows, each with an operand or null at position 1; the result replaces
        // the vector rather than editing it.
        for (int i = 0; i < 32; i++) {
            Vector<Object> row = src.get(i);

            bits.add(i, (AdcDataOperand) row.get(1));
        }
    }

    /**
     * Returns the input operand followed by the assigned bit operands.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Starts a new list instead of extending the parent's, so only the resolved input, added
        // even when null, and the non-null bit operands appear.
        List<AdcDataOperand> rval = new ArrayList<AdcDataOperand>();

        // -- Add any additional (UNPKB specific) operands.
        rval.add(getInput());
        for (AdcDataOperand operand : bits) {
            if (operand != null) {
                rval.add(operand);
            }
        }
        return rval;
    }

    /**
     * This gives us the ability to create a deep copy of the object.
     */
    @Override
    public Object clone() {
        AdcInst_UNPKB cloned = new AdcInst_UNPKB();
        return copy(cloned);
    }

    @Override
    public Object copy(Object toCopy) {
        if (toCopy instanceof AdcInst_UNPKB) {
            AdcInst_UNPKB dup = (AdcInst_UNPKB) toCopy;

            // -- Detail copy of instance data
            dup.bits = (bits != null) ? new Vector<AdcDataOperand>(cloneTags(bits)) : null;
            dup.enable = enable;
            dup.input = (input != null) ? (AdcDataOperand) input.clone() : null;
            dup.swapHighLow = swapHighLow;
        }
        return super.copy(toCopy);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Only the input is offered as a tunable operand.
        return filterConstOperands(Arrays.asList(new String[] {"Input"}), Arrays.asList(new AdcDataOperand[] {getInput()}));
    }

    /**
     * Gets the instruction's name.
     */
    @Override
    public String getInstructionName() {
        return "UNPKB";
    }

    /**
     * This method will return the instruction's code.
     */
    public String generateCode() {
        return "UNPKB";
    }

    /**
     * Returns the string representation of this object.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_UNPKB::");
        buffer.append(super.toString());
        return buffer.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        // One slot per bit plus the input at index 0; bit i goes to index i+1 only when its tag
        // exists and is not deleted, otherwise the slot stays null so positions match bit numbers.
        // For example, with bit 3 deleted, element 4 is null.
        AdcDataOperand[] statusOperands = new AdcDataOperand[getBits().size() + 1];
        statusOperands[0] = getInput();

        for (int i = 0; i < getBits().size(); i++) {
            AdcDataOperand operand = getBits().elementAt(i);
            if (operand != null && operand.getTag() != null && !operand.getTag().isDeleted()) {
                statusOperands[i+1] = operand;
            }
        }

        return statusOperands;
    }

    @Override
    public void init( ) {
        super.init();
        // Sets up the 32 bit positions, all unassigned.
        bits.addAll(Collections.nCopies(32, (AdcDataOperand)null));
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes attributes = super.getLabeledAttributes(options);

        AdcDataOperand input = getInput();
        attributes.add("Input", input);
        // Requires a non-null input; outputs at indexes at or above its bit size are shown as
        // null, so a 16-bit input lists only the first 16 bit operands.
        int bitSize = input.getBitSize();
        attributes.add(convertedListAttribute("Output", getBits(), new AttributeConverter() {

            @Override
            public Object convert(Object attribute, int index) {
                return index < bitSize ? attribute : null;
            }
        }, options));

        return attributes;
    }
}
