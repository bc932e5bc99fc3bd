/*
 * Compare contact named NE; all of its wiring comes from CompareBase.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 不等于触点指令
 *
 */
public class NotEqualContact extends CompareBase{

    public NotEqualContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "NE", inst, pulse);
    }
}
