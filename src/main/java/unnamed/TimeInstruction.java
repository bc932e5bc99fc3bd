/*
 * Builds the operand slots of the TIME instruction: scan byte in 1, transition in 2 and set type
 * in 3, then year, month, day, hour, minute and second in slots 4 to 9. Each date and time operand
 * goes through connectOperandChecked with a flag that is true only for set type 2, the case where
 * the CPU time is set from these values. Any other set type passes false for all six.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TIME;
import com.renlalio.common.model.instruction.AdcInstruction;

public class TimeInstruction extends PortInstruction {

    public TimeInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                           AbstractOperand transitionOpcode) {
        super(compiler, "TIME", instruction, transitionOpcode);
        // Send the assembly instruction code
        AdcInst_TIME timeInstruction = (AdcInst_TIME) instruction;
        this.addScanL256(1);
        // Send the transitionOperand operand
        this.connect(2, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the set type
        this.putInt(3, timeInstruction.getSetType());
        // Flag that indicates whether the CPU time is set from the data values
        boolean setCpuTime = timeInstruction.getSetType() == 2;
        // Send the data values
        this.connectOperandChecked(4, timeInstruction.getYear(), TagCategory.CAT_NUMBER_IN,
                setCpuTime);
        // All six operands share the same setCpuTime flag, so they are always checked together or
        // not at all.
        this.connectOperandChecked(5, timeInstruction.getMonth(), TagCategory.CAT_NUMBER_IN,
                setCpuTime);
        this.connectOperandChecked(6, timeInstruction.getDay(), TagCategory.CAT_NUMBER_IN,
                setCpuTime);
        this.connectOperandChecked(7, timeInstruction.getHour(), TagCategory.CAT_NUMBER_IN,
                setCpuTime);
        this.connectOperandChecked(8, timeInstruction.getMinute(), TagCategory.CAT_NUMBER_IN,
                setCpuTime);
        this.connectOperandChecked(9, timeInstruction.getSecond(), TagCategory.CAT_NUMBER_IN,
                setCpuTime);
    }
}
