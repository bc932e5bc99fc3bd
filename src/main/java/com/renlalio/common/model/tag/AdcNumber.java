/*
 * Gives a numeric view of a value: the default conversions cast getValue to Number and narrow it,
 * so an implementation must return a Number unless it overrides them, and booleanValue is true for
 * any nonzero int value.
 */
package com.renlalio.common.model.tag;

public interface AdcNumber
{
	Object getValue();

	default boolean booleanValue() { return ((Number) getValue()).intValue() != 0; }

	default short shortValue() {
		return ((Number) getValue()).shortValue();
	}

	int intValue();

	default float floatValue() {
		return ((Number) getValue()).floatValue();
	}

	default double doubleValue() {
		return ((Number) getValue()).doubleValue();
	}

	/**
	 * Most data types need not override this method.
	 */
	default short int16Value() {
		// The width-specific accessors fall back to the general conversions, so an implementation
		// overrides them only when its raw layout differs.
		return shortValue();
	}

	/**
	 * Most data types need not override this method.
	 */
	default int uint16Value() {
		return intValue();
	}

	/**
	 * Most data types need not override this method.
	 */
	default int int32Value() {
		return intValue();
	}

	/**
	 * Most data types need not override this method.
	 */
	default float float32Value() {
		return floatValue();
	}

	/**
	 * Set the value from a raw {@code int} bit pattern.
	 * 
	 * @param val
	 *            the bit pattern
	 */
	void setBitPattern(int val);
}
