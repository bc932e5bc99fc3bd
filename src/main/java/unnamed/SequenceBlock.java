/*
 * Adds children as a chain: a new child is passed down through the first nested SequenceBlock
 * until it reaches a block with none. There, small or sequence children are merged into the
 * block's own instructions and others are put at the front of its child list.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

public class SequenceBlock extends InstructionBlock
{
	public SequenceBlock()
	{
		super();
	}
	
	public SequenceBlock(AdcRllProgram program)
	{
		super(program);
	}
	
	@Override
	public void copyFrom(InstructionBlock x)
	{
		super.copyFrom(x);
	}
	
	@Override
	public void addChild(InstructionBlock c)
	{
		insertChild(c, true);
	}
	
	public void insertChild(InstructionBlock c, boolean mergeInstructions)
	{
		boolean linked = false;
		// Only the first SequenceBlock child receives c; if c is that same child, nothing is
		// added.
		for (InstructionBlock next : children)
		{
			if (next instanceof SequenceBlock)
			{
				if (next != c)
					((SequenceBlock)next).insertChild(c, mergeInstructions);
				linked = true;
				break;
			}
		}
		if (!linked)
		{
			if (mergeInstructions && (c instanceof SequenceBlock || (c.instructions.size() + c.children.size()) <= 1))
			{
				instructions.putAll(c.instructions);
				addInstructions(c.getInstructionSet());
				// c's own children are inserted one by one with merging off, so they are linked as
				// children and not flattened further.
				for (InstructionBlock next : c.children)
					insertChild(next, false);
			}
			else
			if (!children.contains(c))
				children.add(0, c);
		}
	}
	
	public void putInstruction(int input, int output, AdcInstruction instr)
	{
		// Key holds the input in the upper 16 bits and the output in the lower 16 bits
		instructions.put(new Integer((input << 16) | output), instr);
	}
}
