/*
 * Compiles a set instruction into a bit-output node named SET, or SETONE when it is one-shot. The
 * one-shot form calls addScanL256(1) first and wires the pulse and target to slots 2 and 3. The
 * plain form uses slots 1 and 2. suffixNameIfBow runs after the name is final.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 置位指令
 *
 */
public class SetInstruction extends BitOutputInstruction{

    public SetInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "SET", inst, pulse);

        AdcInst_SET cmd = (AdcInst_SET) inst;
        if(cmd.getOneShot()){
            setName("SETONE");

            addScanL256(1);
            connect(2, pulse, TagCategory.CAT_BOOLEAN_IN);
            connectOutputLoaded(3, cmd.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
        }
        else{
            connect(1, pulse, TagCategory.CAT_BOOLEAN_IN);
            connectOutputLoaded(2, cmd.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
        }
        suffixNameIfBow();
    }
}
