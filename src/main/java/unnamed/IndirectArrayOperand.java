/*
 * Array element operand that always allocates storage of data type 3, so its address is always the
 * storage address. For constant indexes, writeTo first fills that storage with the computed
 * element address and the item size. For run-time indexes, reads go through
 * GetArrayStringElemInstruction.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcArrayTag;

import java.util.Vector;

public class IndirectArrayOperand extends ArrayElementOperand
{
	public IndirectArrayOperand(PlcProgramCompiler compiler, AdcArrayTag tag)
	{
		super(compiler, tag, true, 3);
	}

	public IndirectArrayOperand(PlcProgramCompiler compiler, AdcArrayTag tag, int taskIndex, int rungIndex)
	{
		super(compiler, tag, taskIndex, rungIndex, true, 3);
	}

	@Override public void addReadInstr(PlcProgramCompiler compiler, AbstractOperand target, Vector<RungNode> instructions)
	{
		if(!isFlatIndexed())
			instructions.add(new GetArrayStringElemInstruction(compiler, target, this, getTaskNumber(), getRungNumber()));
	}

	@Override public int getSize()
	{
		return getStorage().getSize();
	}

	@Override public long getAddress()
	{
		return getStorage().getAddress();
	}

	@Override public void writeTo(CommandSequence out)
	{
		if(isFlatIndexed())
			getStorage().setValue(new int[] { (int)computeFlatAddress(), getItemSize() });

		out.add((int)getAddress());
	}
}
