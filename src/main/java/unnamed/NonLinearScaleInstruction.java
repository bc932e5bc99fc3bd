/*
 * Encodes a SCALEN curve: the byte length in slot 1, out as a boolean input in slot 2, the input
 * in 3 and the number of points in 4; then the input points, the output points and last the
 * output. With n points the input points take slots 5 to 4+n, the output points 5+n to 4+2n and
 * the output 5+2n. A curve needs at least two points, each with an input and an output point.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class NonLinearScaleInstruction extends PortInstruction {

	public NonLinearScaleInstruction(PlcProgramCompiler context, AdcInstruction instr, AbstractOperand out) {
		super(context, "SCALEN", instr, out);

		final AdcInst_SCALEN x = (AdcInst_SCALEN)instr;
		Vector<AdcDataOperand> inputPoints = x.getInputPoints();
		Vector<AdcDataOperand> outputPoints = x.getOutputPoints();
		int points = inputPoints.size();
		reportIf(points < 2 || outputPoints.size() != points);
		points = Math.min(points, outputPoints.size());

		connect(2, out, TagCategory.CAT_BOOLEAN_IN);
		connectOperandChecked(3, x.getInput(), TagCategory.CAT_NUMBER_IN, true);
		putInt(4, points);
		for (int i = 0; i < points; i++) {
			connectOperandChecked(5 + i, x.validateOperandState(inputPoints.get(i), true), TagCategory.CAT_NUMBER_IN, true);
			connectOperandChecked(5 + points + i, x.validateOperandState(outputPoints.get(i), true), TagCategory.CAT_NUMBER_IN, true);
		}
		connectOutputOperandFlagged(5 + 2 * points, x.getOutput(), TagCategory.CAT_NUMBER_OUT, true);

		putInt(1, (5 + 2 * points) * 4);
	}
}
