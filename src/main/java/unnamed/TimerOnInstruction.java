/*
 * Compiles a timer instruction. After addScanL256(1), slot 2 takes the pulse, slot 3 the time-on
 * value, slot 4 the output flag as 1 or 0, and slot 5 the target bit as boolean output. The name
 * suffix is applied last.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TMD;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * 运行延时触发器
 *
 */
public class TimerOnInstruction extends BitOutputInstruction{

    public TimerOnInstruction(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "TMD", inst, pulse);

        AdcInst_TMD cmd = (AdcInst_TMD) inst;

        addScanL256(1);

        connect(2, pulse, TagCategory.CAT_BOOLEAN_IN);
        putInt(3, cmd.getTimeOnValue());
        putInt(4, cmd.getOutputMtnd() ? 1 : 0);
        connectOutputLoaded(5, cmd.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
        suffixNameIfBow();
    }
}
