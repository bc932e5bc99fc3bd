/*
 * Marks the end of a FOR loop. Once registerFor has named the loop's FOR and any BRKs, setIndex
 * writes the position just after this NEXT into each of their counter slots. It also writes the
 * FOR's index into this instruction's slot 1 and into its usage count. registerFor must run before
 * setIndex, or nothing is linked.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/**
 * Marks the position of the 'next' in FOR loops.
 */
public class NextInstruction extends LoopNamedInstruction
{
	/** Link to the FOR instruction of the loop. */
	private ForInstruction forLoop;
	
	/** The FOR instruction and any BRK instructions jumping to this 'next'. */
	private Vector<LoopJumpInstruction> loopMembers = new Vector<>();
	
	/** Holds the index of the FOR instruction. */
	private ConstOperand nextCounterSlot = new ConstOperand();	
	
	/**
	 * Create a new NEXT instruction.
	 * @param compiler the top level compiler
	 * @param instruction AdcInstruction
	 * @param enable boolean condition for enabling the instruction
	 */
	public NextInstruction
	(	PlcProgramCompiler compiler, 
		AdcInstruction instruction,
		AbstractOperand enable
	)
	{
		super
		(	compiler, 
			"NEXT", 
			instruction, 
			((AdcInst_NEXT)instruction).getLoopName(),
			enable
		);
		
		// Register this NEXT instruction.
		compiler.getHelperFactory().endLoop(this);
		
		// Add the slot for the FOR index.
		putElement(1, nextCounterSlot);
	}
	
	/**
	 * Register the FOR instruction corresponding to this NEXT and the BRK intructions that jump
	 * directly to this location.
	 * @param forInst the FOR instruction that parents this NEXT
	 * @param brkInsts (optional) any BRK instructions that path to this NEXT
	 */
	public void registerFor(ForInstruction forInst, Vector<? extends LoopJumpInstruction> brkInsts)
	{
		// Set this first.
		forLoop = forInst;
		
		// Add the for instruction.
		loopMembers.add(forInst);
		
		// Add BRK instructions.
		if (brkInsts != null)
			loopMembers.addAll(brkInsts);
	}
	
	/** Called when the index is determined, backward link all of the jump instructions to here. */
	@Override
	public void setIndex(int index)
	{
		super.setIndex(index);
	
		// Assign the index for all dependent jumps.
		int nextIndex = index + getSize();
		// For example, a NEXT at index 120 with size 3 gives every member 123; the FOR's getIndex
		// already includes its counter node.
		for (LoopJumpInstruction inst : loopMembers)
			inst.setNextLoop(nextIndex, this);
		
		// Point back to the FOR instruction.
		if (forLoop != null)
		{
			// Without a registered FOR, slot 1 and the usage count stay unset.
			int forIndex = forLoop.getIndex();

			// Set the slot location.
			nextCounterSlot.setConstValue(forIndex);

			// Set the usage count.
			setUsageCount(forIndex);
		}
	}	
}
