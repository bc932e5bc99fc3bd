/*
 * Defines a one-argument math function node, true for both unary checks, with function code 47 and
 * listing text "r->deg".
 */
package unnamed;

public class RadiansToDegrees extends MathFunctionBase
{
	public RadiansToDegrees(MathInstruction context)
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
		return 47;
	}

	@Override
	public String toString()
	{
		return "r->deg";
	}
}
