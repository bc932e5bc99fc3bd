/*
 * A two-argument math function node with function code 44 and listing text "mroundup".
 */
package unnamed;

public class MRoundUp extends MathFunctionBase
{
	public MRoundUp(MathInstruction context)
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
		return 44;
	}

	@Override
	public String toString()
	{
		return "mroundup";
	}
}
