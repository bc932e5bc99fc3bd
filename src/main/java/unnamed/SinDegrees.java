/*
 * A one-argument math function node, true for both unary checks, with function code 26 and listing
 * text "sinD".
 */
package unnamed;

public class SinDegrees extends MathFunctionBase
{
	public SinDegrees(MathInstruction context)
	{
		super(7, context);
	}

	@Override
	public boolean isUnaryFunction()
	{
		return true;
	}

	@Override
	public boolean isUnary()
	{
		return true;
	}

	@Override
	public int getFunctionCode()
	{
		return 26;
	}

	@Override
	public String toString()
	{
		return "sinD";
	}
}
