/*
 * Compiles an AVGC node. It reserves slot 1 for scan data and puts the rung input in slot 2. The
 * average constant goes in slot 3, the checked input in slot 4 and the checked output in slot 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AVGC;
import com.renlalio.common.model.instruction.AdcInstruction;

public
class AverageConstantInstruction extends PortInstruction {

    public AverageConstantInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "AVGC", instruction, input);

        final AdcInst_AVGC avgc = (AdcInst_AVGC)instruction;

                                  // The scan slot comes first, which pushes the rung input to slot
                                  // 2.
                                  addScanL256       (1);
                                  connect           (2, input, TagCategory.CAT_BOOLEAN_IN);
                                  // Only the average constant is connected without the checked,
                                  // sourceable form.
                                  connectOperand    (3, avgc.getAverageConstant(), TagCategory.CAT_NUMBER_IN);
        connectOperandChecked(4, avgc.getInput()   , TagCategory.CAT_NUMBER_IN, true);
        connectOutputOperandChecked(5, avgc.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    }
}
