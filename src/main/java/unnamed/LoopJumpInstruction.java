/*
 * Shared base for FOR and BRK that wires the enable to slot 1 and reserves a constant slot for the
 * index just past the loop's NEXT. The subclass places that slot with addCounterSlot. Its value
 * stays unset until the NEXT instruction learns its own index and calls setNextLoop, which also
 * records the NEXT for positiveUsages. Because setNextLoop updates the same ConstOperand object
 * that was placed, the slot can be placed before the index is known.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Base class for instructions that allow jump into and jump out of loops.
 */
public class LoopJumpInstruction extends LoopNamedInstruction
{
	/** Holds the index of the matching 'next' instruction. */
	private ConstOperand counterSlot = new ConstOperand();
	
	/**
	 * Link to the 'next' instruction.  Set when the index of the
	 * 'next' instruction is known.
	 */
	private NextInstruction nextLoop = null;

	/**
	 * Create a new instruction.  Specific loop instructions are built
	 * from this class.
	 * @param compiler the top level compiler
	 * @param name the name for the instruction
	 * @param instruction AdcInstruction BRK or FOR
	 * @param enable boolean condition for enabling the instruction
	 * @param loopName the name of the loop
	 */
	public LoopJumpInstruction
	(	PlcProgramCompiler compiler,
		String name,
		AdcInstruction instruction,
		AbstractOperand enable,
		String loopName
	)
	{
		super(compiler, name, instruction, loopName, enable);

		// Enable to node.
		connect(1, enable, TagCategory.CAT_BOOLEAN_IN);
	}
	
	/**
	 * Add the slot holding the index of the 'next' instruction.
	 * @param offset the offset in the instruction
	 */
	protected void addCounterSlot(int offset)
	{
		putElement(offset, counterSlot);
	}

	/**
	 * Called by the 'next' instruction when the index of the 'next' instruction
	 * is known.
	 * @param nextIndex index of the 'next' instruction
	 * @param nextInstr the next instruction in the loop (for usage testing)
	 */
	public void setNextLoop(int nextIndex, NextInstruction nextInstr)
	{
		// Save instruction.
		nextLoop = nextInstr;
		
		// Remember the index.
		counterSlot.setConstValue(nextIndex);
	}
	
	/**
	 * Returns a list of the instruction indices positively referring to this instruction.
	 * @param locations list of the instruction locations
	 * @return the usage list
	 */
	@Override
	public Vector<Integer> positiveUsages(List<RungLocation> locations)
	{
		// Requires setNextLoop to have run first, since nextLoop is dereferenced here. A rung pair
		// {5, 2} becomes RungLocation(nextLoop, 4, 2), and the index of the entry after it in
		// locations is what gets reported.
		return Stream.of(nextLoop.getRungNumbers())			// get list of rung that lead to the 'next' instruction
			.map(rnglst -> new RungLocation(nextLoop, rnglst[0]-1, rnglst[1]))	// convert to location on that rung
			.map(loc -> locations.get(locations.indexOf(loc)+1))				// retrieve the location that follows that point
			.map(loc -> loc.getIndex())												// get the index of that instruction
			.collect(Collectors.toCollection(Vector::new));						// make a vector
	}
}
