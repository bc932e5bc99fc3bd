/*
 * A two-argument math function node with function code 43 and listing text "mround".
 */
package unnamed;

public class MRound extends MathFunctionBase
{
	public MRound(MathInstruction context)
	{
		super(5, context);
	}

	@Override
	public boolean isUnaryFunction()
	{
		return false;
	}

	@Override
	public int getFunctionCode()
	{
		return 43;
	}

	@Override
	public String toString()
	{
		return "mround";
	}
}
