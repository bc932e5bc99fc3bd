/*
 * Compiles PKS, packing up to getMaxEntries input values into a destination string. Nodes 3 to 5
 * carry the alignment, leading-zero and CSV flags, node 6 the entry count and node 7 the
 * destination. Each entry i uses node 8+i for its value, 24+i for its length and 40+i for its
 * decimal places. Unused slots are padded so every slot exists. Constant lengths are summed and
 * checked against the destination length.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Vector;

/**
 * Compiler for the expanded pack instruction
 */
public class PksInstruction extends PortInstruction {
    /**
     * Create a PKS segment (does not validate type)
     *
     * @param context   RungCompilation context for this instruction
     * @param type      instruction mnemonic
     * @param line      source instruction
     * @param condition expression condition for this instruction
     */
    public PksInstruction(PlcProgramCompiler context, String type, AdcInstruction line, AbstractOperand condition) {
        // Only calls PortInstruction with the given type, so a caller using this constructor gets
        // no nodes connected.
        super(context, type, line, condition);
    }

    /**
     * Create a PKS instruction
     *
     * @param context RungCompilation context for this instruction
     * @param line    source instruction
     * @param label   expression label for this instruction
     */
    public PksInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        // Delegates with type PKS, then builds the full layout; the cast needs an AdcInst_PKS
        // source.
        this(context, "PKS", line, label);

        AdcInst_PKS pks = (AdcInst_PKS)line;

        addScanL256(1);
        connect(2, label, TagCategory.CAT_BOOLEAN_IN);

        // Alignment option
        putInt(3, pks.getAlignmentOption());

        int zeroPadded = pks.getAddLeadingZeros() ? 1 : 0;
        putInt(4, zeroPadded);

        // CSV mode flag
        int csvSet = pks.getCSVMode() ? 1 : 0;
        putInt(5, csvSet);

        // destination
        connectOutputFlagged(7,pks.getDestString(), TagCategory.CAT_STRING_OUT, true);

        // input value
        Vector<AdcDataOperand> values = pks.getInputValues();

        Vector<AdcDataOperand> lengthSet = pks.getInputLength();
        Vector<Integer> dps = pks.getInputDecimal();

        // Total of constant field lengths, checked against the destination length
        int parameterLength = 0;

        // Set when a field length is not a constant, so the total length cannot be checked
        boolean lengthDamaged = false;

        int maxEntries = getMaxEntries();
        int size = values.size();

        // Count only the active entries
        int entryCount = 0;
        // Stops at the smaller of the value count and getMaxEntries, so extra values are ignored.
        // The length list is read at the same index and must be at least as long as the values
        // walked.
        for (int index = 0; index < maxEntries && index < size; index++) {
            // Input definition
            AdcDataOperand input = values.get(index);
            input = pks.validateOperandState(input, true);

            // param1
            connectOperand( 8 + entryCount, input, TagCategory.CAT_ANY_IN);

            // param2
            AdcDataOperand length = lengthSet.get(index);
            length = pks.validateOperandState(length, true);
            connectOperand(24 + entryCount, length, TagCategory.CAT_ANY_IN);

            // Decimal places default to 0 when the list is null or shorter than index.
            putInt( 40 + entryCount, dps == null ? 0 : (index < dps.size() ? dps.get(index) : 0));

            if (length != null) {
                // Decide what to do with this based on type
                switch(length.getDataType()) {
                    // A constant is read through an AdcConstTag cast, and its int value adds
                    // to the total, with zero or negative lengths adding nothing. Any other type
                    // means the total is unknown, which switches off the check below.
                    case AdcDataOperand.CONSTANT_DATA:
                        AdcConstTag cTag = (AdcConstTag) length.getTag();
                        parameterLength += (cTag.getIntValue() > 0 ? cTag.getIntValue() : 0);
                        break;
                    default:
                        // Length not known at compile time
                        lengthDamaged = true;
                        break;
                }
            }
            // Increment the operand / node counter
            entryCount++;
        }
        // Check the total of constant lengths against the destination length
        int length = pks.getDestStringLength();

        // Example: constant lengths 10 and 20 against a 25-character destination give 30 > 25 and
        // TOTAL_LENGTH_TOO_LONG. If either length came from a non-constant tag, nothing is
        // reported. A null length adds nothing and leaves the check on.
        if (!lengthDamaged && parameterLength > length) {
            getContext().addErrorCode(CompilerException.ErrorCode.TOTAL_LENGTH_TOO_LONG, "pack", parameterLength, length);
        }

        // Set the entry count accumulated during the initial compile
        putInt(6, entryCount);

        // Now, add remaining dummy operand field and format tags
        maxEntries = getMaxEntries();
        // Padding starts at entryCount, so with 3 entries and 16 slots, nodes 11–23, 27–39 and
        // 43–55 receive null operands and zero decimals.
        for (int index = entryCount; index < maxEntries; index++) {
            connectOperand( 8 + index, (AdcDataOperand) null, TagCategory.CAT_NUMBER_IN);
            connectOperand(24 + index, (AdcDataOperand) null, TagCategory.CAT_NUMBER_IN);
            putInt( 40 + index, 0);
        }
    }

    /**
     * Number of required node fields (upper limit)
     */
    protected int getMaxEntries() { return 16; }

}
