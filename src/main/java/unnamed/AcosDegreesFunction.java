/*
 * Describes the acosD operator, which is unary like acos but has function code 37 and is shown as
 * acosD in text.
 */
package unnamed;

public class AcosDegreesFunction extends MathFunctionBase
{
	public AcosDegreesFunction(MathInstruction inst)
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
		return 37;
	}
	
	@Override
	public String toString()
	{
		return "acosD";
	}
}
