/*
 * Compiles a reset instruction into a bit-output node named RST, or RSTONE when it is one-shot.
 * The one-shot form calls addScanL256(1) first, which moves the pulse input to slot 2 and the
 * reset target to slot 3. The plain form uses slots 1 and 2. suffixNameIfBow runs last, so it sees
 * the final name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 复位指令
 *
 */
public class ResetInstruction extends BitOutputInstruction{

    public ResetInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "RST", inst, pulse);

        AdcInst_RST cmd = (AdcInst_RST) inst;
        if(cmd.getOneShot()){
            setName("RSTONE");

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
