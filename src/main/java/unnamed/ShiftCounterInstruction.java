/*
 * Encodes the SCNT instruction: rung input at slot 2, preset at 4, current value and done bit at 5
 * and 6, and the one-shot flag at 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SCNT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ShiftCounterInstruction extends PortInstruction {
    
    public ShiftCounterInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,
                                   AbstractOperand inputEnable){
        super(compiler,"SCNT",instruction,inputEnable);
        AdcInst_SCNT scnt = (AdcInst_SCNT)instruction;
        
        addScanL256(1);
        connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        
        connectOperandChecked(4, scnt.getPresetValue(),TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        
        AdcDataOperand currentValue = scnt.getCurrentValue();
        AdcDataOperand doneBit = scnt.getDoneBit();
        // Each output's check is on only when the other output is null, so either may be given
        // alone, and both are checked only when both are missing.
        boolean flag = doneBit == null ? true : false;
        connectOutputOperandChecked(5, currentValue,TagCategory.CAT_NUMBER_OUT, flag);
        flag = currentValue == null ? true : false;
        connectOutputOperandChecked(6, doneBit,TagCategory.CAT_BOOLEAN_OUT, flag);
        
        putInt(7, scnt.getOneShot() ? 1 : 0);
        
    }
    
}
