/*
 * Rung element for one wire between nodes, created when RungCompiler inlines single-use nodes; its
 * handle is a LinkedOperand over the given operand. It holds an operand and an enabled flag, and
 * clone builds its copy once and caches it, as CellNode does.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

public class WireNode extends SequenceBlock implements RungElement
{
	private AbstractOperand operand = null;
	private boolean enabled = false;

	public WireNode()
	{
		super();
	}

	public WireNode(AdcRllProgram module)
	{
		super(module);
	}

	/**
	 * Another WireNode is copied whole; a non-empty node becomes a child; an empty node adds only
	 * its instruction set.
	 */
	public WireNode(AdcRllProgram module, InstructionBlock node)
	{
		super(module);

		if(node instanceof WireNode)
			copyFrom(node);

		else if(!node.isEmpty())
			addChild(node);

		else
			addInstructions(node.getInstructionSet());
	}

	@Override public void copyFrom(InstructionBlock node)
	{
		super.copyFrom(node);
		operand = ((WireNode)node).operand;
		enabled = ((WireNode)node).enabled;
	}

	@Override public void setValue(AbstractOperand value)
	{
		operand = value;
	}

	@Override public AbstractOperand getValue()
	{
		return operand;
	}

	@Override public void setEnabled(boolean value)
	{
		enabled = value;
	}

	@Override public boolean isActive()
	{
		return enabled;
	}

	@Override public ListInstruction createHandle(PlcProgramCompiler compiler, AbstractOperand operand)
	{
		return new LinkedOperand(compiler, operand);
	}

	@Override public Object clone()
	{
		if(parent == null)
		{
			parent = new WireNode();
			parent.copyFrom(this);
		}

		return parent;
	}
}
