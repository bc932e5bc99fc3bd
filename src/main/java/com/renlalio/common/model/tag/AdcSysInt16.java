/*
 * Extends the 16-bit integer type with a mode code that defaults to 0, can be set through some
 * constructors and takes part in equality; toString prints only the short value.
 */
package com.renlalio.common.model.tag;

public class AdcSysInt16 extends AdcInt16
{

	/**
	 * Mode code.
	 */
	private int mode = 0;
	
	// /////////////////
	// Ctor
	// /////////////////

	public AdcSysInt16() {
		super();
	}

	public AdcSysInt16(short iVal) {
		super(iVal);
	}
  
	public AdcSysInt16(int iVal) {
		super(iVal);
	}

	public AdcSysInt16(short iVal, int mode) {
		super(iVal);
		setMode(mode);
	}

	/**
	 * Constructors without a mode leave it at 0, so these values compare unequal to same-valued
	 * instances that carry another mode.
	 */
	public AdcSysInt16(String shortPrecisionInt) {
		super(shortPrecisionInt);
	}

	public AdcSysInt16(String shortPrecisionInt, int mode) {
		super(shortPrecisionInt);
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
		return super.equals(obj) && this.mode == ((AdcSysInt16)obj).mode;
	}
}
