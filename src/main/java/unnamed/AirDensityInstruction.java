/*
 * Compiles an AIRDEN node. Slot 1 takes the rung input as a boolean and slot 2 a fixed integer
 * from the instruction. Slots 3 and 4 take the barometer and temperature as checked numeric
 * inputs, and slot 5 the checked numeric output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AIRDEN;
import com.renlalio.common.model.instruction.AdcInstruction;

public
class AirDensityInstruction extends PortInstruction {

    public AirDensityInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "AIRDEN", instruction, input);

        final AdcInst_AIRDEN all = (AdcInst_AIRDEN)instruction;

                                          connect             ( 1, input, TagCategory.CAT_BOOLEAN_IN);
                                          // Slot 2 takes the value of getTempF directly through
                                          // putInt instead of connecting an operand.
                                          putInt		          ( 2, all.getTempF ());
        connectOperandChecked(3, all.getBarometer (), TagCategory.CAT_NUMBER_IN,  true);
        connectOperandChecked(4, all.getTemperature      (), TagCategory.CAT_NUMBER_IN,  true);
        connectOutputOperandChecked(5, all.getOutputValue   (), TagCategory.CAT_NUMBER_OUT, true);
    }
}
