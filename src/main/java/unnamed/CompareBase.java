/*
 * Shared constructor for compare contacts with two operands. It gets the compare target by calling
 * getCompareTarget on the instruction through invokeMethod, so any instruction class with that
 * method works. It then wires the operand and the target as numeric inputs in slots 1 and 2 and
 * the pulse as the boolean output in slot 3. If a step throws a CompilerException, the exception
 * is recorded and the remaining slots are not wired.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 比较指令基类
 *
 */
public class CompareBase extends ContactBase{

    public CompareBase(PlcProgramCompiler context, String newName, AdcInstruction inst,
                       AbstractOperand pulse){
        super(context, newName, inst);

        String instructionName = inst.getClass().getName();
        String methodName = instructionName.substring(instructionName.lastIndexOf(".") + 1) + ".getCompareTarget";
        try{
            AdcDataOperand compareTo = (AdcDataOperand) invokeMethod(context, "getCompareTarget", inst, null);
            connectOperandChecked(1, inst.getOperand(), TagCategory.CAT_NUMBER_IN, true, new Object[0]);
            connectOperandChecked(2, compareTo, TagCategory.CAT_NUMBER_IN, true, new Object[0]);
            connectOutput(3, pulse, TagCategory.CAT_BOOLEAN_OUT);
        }
        catch(CompilerException e){
            context.addError(e);
        }
    }
}
