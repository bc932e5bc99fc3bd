/*
 * A data-function node for a named tag. Every NamedRange built with the same tag key shares one
 * output value object, because the static maps live for the whole run. The first instance for a
 * key creates the value and later instances reuse it.
 */
package unnamed;

import java.util.TreeMap;

public class NamedRange extends MathDataFunction
{
	// the value and the first instance of every named range are shared by all instances with the same tag key
	private static TreeMap<Object, AbstractOperand> sharedInfoByKey = new TreeMap<>();
	private static TreeMap<Object, NamedRange> instanceByKey = new TreeMap<>();

	public NamedRange(String tagName, MathInstruction context)
	{
		super(context);

		MathOperandLeaf left = new MathOperandLeaf(tagName, context);
		setLeft(left);

		Object leftKey = left.getKey();

		// reuse the value already created for this key, or create it on first use
		AbstractOperand sharedInfo = sharedInfoByKey.get(leftKey);
		if (sharedInfo == null)
		{
			sharedInfo = createDefaultValue();
			sharedInfoByKey.put(leftKey, sharedInfo);
			instanceByKey.put(leftKey, this);
		}
		setValue(sharedInfo);
	}

	/**
	 * Bind the named range tag as input and the value as output.
	 * index[1] counts the named ranges bound so far.
	 */
	@Override
	public int bindOperands(int[] index)
	{
		MathInstruction mi = getContext();

		addExtendedDataTypeCall(mi, 0, index);

		// The extra argument is index[1]*32, so the first named range bound gets 0 and the third
		// gets 64; index[1] is advanced after the result.
		mi.connectWithBit(index[0]++, getLeft().getValue(), TagCategory.CAT_NUMBER_IN, index[1] * 32);

		mi.connectOutput(index[0]++, getValue(), TagCategory.CAT_NUMBER_OUT);
		index[1]++;
		return 3;
	}

	@Override
	public int getFunctionCode()
	{
		return 128;
	}
}
