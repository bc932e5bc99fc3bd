/*
 * Compiles an ALRM node. The rung input goes in slot 1 and the watched value in slot 2. The four
 * limit levels go in slots 3 to 6, and the matching limit bits are boolean outputs in slots 7 to
 * 10. Whether each bit is sourceable depends on whether its level was given.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ALRM;
import com.renlalio.common.model.instruction.AdcInstruction;

public
class AlarmInstruction extends PortInstruction {

    public AlarmInstruction(final PlcProgramCompiler compilation, final AdcInstruction instruction, final AbstractOperand inputCollection) {

        super(compilation, "ALRM", instruction, inputCollection);

        final AdcInst_ALRM instructionNode = (AdcInst_ALRM)instruction;
        
                                           connect             ( 1, inputCollection, TagCategory.CAT_BOOLEAN_IN);
        connectOperandChecked(2, instructionNode.getInput  (),  TagCategory.CAT_NUMBER_IN, true);
        // The four levels use the unchecked connectOperand, so a missing level is passed through
        // as given.
        connectOperand       ( 3, instructionNode.getHhLevel(),   TagCategory.CAT_NUMBER_IN);
        connectOperand       ( 4, instructionNode.getHLevel (),   TagCategory.CAT_NUMBER_IN);
        connectOperand       ( 5, instructionNode.getLLevel (),   TagCategory.CAT_NUMBER_IN);
        connectOperand       ( 6, instructionNode.getLlLevel(),   TagCategory.CAT_NUMBER_IN);

        // Outputs
        connectOutputOperandChecked(7, instructionNode.getHhBit(), TagCategory.CAT_BOOLEAN_OUT, instructionNode.getHhLevel() != null);
        // Each bit is sourceable only when its matching level is non-null. For example, a null
        // getHLevel passes false for slot 8 while the other bits are unaffected.
        connectOutputOperandChecked(8, instructionNode.getHBit (), TagCategory.CAT_BOOLEAN_OUT, instructionNode.getHLevel () != null);
        connectOutputOperandChecked(9, instructionNode.getLBit (), TagCategory.CAT_BOOLEAN_OUT, instructionNode.getLLevel () != null);
        connectOutputOperandChecked(10, instructionNode.getLlBit(), TagCategory.CAT_BOOLEAN_OUT, instructionNode.getLlLevel() != null);
    }
}
