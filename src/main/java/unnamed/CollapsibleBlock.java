/*
 * Adds children by flattening them into this block where possible. When an empty child arrives,
 * the block collapses: everything gathered so far is kept only in the covered set, the keyed
 * instructions and children are cleared, and every later child is only collected into covered.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

public class CollapsibleBlock extends InstructionBlock
{
	private boolean collapsed = false;
	
	public CollapsibleBlock()
	{
		super();
	}
	
	public CollapsibleBlock(AdcRllProgram program)
	{
		super(program);
	}

	@Override
	public void copyFrom(InstructionBlock x)
	{
		super.copyFrom(x);
		// The cast assumes x is a CollapsibleBlock; any other block type throws
		// ClassCastException.
		collapsed = ((CollapsibleBlock)x).collapsed;
	}
	
	@Override
	public void addChild(InstructionBlock c)
	{
		if (collapsed)
			collectInstructions(c);
		else
		if (c.isEmpty())
		{
			collectInstructions(this);
			collectInstructions(c);
			instructions.clear();
			children.clear();
			collapsed = true;
		}
		else
		if (c instanceof CollapsibleBlock || (c.instructions.size() + c.children.size()) <= 1)
		{
			instructions.putAll(c.instructions);
			addInstructions(c.getInstructionSet());
			addChildren(c.children);
		}
		else
			super.addChild(c);
	}
}
