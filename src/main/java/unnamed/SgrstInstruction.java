/*
 * Builds the SGRST instruction with the transition in slot 1 and records the start and end stage
 * names of the range to reset.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SGRST;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class SgrstInstruction extends StageOpInstruction {

    // This is the start stage to reset from
    private String startStageName = null;
    // This is the end stage to reset to
    private String endStageName = null;
    /**
     * stageHistory starts empty and this constructor adds nothing to it.
     */
    private Vector<Integer> stageHistory = new Vector<Integer>();

    public SgrstInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                            AbstractOperand transitionOpcode) {
        super(compiler, "SGRST", instruction);
        this.connect(1, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);

        AdcInst_SGRST sgrstInstruction = (AdcInst_SGRST) instruction;
        startStageName = sgrstInstruction.getStartStageName();
        this.endStageName = sgrstInstruction.getEndStageName();
    }
}
