/*
 * Gives each instruction built on it the compiler's current stage at construction time.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcStage;

/**
 * Superclass of instructions that record the stage in which they reside.
 */
public abstract class StageInstruction extends PortInstruction {

    /**
     * The stage where this instruction resides.
     */
    private AdcStage stage;

    public StageInstruction(PlcProgramCompiler compiler, String mnemonic,
                            AdcInstruction instruction) {
        super(compiler, mnemonic, instruction);
        // The stage is read after the superclass constructor has run, from whichever stage the
        // compiler is on when the instruction is built.
        this.stage = compiler.getStage();
    }
}
