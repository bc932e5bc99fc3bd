/*
 * Named sets of integer data-type codes, each constant holding an ordered list and a const-allowed
 * flag. Constants are built from earlier ones, so a composite lists its parts' codes in order,
 * which fixes getFirstDataType and so the default type a DataTypeMap takes.
 */
package unnamed;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public enum DataType
{
	BOOLEAN_OUT(14, 12, 142),
	BOOLEAN_IN(BOOLEAN_OUT, 11, 141, 180),
	BOOLEAN_1D(15), BOOLEAN_2D(16),
	BOOLEAN_AR(BOOLEAN_1D, BOOLEAN_2D),
	BOOLEAN_ALL(BOOLEAN_IN, BOOLEAN_AR),

	NUMBER_OUT(43, 42, 23, 33, 173, 63, 103, 93, 152),
	NUMBER_IN(NUMBER_OUT, 41, 61, 151),
	NUMBER_1D(45, 25, 35, 175, 65, 105, 95),
	NUMBER_2D(46, 26, 36, 176, 66, 106, 96),
	NUMBER_AR(NUMBER_1D, NUMBER_2D),
	INTEGER_OUT(43, 42, 23, 33, 173, 103, 93, 152),
	INTEGER_IN(INTEGER_OUT, 41, 151),
	INTEGER_1D(45, 25, 35, 175, 105, 95), INTEGER_2D(46, 26, 36, 176, 106, 96),
	INTEGER_AR(INTEGER_1D, INTEGER_2D),
	HEX_INTEGER_OUT(43, 42, 23, 33, 173, 152),
	HEX_INTEGER_IN(HEX_INTEGER_OUT, 41, 151),
	HEX_INTEGER_1D(45, 25, 35, 175), HEX_INTEGER_2D(46, 26, 36, 176),
	HEX_INTEGER_AR(HEX_INTEGER_1D, HEX_INTEGER_2D),
	SIGNED_INTEGER_OUT(43, 42, 23, 152),
	SIGNED_INTEGER_IN(SIGNED_INTEGER_OUT, 41, 151),
	SIGNED_INTEGER_1D(45, 25), SIGNED_INTEGER_2D(46, 26),
	SIGNED_INTEGER_AR(SIGNED_INTEGER_1D, SIGNED_INTEGER_2D),
	CHARACTER_OUT(173, 43, 42, 23, 33, 152),
	CHARACTER_IN(CHARACTER_OUT, 41, 151),
	CHARACTER_1D(175, 45, 25, 35), CHARACTER_2D(176, 46, 26, 36),
	CHARACTER_AR(CHARACTER_1D, CHARACTER_2D),
	FLOAT_OUT(63), FLOAT_IN(FLOAT_OUT, 61), FLOAT_1D(65), FLOAT_2D(66),
	FLOAT_AR(FLOAT_1D, FLOAT_2D),

	NUMBER_ALL(NUMBER_IN, FLOAT_IN, NUMBER_AR),
	NUMBER_OUT_ALL(NUMBER_OUT, FLOAT_OUT, NUMBER_AR),
	BOOLEAN_OUT_ALL_NUMBER_OUT_ALL(BOOLEAN_OUT, NUMBER_OUT, FLOAT_OUT),
	NUMBER_ALL_BOOLEAN_ALL(NUMBER_ALL, BOOLEAN_ALL),
	INTEGER_IN_AND_BOOLEAN_IN(INTEGER_IN, BOOLEAN_IN),
	INTEGER_ALL(INTEGER_IN, INTEGER_AR, HEX_INTEGER_AR, SIGNED_INTEGER_AR),
	NUMBER_IN_AND_BOOLEAN_IN(NUMBER_IN, BOOLEAN_IN),
	NUMBER_IN_AND_FLOAT_IN(NUMBER_IN, FLOAT_IN),

	STRING_OUT(113), STRING_IN(STRING_OUT, 160),

	STRING_1D(115), STRING_2D(116), STRING_AR(STRING_1D, STRING_2D), STRING_ANY(STRING_OUT, STRING_AR),

	PRIMITIVE_OUT(NUMBER_OUT, BOOLEAN_OUT), PRIMITIVE_IN(true, NUMBER_IN, BOOLEAN_IN),
	PRIMITIVE_1D(NUMBER_1D, BOOLEAN_1D),
	PRIMITIVE_2D(NUMBER_2D, BOOLEAN_2D), PRIMITIVE_AR(NUMBER_AR, BOOLEAN_AR),

	ANY_OUT(NUMBER_OUT, BOOLEAN_OUT, STRING_OUT),
	ANY_IN(true, NUMBER_IN, BOOLEAN_IN, STRING_IN), ANY_1D(NUMBER_1D, BOOLEAN_1D, STRING_1D),
	ANY_2D(NUMBER_2D, BOOLEAN_2D, STRING_2D),
	ANY_AR(NUMBER_AR, BOOLEAN_AR, STRING_AR), ANY(ANY_IN, ANY_AR),

	INTERNAL(43, 23, 33, 173, 63, 103, 93, 14, 113),

	NUMBER_8BIT_IN(null, 173), NUMBER_8BIT_1D(175),
	NUMBER_8BIT_2D(176),
	NUMBER_16BIT_OUT(23, 33, 93, 152),
	NUMBER_16BIT_IN(NUMBER_16BIT_OUT, 151),
	NUMBER_16BIT_1D(25, 35, 95),
	NUMBER_16BIT_2D(26, 36, 96),
	NUMBER_32BIT_OUT(43, 42, 63, 103),
	NUMBER_32BIT_IN(NUMBER_32BIT_OUT, 41, 61),
	NUMBER_32BIT_1D(45, 65, 105), NUMBER_32BIT_2D(46, 66, 106),
	NUMBER_32AND16BIT_OUT(43, 42, 23, 33, 63, 103, 93, 152),
	NUMBER_32AND16BIT_IN(NUMBER_32AND16BIT_OUT, 41, 61, 151),

	STRUCTURE(200, 300, 400), STRUCTURE_1D(205, 305, 405), STRUCTURE_2D(206, 306, 406),
	COMBO_IN(true, ANY_IN, STRUCTURE), COMBO_OUT(ANY_OUT, STRUCTURE),
	COMBO_ANY_AR(ANY_AR, STRUCTURE_1D, STRUCTURE_2D),
	COMBO_1D(ANY_1D, STRUCTURE_1D), COMBO_2D(ANY_2D, STRUCTURE_2D),

	UDI(INTERNAL, NUMBER_1D, BOOLEAN_1D, STRING_1D,
			NUMBER_2D, BOOLEAN_2D, STRING_2D),

	DISCRETE_IN(11), DISCRETE_OUT(12), ANALOG16_IN(21), ANALOG16_OUT(22),
	ANALOG32_IN(41), ANALOG32_OUT(42), ANALOGF32_IN(61),
	STATUS_BITS(180), NUMBER_16US_IN(null, 33),
	NUMBER_16US_8US_IN(NUMBER_16US_IN, 173),
	IMM_DISCRETE_OUT(12), IMM_DISCRETE_IN(IMM_DISCRETE_OUT, 11);

	/**
	 * Codes can repeat when parts overlap: NUMBER_ALL lists 63 and 61 twice because NUMBER_IN and
	 * FLOAT_IN both hold them.
	 */
	private List<Integer> dataTypes;
	/**
	 * False unless a constructor below sets it.
	 */
	private boolean constAllowed;

	// Root types
	DataType(int... dataType)
	{
		dataTypes = IntStream.of(dataType).boxed().collect(Collectors.toList());
	}

	/**
	 * The prepend happens inside the flag expression: with a non-null sub-type and own codes, the
	 * sub-type's codes go first and the flag is addAll's result, so BOOLEAN_IN becomes [14, 12,
	 * 142, 11, 141, 180] with first code 14. A null sub-type, as in NUMBER_8BIT_IN, skips the
	 * prepend and sets the flag true.
	 */
	DataType(DataType subType, int... dataType)
	{
		this(dataType);
		constAllowed = subType == null || dataTypes.isEmpty() || dataTypes.addAll(0, subType.dataTypes);
	}

	/**
	 * Concatenates the parts' lists in argument order; the flag stays false.
	 */
	DataType(DataType... subTypes)
	{
		dataTypes = Stream.of(subTypes).flatMap(dt -> dt.dataTypes.stream()).collect(Collectors.toList());
	}

	DataType(boolean constAllowed, DataType... subTypes)
	{
		this(subTypes);
		this.constAllowed = constAllowed;
	}

	/**
	 * Returns the constant's own list, so edits through it change the constant for every later
	 * caller.
	 */
	public List<Integer> getDataTypes()
	{
		return dataTypes;
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty list; none of the constants declared here is
	 * empty.
	 */
	public Integer getFirstDataType()
	{
		return dataTypes.get(0);
	}

	public boolean isConstAllowed()
	{
		return constAllowed;
	}
}
