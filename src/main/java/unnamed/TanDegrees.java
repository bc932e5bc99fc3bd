package unnamed;

public class TanDegrees extends MathFunctionBase
{
	public TanDegrees(MathInstruction context)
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
		return 27;
	}

	@Override
	public String toString()
	{
		return "tanD";
	}
}
