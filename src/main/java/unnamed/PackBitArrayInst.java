/*
 * Compiles PBA, which packs a range of a boolean array into the bits of the words of a destination
 * array. After the scan node the rung label is the trigger at node 2; the source array goes to
 * node 3, the destination array to node 4, the source start and end columns to nodes 5 and 6, the
 * destination start column to node 7 and the optional overflow bit to node 8.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PBA;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PackBitArrayInst extends PortInstruction {

	public PackBitArrayInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		super(ctx, "PBA", inst, inputEnable);

		AdcInst_PBA pba = (AdcInst_PBA) inst;

		addScanL256(1);
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(3, pba.getSourceArray(), TagCategory.CAT_BOOLEAN_1D, true);
		connectOutputOperandChecked(4, pba.getDestinationArray(), TagCategory.CAT_HEX_INTEGER_1D, true);
		connectOperandChecked(5, pba.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(6, pba.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(7, pba.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperand(8, pba.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
	}
}
