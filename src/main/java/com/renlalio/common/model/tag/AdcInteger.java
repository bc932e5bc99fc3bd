/*
 * Another 32-bit signed integer with the S32 range, stored as an Integer; unlike AdcInt32 it keeps
 * the inherited decode.
 */
package com.renlalio.common.model.tag;

/**
 * Signed 32 bit integer class
 * 
 */
public class AdcInteger extends AdcInt {
	private Integer value;

	/**
	 * Leaves value null until a setter or resetValue runs.
	 */
	public AdcInteger() {
		super();
	}

	public AdcInteger(byte v) {
		super();
		setValue(Byte.valueOf(v));
	}

	public AdcInteger(short v) {
		super();
		setValue(Short.valueOf(v));
	}

	public AdcInteger(int v) {
		super();
		checkRange(v);
		setValue(Integer.valueOf(v));
	}

	public AdcInteger(float v) {
		super();
		// The float is range-checked as a double, then truncated toward zero by intValue, so 3.7f
		// stores 3.
		setValue(Float.valueOf(v));
	}

	public AdcInteger(String s) {
		super();
		setValue(ParseNumber(s));
	}

	@Override
	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	@Override
	public byte[] toBytes() {
		// Big-endian order: -1 gives FF FF FF FF.
		int v = value;
		byte[] buf = new byte[4];
		for (int i = 3; i >= 0; i--) {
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
	public void setValue(Object v) {
		checkRange(v);
		setValue(Integer.valueOf(((Number)v).intValue()));
	}

	@Override
	public void setBitPattern(int val) {
		// Stores the raw bits with no range check.
		value = val;
	}
	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.S32;
	}
	@Override
	boolean isSignExtended() {
		return true;
	}
}
