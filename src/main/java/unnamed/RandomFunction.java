/*
 * A math operand leaf labelled RANDOM, with a shared, changeable static default seed.
 */
package unnamed;

public class RandomFunction extends MathOperandLeaf
{
	public static Integer defaultSeed = 82657868;

	public RandomFunction(MathInstruction context)
	{
		super("RANDOM", context);
	}

	@Override
	public String toString()
	{
		return "RANDOM";
	}
}
