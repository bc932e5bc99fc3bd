/*
 * Rung element that groups parallel edges between the same two nodes, as built by
 * RungCompiler.mergeSharedNodes; its handle is an OrInstruction over the given operand. copyFrom
 * carries over the operand and the enabled flag.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

public class CellNode extends CollapsibleBlock implements RungElement
{
	private AbstractOperand operand = null;
	private boolean enabled = false;

	public CellNode()
	{
		super();
	}

	public CellNode(AdcRllProgram module)
	{
		super(module);
	}

	@Override public void copyFrom(InstructionBlock node)
	{
		super.copyFrom(node);
		operand = ((CellNode)node).operand;
		enabled = ((CellNode)node).enabled;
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
		return new OrInstruction(compiler, operand);
	}

	/**
	 * The copy is made once with copyFrom and cached in parent; every later call returns that same
	 * object.
	 */
	@Override public Object clone()
	{
		if(parent == null)
		{
			parent = new CellNode();
			parent.copyFrom(this);
		}

		return parent;
	}
}
