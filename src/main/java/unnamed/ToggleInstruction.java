/*
 * Compiles a toggle into a bit-output node named TOG, or TOGONE when it is one-shot. Both forms
 * call addScanL256(1) and wire the pulse to slot 2 and the operand to slot 3 in the same way; only
 * the name differs. suffixNameIfBow runs after naming.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ToggleInstruction extends BitOutputInstruction{

    public ToggleInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "TOG", inst, pulse);

        AdcInst_TOG cmd = (AdcInst_TOG) inst;
        if(cmd.getOneShot()){
            setName("TOGONE");

            addScanL256(1);
            connect(2, pulse, TagCategory.CAT_BOOLEAN_IN);
            connectOutputLoaded(3, inst.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
        }
        else{
            addScanL256(1);
            connect(2, pulse, TagCategory.CAT_BOOLEAN_IN);
            connectOutputLoaded(3, inst.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
        }
        suffixNameIfBow();
    }
}
