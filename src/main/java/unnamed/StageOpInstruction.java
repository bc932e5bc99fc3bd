/*
 * Adds no state or behaviour of its own; the constructor passes its arguments unchanged to
 * StageInstruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

// This is the superclass of the stage operation instructions, such as SGJMP and SGRST.
//

public abstract class StageOpInstruction extends StageInstruction {

    public StageOpInstruction(PlcProgramCompiler compiler, String mnemonic,
                              AdcInstruction instruction) {
        super(compiler, mnemonic, instruction);
    }
}
