/*
 * Holds a constant operand for a tag, stored as a typed value (AdcInt32, AdcFloat32, AdcBoolean or
 * any supplied AdcDataType) alongside its source text, a current value and an edit value. Most
 * string and numeric input goes through parseConstString. That method calls setConstValue and
 * setDefaultFormat, then overrides the data type code and finally stores the untrimmed text. The
 * shared defaultFormat is pushed into constValue and curnValue whenever either is set or the
 * format changes. Tag names beginning CONSTS32, CONSTF32, CONSTC or CONSTSTR decide how raw ints
 * or bytes become the current value and how edit strings are typed.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

import java.lang.reflect.Method;

public class AdcConstTag extends AdcAbstractTag {

	/**
	 * Empty text lets setConstValue(AdcDataType) fill it from the value; the numeric constructors
	 * set it first, so that fill is skipped and parseConstString stores the text itself.
	 */
	private String constText = ""; // Updated when the AdcConstTag is created

	private AdcDataType constValue = null; // Initialized when the const value
											// is
											// parsed using
											// setConstValue(...)

	private String tagName = null;
	private AdcDataType curnValue = null; // Set by calls to setCurnValue(...)

	private AdcDataType editValue = null;

	private AdcDataType.DisplayFormat defaultFormat = null;
	
	
	public AdcConstTag() {
		super();
	}
	

	public AdcConstTag(String value) {
		super();
		parseConstString(value);
	}

	public AdcConstTag(boolean value) {
		super();
		setConstValue(value);
	}
	
	public AdcConstTag(int v) {
		super();
		constText = String.valueOf(v);
		parseConstString(constText);
	}

	public AdcConstTag(float v) {
		super();
		constText = String.valueOf(v);
		parseConstString(constText);
	}

	public AdcConstTag(Number v) {
		super();
		constText = String.valueOf(v);
		parseConstString(constText);
	}

	public AdcConstTag(AdcDataType value) {
		super();
		setConstValue(value);
	}

	@XmlElement
	public String getConstText() {
		return constText;
	}

	@XmlElement
	public AdcDataType getConstValue() {
		return constValue;
	}

	@Override
	public AdcDataType getCurnValue() {
		return curnValue;
	}

	@Override
	@XmlElement
	public String getTagName() {
		return tagName;
	}

	public void setConstText(String constText) {
		this.constText = constText;
	}

	@Override
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	@Override
	public void setCurnValue(AdcDataType aValue) {
		curnValue = aValue;
		if (curnValue != null) {
			curnValue.setDefaultFormat(defaultFormat);
		}
	}

	public void setConstValue(float v) {
		constText = String.valueOf(v);
		parseConstString(constText);
	}

	@Override
	@XmlElement
	public AdcDataType.DisplayFormat getDefaultFormat() {
		return defaultFormat;
	}
	
	public Integer getDefaultFormatOrdinal() {
		// Pairs with setDefaultFormatOrdinal, so a stored number depends on the declaration order
		// of DisplayFormat; reordering the enum changes what saved ordinals mean.
		return (defaultFormat == null) ? null : defaultFormat.ordinal();
	}

	public void setDefaultFormatOrdinal(Integer valueToSet) {
		// Null clears the format; an ordinal outside the enum throws
		// ArrayIndexOutOfBoundsException from the values() lookup.
		defaultFormat = 
			(valueToSet == null) ? 
					null : AdcDataType.DisplayFormat.values()[valueToSet.intValue()];
	}


	/**
	 * Sets the type code and, when a constant exists, rebuilds it as the matching numeric class
	 * through the AdcNumber conversion methods, then rewrites the text from the new value. Codes
	 * other than the six listed change only the data type.
	 */
	public void updateDataType(int aDataType) {
		super.setDataType(aDataType);
		
		AdcNumber number = (AdcNumber) getConstValue();
		
		if (number != null) {
			switch(aDataType) {
		  
				case 43: // Int32
					setConstValue( new AdcInt32(number.int32Value()) );
					// setConstValue leaves non-empty text alone, so the text has to be rewritten
					// explicitly after each conversion.
					setConstText( getConstValue().toString() );
					break;
	
				case 23: // Int16
					setConstValue( new AdcInt16(number.int16Value()) );
					setConstText( getConstValue().toString() );
					break;
					
				case 63: // Float32
					setConstValue( new AdcFloat32(number.float32Value()) );
					setConstText( getConstValue().toString() );
					break;
	
				case 173: // Uint8
					setConstValue( new AdcUint8(number.shortValue()) );
					setConstText( getConstValue().toString() );
					break;
					
				case 33: // Uint16
					setConstValue( new AdcUint16(number.uint16Value()) );
					setConstText( getConstValue().toString() );
					break;
	
				case 14: // Boolean
					setConstValue( new AdcBoolean(number.intValue()) );
					setConstText( getConstValue().toString() );
					break;
			}
		}
	}

	public int getIntValue() {
		return constValue.intValue();
	}

	@Override
	public AdcDataType getEditValue() {
		return editValue;
	}

	@Override
	public void setEditValue( AdcDataType aValue ) {
		editValue = aValue;
	}

	/**
	 * For CONST-prefixed names, builds a value of the class the prefix implies unless editValue
	 * already has that class; in that case, and for other names, the string goes to the superclass
	 * setter. A null tagName does nothing.
	 */
	@Override
	public void setEditValue( String strValue ) {
		// Special processing for system constants
		if (tagName != null) {
			AdcDataType value = null;
			if (tagName.startsWith("CONSTS32")) {
				if (!(editValue instanceof AdcInt32))
					value = new AdcInt32(strValue);
			} else if (tagName.startsWith("CONSTF32")) {
				if (!(editValue instanceof AdcFloat32))
					value = new AdcFloat32(strValue);
			} else if (tagName.startsWith("CONSTC")) {
				if (!(editValue instanceof AdcBoolean))
					value = new AdcBoolean(strValue);
			} else if (tagName.startsWith("CONSTSTR")) {
				if (!(editValue instanceof AdcString))
					value = new AdcString(constValue.dataSize(), strValue);
			} 
			if (value != null)
				setEditValue(value);
			else
				super.setEditValue(strValue);
		}
	}

	@Override
	public AdcDataType getDefaultValue() {
		// Resets a clone rather than constValue, so the constant keeps its value while the caller
		// gets an uninitialized value of the same class.
		AdcDataType value = (AdcDataType) constValue.clone();
		value.resetValue();
		return value;
	}

	@Override
	public String getDisplayTagName() {
		return constText;
	}

	@Override
	public long[] getAllLongSystemIds() {
		// The constant's int value serves as its only system id.
		return new long[] { getIntValue() };
	}

	public void setConstValue(String v) {
		parseConstString(v);
	}

	public void setConstValue(int v) {
		parseConstString(String.valueOf(v));
	}

	public void setConstValue(boolean v) {
		// Boolean constants are written as "1" or "0" and set type code 14 directly, bypassing
		// parseConstString.
		constText =  v ? "1" : "0";
		constValue = new AdcBoolean(v);
		super.setDataType(14);
	}


	public void setConstValue(AdcDataType value) {
		constValue = value;
		// String constants get their generated text wrapped in double quotes; an array contributes
		// no text between the delimiters.
		String delim = constValue instanceof AdcString ? "\"" : "";
		if (constText.isEmpty()) {
			constText =
					delim + ((constValue != null && !(constValue instanceof AdcArray)) ? constValue.toString() : "") + delim;
		}
		if (constValue != null) {
			constValue.setDefaultFormat(defaultFormat);
		}
		// A null value gives type code 0; otherwise the code comes from the value's type enum, and
		// parseConstString overrides it afterwards.
		super.setDataType(value != null ? value.getDataTypeEnum().getTypeNumber() : 0);
	}

	public void setDefaultFormat(AdcDataType.DisplayFormat defaultFormat) {
		this.defaultFormat = defaultFormat;
		if (constValue != null)
			constValue.setDefaultFormat(defaultFormat);
		if (curnValue != null)
			curnValue.setDefaultFormat(defaultFormat);
	}

	@Override
	public int getDataSize() {
		return constValue.dataSize();
	}

	@Override
	public int getBitSize() {
		return constValue.getNumBits();
	}

	@Override
	public Object clone() {
		AdcConstTag cast = (AdcConstTag) super.clone();
		// Held values are cloned so the copy can change independently; tagName is cleared, so
		// CONST-prefix handling in the copy stays off until a name is set.
		cast.constValue = (AdcDataType) (constValue != null ? constValue.clone() : null);
		cast.curnValue = (AdcDataType) (curnValue != null ? curnValue.clone() : null);
		cast.defaultFormat = defaultFormat;
		cast.tagName = null;
		return cast;
	}

	@Override
	public int compareTo(Object obj) {
		// Identical references, including two nulls, compare equal and a null constant sorts
		// first. Equal constants are ordered by default format, with null first. Otherwise the
		// order is the difference of data type codes, then the constants' text. Any argument that
		// is not an AdcConstTag gives -1.
		int value = -1;
		if (obj instanceof AdcConstTag) {
			AdcConstTag tag = (AdcConstTag) obj;
			if (constValue == tag.constValue)
				value = 0;
			else if (constValue == null)
				value = -1;
			else if (tag.constValue == null)
				value = 1;
			else if (constValue.equals(tag.constValue))
				value =
					(defaultFormat == tag.defaultFormat) ? 0 :
						(defaultFormat == null) ? -1 :
							(tag.defaultFormat == null) ? 1 :
								defaultFormat.compareTo(tag.defaultFormat);
			else if ((value = (getDataType() - tag.getDataType())) == 0)
				value = constValue.toString().compareTo(tag.constValue.toString());
		} 
		return value;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("\nAdcConstTag::").append(super.toString()).append(", tagName=").append(getTagName())
				.append(", constText=").append(getConstText()).append(", constClass=");
		if (getConstValue() != null)
			buf.append(getConstValue().getClass().getName()).append(", constValue=").append(getConstValue());
		else
			buf.append("null").append(", constValue=").append("null");
		buf.append(", currValueClass=");
		if (getCurnValue() != null) {
			buf.append(getCurnValue().getClass().getName()).append(", currValue=").append(getCurnValue());
		} else {
			buf.append("null").append(", currValue=").append("null");
		}
		return buf.toString();
	}

	/**
	 * Text with no '.', 'e' or 'E', or any text containing 'x' or 'X', becomes an AdcInt32, since
	 * && binds before ||; all else becomes an AdcFloat32. For example, "42" is a decimal Int32,
	 * "0x1F" is parsed in base 16 to 31 with Hex format, and "1.5" or "2e3" become Float32. A
	 * parse failure leaves a null constant with type 0.
	 */
	private void parseConstString(String aConstString) {
		if (aConstString == null) {
			setConstValue((AdcDataType) null);
			super.setDataType(0);
			return;
		}
		
		String constString = aConstString.trim();

		// Determine if we are operating in hex or decimal mode
		try {
			if (constString.indexOf(".") == -1 && constString.indexOf("e") == -1
					&& constString.indexOf("E") == -1 || constString.indexOf("X") != -1
					|| constString.indexOf("x") != -1) {
				int pos1 = constString.indexOf("X"), pos2 = constString.indexOf("x");
				if (pos1 != -1 || pos2 != -1) {
					// Remove redundant hexadecimal patterns (0x, 0X)
					// if they are present in the const value.
					constString = constString.replaceAll("0[xX]", "0").trim();
					setConstValue(new AdcInt32(constString, 16));
					setDefaultFormat(AdcDataType.DisplayFormat.Hex);
				} else {
					setConstValue(new AdcInt32(constString));
					setDefaultFormat(AdcDataType.DisplayFormat.Decimal);
				}
				// Overrides the type code that setConstValue derived from the value.
				super.setDataType(43);
			} else {
				setConstValue(new AdcFloat32(constString));
				super.setDataType(63);
			}
		} catch (Exception e) {
			System.out.println("Long conversion exception for " + constString);
			System.out.println(e);
			setConstValue((AdcDataType) null);
			super.setDataType(0);
		}
		// Stores the caller's original string, untrimmed, even when parsing failed.
		setConstText(aConstString);
	}

	// A utility method to return the value as a 'Number'.
	public Number getNumber() {
		// Calls getValue reflectively: a Number is returned as is, a Boolean maps to 1 or 0, any
		// other result gives null, and any exception, including a null constant, also gives null.
		try {
			Method method = constValue.getClass().getMethod("getValue", (Class<?>[]) null);
			Object value = method.invoke(constValue, (Object[]) null);
			if (value instanceof Number) {
				return (Number) value;
			}
			return (!(value instanceof Boolean)) ? null : ((Boolean) value).booleanValue() ? 1 : 0;
		} catch (Exception dontCare) {
			// Doesn't support a numeric value
			return null;
		}
	}
	
	/**
	 * The int carries raw bits. CONSTS32 keeps it as is. CONSTF32 reads it as IEEE float bits: it
	 * keeps a float when the type code is 63 and otherwise truncates to an int, so bits 0x3FC00000
	 * (1.5f) become Int32 1. CONSTC is true for any nonzero value. Names matching no prefix leave
	 * curnValue unchanged, and aIndices is not used.
	 */
	@Override
	public void setCurnValue(int value, int...aIndices) {
		
		if (tagName != null) {
			if (tagName.startsWith("CONSTS32"))
				curnValue = new AdcInt32(value);
			if (tagName.startsWith("CONSTF32")) {
				if (getDataType() == 63) {
					curnValue = new AdcFloat32(Float.intBitsToFloat(value));
				} else {
					Float f = Float.intBitsToFloat(value);
					curnValue = new AdcInt32(f.intValue());
				}
			}
			if (tagName.startsWith("CONSTC"))
				curnValue = new AdcBoolean(value != 0);
			if (curnValue != null)
				curnValue.setDefaultFormat(defaultFormat);
		}
	}

	/**
	 * CONSTS32 and CONSTF32 read the first four bytes big-endian, so {0,0,1,2} gives 258; value[0]
	 * needs no mask because the shift by 24 discards its sign-extended bits. CONSTC tests only the
	 * first byte.
	 */
	@Override
	public void setCurnValue(byte[] value, int...aIndices) {
		
		int val;
		if (tagName != null) {
			if (tagName.startsWith("CONSTS32")) {
				val = ((value[0] << 24)) | ((value[1] & 0xFF) << 16) | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF);
				curnValue = new AdcInt32(val);
				curnValue.setDefaultFormat(defaultFormat);
			}
			if (tagName.startsWith("CONSTF32")) {
				val = ((value[0] << 24)) | ((value[1] & 0xFF) << 16) | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF);
				curnValue = new AdcFloat32(Float.intBitsToFloat(val));
				curnValue.setDefaultFormat(defaultFormat);
			}
			if (tagName.startsWith("CONSTC"))
				curnValue = new AdcBoolean(value[0] != 0);
			if (tagName.startsWith("CONSTSTR")) {
				// Scans back to the last nonzero byte, so trailing zero padding is dropped while
				// the string size stays the full array length; an all-zero array leaves len at -1
				// and gives an empty string.
				int len = value.length - 1;
				for (; len >= 0; --len)
					if (value[len] != 0)
						break;
				curnValue = new AdcString(value.length, new String(value, 0, len + 1));
			}
		}
	}

	// Begin AdcAbstractTag Implementation Methods
	@Override
	public MonitorType getMonitorType() {
		return MonitorType.CONSTANT;
	}
	
	@Override
	public boolean isRandomAccessible() {
		return false;
	}
}
