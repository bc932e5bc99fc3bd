/*
 * Compiles ACPY, the copy of a block of a source array into a destination array. After the size
 * and scan nodes the rung label is the trigger at node 3. The source array and its start row, end
 * row, start column and end column fill nodes 4 to 8, the destination array and its start row and
 * start column nodes 9 to 11. The rows may stay empty for one-dimensional arrays.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AcpyInstruction extends PortInstruction {

	public AcpyInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
		super(context, "ACPY", line, label);

		AdcInst_ACPY acpy = (AdcInst_ACPY) line;

		addScanL256(2);
		connect(3, label, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(4, acpy.getSourceArray(), TagCategory.CAT_ANY_AR, true);
		connectOperand(5, acpy.getSourceStartRow(), TagCategory.CAT_NUMBER_IN);
		connectOperand(6, acpy.getSourceEndRow(), TagCategory.CAT_NUMBER_IN);
		connectOperandChecked(7, acpy.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(8, acpy.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);

		connectOutputOperandChecked(9, acpy.getDestinationArray(), TagCategory.CAT_ANY_AR, true);
		connectOperand(10, acpy.getDestinationStartRow(), TagCategory.CAT_NUMBER_IN);
		connectOperandChecked(11, acpy.getDestinationStartColumn(), TagCategory.CAT_NUMBER_IN, true);

		putInt(1, 11 * 4); // Total size of the instruction in bytes
	}
}
