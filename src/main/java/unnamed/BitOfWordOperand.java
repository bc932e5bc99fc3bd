/*
 * Operand for one bit of an integer word tag. The constructor checks that the base is a
 * non-constant integer tag and that the index is a constant integer from 1 to the base's bit
 * count; errors are reported, not thrown. setWordOperand must be called before writeTo, which
 * stores a four-word record holding the word's address and the bit index. resolve copies the
 * definition into a new two-unit register operand with CopyByte and returns that register.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import unnamed.CompilerException.ErrorCode;

import java.util.Vector;

public class BitOfWordOperand extends Operand
{
	private ConstantOperand storage = null;
	private int bitIndex;

	private Operand wordOperand = null;

	public BitOfWordOperand(PlcProgramCompiler compiler, AdcBitOfWordTag tag)
	{
		super(compiler, new AdcDataOperand(tag));

		AdcDataOperand baseTagRef = tag.getBaseTagRef();
		AdcAbstractTag baseTag = baseTagRef != null ? baseTagRef.getTag() : null;

		if(baseTag == null || baseTag instanceof AdcConstTag || !baseTag.isIntegerTag())
			getContext().addErrorCode(ErrorCode.NON_INTEGRAL_BOW_BASE, tag.getTagName());

		else
		{
			// The limit is the base type's bit count, so a 16-bit base accepts indexes 1 through
			// 16.
			int maxIndex = baseTag.getDefaultValue().getNumBits();
			AdcDataOperand indexTagRef = tag.getIndexTagRef();
			AdcAbstractTag indexTag = indexTagRef != null ? indexTagRef.getTag() : null;

			if(indexTag instanceof AdcConstTag && indexTag.isIntegerTag())
			{
				bitIndex = ((AdcConstTag)indexTag).getIntValue();

				if(bitIndex <= 0 || bitIndex > maxIndex)
					getContext().addErrorCode(ErrorCode.BOW_INDEX_OUT_OF_RANGE, tag.getTagName());
			}

			else
				getContext().addErrorCode(ErrorCode.NON_INTEGRAL_BOW_INDEX, tag.getTagName());
		}

		// Allocated even after an error, so getRegion, getSize and getAddress always have storage
		// to use.
		storage = new ConstantOperand(getContext(), 17, false);
	}

	public void setWordOperand(Operand portion)
	{
		wordOperand = portion;
	}

	@Override public DataRegionType getRegion()
	{
		return storage.getRegion();
	}

	@Override public int getSize()
	{
		return storage.getSize();
	}

	@Override public long getAddress()
	{
		// Sets the top bits to a fixed pattern with OR; unlike ArrayElementOperand, the low bits
		// are not masked first.
		return storage.getAddress() | 0xd0000000L;
	}

	@Override public AbstractOperand resolve(PlcProgramCompiler compiler, AbstractOperand definition, Vector<RungNode> instructions)
	{
		ConstantOperand operand = new ConstantOperand(compiler.getRegisterMemory(), 2);

		instructions.add(new CopyByte(compiler, compiler.getDefaultOperand(), definition, operand));
		return operand;
	}

	@Override public void writeTo(CommandSequence out)
	{
		int wordAddress = (int)wordOperand.getAddress();

		// The words are a constant 1, the word address, the bit index and 0; bitIndex stays 0 when
		// validation failed.
		storage.setValue(new int[] { 1, wordAddress, bitIndex, 0 });
		out.addCode((int)getAddress());
	}
}
