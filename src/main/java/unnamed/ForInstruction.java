/*
 * Encodes a FOR loop head. The constructor builds a CopyByte counter node fed by the real enable
 * and by the constant the base class placed in slot 1, and registers itself with the loop tracker.
 * It also remembers the current location range and program, checks a constant cycle count against
 * the present-count tag's type, and fills slots 2 to 5. The counter node is emitted before the
 * instruction, so getIndex and getSize both add its size, and NEXT later reads getIndex to point
 * back here.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

/**
 * FOR loop instruction.
 */
public class ForInstruction extends LoopJumpInstruction
{
	/** The location range of the loop. */
	private int loopStart, loopEnd;

	/** A link to the program unit so the rung range can be restored. */
	private AdcRllProgram program;
	
	/** Reference to the 'exit' variable for the loop being entered. */
	private AbstractOperand exitOperand;
	
	/** Counter operand. */
	private RungNode counterOperand;

	/**
	 * Create a new instruction.
	 * @param compiler the top level compiler
	 * @param instruction the instruction description from the ADC model
	 * @param enable enable conditional for the instruction
	 */
	public ForInstruction
	(	PlcProgramCompiler compiler, 
		AdcInstruction instruction,
		AbstractOperand enable
	)
	{
		// The base class receives a constant operand as its enable and connects it to slot 1; the
		// caller's enable goes to the counter node instead.
		super
		(	compiler, 
			"FOR", 
			instruction,
			new ConstantOperand(compiler, 2, false), 
			((AdcInst_FOR)instruction).getLoopName()
		);
		
		// Instruction to work with.
		AdcInst_FOR inst = (AdcInst_FOR)instruction;
		
		// Set up the counter for the loop.
		counterOperand = new CopyByte
		(	compiler,
			compiler.getDefaultOperand(),
			enable,
			getElement(1)
		);
		
		// Register this FOR instruction.
		compiler.getHelperFactory().pushLoop(this);
				
		// Keep track of the location range for the loop body.
		int[] range = compiler.getLocationRange();
		// restoreLoopRange later hands this range back to trackLocation together with program.
		loopStart = range[0];
		loopEnd = range[1];
		
		// Save the program unit reference to restore the range.
		program = ((CompilerBase)compiler.getLocationTracker()).getProgram();
		
		// Get the loop count
		AdcDataOperand count = inst.getNumberOfCycles();
		
		// See whether it is constant, and if so, produce the
		// value as Integer.
		Integer ctCount = count.getDataType() == AdcDataOperand.CONSTANT_DATA
			? count.getConstantData()
			: null;
			
		// Check for some obvious user setup errors on the target value
		// for the loop.
		AdcDataOperand countTarget = inst.getPresentCount();
		if (countTarget != null)
		{
			AdcAbstractTag tar = countTarget.getTag();
			AdcTagDefine.TagDataType tty = AdcTagDefine.TagDataType.getEnum(tar.getDataType());

			if (count != null && ctCount != null)
			{
				// For example, a constant count of 300 with a present-count tag whose type maximum
				// is 255 reports INVAL_LOOP_TARGET. Counts that are not constant are not checked.
				if
				(	tty.getMaxValue().intValue() < ctCount.intValue()
				)
				{
					compiler.addErrorCode
					(	CompilerException.ErrorCode.INVAL_LOOP_TARGET,
						ctCount,
						tar.getTagName(), 
						tty
					);
				}
			}
		}

		// Add the counter value.
		connectOperandChecked(2, count, TagCategory.CAT_NUMBER_IN, true);
		
		// Add the present count output.
		connectOutputOperand
		(	3,
			countTarget,
			TagCategory.CAT_NUMBER_OUT
		);
		
		// Add the slot for the index of the NEXT instruction, assigned later.
		addCounterSlot(4);

		// Finally, add an exit location for loop jump outs.
		addScanL256(5);
		// Slot 5 is kept so that BRK instructions can put the same exit operand in their slot 4.
		exitOperand = getElement(5);
	}
	
	/**
	 * Return the present count operand of the loop.
	 * @return the present count operand
	 */
	public AdcDataOperand getLoopPresentCount() 
	{
		return ((AdcInst_FOR)getInstruction()).getPresentCount();
	}

	/**
	 * Return the reference to the exit operand for the loop.
	 * @return the exit location
	 */
	public AbstractOperand getExitOperand()
	{
		return exitOperand;
	}
	
	/**
	 * Restore the location range of the loop.
	 */
	public void restoreLoopRange()
	{
		getContext().trackLocation(program, loopStart, loopEnd);
	}
	
	/** 
	 * Return the index of the instruction incorporating the size of the counter node.
	 */
	@Override
	public int getIndex()
	{
		// Shifting by the counter node's size makes the index point at the instruction words,
		// which follow the counter node in emit.
		return super.getIndex() + counterOperand.getSize();
	}
	
	/** Return the size of the instruction incorporating the size of the counter node. */
	@Override
	public int getSize()
	{
		return super.getSize() + counterOperand.getSize();
	}
	
	/** Emit the counter node and the instruction. */
	@Override
	public void emit(CommandSequence seq)
	{
		// Emit the counter node.
		counterOperand.emit(seq);
		
		// Do normal jump code.
		super.emit(seq);
	}
}
