/*
 * Shared behaviour of the signed integer types. The range comes from the subclass's
 * getDataTypeEnum, and checkRange enforces it on every setValue(Object). decode turns decimal, 0x
 * and 0b strings into a long, sign-extending hex input when isSignExtended is true.
 * toFormattedString renders decimal, hex, binary or sign-magnitude masked to getNumBits(), and
 * maxFormattedStringWidth measures the widest form using reflectively built min and max instances.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.ui.ExplicitIdField;

import java.lang.reflect.Constructor;
import java.math.BigInteger;

/**
 * Base class for signed integers.
 * Manages the ranges.
 * 
 *
 */
public abstract class AdcInt extends AdcDataType implements AdcNumber {
	private static final DisplayFormat[] availableFormats = {
		DisplayFormat.Decimal, DisplayFormat.Hex, DisplayFormat.Binary
		, DisplayFormat.SignMag
	};

	@Override
	public DisplayFormat[] getAvailableDisplayFormats() {
		return availableFormats;
	}

	@Override
	public String toFormattedString(DisplayFormat format) {
		String ret = null;
		if (format == null) {
			ret = toFormattedString(DisplayFormat.Decimal);
		} else {
			// The int -1 shifted right without sign keeps the low getNumBits() bits: 16 bits gives
			// 0xFFFF, and 32 bits shifts by 0 and keeps all ones.
			long mask = -1 >>> (32 - getNumBits());
			switch (format) {
				case Binary: {
					ret = padZero(Integer.toBinaryString(intValue() & (int)mask), getNumBits());
					StringBuilder sb = new StringBuilder(ret);
					// Insert "_" to every 4 bit.
					for (int i = sb.length() - 4; i > 0; i -= 4) {
						sb.insert(i, "_");
					}
					ret = sb.toString();
				} break;
				case Decimal:
					ret = String.valueOf(intValue());
					break;
				case Hex:
					// Negative values show their masked two's-complement bits: -1 as 16 bits gives
					// FFFF.
					ret = "0x" + padZero(Integer.toHexString(intValue() & (int)mask).toUpperCase(), getNumBits() / 4);
					break;
				case SignMag: {
					int val = intValue();
					// The top bit gives the sign and the remaining bits the magnitude, read
					// straight from the bit pattern, so -1 as 16 bits shows as -32767.
					ret = ((val & (1 << (getNumBits() - 1))) != 0 ? "-": "") +  (val & ((int)mask >>> 1));
					break;
				}

				default: {
					ret = toFormattedString(DisplayFormat.Decimal);
				}
			}
		}
		return ret;
	}


	public AdcInt() {
		super();
		setDefaultFormat(DisplayFormat.Decimal);
	}

	public AdcInt(ExplicitIdField explicitIdField) {
		super(explicitIdField);
		setDefaultFormat(DisplayFormat.Decimal);
	}

	public Number getMin() {
		return getDataTypeEnum().getMinValue();
	}

	public Number getMax() {
		return getDataTypeEnum().getMaxValue();
	}

	private AdcDataType createMinInstance() {
		try {
			Class<? extends AdcInt> cls = this.getClass();
			// Needs a public no-argument constructor on the concrete class; any reflection failure
			// is swallowed and null is returned.
			Constructor<? extends AdcInt> constructor = cls.getConstructor((Class<?>[])null);	//call default constructor
			AdcDataType ret = constructor.newInstance();
			ret.setValue(getMin());
			return ret;
		} catch (Exception e) {
		}
		return null;
	}

	private AdcDataType createMaxInstance() {
		try {
			Class<? extends AdcInt> cls = this.getClass();
			Constructor<? extends AdcInt> constructor = cls.getConstructor((Class<?>[])null);	//call default constructor
			AdcDataType ret = constructor.newInstance();
			ret.setValue(getMax());
			return ret;
		} catch (Exception e) {
		}
		return null;
	}

	void checkRange(Object value) {
		if (value instanceof Number) {
			double val = ((Number)value).doubleValue();
			Number min = getMin();
			Number max = getMax();
			// Compared as double, so a fractional value inside the range passes and is truncated
			// later by the subclass's narrowing.
			if(val < min.doubleValue() || val > max.doubleValue()) {
				throw new IllegalArgumentException("value " + value + " is out of range(" + min + "-" + max + ")");
			}

		} else {
			// Null and non-numeric values are rejected as well.
			throw new IllegalArgumentException("value is " + value + ", not a number");
		}
	}

	@Override
	public int maxFormattedStringWidth() {
		DisplayFormat fmt = getDefaultFormat();
		if (fmt == null) {
			fmt = DisplayFormat.Decimal;
		}
		AdcDataType t = createMinInstance();
		int min = t.toFormattedString(fmt).length();
		t = createMaxInstance();
		int max = t.toFormattedString(fmt).length();
		return Math.max(min, max);
	}

	@Override
	public void setValue(java.lang.String value) {
		// The parsed long then goes through setValue(Object), which range-checks it again.
		setValue(decode(value, false));

	}

	boolean isSignExtended() {
		return false;
	}
	@Override
	public boolean isUninitialized() {
		// A stored zero is treated as uninitialized.
		return ((Number)getValue()).intValue() == 0;
	}

	/**
	 * Parses a decimal, hexadecimal ("0x"/"0X") or binary ("0b"/"0B") number.
	 * If onlyHex is true, only hexadecimal numbers are accepted.
	 * Throws NumberFormatException if the value is out of the range of the type.
	 */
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
			// Leading zeros are stripped so Long.decode does not read the text as octal: 010
			// becomes 10 and -08 becomes -8. The 0x and 0b prefixes are untouched because a letter
			// follows the zero.
			strval = strval.replaceFirst("^(-?)0+([1-9])", "$1$2");

			if (binary) {
				strval = strval.replaceFirst("^(-?)0[bB]", "$1");
				BigInteger bi = new BigInteger(strval, 2);
				ret = bi.longValue();
			} else {
				ret = Long.decode(strval).longValue();
			}
			if (hex && isSignExtended() && ret != 0) {
				int nbits = this.getNumBits();
				long val = ret;
				int highest_bit;
				// Shifts left until the top set bit reaches bit 63, counting down from 64 to leave
				// that bit's one-based position.
				for (highest_bit = 64; val != 0 && (val & 0x8000000000000000L) == 0; highest_bit --) {
					val <<= 1;
				}
				// Sign extend only when the value uses exactly the number of bits of the type.
				if (highest_bit == nbits && highest_bit < 64) {
					// For 16 bits, 0xFFFF has highest bit 16, so shifting left then arithmetically
					// right by 48 gives -1; 0x7FFF has highest bit 15 and stays 32767.
					int shift = 64 - highest_bit;
					ret = ret << shift;
					ret = ret >> shift;
				}
			}
		}
		long min = getMin().longValue();
		long max = getMax().longValue();
		// Checked after sign extension, so 0x10000 for 16 bits stays 65536 and is rejected.
		if (ret < min || ret > max) {
			throw new NumberFormatException("value '" + value + "' out of range of " + min + " - " + max);
		}

		return Long.valueOf(ret);
	}
}
