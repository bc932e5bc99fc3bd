/*
 * Compiles CNTRL, the shift or rotate of the elements of a one-dimensional array. After the scan
 * node the rung label is the trigger at node 2 and the control type (0 shift right, 1 shift left, 2
 * rotate right, 3 rotate left) is at node 3. The array and its start and end index fill nodes 4 to
 * 6; the element shifted in and the one shifted out, which a rotation does not use, go to nodes 7
 * and 8, the overflow bit to node 9 and the one-shot flag to node 10.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CNTRL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ShiftArrayInst extends PortInstruction {

	public ShiftArrayInst(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		super(ctx, "CNTRL", inst, inputEnable);

		AdcInst_CNTRL cntrl = (AdcInst_CNTRL) inst;
		boolean shift = cntrl.getControlType() < 2;

		addScanL256(1);
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);
		putInt(3, cntrl.getControlType());

		connectOutputOperandChecked(4, cntrl.getControlArray(), TagCategory.CAT_ANY_AR, true);
		connectOperandChecked(5, cntrl.getStartLocation(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(6, cntrl.getEndLocation(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(7, shift ? cntrl.getInput() : null, TagCategory.CAT_ANY_IN, shift);
		connectOutputOperandChecked(8, shift ? cntrl.getOutput() : null, TagCategory.CAT_ANY_OUT, shift);
		connectOutputOperand(9, cntrl.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
		putInt(10, cntrl.getOneShot() ? 1 : 0);
	}
}
