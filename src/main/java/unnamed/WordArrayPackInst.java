/*
 * Compiles PWA and UPWA, which pack the words of a source array into the double words of a
 * destination array, or unpack them, as the pack type at node 3 says. After the scan node the rung
 * label is the trigger at node 2; the source array goes to node 4, the destination array to node
 * 5, the source start and end columns to nodes 6 and 7, the destination start column to node 8
 * and the optional overflow bit to node 9. Both models hold the same operands under the same
 * names, so they are read by name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

public class WordArrayPackInst extends PortInstruction {

	public WordArrayPackInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		super(ctx, inst.getInstructionName(), inst, inputEnable);

		addScanL256(1);
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);

		putInt(3, (Integer) resolveArgument("getUnpackType", 0));
		connectOperandChecked(4, operand("getSourceArray"), TagCategory.CAT_HEX_INTEGER_1D, true);
		connectOutputOperandChecked(5, operand("getDestinationArray"), TagCategory.CAT_HEX_INTEGER_1D, true);
		connectOperandChecked(6, operand("getSourceStartColumn"), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(7, operand("getSourceEndColumn"), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(8, operand("getDestinationStartColumn"), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperand(9, operand("getOverFlow"), TagCategory.CAT_BOOLEAN_OUT);
	}

	private AdcDataOperand operand(String getter) {
		return (AdcDataOperand) resolveArgument(getter, null);
	}
}
