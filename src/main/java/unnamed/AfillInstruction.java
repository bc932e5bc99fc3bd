/*
 * Compiles AFILL, which fills a block of an array with one value. After the scan node the rung
 * label is the trigger at node 2, the fill value goes to node 3, the array to node 4, and its start
 * row, end row, start column and end column to nodes 5 to 8. The rows may stay empty for
 * one-dimensional arrays.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFILL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AfillInstruction extends PortInstruction {

	public AfillInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {
		super(context, "AFILL", line, label);

		AdcInst_AFILL afill = (AdcInst_AFILL) line;

		addScanL256(1);
		connect(2, label, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(3, afill.getFillValue(), TagCategory.CAT_ANY_IN, true);
		connectOutputOperandChecked(4, afill.getDestinationArray(), TagCategory.CAT_ANY_AR, true);
		connectOperand(5, afill.getStartRow(), TagCategory.CAT_NUMBER_IN);
		connectOperand(6, afill.getEndRow(), TagCategory.CAT_NUMBER_IN);
		connectOperandChecked(7, afill.getStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(8, afill.getEndColumn(), TagCategory.CAT_NUMBER_IN, true);
	}
}
