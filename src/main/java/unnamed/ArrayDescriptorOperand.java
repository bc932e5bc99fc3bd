/*
 * Operand for a whole array. When it has storage, it emits a four-word descriptor: the encoded
 * base address, flags packed with the element size, and both dimensions. Without storage it has no
 * region, its size is still 16, its address is 0, and writeTo emits nothing.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class ArrayDescriptorOperand extends Operand
{
	private ConstantOperand storage = null;

	public ArrayDescriptorOperand(PlcProgramCompiler compiler, AdcDataOperand dataOperand)
	{
		this(compiler, dataOperand, true);
	}

	public ArrayDescriptorOperand(PlcProgramCompiler compiler, AdcDataOperand dataOperand, boolean assignStorage)
	{
		super(compiler, dataOperand);

		if(assignStorage)
			storage = new ConstantOperand(compiler, 16, dataOperand);
	}

	@Override public DataRegionType getRegion()
	{
		return storage == null ? null : storage.getRegion();
	}

	@Override public int getSize()
	{
		return 16;
	}

	@Override public long getAddress()
	{
		return storage == null ? 0 : storage.getAddress();
	}

	@Override public void writeTo(CommandSequence out)
	{
		if(storage != null)
		{
			AdcAbstractTag tag = getTag();

			// descriptor: base address, flags and element size, both dimensions
			storage.setValue(new int[] { (int)getEncodedAddress(), getTypeFlags() << 16 | tag.getElementSize(), tag.getDimension(0), tag.getDimension(1) });
			storage.writeTo(out);
		}
	}
}
