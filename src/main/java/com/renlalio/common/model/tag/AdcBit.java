/*
 * A boolean value that is built from and read as a number, 1 or 0, as the controller's bits are.
 */
package com.renlalio.common.model.tag;

/**
 * Bit value.
 */
public class AdcBit extends AdcBoolean {

	public AdcBit() {
		super();
	}

	public AdcBit(boolean value) {
		super(value);
	}

	public AdcBit(int value) {
		super(value);
	}

	@Override
	public Object getSimpleValue() {
		return shortValue();
	}
}
