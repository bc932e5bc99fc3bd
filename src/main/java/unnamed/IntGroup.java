/*
 * A table of IntEntry items named with the prefix plus "I". Simulation mode gives each new entry
 * the value 0; otherwise entries get no value and the table packs no bytes.
 */
package unnamed;

public class IntGroup extends DataGroup
{
	public IntGroup(PlcProgramCompiler pc, String prefix, boolean simulation)
	{
		this(pc, prefix, simulation? Integer.valueOf(0) : null);
	}

	public IntGroup(PlcProgramCompiler pc, String prefix, Object defaultValue)
	{
		super(pc, prefix + "I", defaultValue);
	}

	/**
	 * @param name         Name used in program listing for this instruction tag
	 * @param valueTracker operand that refers to this entry
	 */
	@Override
	public DataEntry createItem(String name, ConstantOperand valueTracker)
	{
		return new IntEntry(name, valueTracker);
	}
}
