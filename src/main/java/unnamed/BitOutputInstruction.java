/*
 * Base for bit-output nodes. Construction passes reportIf whether the instruction has no operand,
 * and isForced returns true for every subclass that does not override it.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public abstract 
class BitOutputInstruction extends PortInstruction {

    public BitOutputInstruction(final PlcProgramCompiler compilation, final String cmdName, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, cmdName, instruction, input);
        // This runs before any subclass connects slots.
        reportIf(instruction.getOperand() == null);
    }

    @Override
    protected boolean isForced() {
        return true;
    }
}
