/*
 * Edge contact named NCE. It casts the given AdcInstruction to AdcEdgeContact and applies the name
 * suffix after EdgeContact has done its wiring.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcEdgeContact;
import com.renlalio.common.model.instruction.AdcInstruction;

public class NegatedEdgeContact extends EdgeContact{

    public NegatedEdgeContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "NCE", (AdcEdgeContact) inst, pulse);
        suffixNameIfBow();
    }
}
