package unnamed;

public class Trunc extends MathFunctionBase
{
	public Trunc(MathInstruction context)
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
		return 46;
	}

	@Override
	public String toString()
	{
		return "trunc";
	}
}
