/*
 * A two-argument math function node with function code 1, listed in programs as "-".
 */
package unnamed;

public class Minus extends MathFunctionBase
{
	public Minus(MathInstruction context)
	{
		super(3, context);
	}

	@Override
	public boolean isUnaryFunction()
	{
		return false;
	}

	@Override
	public int getFunctionCode()
	{
		return 1;
	}

	@Override
	public String toString()
	{
		return "-";
	}
}
