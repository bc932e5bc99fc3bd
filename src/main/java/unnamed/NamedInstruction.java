/*
 * Generic port instruction for mnemonics that need no fields beyond what PortInstruction builds;
 * the caller supplies the type and nothing further is connected here.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Default class for an instruction type that is supported in the
 * assembler but no additional data fields are needed in the parse tree
 */
public class NamedInstruction extends PortInstruction {

    /**
     * Default instruction constructor
     *
     * @param context RungCompilation context for this instruction
     * @param type    instruction mnemonic and tag name prefix
     * @param line    source instruction
     * @param label   expression label for this instruction
     */
    public NamedInstruction(PlcProgramCompiler context, String type, AdcInstruction line, AbstractOperand label) {
        // No trigger or operand nodes are wired, unlike the instruction-specific classes.
        super(context, type, line, label);
    }

}
