/*
 * Builds the SGRSTC instruction: transition in slot 1 and the stage counter tag, looked up by
 * name, in slot 2. toString prints the name, the target and the counter name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SGRSTC;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class SgrstcInstruction extends StageInstruction {

    private String stageCounterName;

    public SgrstcInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand transitionOpcode) {
        super(compiler, "SGRSTC", instruction);
        this.connect(1, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the stage counter tag
        this.stageCounterName = ((AdcInst_SGRSTC) instruction).getStageCounterName();
        AdcAbstractTag sgrst = compiler.resolveTag(this.stageCounterName);
        // A counter name that resolves to no tag writes 0 to slot 2 instead, and no error is
        // recorded.
        if (sgrst != null) {
            this.addSourceOperand(2, new AdcDataOperand(sgrst));
        } else {
            this.putInt(2, 0);
        }
    }

    @Override
    public String toString() {
        StringBuffer strBuf = new StringBuffer(getName());
        strBuf.append("\t");
        strBuf.append(getTarget()).append(",      ");
        strBuf.append(stageCounterName).append("\n");
        return strBuf.toString();
    }
}
