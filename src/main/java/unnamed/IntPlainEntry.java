/*
 * A SizedDataArray entry that adds nothing; only its type sets it apart from other entries.
 */
package unnamed;

public class IntPlainEntry extends SizedDataArray
{
	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	public IntPlainEntry(String name, ConstantOperand valueTracker)
	{
		super(name, valueTracker);
	}

}
