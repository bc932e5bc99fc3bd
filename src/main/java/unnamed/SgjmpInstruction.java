/*
 * Builds the stage jump instruction, named SGCVJMP for a convergence jump and SGJMP otherwise, and
 * registers it with the compiler's reference table. Slot 1 is the transition and slot 2 a constant
 * value operand. Slot 3 is a boolean constant, connected only for a convergence jump. The
 * compiler's current stage and the target stage name are stored with the instruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SGJMP;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcStage;

public class SgjmpInstruction extends StageOpInstruction {

    // The jump flag is set for a Convergence Jump rather than a regular jump
    private boolean convergeJump = false;
    // Value operand
    private ConstOperand valueOperand = new ConstOperand();
    // Only connected when convergeJump is true
    private ConstOperand convergeOperand = new ConstOperand();
    // This is the stage containing the jump
    private AdcStage stage2;
    // Name of the target stage
    private String targetStageName;

    public SgjmpInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                            AbstractOperand transitionOpcode) {
        // The mnemonic comes from the same getIsCvgJump flag that is later stored in convergeJump,
        // so the name and slot 3 always agree.
        super(compiler, ((AdcInst_SGJMP) instruction).getIsCvgJump() ? "SGCVJMP" : "SGJMP",
                instruction);
        this.connect(1, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // valueOperand and convergeOperand are empty ConstOperand objects here; this constructor
        // sets no value on them.
        this.connect(2, valueOperand, TagCategory.CAT_NUMBER_IN);
        this.convergeJump = ((AdcInst_SGJMP) instruction).getIsCvgJump();
        if (this.convergeJump) {
            this.connect(3, convergeOperand, TagCategory.CAT_BOOLEAN_IN);
        }
        AdcInst_SGJMP sgjmpInstruction = (AdcInst_SGJMP) instruction;
        this.stage2 = compiler.getStage();
        targetStageName = sgjmpInstruction.getTargetStageName();
        // Registration comes last, after stage2 and targetStageName have been assigned.
        compiler.getRefTable().addStageOp(this);
    }
}
