/*
 * Encodes STMR: rung input at 2, delay setting and time-base option as raw numbers at 3 and 4,
 * preset at 5, current value and done bit at 6 and 7. A stopwatch placed inside a loop draws a
 * warning.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInstruction;

public class StopwatchInstruction extends PortInstruction {
    public StopwatchInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"STMR",instruction,inputEnable);
        
        AdcInst_STMR stmr = (AdcInst_STMR)instruction;
        addScanL256(1);
        connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        
        putInt(3, stmr.getDelaySetting());
        putInt(4, stmr.getTimeBaseOption());
        connectOperandChecked(5, stmr.getPresetValue(),TagCategory.CAT_NUMBER_IN,
                              true, new Object[0]);
        
        AdcDataOperand currentValue = stmr.getCurrentValue();
        AdcDataOperand doneBit = stmr.getDoneBit();
        // As in the shift counter, each output is checked only when the other is null, so both are
        // checked only when neither is given.
        boolean flag = doneBit == null ? true : false;
        connectOutputOperandChecked(6, currentValue,TagCategory.CAT_NUMBER_OUT, flag);
        flag = currentValue == null ? true : false;
        
        connectOutputOperandChecked(7, doneBit,TagCategory.CAT_BOOLEAN_OUT, flag);
        
        // Raised at warning level, naming this instruction, whenever the helper factory reports
        // that compilation is inside a loop.
        if (compiler.getHelperFactory().hasOpenLoop()) {
            compiler.addErrorOfLevel(CompilerException.ErrorCode.ASYNC_INSTR_IN_LOOP,CompilerException.ErrorLevel.warning, getName());
        }
    }
    
}
