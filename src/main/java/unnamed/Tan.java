package unnamed;

public class Tan extends MathFunctionBase
{
	public Tan(MathInstruction context)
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
		return 6;
	}

	@Override
	public String toString()
	{
		return "tan";
	}
}
