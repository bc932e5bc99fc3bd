/*
 * Unsigned 32-bit value whose string constructor parses base 16 and whose toHexString prints it
 * with a 0x prefix.
 */
package com.renlalio.common.model.tag;

/**
 * 32 bit Hex number class
 * 
 */
public class AdcHex32 extends AdcUint32 {
	public AdcHex32() {
		super();
	}

	public AdcHex32(int v) {
		super(v);
	}

	public AdcHex32(float v) {
		super(v);
	}

	public AdcHex32(long v) {
		super(v);
	}

	public AdcHex32(String s) {
		// The parsed number is passed on as a long, so values above the signed int maximum are not
		// narrowed here.
		super(ParseNumber(s, 16).longValue());
	}

	public String toHexString() {
		return "0x" + Integer.toHexString(intValue());
	}
}
