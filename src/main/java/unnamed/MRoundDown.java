/*
 * A two-argument math function node with function code 45 and listing text "mrounddn".
 */
package unnamed;

public class MRoundDown extends MathFunctionBase
{
	public MRoundDown(MathInstruction context)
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
		return 45;
	}

	@Override
	public String toString()
	{
		return "mrounddn";
	}
}
