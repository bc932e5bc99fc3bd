/*
 * Compiles a general compare contact. The compare type is an explicit int in slot 1, where
 * CompareBase subclasses give it only through their name. Operand and target are numeric inputs in
 * slots 2 and 3, and the pulse is the boolean output in slot 4.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 比较触点
 *
 */
public class CompareContact extends ContactBase{

    public CompareContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "COMP", inst);

        AdcInst_COMP compInst = (AdcInst_COMP) inst;
        putInt(1, compInst.getCompareType());
        connectOperandChecked(2, compInst.getOperand(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        connectOperandChecked(3, compInst.getCompareTarget(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        connectOutput(4, pulse, TagCategory.CAT_BOOLEAN_OUT);
    }
}
