/*
 * Compare contact named LE; all of its wiring comes from CompareBase.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 小于等于触点指令
 *
 */
public class LessEqualContact extends CompareBase{

    public LessEqualContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "LE", inst, pulse);
    }
}
