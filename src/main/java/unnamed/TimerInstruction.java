/*
 * Encodes TMR: rung input at 2, preset at 5, auto-reset flag and reset value at 6 and 7, time base
 * at 8, then the current value and the three preset compare bits at 9 to 12.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInstruction;

public class TimerInstruction extends PortInstruction {
    public TimerInstruction(PlcProgramCompiler compiler,AdcInstruction instruction,AbstractOperand inputEnable){
        super(compiler,"TMR",instruction,inputEnable);
        
        AdcInst_TMR timeinstruction = (AdcInst_TMR)instruction;
        addScanL256(1);
        connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
        connectOperandChecked(5, timeinstruction.getPresetValue(),TagCategory.CAT_NUMBER_IN,
                              true, new Object[0]);
        
        putInt(6, timeinstruction.getResetAutomatically() ? 1 : 0);
        // The reset value is checked only when automatic reset is on.
        connectOperandChecked(7, timeinstruction.getResetValue(),TagCategory.CAT_NUMBER_IN,
                              timeinstruction.getResetAutomatically(), new Object[0]);
        
        putInt(8, timeinstruction.getTimeBase());
        // These four outputs are connected without the check flag used for the preset and reset
        // value.
        connectOutputOperand(9, timeinstruction.getCurrentValue(),TagCategory.CAT_NUMBER_OUT);
        connectOutputOperand(10, timeinstruction.getEqPresetBit(),TagCategory.CAT_BOOLEAN_OUT);
        connectOutputOperand(11, timeinstruction.getLtPresetBit(),TagCategory.CAT_BOOLEAN_OUT);
        connectOutputOperand(12, timeinstruction.getGtPresetBit(),TagCategory.CAT_BOOLEAN_OUT);
        
        // Same loop warning as the stopwatch, naming this instruction.
        if (compiler.getHelperFactory().hasOpenLoop()) {
            compiler.addErrorOfLevel(CompilerException.ErrorCode.ASYNC_INSTR_IN_LOOP,CompilerException.ErrorLevel.warning, getName());
        }
    }
    
}
