/*
 * Compiles ASTAT, a statistic over a range of an array. After the scan node the rung label is the
 * trigger at node 2. The source array goes to node 3 and the output to node 4; the start and end
 * row, which may stay empty for one-dimensional arrays, and the start and end column fill nodes 5
 * to 8. The greater-than and less-than counts, needed by statistic 5 and 6, go to nodes 9 and 10,
 * the two ignore options to nodes 11 and 12 and their limits to nodes 13 and 14, the statistic to
 * node 15 and the optional overflow bit to node 16.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ASTAT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AstatInstruction extends PortInstruction {

	public AstatInstruction(PlcProgramCompiler ctx, AdcInstruction inst, AbstractOperand inputEnable) {
		super(ctx, "ASTAT", inst, inputEnable);

		AdcInst_ASTAT astat = (AdcInst_ASTAT) inst;

		addScanL256(1);
		connect(2, inputEnable, TagCategory.CAT_BOOLEAN_IN);

		connectOperandChecked(3, astat.getSourceArray(), TagCategory.CAT_BASE_AR, true);
		connectOutputOperandChecked(4, astat.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
		connectOperand(5, astat.getSourceStartRow(), TagCategory.CAT_NUMBER_IN);
		connectOperand(6, astat.getSourceEndRow(), TagCategory.CAT_NUMBER_IN);
		connectOperandChecked(7, astat.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(8, astat.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
		connectOperandChecked(9, astat.getGreaterThanValue(), TagCategory.CAT_NUMBER_IN, astat.getStatType() == 5);
		connectOperandChecked(10, astat.getLessThanValue(), TagCategory.CAT_NUMBER_IN, astat.getStatType() == 6);
		putInt(11, astat.getIgnoreGTOption() ? 1 : 0);
		putInt(12, astat.getIgnoreLTOption() ? 1 : 0);
		connectOperandChecked(13, astat.getIgnoreGreaterThan(), TagCategory.CAT_NUMBER_IN, astat.getIgnoreGTOption());
		connectOperandChecked(14, astat.getIgnoreLessThan(), TagCategory.CAT_NUMBER_IN, astat.getIgnoreLTOption());
		putInt(15, astat.getStatType());
		connectOutputOperand(16, astat.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
	}
}
