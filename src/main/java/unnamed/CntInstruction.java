/*
 * Encodes the CNT counter into fixed slots: rung input at 2, preset at 5, auto-reset flag and
 * reset value at 6 and 7, current value and the equal, less-than and greater-than preset bits at 8
 * to 11, and the one-shot flag at 12. All encoding happens in the constructor, each slot written
 * once.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class CntInstruction extends PortInstruction {
    
    
    public CntInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand operand){
        super(compiler,"CNT",instruction,operand);
        AdcInst_CNT counterinstruction = (AdcInst_CNT)instruction;
        
        addScanL256(1);
        connect(2, operand, TagCategory.CAT_BOOLEAN_IN);
        connectOperandChecked(5, counterinstruction.getPresetValue(),TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        
        putInt(6, counterinstruction.getResetAutomatically() ? 1 : 0);
        
        // The reset value is checked only when automatic reset is on.
        connectOperandChecked(7, counterinstruction.getResetValue(),TagCategory.CAT_NUMBER_OUT, counterinstruction.getResetAutomatically(), new Object[0]);
        
        // These four flags are all true only when the current value and all three compare bits are
        // absent; only then is the current-value output checked, so a counter that gives any
        // compare bit may leave the current value out.
        boolean noCurrentValue = counterinstruction.getCurrentValue() == null ? true : false;
        boolean noEqPresetBit = counterinstruction.getEqPresetBit() == null ? true : false;
        boolean noLtPresetBit = counterinstruction.getLtPresetBit() == null ? true : false;
        boolean noGtPresetBit = counterinstruction.getGtPresetBit() == null ? true : false;
        connectOutputOperandChecked(8, counterinstruction.getCurrentValue(),TagCategory.CAT_NUMBER_OUT, (noCurrentValue & noEqPresetBit & noLtPresetBit & noGtPresetBit));
        
        connectOutputOperand(9,counterinstruction.getEqPresetBit(),TagCategory.CAT_BOOLEAN_OUT);
        connectOutputOperand(10,counterinstruction.getLtPresetBit(),TagCategory.CAT_BOOLEAN_OUT);
        connectOutputOperand(11,counterinstruction.getGtPresetBit(),TagCategory.CAT_BOOLEAN_OUT);
        
        putInt(12, counterinstruction.getOneShot() ? 1 : 0);        
        
    }
    
}
