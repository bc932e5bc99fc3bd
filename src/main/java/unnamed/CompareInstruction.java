/*
 * Encodes CMP: rung input at 1, two base inputs at 2 and 3, and greater-than, equal and less-than
 * boolean outputs at 4 to 6.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CMP;
import com.renlalio.common.model.instruction.AdcInstruction;

public class CompareInstruction extends PortInstruction {
    public CompareInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"CMP",instruction,inputEnable);
        
        AdcInst_CMP inst = (AdcInst_CMP)instruction;
        connect(1, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        
        connectOperandChecked(2, inst.getInput1(),TagCategory.CAT_BASE_IN, true, new Object[0]);
        connectOperandChecked(3, inst.getInput2(),TagCategory.CAT_BASE_IN, true, new Object[0]);
        
        // Each output's check flag is true exactly when that output is given, so only present
        // outputs are checked.
        connectOutputOperandChecked(4, inst.getGtOperand(),TagCategory.CAT_BOOLEAN_OUT, inst.getGtOperand() != null);
        connectOutputOperandChecked(5, inst.getEqOperand(),TagCategory.CAT_BOOLEAN_OUT, inst.getEqOperand() != null);
        connectOutputOperandChecked(6, inst.getLtOperand(),TagCategory.CAT_BOOLEAN_OUT, inst.getLtOperand() != null);
    }
}
