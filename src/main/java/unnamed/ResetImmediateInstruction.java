/*
 * Compiles an immediate reset into a bit-output node named RSTI. The pulse is the boolean input in
 * slot 1 and the instruction's operand is the boolean output in slot 2. There is no one-shot
 * variant.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RSTI;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 立即复位指令
 *
 */
public class ResetImmediateInstruction extends BitOutputInstruction{

    public ResetImmediateInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "RSTI", inst, pulse);

        AdcInst_RSTI cmd = (AdcInst_RSTI) inst;
        connect(1, pulse, TagCategory.CAT_BOOLEAN_IN);
        connectOutputLoaded(2, cmd.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
