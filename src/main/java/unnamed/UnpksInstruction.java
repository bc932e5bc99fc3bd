/*
 * Builds the operand slots of the UNPKS instruction, which splits one source string into up to 16
 * destination operands, each with its own field length. The constructor fills a fixed slot layout:
 * scan byte in 1, transition in 2, CSV flag in 3, output count in 4, source string in 5,
 * destinations from 6 and their lengths from 22. Unused destination and length slots are then
 * padded. getMaxEntries caps both the fill loop and the padding at 16, and a total field length
 * longer than the source string records an error.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UNPKS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class UnpksInstruction extends PksInstruction {

    public UnpksInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                            AbstractOperand transitionOpcode) {
        super(compiler, "UNPKS", instruction, transitionOpcode);
        // Send the assembly instruction code
        AdcInst_UNPKS unpksInstruction = (AdcInst_UNPKS) instruction;
        this.addScanL256(1);
        // Send the transitionOperand operand
        this.connect(2, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the format option
        this.putInt(3, unpksInstruction.getCSVMode() ? 1 : 0);
        // Send the source string operand
        this.connectOperandChecked(5, unpksInstruction.getSrcString(), TagCategory.CAT_STRING_IN,
                true);
        // Send the destination string operands
        Vector<AdcDataOperand> outputValues = unpksInstruction.getOutputValues();
        Vector<Integer> outputLength = unpksInstruction.getOutputLength();
        int totalLength = 0;
        // With 16 entries, destinations fill slots 6 to 21 and lengths fill slots 22 to 37, so the
        // two ranges never overlap.
        int opcodeIx = 6;
        int outputIx = 0;
        int maxOutputs = this.getMaxEntries();
        int numOutputs = outputValues.size();
        for (int ruleIx = 0; ruleIx < maxOutputs && ruleIx < numOutputs; ruleIx++) {
            // Destination operands
            this.connectOperand(opcodeIx + outputIx,
                    unpksInstruction.validateOperandState(outputValues.get(ruleIx), true),
                    TagCategory.CAT_ANY_OUT);
            // A missing length entry counts as 0, so an output list longer than the length list
            // still connects every destination, each with a zero-length field.
            Integer lengthEntry = outputLength != null && ruleIx < outputLength.size()
                    ? outputLength.get(ruleIx) : null;
            int length = lengthEntry != null ? lengthEntry : 0;
            // Send the split field length
            this.putInt(outputIx + 22, length);
            // Only positive lengths are added; e.g. lengths 4, -1 and 6 give a total of 10 to
            // compare with the source string length.
            totalLength += (length > 0 ? length : 0);
            // Increment the destination index
            ++outputIx;
        }
        // Check for total length limit
        int srcStringLength = unpksInstruction.getSrcStringLength();
        // The error is recorded on the context, not thrown, so the count and the padding below are
        // still written.
        if (totalLength > srcStringLength) {
            this.getContext().addErrorCode(CompilerException.ErrorCode.TOTAL_LENGTH_TOO_LONG,
                    "unpack", totalLength, srcStringLength);
        }
        // Send the number of destination operands
        this.putInt(4, outputIx);
        // Send empty operands
        maxOutputs = getMaxEntries();
        // Padding starts where the real outputs stopped; e.g. 3 outputs leave slots 9 to 21 with
        // null operands and slots 25 to 37 with zero lengths.
        for (int ruleIx = outputIx; ruleIx < maxOutputs; ruleIx++) {
            this.connectOperand(ruleIx + 6, (AdcDataOperand) null, TagCategory.CAT_NUMBER_IN);
            this.putInt(ruleIx + 22, 0);
        }
    }

    @Override
    protected int getMaxEntries() {
        return 16;
    }
}
