/*
 * Unsigned 16-bit value whose string constructor parses base 16 and whose toHexString prints it
 * with a 0x prefix.
 */
package com.renlalio.common.model.tag;

/**
 * 16 bit Hex number class
 * 
 */
public class AdcHex16 extends AdcUint16 {
	public AdcHex16() {
		super();
	}

	public AdcHex16(int v) {
		super(v);
	}

	public AdcHex16(float v) {
		super(v);
	}


	public AdcHex16(long v) {
		super(v);
	}

	public AdcHex16(String s) {
		super(ParseNumber(s, 16).intValue());
	}

	public String toHexString() {
		// No zero padding and lowercase digits: 10 prints as 0xa.
		return "0x" + Integer.toHexString(intValue());
	}
}
