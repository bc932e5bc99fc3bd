/*
 * Compiles the UDF instruction into a fixed block of nodes. Node 3 holds the entry count 8, nodes
 * 4–11 the fault text tags, 12–19 the condition numbers and 20–27 the value tags. Node 28 holds
 * the recovery mode, and nodes 29–30 the output bit and error record. Each loop pass fills the
 * three nodes of one entry at the same offset within each group.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Compiles the UDF instruction
 */
public class UdfInstruction extends PortInstruction {

    // UDF fault array order
    private static final int[] faultOrder = { 0, 2, 1 };

    /**
     * Instantiate a UDF instruction
     * @param context enclosing RungCompilation context for this instruction
     * @param line source instruction
     * @param label expression label for this instruction
     */
    public UdfInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
        super(context, "UDF", line, label);

        // Connect trigger line
        connect(1, label, TagCategory.CAT_BOOLEAN_IN);

        AdcInst_UDF udf = (AdcInst_UDF)line;

        // Number of fault entries (fixed at 8 for this instruction)
        putInt(3, 8);

        // Generate the fault fields (8 per instruction)
        int data_node = 0;
        // Entries past the end of the fault or value lists get null operands, so all eight slots
        // are always connected. The value tag is checked only when that entry resolved a text tag,
        // since isActive drives both checks.
        for (int node = 0; node < 8; node++) {

            // Fault text operand for this node (null past the end of the list)
            AdcDataOperand tuple = node < udf.getFaultData().size() ? udf.getFaultData().get(node) : null;

            // Compile the text output tag
            AdcDataOperand text = udf.validateOperandState(tuple, true);
            boolean isActive = text != null;
            connectOperandChecked(4 + node, text, TagCategory.CAT_BASE_IN, isActive);

            // Condition value for this node
            Object data = udf.getConditionData().get(node);
            // Condition data is read by index with no size check, so it must hold at least eight
            // entries.
            putNumber(12 + node, (Number)data);

            // Compile the numeric value tag
            connectOperandChecked(20 + node, udf.validateOperandState(node < udf.getValueData().size() ? udf.getValueData().get(node) : null, true), TagCategory.CAT_BASE_IN, isActive);
        }
        // Specify the fault recovery mode
        putInt(28, udf.getUDFaultSelection());

        // Destination tags are only used for fault selection 0
        connectOutputFlagged(29, udf.getOutputBit(), TagCategory.CAT_BOOLEAN_OUT, udf.getUDFaultSelection() == 0);
        connectOutputFlagged(30, udf.getErrRecord(), TagCategory.CAT_NUMBER_OUT, udf.getUDFaultSelection() == 0);

    }

}
