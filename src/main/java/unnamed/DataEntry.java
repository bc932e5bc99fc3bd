/*
 * Holds one named datum: its value, its address, its visibility and the ConstantOperand objects
 * that refer to it. Groups create entries, set their values, assign addresses during layout and
 * read toBytes when packing. Subclasses fix the unit size and the byte form. When duplicates are
 * merged, notifyAndClear hands the listeners over to the surviving entry.
 */
package unnamed;

import java.util.Vector;

/**
 * DataEntry is the base class for all simple data types,
 * which may or may not be part of a compound data type,
 * but not for types that are only created by aggregation
 */
public abstract class DataEntry implements DataValue
{
	private String name;
	private long address = 0;
	private Object value = null;
	private boolean visible = true;
	private boolean enabled = false;

	// ConstantOperand instances redirected when this entry is merged into another
	private Vector<ConstantOperand> listeners = new Vector<>();

	/**
	 * @param name     Name used in program listing for this instruction tag
	 * @param listener operand that refers to this entry
	 */
	public DataEntry(String name, ConstantOperand listener)
	{
		this.name = name;
		// The creating operand is the first listener, so a later merge can redirect it.
		listeners.add(listener);
	}

	@Override
	public String getName()
	{
		return name;
	}

	public long getAddress()
	{
		return address;
	}

	/**
	 * get the byte size of one unit of the data in this tag
	 */
	public abstract int getUnitSize();

	public int getCount()
	{
		return 1;
	}

	@Override
	public int getDataSize()
	{
		// With the default count of 1 the data size equals the unit size, for example 4 for an
		// IntEntry.
		return getUnitSize() * getCount();
	}

	public Object getValue()
	{
		return value;
	}

	public boolean isVisible() { return visible; }

	/**
	 * get the hex data for this tag
	 *
	 * @return a vector holding the byte array
	 */
	public abstract Vector<Byte> toBytes();

	/**
	 * configure possible settable attributes. by
	 * default, none are configurable, so do nothing
	 */
	public void configure(int unitSize, int count)
	{
	}

	public void setAddress(long data)
	{
		address = data;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public void setVisible(boolean visible) { this.visible = visible; }

	/**
	 * An entry is equal to another by name
	 */
	public boolean equals(Object t)
	{
		// Only names are compared; value, address and type are ignored.
		if (t instanceof DataEntry && ((DataEntry)t).name.equals(name))
			return true;

		return false;
	}

	/**
	 * Redirects all listeners to the target, then empties the list
	 */
	public void notifyAndClear(DataEntry target)
	{

		for (ConstantOperand mtx : listeners)
			mtx.setEntry(target);

		// After clearing, a second call redirects nothing.
		listeners.clear();
	}
}
