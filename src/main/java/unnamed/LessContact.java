/*
 * Compare contact named LT; all of its wiring comes from CompareBase.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 小于触点指令
 *
 */
public class LessContact extends CompareBase{

    public LessContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "LT", inst, pulse);
    }
}
