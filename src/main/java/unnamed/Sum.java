/*
 * A range function whose code depends on the range size: two to five cells give codes 10 to 13,
 * and any other count gives -1.
 */
package unnamed;

public class Sum extends RangeFunction
{

	public Sum(MathInstruction context)
	{
		super(context);
	}

	@Override
	public boolean isUnary()
	{
		return true;
	}

	@Override
	public int getFunctionCode()
	{
		// SUM(R1:Rn): the code depends on the number of cells in the range
		switch (argCount())
		{
		case 2:
			return 10;
		case 3:
			return 11;
		case 4:
			return 12;
		case 5:
			return 13;
		}
		return -1;
	}

	@Override
	public String toString()
	{
		return "sum";
	}
}
