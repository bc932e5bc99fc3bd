/*
 * Describes the binary xor operator of a MATH formula, with function code 52 and text xor.
 */
package unnamed;

public class XorFunction extends MathFunctionBase
{
	public XorFunction(MathInstruction inst)
	{
		super(5, inst);
	}

	@Override
	public boolean isUnaryFunction()
	{
		return false;
	}
	
	@Override
	public int getFunctionCode()
	{
		return 52;
	}
	
	@Override
	public String toString()
	{
		return "xor";
	}
}
