/*
 * Holds a boolean tag value. Numbers convert as nonzero true, text as "true", "on", "yes" or a
 * nonzero number, and the value is written as one byte, 1 or 0. False counts as the unset value.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Boolean (bit) value.
 */
public class AdcBoolean extends AdcDataType {
	private static final DisplayFormat[] availableFormats = { DisplayFormat.Decimal };

	private Boolean value = Boolean.FALSE;

	public AdcBoolean() {
		super();
		setDefaultFormat(DisplayFormat.Decimal);
	}

	public AdcBoolean(boolean value) {
		this();
		this.value = value;
	}

	public AdcBoolean(Boolean value) {
		this();
		this.value = value != null && value;
	}

	public AdcBoolean(int value) {
		this(value != 0);
	}

	public AdcBoolean(String value) {
		this();
		setValue(value);
	}

	@Override
	@XmlElement
	public Boolean getValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = value != null && value;
	}

	@Override
	public void setValue(String text) {
		value = parse(text);
	}

	@Override
	public void setValue(Object v) {
		if (v instanceof Boolean) {
			value = (Boolean) v;
		} else if (v instanceof AdcBoolean) {
			value = ((AdcBoolean) v).booleanValue();
		} else if (v instanceof Number) {
			value = ((Number) v).doubleValue() != 0;
		} else if (v instanceof AdcNumber) {
			value = ((AdcNumber) v).intValue() != 0;
		} else {
			value = parse(v == null ? null : v.toString());
		}
	}

	/**
	 * Reads "true", "on", "yes" (any case) or a nonzero number as true; anything else is false.
	 */
	public static boolean parse(String text) {
		String s = text == null ? "" : text.trim();
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equalsIgnoreCase("yes")) {
			return true;
		}
		try {
			return Double.parseDouble(s) != 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean booleanValue() {
		return value != null && value;
	}

	public short shortValue() {
		return (short) intValue();
	}

	@Override
	public int intValue() {
		return booleanValue() ? 1 : 0;
	}

	@Override
	public byte[] toBytes() {
		return new byte[] { (byte) intValue() };
	}

	@Override
	public boolean isUninitialized() {
		return !booleanValue();
	}

	@Override
	public void resetValue() {
		super.resetValue();
		value = Boolean.FALSE;
	}

	@Override
	public DisplayFormat[] getAvailableDisplayFormats() {
		return availableFormats;
	}

	@Override
	public String toFormattedString(DisplayFormat format) {
		return String.valueOf(intValue());
	}

	@Override
	public int maxFormattedStringWidth() {
		return 1;
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.C;
	}
}
