/*
 * Compare contact named EQ; all of its wiring comes from CompareBase.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 等于触点指令
 *
 */
public class EqualContact extends CompareBase{

    public EqualContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "EQ", inst, pulse);
    }
}
