/*
 * Compiles a DBN node. It fills slot 1 with scan data and slot 2 with the rung input. Slots 3 and
 * 4 hold the on and off times as plain integers, and slot 5 holds the loaded boolean output. The
 * name suffix step runs after all the slots are filled.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_DBN;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * This class implements a DBN instruction. This class is responsible for setting up
 * and acting on the information in the Debounce Instruction.
 * 
 */
public class DebounceInstruction extends BitOutputInstruction
{

    /**
     * Construct a {@code Debounce} node to implement the instruction.
     */
    public DebounceInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand input) {

        super(compilation, "DBN", instruction, input);

        final AdcInst_DBN dbn = (AdcInst_DBN)instruction;

                            addScanL256  (1);
                            connect      (2, input,                     TagCategory.CAT_BOOLEAN_IN);
                            // The on and off times are stored directly through putInt rather than
                            // connected as operands.
                            putInt	       (3, dbn.getDebounceOnTime ());
                            putInt	       (4, dbn.getDebounceOffTime());
        // The output is connected through connectOutputLoaded, as in the other bit-output nodes.
        connectOutputLoaded(5, dbn.getOperand         (), TagCategory.CAT_BOOLEAN_OUT);

        suffixNameIfBow();
    }
}
