/*
 * Adds nothing to BufferedInstructionOperand and inherits all of its behaviour.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class SimpleInstructionOperand extends BufferedInstructionOperand{

    public SimpleInstructionOperand(PlcProgramCompiler program, AdcInstruction inst){
        super(program, inst);
    }

}
