package unnamed;

/**
 * An int array entry whose single unit occupies eight bytes.
 */
public class LongIntArrayEntry extends IntArrayEntry
{

	public LongIntArrayEntry(String name, ConstantOperand mtx)
	{
		super(name, mtx);
	}

	@Override
	public int getUnitSize()
	{
		return 8;
	}
}
