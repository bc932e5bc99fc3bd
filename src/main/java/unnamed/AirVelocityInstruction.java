/*
 * Compiles an AIRVEL node. It maps the rung input to slot 1, air density and input velocity to
 * checked numeric slots 2 and 3, and the output velocity to checked numeric output slot 4.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AIRVEL;
import com.renlalio.common.model.instruction.AdcInstruction;

public
class AirVelocityInstruction extends PortInstruction {

    public AirVelocityInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "AIRVEL", instruction, input);

        final AdcInst_AIRVEL all = (AdcInst_AIRVEL)instruction;

                                  connect            ( 1, input,                 TagCategory.CAT_BOOLEAN_IN);
        connectOperandChecked( 2, all.getAirDensity(),      TagCategory.CAT_NUMBER_IN,  true);
        connectOperandChecked( 3, all.getInputVelocity(),   TagCategory.CAT_NUMBER_IN,  true);
        // The output is connected last and is always marked sourceable.
        connectOutputOperandChecked( 4, all.getOutputVelocity(),  TagCategory.CAT_NUMBER_OUT, true);
    }
}
