/*
 * Compiles UPBA, which unpacks the bits of a range of the words of a source array into a boolean
 * destination array. After the scan node the rung label is the trigger at node 2; the source array
 * goes to node 3, the destination array to node 4, the source start and end columns to nodes 5
 * and 6, the destination start column to node 7 and the optional overflow bit to node 8.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UnpackBitArrayInst extends PortInstruction {

	public UnpackBitArrayInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		super(ctx, "UPBA", inst, inputEnable);

		AdcInst_UPBA upba = (AdcInst_UPBA) inst;

		addScanL256(1);
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(3, upba.getSourceArray(), TagCategory.CAT_HEX_INTEGER_1D, true);
		connectOutputOperandChecked(4, upba.getDestinationArray(), TagCategory.CAT_BOOLEAN_1D, true);
		connectOperandChecked(5, upba.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(6, upba.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(7, upba.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOutputOperand(8, upba.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
	}
}
