/*
 * Represents a tag named by a text prefix and an integer number, which can be parsed from
 * "prefix-number" text and is printed back with the number padded to ten digits. Ordering and
 * equality use only the prefix and the number, so size, init value and flags never affect sorting
 * or lookups. setInitValue checks the init value's size against the declared size and reports a
 * mismatch through the compiler instead of throwing.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcDataType;

import java.util.Arrays;

public class NumberedTag implements Comparable, DecodableDataType
{
	private String prefix = "";
	private int number = 0;
	private boolean used = true;
	private int dataSize = 0;
	private AdcDataType initValue = null;
	private boolean created = false;
	private boolean active = true;
	private boolean wordAligned = true;
	
	public NumberedTag()
	{}

	/**
	 * Splits at the first hyphen, so the name must contain one, since substring(0, -1) throws. A
	 * number part that does not parse becomes Integer.MAX_VALUE, which sorts after the parsed
	 * numbers under the same prefix.
	 */
	public NumberedTag(String name) {
		int sep = name.indexOf("-");
		setPrefix(name.substring(0, sep));
		try {
			setNumber(Integer.parseInt(name.substring(sep + 1)));
		} catch (Exception ignorable) {
			setNumber(Integer.MAX_VALUE);
		}
	}

	public NumberedTag(String prefix, int number) {
		setPrefix(prefix);
		setNumber(number);
	}

	public NumberedTag(String prefix, int number, int dataSize) {
		setPrefix(prefix);
		setNumber(number);
		setDataSize(dataSize);
	}

	public String getPrefix() {
		return prefix;
	}

	public int getNumber() {
		return number;
	}

	public int getDataSize() {
		return dataSize;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setDataSize(int dataSize) {
		// Sizes of zero or less are stored as 1, so setDataSize(0) gives a size of 1.
		this.dataSize = dataSize > 0 ? dataSize : 1;
	}

	public void setWordAligned(boolean wordAligned) {
		this.wordAligned = wordAligned;
	}

	/**
	 * Pads the number with zeros to ten characters, so prefix "X" with number 42 gives
	 * "X-0000000042".
	 */
	public String getName() {
		String s = String.valueOf(number);
		char[] zeros = new char[10 - s.length()];
		Arrays.fill(zeros, '0');
		return prefix + "-" + String.valueOf(zeros) + s;
	}
	
	public AdcDataType getInitValue()
	{
		return initValue;
	}
	
	public boolean isUsed()
	{
		return used;
	}
	
	public boolean isNew()
	{
		return created;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setInitValue(AdcDataType initValue, PlcProgramCompiler compiler)
	{
		// A value reporting size 0 or less counts as size 1. A tag with no size yet takes this
		// size. A different size, such as declared 2 against value 4, records
		// INVAL_INIT_VALUE_SIZE, and the value is stored anyway.
		int size = initValue.dataSize();
		if (size <= 0)
			size = 1;
		if (this.dataSize <= 0)
			this.dataSize = size;
		if (size != this.dataSize)
			compiler.addErrorCode(CompilerException.ErrorCode.INVAL_INIT_VALUE_SIZE, getName(), initValue, size, this.dataSize);
		this.initValue = initValue;
	}
	
	public void setUsed(boolean used)
	{
		this.used = used;
	}
	
	public void setNew(boolean created)
	{
		this.created = created;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	public int compareWith(NumberedTag r) {
		// Orders by prefix first and, within the same prefix, by number.
		int cmp = prefix.compareTo(r.prefix);
		if (cmp == 0)
			cmp = Integer.compare(number, r.number);
		return cmp;
	}
	
	// hashCode is left as the identity hash: NamedDataAllocator.renumber changes the prefix and
	// number of a symbol that is already a key of NamedConstAllocator's owners map.
	public boolean equals(Object object) {
		if (object instanceof NumberedTag)
		{
			NumberedTag r = (NumberedTag)object;
			// Uses the same two keys as compareWith, so equal tags always compare as 0.
			return (prefix.equals(r.prefix) && number == r.number);
		}
		else
			return false;
	}
	
	public String toString()
	{
		// Prints, for example, "X-42/2/false/true": prefix, number unpadded, data size, new flag,
		// used flag.
		return String.format("%s-%d/%d/%s/%s",
				prefix, number, dataSize, created, used);
	}
	
	public int compareTo(Object obj) {
		// Any argument that is not a NumberedTag makes the cast throw ClassCastException.
		return compareWith((NumberedTag)obj);
	}
}
