/*
 * A one-argument math function node, true for both unary checks, with function code 5 and listing
 * text "sin".
 */
package unnamed;

public class Sin extends MathFunctionBase
{
	public Sin(MathInstruction context)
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
		return 5;
	}

	@Override
	public String toString()
	{
		return "sin";
	}
}
