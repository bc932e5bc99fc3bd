/*
 * Models a fault-check ladder instruction with eight rows, each pairing a fault operand, a
 * comparison code and a value operand, plus a stop-program flag, an output bit and an error record
 * operand. The three row vectors are parallel: index i of faultData, conditionData and valueData
 * together form row i, and init fills all three to eight entries. Editors move rows in and out
 * through getInputTable and setInputTable. getDataOperands, getStatusOperands and
 * getLabeledAttributes expose the same rows to the rest of the model, and copy duplicates them for
 * clone.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * This class represents an "UDF" (User Defined Fault) ladder instruction.
 */
public class AdcInst_UDF extends AdcFunctionBlock {
    /**
     * Position i here pairs with CONDITION_OPERATORS[i], since a stored condition code is used
     * directly as an index into the operator array.
     */
    public static final Integer[] CONDITION_INDEXES = { 0, 1, 2, 3, 4, 5 };
    public static final String[] CONDITION_OPERATORS = { "=", "!=", ">", ">=", "<", "<=" };

    // -- Instance Attribute declarations.
    private Vector<AdcDataOperand> faultData = new Vector<AdcDataOperand>(8);
    /**
     * Each entry is a code from 0 to 5 that getConditionOpt turns into operator text, so 0 means
     * "=".
     */
    private Vector<Integer> conditionData = new Vector<Integer>(8); // Representing an array of conditions.

    private Vector<AdcDataOperand> valueData = new Vector<AdcDataOperand>(8);

    // -- The stop program option is stored as a boolean. Possible values are...
    // -- (TRUE = Stop the program) and (FALSE = Do not stop the program)
    private boolean stopProgram = false;

    // -- Saved selection value, carried over when copying.
    private int savedSelection = 0;

    // -- Instance variable to store the output bit operand associated with the
    // instruction
    private AdcDataOperand outputBit = null;

    // -- Instance variable for the Error Record operand
    private AdcDataOperand errRecord = null;

    // -- Default constructor
    public AdcInst_UDF() {
    }

    // -- Constructor
    public AdcInst_UDF(String label) {
        super(label);
        // Fills the eight row slots; the no-argument constructor skips this, so its vectors start
        // empty until copy or a setter replaces them.
        init();
    }

    public static AdcInst_UDF DefaultInstance() {
        return new AdcInst_UDF("User Defined Fault");
    }

    // -- Begin getters and setters
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getFaultData() {
        return faultData;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<Integer> getConditionData() {
        return conditionData;
    }

    /**
     * Maps a condition code to its symbol, for example 4 gives "<"; a code outside 0 to 5 raises
     * ArrayIndexOutOfBoundsException.
     */
    public String getConditionOpt(int index) {
        return CONDITION_OPERATORS[index];
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public Vector<AdcDataOperand> getValueData() {
        return valueData;
    }

    @XmlElement
    public boolean getStopProgOpt() {
        return stopProgram;
    }

    public String getStopProgOptText() {
        String rval = "Don't Stop Program";

        if (getStopProgOpt() == true) {
            rval = "Stop Program";
        }
        return rval;
    }

    public int getUDFaultSelection() {
        // Encodes the stop flag as a selection index: 1 when the program should stop, 0 otherwise.
        return stopProgram ? 1 : 0;
    }

    @XmlElement
    public AdcDataOperand getOutputBit() {
        return validateOperand(outputBit);
    }

    @XmlElement
    public AdcDataOperand getErrRecord() {
        return validateOperand(errRecord);
    }

    // -- End getters and setters

    // -- Utility method to return the contents of the Input data information
    // -- as the rows of a table.
    public Vector<Vector<Object>> getInputTable() {
        // Always yields exactly eight rows of four cells: the 1-based row number, the resolved
        // fault operand, the condition code and the resolved value operand. Rows beyond the
        // current vector sizes are padded with null operands and condition 0, so a short vector
        // never causes an index error here. For example, with two stored rows, row 3 comes out as
        // [3, null, 0, null].
        Vector<Vector<Object>> rval = new Vector<Vector<Object>>();
        Vector<Object> row = null;

        for (int i = 0; i < 8; i++) {
            row = new Vector<Object>();
            row.add(i + 1); // Row number (index)
            row.add((i < faultData.size()) ? validateOperand(faultData.get(i)) : null);
            row.add(i < conditionData.size() ? conditionData.get(i) : 0);
            row.add((i < valueData.size()) ? validateOperand(valueData.get(i)) : null);

            rval.add(row);
        }
        return rval;
    }

    // -- Begin setters and getters
    public void setFaultData(Vector<AdcDataOperand> arg) {
        faultData = arg;
    }

    public void setConditionData(Vector<Integer> arg) {
        conditionData = arg;
    }

    public void setValueData(Vector<AdcDataOperand> arg) {
        valueData = arg;
    }

    public void setOutputBit(AdcDataOperand arg) {
        outputBit = arg;
    }

    public void setStopProgOpt(boolean arg) {
        stopProgram = arg;
    }

    public void setInputTable(Vector<Vector<Object>> inputTable) {
        // Builds fresh vectors rather than clearing the old ones, so a vector previously handed
        // out by a getter is left untouched.
        faultData = new Vector<AdcDataOperand>();
        conditionData = new Vector<Integer>();
        valueData = new Vector<AdcDataOperand>();

        for (int i = 0; i < 8; i++) {
            // The table must have at least eight rows, each with an operand, an Integer and an
            // operand at positions 1 to 3, matching the layout of getInputTable; the row number in
            // column 0 is ignored. Short tables or wrong cell types throw.
            Vector<Object> row = inputTable.get(i);

            faultData.add(i, (AdcDataOperand) row.get(1));
            conditionData.add(i, (Integer) row.get(2));
            valueData.add(i, (AdcDataOperand) row.get(3));
        }
    }

    public void setErrRecord(AdcDataOperand arg) {
        errRecord = arg;
    }

    // -- End setter and getters

    // --
    // ------------------------------------------------------------------------
    // -- This method overrides the one defined in the parent (AdcFunctionBlock)
    // -- class.
    // --
    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Extends the parent's operand list, adding fault operands before value operands and
        // skipping empty rows.
        List<AdcDataOperand> rval = super.getDataOperands();

        // -- Add the fault and value operands.
        for (AdcDataOperand operand : faultData) {
            if (operand != null) {
                rval.add(operand);
            }
        }
        for (AdcDataOperand operand : valueData) {
            if (operand != null) {
                rval.add(operand);
            }
        }
        return rval;
    }

    // --------------------------------------------------------
    // -- This gives us the ability to create a deep copy of the object.
    // --
    @Override
    public Object clone() {
        // Starts from a bare instance made with the no-argument constructor, so every field the
        // result needs is filled in by copy.
        AdcInst_UDF cloned = new AdcInst_UDF();
        return copy(cloned);
    }

    @Override
    public Object copy(Object toCopy) {
        if (toCopy instanceof AdcInst_UDF) {
            // Vector.clone is shallow, so the duplicate gets its own row vectors but shares the
            // operand objects in them, while the output bit and error record are each cloned.
            AdcInst_UDF dup = (AdcInst_UDF) toCopy;

            // -- Detail copy of instance data
            dup.faultData = (faultData != null) ? (Vector<AdcDataOperand>) faultData.clone() : null;
            dup.conditionData = (conditionData != null) ? (Vector<Integer>) conditionData.clone() : null;
            dup.valueData = (valueData != null) ? (Vector<AdcDataOperand>) valueData.clone() : null;
            dup.outputBit = (outputBit != null) ? (AdcDataOperand) outputBit.clone() : null;
            dup.errRecord = (errRecord != null) ? (AdcDataOperand) errRecord.clone() : null;
            dup.stopProgram = stopProgram;
            dup.savedSelection = savedSelection;
        }
        // Subclass fields are filled first; the parent then copies its own state into the same
        // object, which it returns.
        return super.copy(toCopy);
    }

    // -- Gets the instruction's name.
    @Override
    public String getInstructionName() {
        return "UDF";
    }

    // ---------------------------------------------------------
    // -- generateCode
    // --
    // -- This method will return the instruction's code.
    // ---------------------------------------------------------
    public String generateCode() {
        return "UDF";
    }

    // ----------------------------------------------------------------------------------
    // -- toString
    // --
    // -- Returns the string representation of this object.
    // ----------------------------------------------------------------------------------
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("\nAdcInst_UDF::");
        buffer.append(super.toString());

        return buffer.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        List<AdcDataOperand > statusOperands = null;
        AdcDataOperand[] retVal = null;
        statusOperands = new LinkedList<AdcDataOperand>();

        if (statusOperands != null) {
            // The error record and output bit always take the first two slots, even when null, so
            // callers can rely on their positions. Fault and then value operands follow only when
            // they have a tag not marked deleted; for example, one live fault tag and no value
            // tags gives a three-entry array.
            statusOperands.add(getErrRecord());
            statusOperands.add(getOutputBit());

            for (AdcDataOperand operand : getFaultData()) {
                if (operand != null && operand.getTag() != null && !operand.getTag().isDeleted()) {
                    statusOperands.add(operand);
                }
            }

            for (AdcDataOperand operand : getValueData()) {
                if (operand != null && operand.getTag() != null && !operand.getTag().isDeleted()) {
                    statusOperands.add(operand);
                }
            }

            retVal = new AdcDataOperand[statusOperands.size()];
            int i = 0;
            for (AdcDataOperand operand : statusOperands) {
                retVal[i++] = operand;
            }
        }

        return retVal;
    }

    @Override
    public void init( ) {
        super.init();
        for( int i = 0 ; i < 8 ; i++){
            // Every row starts with no operands and condition code 0, which getConditionOpt shows
            // as "=".
            faultData.add(null);
            conditionData.add(new Integer(0));
            valueData.add(null);
        }
    }

    @Override
    public void initNumRungs() {
        // The instruction occupies two rungs.
        initRungPlacements(2);
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);

        labeledAttributes.add(listAttribute("Tag", getFaultData(), options));
        // Conditions are listed as operator text instead of raw codes, so a stored 3 appears as
        // ">=".
        labeledAttributes.add(convertedListAttribute("Condition", getConditionData(), new AttributeConverter() {

            @Override
            public Object convert(Object value, int index) {
                return getConditionOpt((Integer) value);
            }
        }, options));
        labeledAttributes.add(listAttribute("Tag/Value", getValueData(), options));
        labeledAttributes.add("Stop Program", getStopProgOpt());
        labeledAttributes.add("Error Found", getOutputBit());
        labeledAttributes.add("Error Code", getErrRecord());

        return labeledAttributes;
    }
}
