/*
 * Wraps a Float with a display resolution of 16, 24 or 32. Numeric input goes through
 * setValue(Object), which converts to float and clears the raw text. String input is trimmed,
 * parsed with Float.valueOf and kept as raw text, so toString echoes it as typed. Its simple value
 * and its bytes both come from the IEEE bit pattern.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.util.AppSettings;

import jakarta.xml.bind.annotation.XmlElement;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**AdcFloat32
 *
 * This class represents an IEEE 754 32 bit float. It implements
 * AdcNumber so that it can be acted on by generic arithmetic
 * operations in a uniform manner.
 *
 */
public class AdcFloat32 extends AdcDataType implements AdcNumber {

	// The value of this IEEE 754 floating point number
	private Float	value;
	
	// This number can be displayed in 16, 24, or 32 bits
	private int	displayResolution = 32;

	/**
	 * AdcFloat32 Constructor.
	 * 
	 * Constructor to init to zero
	 */
	public AdcFloat32() {
		super();
		// Integer 0 goes through setValue(Object), giving 0.0f with no raw text.
		setValue(Integer.valueOf(0));
	}

	public AdcFloat32(int aChoice) {
		super();
		setValue(Integer.valueOf(aChoice));
		
		// Note the parent class has the setDefaultFormat()
	}

	public AdcFloat32(long aChoice) {
		super();
		setValue(Long.valueOf(aChoice));
		// Note the parent class has the setDefaultFormat()
	}

	public AdcFloat32(float aChoice) {
		super();
		setValue(Float.valueOf(aChoice));
	}

	public AdcFloat32(double aChoice) {
		super();
		setValue(Double.valueOf(aChoice));
	}

	public AdcFloat32(String aChoice) {
		super();
		setValue(aChoice);
	}

	private int normalizeResolution(int aDisplayResolution) {
		// Any value other than 16 or 24 becomes 32; setDisplayResolution stores its argument as
		// given.
		return (aDisplayResolution == 16) ? 16 :
			(aDisplayResolution == 24) ? 24 : 32;
	}

	
	public AdcFloat32(int aChoice, int aDisplayResolution) {
		this(aChoice);
		displayResolution = normalizeResolution(aDisplayResolution);
	}

	public AdcFloat32(long aChoice, int aDisplayResolution) {
		this(aChoice);
		displayResolution = normalizeResolution(aDisplayResolution);
	}

	public AdcFloat32(float aChoice, int aDisplayResolution) {
		this(aChoice);
		displayResolution = normalizeResolution(aDisplayResolution);
	}

	public AdcFloat32(double aChoice, int aDisplayResolution) {
		this(aChoice);
		displayResolution = normalizeResolution(aDisplayResolution);
	}

	public AdcFloat32(String aChoice, int aDisplayResolution) {
		this(aChoice);
		displayResolution = normalizeResolution(aDisplayResolution);
	}

	
	@Override
	@XmlElement
	public Float getValue() {
		return (value != null) ? Float.valueOf(value.floatValue()) : null;
	}
	
	public Number getNumber() {
		return value;
	}
	
	@Override
	public Integer getSimpleValue() {
		// Gives the bit pattern, not the number: 1.0f yields 1065353216 (0x3F800000).
		return intBits();
	}
	
	@XmlElement
	public int getDisplayResolution() {
		return displayResolution;
	}

	public boolean is32BitDisplayResolution() {
		return (displayResolution == 32);
	}

	public boolean is16BitDisplayResolution() {
		return (displayResolution == 16);
	}

	public boolean is24BitDisplayResolution() {
		return (displayResolution == 24);
	}
	
	@Override
	public int maxFormattedStringWidth() {
		return getDisplayResolution();
	}
	
	public void setValue(Float anEqualToValue) {
		value = anEqualToValue;
	}

	public void setDisplayResolution(int aDisplayResolution) {
		displayResolution = aDisplayResolution;
	}

	@Override
	public int intBits() {
		return Float.floatToIntBits(value);
	}
	
	@Override
	public byte [] toBytes() {
		
		int v = Float.floatToIntBits(value);
		// Big-endian, most significant byte first, the same order AdcConstTag.setCurnValue(byte[])
		// reads.
		return (new byte[] { (byte)(v >> 24), (byte)(v >> 16), (byte)(v >> 8), (byte)v });
	}

	@Override
	public void resetValue() {
		super.resetValue();
		value = 0.0F;
	}
	
	@Override
	public boolean isUninitialized() {
		// Both 0.0 and -0.0 count as uninitialized, since they compare equal as floats.
		return value.floatValue() == 0.0F;
	}

	@Override
	public boolean equals(Object anObject) {
		// Adds resolution to base equality, so the same float at 16 and at 32 bits compares
		// unequal.
		return super.equals(anObject) &&
				displayResolution == ((AdcFloat32)anObject).displayResolution;
	}

	@Override
	public void setValue( Object aStrValue ) {
		if (aStrValue instanceof Number)
		{
			Number number = (Number)aStrValue; 
			
			setValue(Float.valueOf(number.floatValue()));
			
			// The value is no longer the original raw text - it's changed
			setRaw(null);
		}
		else
		{
			setValue( ((aStrValue == null) ? "0" : aStrValue.toString()) );
		}
	}
	
	@Override
	public void setValue( String aStrValue ) {
		if( aStrValue == null || aStrValue.trim().length() == 0 )
		{
			// Null or blank text parses as zero; malformed text throws NumberFormatException from
			// Float.valueOf.
			aStrValue = "0";
		}
		else
		{
			aStrValue = aStrValue.trim();
		}
		
		setValue(Float.valueOf(aStrValue));
		setRaw(aStrValue);
	}
	
	@Override
	public String toFormattedString(DisplayFormat aFormat) {
		// Format first, then strip trailing zeros of the mantissa
		String value = String.format("%8g", getValue()).trim();
		Matcher matcher =
			Pattern.compile("^([+-]?[0-9]*[.]?[0-9]?[0-9]*?)[0]*([Ee].*)?$")
				.matcher(value);
		
		return 
			(matcher.find()) ?
				IntStream.range(1, matcher.groupCount() + 1)
					.
						mapToObj(i -> matcher.group(i))
							.
							filter(s -> s != null)
								.
								collect(Collectors.joining()) :
									value;

	}
	
	@Override
	public String toFormattedString() {
		if(AppSettings.isDisableSciNotationLad() && Float.isFinite(value)) {
			// With scientific notation disabled, 1.0f prints as "1" and large values print as
			// plain digits.
			return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
		}
		return toFormattedString(null);
	}

	@Override
	public void setBitPattern(int aBits) {
		value = Float.intBitsToFloat(aBits);
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.F32;
	}
} // AdcFloat32
