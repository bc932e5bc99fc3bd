/*
 * 32-bit signed integer stored as an Integer and limited to the S32 range. Its own decode narrows
 * parsed hex values to int before the range check, so 32-bit hex patterns take their sign from
 * that narrowing, while decimal values out of range fail the check.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

import java.math.BigInteger;

/**
 * 32 bit signed integer class
 * 
 */
public class AdcInt32 extends AdcInt {
	private Integer value;


	public AdcInt32() {
		super();
		setValue(0);
	}

	public AdcInt32(int v) {
		super();
		checkRange(v);
		setValue(v);
	}

	public AdcInt32(String v) {
		super();
		setValue(v);
	}

	public AdcInt32(String v, int base) {
		super();
		// The parsed number is range-checked by setValue(Object) before it is stored.
		setValue(ParseNumber(v, base));
	}

	@Override
	@XmlElement
	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
	@Override
	public void setValue(Object v) {
		checkRange(v);
		setValue(Integer.valueOf(((Number)v).intValue()));
	}

	@Override
	public Number decode(String value, boolean onlyHex) {
		boolean hex = false;
		boolean binary = false;
		long ret = 0;
		String strval = value.trim();

		hex = strval.matches("^-?0[xX].*");
		binary = strval.matches("^-?0[bB].*");
		if (onlyHex && !hex) {
			throw new NumberFormatException("Hexadecimal numbers only: " + value);
		} else {
			// Leading zeros are stripped so Long.decode does not read the text as octal.
			strval = strval.replaceFirst("^(-?)0+([1-9])", "$1$2");

			if (binary) {
				strval = strval.replaceFirst("^(-?)0[bB]", "$1");
				BigInteger bi = new BigInteger(strval, 2);
				// Only the low 32 bits are kept, so a pattern with bit 31 set comes out negative.
				ret = bi.intValue();
			} else {
				// Narrowing hex to int gives hex patterns their sign: 0xFFFFFFFF decodes to
				// 4294967295, becomes -1 and then passes the S32 range check. Decimal text is not
				// narrowed, so 3000000000 fails that check.
				ret = hex ? Long.decode(strval).intValue() : Long.decode(strval);
			}
			if (hex && isSignExtended() && ret != 0) {
				int nbits = this.getNumBits();
				long val = ret;
				int highest_bit;
				for (highest_bit = 32; val != 0 && (val & 0x8000000000000000L) == 0; highest_bit --) {
					val <<= 1;
				}
				if (highest_bit == nbits && highest_bit < 32) {
					int shift = 32 - highest_bit;
					ret = ret << shift;
					ret = ret >> shift;
				}
			}
		}

		// The limits are read as int, then widened to long for the comparison.
		long min = getMin().intValue();
		long max = getMax().intValue();
		if (ret < min || ret > max) {
			throw new NumberFormatException("value '" + value + "' out of range of " + min + " - " + max);
		}

		return Long.valueOf(ret);
	}

	@Override
	public byte[] toBytes() {
		// Big-endian order: 0x12345678 gives bytes 12 34 56 78.
		int v = value;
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
