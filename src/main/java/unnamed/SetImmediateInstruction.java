/*
 * Compiles an immediate set into a bit-output node named SET. The pulse is the boolean input in
 * slot 1 and the target is the boolean output in slot 2. There is no one-shot form and no
 * name-suffix step.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SETI;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 立即置位指令
 *
 */
public class SetImmediateInstruction extends BitOutputInstruction{

    public SetImmediateInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "SET", inst, pulse);

        AdcInst_SETI cmd = (AdcInst_SETI) inst;
        connect(1, pulse, TagCategory.CAT_BOOLEAN_IN);
        connectOutputLoaded(2, cmd.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
