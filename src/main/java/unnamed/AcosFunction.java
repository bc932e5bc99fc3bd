/*
 * Describes the acos operator of a MATH formula, a unary function reported with function code 34
 * and shown as acos.
 */
package unnamed;

/**
 * Implements the acos function.
 */
public class AcosFunction extends MathFunctionBase
{
	public AcosFunction(MathInstruction inst)
	{
		super(7, inst);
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
		return 34;
	}
	
	@Override
	public String toString()
	{
		return "acos";
	}
}
