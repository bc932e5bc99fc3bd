/*
 * Edge contact named NOE. It casts the given AdcInstruction to AdcEdgeContact and applies the name
 * suffix after EdgeContact has done its wiring.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcEdgeContact;
import com.renlalio.common.model.instruction.AdcInstruction;

public class OpenEdgeContact extends EdgeContact{

    public OpenEdgeContact(PlcProgramCompiler context, AdcInstruction inst, AbstractOperand pulse){
        super(context, "NOE", (AdcEdgeContact) inst, pulse);
        suffixNameIfBow();
    }
}
