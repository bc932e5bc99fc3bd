/*
 * Immediate constant that keeps both the original Number and its 32-bit encoding: a Float's bit
 * pattern, or intValue for any other Number. getAddress returns the encoding and writeTo emits it,
 * while getDataType gives 1 for floats and 0 otherwise.
 */
package unnamed;

public class ConstOperand extends AbstractOperand implements Cloneable
{
	private Number number = null;
	private int value = 0;

	public ConstOperand()
	{
	}

	public ConstOperand(Number number)
	{
		this.number = number;

		if(number instanceof Float)
			value = Float.floatToIntBits((Float)number);

		else
			value = number.intValue();
	}

	public ConstOperand(int value)
	{
		setConstValue(value);
	}

	public ConstOperand(float value)
	{
		setConstValue(value);
	}

	public void setConstValue(int value)
	{
		this.number = Integer.valueOf(value);
		this.value = value;
	}

	public void setConstValue(float value)
	{
		this.number = Float.valueOf(value);
		this.value = Float.floatToIntBits(value);
	}

	@Override public boolean isConstant()
	{
		return true;
	}

	@Override public int getDataType()
	{
		return number instanceof Float ? 1 : 0;
	}

	@Override public int getSize()
	{
		return 4;
	}

	@Override public long getAddress()
	{
		return value;
	}

	@Override public void writeTo(CommandSequence out)
	{
		out.addCode(value);
	}

	@Override public String toString()
	{
		// A default-constructed operand has no number, prints "0" and encodes 0.
		return number == null ? "0" : number.toString();
	}

	@Override public Object clone() throws CloneNotSupportedException
	{
		// The clone rebuilds both fields from the encoding, so a Double or Long number becomes an
		// Integer in the copy.
		ConstOperand operand = (ConstOperand)super.clone();

		if(number instanceof Float)
			operand.setConstValue(Float.intBitsToFloat(value));

		else
			operand.setConstValue(value);

		return operand;
	}
}
