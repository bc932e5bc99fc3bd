/*
 * Encodes a SELECT summation: the byte length in slot 1, out as a boolean input in slot 2 and the
 * number of entries in 3; then the select bits, the values and last the output. With n entries
 * the select bits take slots 4 to 3+n, the values 4+n to 3+2n and the output 4+2n. It needs at
 * least one entry, each with a select bit and a value.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SELECT;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class SelectedSumInstruction extends PortInstruction {

	public SelectedSumInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "SELECT", instr, out);

		final AdcInst_SELECT x = (AdcInst_SELECT)instr;
		Vector<AdcDataOperand> selectBits = x.getSelectBits();
		Vector<AdcDataOperand> values = x.getValues();
		int entries = selectBits.size();
		reportIf(entries < 1 || values.size() != entries);
		entries = Math.min(entries, values.size());

		connect(2, out, TagCategory.CAT_BOOLEAN_IN);
		putInt(3, entries);
		for (int i = 0; i < entries; i++) {
			connectOperandChecked(4 + i, x.validateOperandState(selectBits.get(i), true), TagCategory.CAT_BOOLEAN_IN, true);
			connectOperandChecked(4 + entries + i, x.validateOperandState(values.get(i), true), TagCategory.CAT_NUMBER_IN, true);
		}
		connectOutputOperandFlagged(4 + 2 * entries, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);

		putInt(1, (4 + 2 * entries) * 4);
	}
}
