/*
 * Compare contact named GE; all of its wiring comes from CompareBase.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 大于等于触点指令
 *
 */
public class GreaterEqualContact extends CompareBase{

    public GreaterEqualContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "GE", inst, pulse);
    }
}
