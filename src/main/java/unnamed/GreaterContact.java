/*
 * Compare contact named GT; all of its wiring comes from CompareBase.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 大于触点指令
 *
 */
public class GreaterContact extends CompareBase{

    public GreaterContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "GT", inst, pulse);
    }
}
