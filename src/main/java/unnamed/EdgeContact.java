/*
 * Compiles an edge contact. After addScanL256(1), slot 2 holds the edge type, slot 3 the checked
 * boolean input operand and slot 4 the pulse as boolean output. Subclasses supply the name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcEdgeContact;

/**
 * 边缘触点
 *
 */
public class EdgeContact extends ContactBase{

    public EdgeContact(PlcProgramCompiler context, String name, AdcEdgeContact inst, AbstractOperand pulse){
        super(context, name, inst);

        addScanL256(1);
        putInt(2, inst.getEdgeType());
        connectOperandChecked(3, inst.getOperand(), TagCategory.CAT_BOOLEAN_IN, true, new Object[0]);
        connectOutput(4, pulse, TagCategory.CAT_BOOLEAN_OUT);
    }
}
