/*
 * Base of the binary coded decimal types. The value is kept as its decimal number, limited by the
 * type's range, while the controller holds it as BCD digits, one per nibble: 1234 is the pattern
 * 0x1234. setBitPattern rejects a pattern with a nibble above 9.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Binary coded decimal number.
 */
public abstract class AdcBcd extends AdcInt {
	private static final DisplayFormat[] availableFormats = { DisplayFormat.Decimal, DisplayFormat.Hex };

	/**
	 * Thrown for a bit pattern that is no valid BCD number.
	 */
	public static class InvalidBcdException extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;

		public InvalidBcdException(int pattern) {
			super("invalid BCD value 0x" + Integer.toHexString(pattern).toUpperCase());
		}
	}

	private Integer value = 0;

	public AdcBcd() {
		super();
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
		value = ((Number) v).intValue();
	}

	@Override
	public DisplayFormat[] getAvailableDisplayFormats() {
		return availableFormats;
	}

	/**
	 * Hex shows the BCD digits as the controller holds them, which read the same as the decimal
	 * number.
	 */
	@Override
	public String toFormattedString(DisplayFormat format) {
		return format == DisplayFormat.Hex ? "0x" + Integer.toHexString(toBitPattern()).toUpperCase()
				: String.valueOf(intValue());
	}

	/** The BCD bit pattern of the value: 1234 gives 0x1234. */
	public int toBitPattern() {
		return parseBcd(String.valueOf(value));
	}

	/**
	 * Sets the value from a BCD bit pattern; 0x1234 gives 1234.
	 *
	 * @throws InvalidBcdException if a nibble is above 9
	 */
	@Override
	public void setBitPattern(int pattern) {
		int result = 0;
		for (int shift = getNumBits() - 4; shift >= 0; shift -= 4) {
			int digit = (pattern >>> shift) & 0xF;
			if (digit > 9) {
				throw new InvalidBcdException(pattern);
			}
			result = result * 10 + digit;
		}
		value = result;
	}

	@Override
	public byte[] toBytes() {
		int v = toBitPattern();
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	@Override
	public void resetValue() {
		super.resetValue();
		value = 0;
	}
}
