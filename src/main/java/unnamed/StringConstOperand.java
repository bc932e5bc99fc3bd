/*
 * String literal operand backed by a separate two-word descriptor holding the literal's address
 * from LiteralOperand and its item size. getRegion, getSize and getAddress all refer to that
 * descriptor, and the address gets fixed top bits ORed in.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;

public class StringConstOperand extends LiteralOperand
{
	private ConstantOperand storage2;

	public StringConstOperand(PlcProgramCompiler compiler, AdcConstTag tag)
	{
		super(compiler, tag);

		storage2 = new ConstantOperand(compiler, 3);
	}

	public StringConstOperand(PlcProgramCompiler compiler, String value)
	{
		// The length passed is the Java string's character count.
		this(compiler, new AdcConstTag(new AdcString(value.length(), value)));
	}

	public StringConstOperand(PlcProgramCompiler compiler, byte[] bytes)
	{
		this(compiler, new AdcConstTag(new AdcString(bytes)));
	}

	@Override public DataRegionType getRegion()
	{
		return storage2.getRegion();
	}

	@Override public int getSize()
	{
		return storage2.getSize();
	}

	@Override public long getAddress()
	{
		return storage2.getAddress() | 0xa0000000L;
	}

	@Override public void writeTo(CommandSequence out)
	{
		// super.getAddress gives the literal's own address, not the descriptor's, and that address
		// becomes the first descriptor word.
		storage2.setValue(new int[] { (int)super.getAddress(), getItemSize() });
		storage2.writeTo(out);
	}
}
