/*
 * A one-argument math function node, true for both unary checks, with function code 4 and listing
 * text "sqrt".
 */
package unnamed;

public class Sqrt extends MathFunctionBase
{
	public Sqrt(MathInstruction context)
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
		return 4;
	}

	@Override
	public String toString()
	{
		return "sqrt";
	}
}
