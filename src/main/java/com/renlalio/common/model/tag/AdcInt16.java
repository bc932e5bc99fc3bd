/*
 * 16-bit signed integer stored as a Short and limited to the S16 range; string input goes through
 * the inherited decode with hex sign extension on.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * 16 bit signed integer class
 * 
 */
public class AdcInt16 extends AdcInt {
	private Short value;


	public AdcInt16() {
		super();
		setValue(0);
	}

	/** constructor 
	 * @param v Value to store in variable
	 */
	public AdcInt16(byte v) {
		super();
		setValue(v);
	}

	public AdcInt16(short v) {
		super();
		checkRange(v);
		setValue(v);
	}

	public AdcInt16(int v) {
		super();
		setValue(v);
	}

	public AdcInt16(float v) {
		super();
		setValue(v);
	}

	public AdcInt16(String v) {
		super();
		setValue(v);
	}

	@Override
	@XmlElement
	public Short getValue() {
		return value;
	}

	public void setValue(Short value) {
		this.value = value;
	}
	@Override
	public void setValue(Object v) {
		// Range-checks before narrowing to short, so 40000 is rejected rather than wrapped.
		checkRange(v);
		setValue(Short.valueOf(((Number)v).shortValue()));
	}

	@Override
	public byte[] toBytes() {
		// Writes four bytes, most significant first, sign-extended from the short: -2 gives FF FF
		// FF FE.
		int v = value.intValue();
		byte[] buf = new byte[4];
		for (int i = 3; i >= 0; i --) {
			buf[i] = (byte)(v);
			v >>= 8;
		}
		return buf;
	}


	@Override
	public void resetValue() {
		super.resetValue();
		value = 0;
	}

	@Override
	public void setBitPattern(int val) {
		// Keeps only the low 16 bits with no range check: 0x18000 stores -32768.
		value = (short)val;
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.S16;
	}

	@Override
	boolean isSignExtended() {
		return true;
	}
}
