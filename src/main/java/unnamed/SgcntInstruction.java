/*
 * Builds the operand slots of the SGCNT instruction: transition in slot 1, current value as a
 * source in 3 and preset in 4. The equal, greater-than and less-than preset bits go in slots 5 to
 * 7, and the current value returns as a number output in slot 8.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SGCNT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SgcntInstruction extends StageInstruction {

    public SgcntInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand transitionOpcode) {
        super(compiler, "SGCNT", instruction);

        AdcInst_SGCNT sgcntInstruction = (AdcInst_SGCNT) instruction;

        // Send the transitionOperand operand
        this.connect(1, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the operand
        this.addSourceOperand(3, sgcntInstruction.getCurrentValue());
        // The current value is connected twice, as a source in slot 3 and as an output in slot 8,
        // so the same operand is read and written.
        this.connectOperand(4, sgcntInstruction.getPresetValue(), TagCategory.CAT_NUMBER_IN);
        // Send the return operands
        this.connectOutputOperand(5, sgcntInstruction.getEqPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
        this.connectOutputOperand(6, sgcntInstruction.getGtPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
        this.connectOutputOperand(7, sgcntInstruction.getLtPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
        // Send the current value operand
        this.connectOutputOperand(8, sgcntInstruction.getCurrentValue(), TagCategory.CAT_NUMBER_OUT);
    }
}
