/*
 * Encodes an MSEQ (motion sequencer) on an AMC axis: the motion module in slots 3 to 5 and the
 * channel in slot 6, the status operands and the sequence arrays in slots 7 to 12, the ramp, jerk,
 * stop and trigger settings, the reset segment and the segment count in slots 13 to 20, then the
 * whole table of MAX_SEQ_SEGS segments, each as its packed command and attributes and its two
 * parameters, so the layout has the same length whatever the segment count.
 */
package unnamed;

import static unnamed.TagCategory.*;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class MseqInstruction extends HsOutputInstruction
{
	public MseqInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		super(compiler, "MSEQ", instruction, input);
		AdcInst_MSEQ seq = (AdcInst_MSEQ) instruction;
		SmoveInstruction.putMotionModule(this, seq.getModuleName(), 3);
		putInt(6, seq.getChannelNbr());

		connectOutputOperandChecked(7, seq.getInProgressBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(8, seq.getCompleteBit(), CAT_BOOLEAN_OUT, false);
		connectOutputOperandChecked(9, seq.getMoveStatus(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(10, seq.getCurrentSegment(), CAT_NUMBER_OUT, false);
		connectOutputOperandChecked(11, seq.getSeqOutputArray(), CAT_ANY_AR, false);
		connectOperandChecked(12, seq.getSeqInputArray(), CAT_ANY_AR, false);
		connectOperandChecked(13, seq.getRampRate(), CAT_NUMBER_IN, true);
		connectOperandChecked(14, seq.getJerk(), CAT_NUMBER_IN, false);
		putInt(15, seq.getStopOpt());
		putInt(16, seq.getEnableTriggerStartOpt() ? 1 : 0);
		putInt(17, seq.getTriggerInput());
		putInt(18, seq.getTriggerEdge());
		putInt(19, seq.getResetTableToSegmentId());
		int segments = seq.getNumberSegments();
		putInt(20, segments);

		Vector<Integer> attributes = seq.getCombinedAttributes();
		int pix = 21;
		for (int seg = 0; seg < AdcInst_MSEQ.MAX_SEQ_SEGS; seg++)
		{
			boolean used = seg < segments;
			putInt(pix++, used ? attributes.get(seg) : 0);
			connectOperandChecked(pix++, used ? param(seq.getParam1Values(), seg) : null, CAT_NUMBER_IN, false);
			connectOperandChecked(pix++, used ? param(seq.getParam2Values(), seg) : null, CAT_NUMBER_IN, false);
		}
	}

	private static AdcDataOperand param(Vector<AdcDataOperand> values, int seg)
	{
		return values != null && seg < values.size() ? values.get(seg) : null;
	}
}
