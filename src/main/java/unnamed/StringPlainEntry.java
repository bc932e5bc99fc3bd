/*
 * The entry type StringPlainGroup creates; it adds nothing to SizedDataArray beyond its own type.
 */
package unnamed;

public class StringPlainEntry extends SizedDataArray
{
	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	public StringPlainEntry(String name, ConstantOperand valueTracker)
	{
		super(name, valueTracker);
	}
}
