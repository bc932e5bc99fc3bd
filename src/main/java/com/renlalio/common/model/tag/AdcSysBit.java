/*
 * Extends the bit type with an integer mode code that defaults to 0 and takes part in equality;
 * toString prints only the bit's short value.
 */
package com.renlalio.common.model.tag;

/**
 * A system bit with a mode code.
 */
public class AdcSysBit extends AdcBit {

	/**
	 * Mode code.
	 */
	private int mode = 0;
	
	// /////////////////
	// Ctor
	// /////////////////

	public AdcSysBit() {
	}

	public AdcSysBit(boolean value) {
		super(value);
	}

	public AdcSysBit(boolean value, int mode) {
		super(value);
		setMode(mode);
	}
	
	public AdcSysBit(int value) {
		super(value);
	}

	public AdcSysBit(int value, int mode) {
		super(value);
		setMode(mode);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(shortValue());
		return strBuilder.toString();
	}	
	
	/**
	 * Add mode comparison to superclass equals method.
	 */
	@Override
	public boolean equals(Object obj) {
		// The cast runs only after super.equals returns true; equal bits with different modes
		// compare unequal.
		return super.equals(obj) && this.mode == ((AdcSysBit)obj).mode;
	}
}
