/*
 * Variable operand for a value referenced through a subtask call. Its region bits come from the
 * data type, or a fixed default when there is none. Array and string tags get descriptor storage
 * whose first word, the encoded address, is filled on the first getAddress call. Other types use
 * the variable's own address with its top four bits replaced by the region bits.
 */
package unnamed;

import com.renlalio.common.model.SymbolIndex;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class ScanReferenceOperand extends VariableOperand
{
	private int[] descriptorWords;
	private long regionBits;
	private ConstantOperand storage;

	public ScanReferenceOperand(PlcProgramCompiler compiler, SymbolIndex symbolIndex, int id, SubtaskCallInstruction refInstruction, DecodableDataType refDataType)
	{
		// The name is the type's prefix and data size, or a fixed name when no type is given.
		super(compiler, symbolIndex, id, refDataType != null ? refDataType.getPrefix() + "/" + refDataType.getDataSize() : "SCANREF/4", refInstruction);

		this.regionBits = refDataType != null ? refDataType.getRegionBase() : 0xe0000000L;

		if(refDataType instanceof AdcAbstractTag)
		{
			AdcAbstractTag dataTag = (AdcAbstractTag)refDataType;

			if(dataTag.isArrayTag())
			{
				storage = new ConstantOperand(compiler, 16, null);
				// Word 1 packs the region's top nibble ORed with 0x10 for 1D or 0x20 for 2D arrays
				// into the upper half, and the element size into the lower half.
				descriptorWords = new int[] { 0, (((int)(regionBits >> 28) & 0xf) | (TagUtil.isArray1DTag(dataTag) ? 0x10 : 0x20)) << 16 | dataTag.getElementSize(), dataTag.getDimension(0), dataTag.getDimension(1) };

				storage.setValue(descriptorWords);
			}

			else if(dataTag.isStringTag())
			{
				storage = new ConstantOperand(compiler, 3, null);
				// String descriptor: the address, filled later, and the element size.
				descriptorWords = new int[] { 0, dataTag.getElementSize() };

				storage.setValue(descriptorWords);
			}
		}
	}

	@Override public long getAddress()
	{
		if(storage == null)
			return super.getAddress() & 0x0fffffff | regionBits;

		// the descriptor's first word is filled with the encoded address on first use
		if(descriptorWords != null && descriptorWords[0] == 0)
			descriptorWords[0] = (int)getEncodedAddress();

		return storage.getAddress();
	}

	@Override public long getEncodedAddress()
	{
		return super.getAddress() | regionBits;
	}

	@Override public DataRegionType getRegion()
	{
		return storage != null ? storage.getRegion() : super.getRegion();
	}

	@Override public int getSize()
	{
		return storage != null ? storage.getSize() : super.getSize();
	}
}
