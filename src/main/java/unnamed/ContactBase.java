/*
 * Common base for contact nodes. It makes isForced return true for every subclass and otherwise
 * hands construction to InstructionNode.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 逻辑触点基类
 *
 */
public abstract class ContactBase extends InstructionNode{

    public ContactBase(PlcProgramCompiler context, String name, AdcInstruction inst){
        super(context, name, inst);
    }

    @Override
    protected boolean isForced(){
        return true;
    }
}
