/*
 * Base for the typed values that tags hold. Each subclass supplies its value, byte encoding,
 * uninitialized test and type enum, and this class derives the int value, sizes, equality and text
 * from those. It also keeps the raw text the value was built from, a bad-value flag, a
 * remote-access flag and a default display format. toString prefers the raw text, which subclasses
 * such as AdcFloat32 clear when a value is set numerically. Dimension, element and streaming
 * methods default to treating the object as one scalar element, and static helpers parse and
 * format BCD, hex and decimal numbers.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.ui.RawSource;
import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.function.BiConsumer;
import java.util.stream.Stream;

import unnamed.ErrorLogger;

/**
 * Abstract base class of the primitive data types that hold tag values.
 */
public abstract class AdcDataType implements Copyable, AddressableElement {
	/**
	 * The formats in which a value can be displayed.
	 */
	public enum DisplayFormat {
		/**
		 * AdcConstTag exchanges these as ordinals, so the declaration order is part of their
		 * meaning.
		 */
		Decimal("Decimal"), // Represent as a (decimal) number.
		Hex("Hex"), // Represent as a (hexadecimal) number.
		ASCII("ASCII"), // Treat as a string of ASCII characters.
		Binary("Binary"), // Represent as a (binary) number.
		SignMag("Signed Magnitude"), // Represent as a sign magnitude
										// (...-1, 0, +1...) number.
		Special("Special");

		private final String FormatName;

		private DisplayFormat(String aFormatName) {
			FormatName = aFormatName;
		}

		/**
		 * Get the user displayable form of this formatting option. For
		 * instance: SignMag.getFormatName() returns "Signed Magnitude".
		 * 
		 * @return A user displayable version of the format.
		 */
		public String getFormatName() {
			return FormatName;
		}

		/**
		 * Returns the label rather than the constant name, so Enum.valueOf cannot read "Signed
		 * Magnitude" back.
		 */
		@Override
		public String toString() {
			return getFormatName();
		}
	};

	/**
	 * Set when the value is created from a RawSource or through setBadValue().
	 */
	private boolean badValue = false;
	/**
	 * Compared by equals, so two values with the same data differ if only one has remote access.
	 */
	private boolean remoteAccess = false;

	/**
	 * The original raw text string used to create this object.
	 */
	private String raw;
	
	/**
	 * Null means no default; toFormattedString() passes it on unchanged.
	 */
	private DisplayFormat displayFormat = null;

	public AdcDataType() {
		// Do nothing.
	}
	
	
	/**
	 * Creates an AdcDataType from a RawSource.
	 *
	 * @param aRawSource the RawSource
	 */
	public AdcDataType(RawSource aRawSource) {
		// A value built from raw text starts marked bad until the flag is cleared through
		// setBadValue.
		raw = aRawSource.getRawText();
		badValue = true;
	}
	

	/**
	 * returns the available display formats.
	 * 
	 * @return available display formats.
	 */
	public DisplayFormat[] getAvailableDisplayFormats() {
		return new DisplayFormat[]{};
	}
	
	public void setRaw(String rawText) {
		raw = rawText;
	}
	
	@XmlElement
	public String getRaw() {
		return raw;
	}


	/**
	 * A way to interrogate whether this AdcDataObject represents a good or bad
	 * value.
	 * 
	 * @return False on a good value, true on any bad one.
	 */
	public boolean isBadValue() {
		return badValue;
	}
	
	/**
	 * Set the bad value status
	 * 
	 * @param aStatus The bad value status
	 */
	public void setBadValue(boolean aStatus) {
		badValue = aStatus;
	}

	/**
	 * Get the underlying int (bit) value for 32-bit values
	 * 
	 * @return the underlying int
	 */
	public int intBits() {
		// The base just uses intValue; AdcFloat32 overrides this with the IEEE bit pattern.
		return intValue();
	}

	/**
	 * A method to assist with bit operations by returning the int value of the
	 * underlying type.
	 * 
	 * @return The int value of the underlying type.
	 */
	public int intValue() {
		Object value = getValue();
		// A null or non-numeric value gives 0, which includes a Boolean value.
		return (value instanceof Number) ? ((Number) value).intValue() : 0;
	}

	/**
	 * returns the dataSize() in bytes.
	 * 
	 * @return value - number of bytes
	 */
	public int dataSize() {
		return dataSize(false);
	}

	public int dataSize(boolean aIgnoreDim) {
		// The type enum scales its per-unit size by the unit count; aIgnoreDim is passed through
		// unchanged.
		return getDataTypeEnum().getSizeInBytes(aIgnoreDim, getUnitCount());
	}

	/**
	 * Set the data size for this element.
	 * 
	 * @param aSize data size (for string only)
	 */
	public void setDataSize(int aSize) {
		// override to set
	}

	/**
	 * returns the bit size of the value (only applies to scalars).
	 * 
	 * @return value - number of bits
	 */
	public int getNumBits() {
		return getDataTypeEnum().getSizeInBits(getUnitCount());
	}

	
	/**
	 * Get the array dimensions of this element. A scalar has none.
	 * <p>
	 * [x,y] represents a rank-2, or 'x' (rows) x 'y' (cols) 2D array.
	 * <p>
	 * [x,y,z] represents a rank-3 cube with rows and cols and pages.
	 * 
	 * @return an integer array which holds the dimensional sizes.
	 */
	public int[] getDimensions() {
		return new int[]{};
	}

	/**
	 * Set the array dimensions of this element.
	 * 
	 * @param dims the dimensions to set
	 */
	public void setDimensions(int[] dims) {
		// override to set
	}

	/**
	 * Get the array rank of this typed element (number of dimensions)
	 * 
	 * @return the rank (number of dimensions)
	 */
	public int getRank() {
		return getDimensions().length;
	}
	
	/**
	 * Get the size of the array at a specific dimension. Beyond the rank, a
	 * value of 1 is returned (scalar).
	 * 
	 * @param aIdx the index of the dimensional size to return
	 * @return A specific dimensional size if rank encompasses the underlying
	 *         dimension, 1 otherwise.
	 */
	public int getDimension(int aIdx) {
		int[] dims = getDimensions();
		// Indices at or past the rank count as 1: for dimensions [3,4], index 1 gives 4 and index
		// 2 gives 1.
		return (dims.length > aIdx) ? dims[aIdx] : 1;
	}

	/**
	 * Sets the dimension of an array at key position aIdx to a specified
	 * aVal.
	 * 
	 * @param aIdx the index to set
	 * @param aVal the value to set the dimension to
	 */
	public void setDimension(int aIdx, int aVal) {
		// override to set
	}

	/**
	 * Get the number of elements that exist at a specific address of a
	 * multi-dimensional array. A scalar has one.
	 * 
	 * @param aIdx the index of the array positions to return the size of.
	 * @return the size. (number of units e.g. # of primitives for complex)
	 */
	public int getElementCount(int...aIdx) {
		return 1;
	}
	
	/**
	 * Get the element value at a specific index.
	 * 
	 * @param aIdx indices into the array
	 * @return the element at aIdx; this value for a scalar
	 */
	public AdcDataType getElementValue(int...aIdx) {
		return this;
	}

	/**
	 * Apply method for a primitive-only stream
	 * 
	 * @param consumer the consumer
	 * @param path the path
	 */
	public void apply(BiConsumer<AdcDataType, int[]> consumer, int...path) {
		// A scalar visits only itself, with the path unchanged.
		consumer.accept(this, path);
	}
	
	
	/**
	 * Stream a particular class type
	 *
	 * @param <T> the class type of the stream
	 * @param cls the class type for the stream
	 * @return the new stream
	 */
	public <T extends AdcDataType> Stream<T> stream(Class<T> cls) {
		// Yields this object alone when it is an instance of cls, otherwise an empty stream.
		return Stream.of(this)
				.filter(cls::isInstance)
				.map(cls::cast);
	}
	
	/**
	 * The default implementation returns 1 as the base unit count.
	 * 
	 * @return the base unit count
	 */
	public int getUnitCount() {
		return 1;
	}
	
	/**
	 * getElementSize().
	 * 
	 * @param aIgnoreDim whether or not to ignore dimension
	 * @return value number of bytes (default is (the) dataSize())
	 */
	public int getElementSize(boolean aIgnoreDim) {
		return dataSize(aIgnoreDim);
	}

	/**
	 * Sets the element size.
	 * 
	 * @param aSize the size of the element size
	 */
	public void setElementSize(int aSize) {
		// override to set
	}


	/**
	 * Number of bits of the underlying element, if it was accessed.
	 * 
	 * @return the bits of the unit datatype
	 */
	public int getElementBits() {
		return getNumBits();
	}

	/**
	 * Converts the data to a byte array of length dataSize()
	 * 
	 * @return array - the byte array
	 */
	public abstract byte[] toBytes();

	/**
	 * A method that provides access to the underlying value of the type.
	 * 
	 * @return The underlying value of the type.
	 */
	public abstract Object getValue();

	/**
	 * A method that provides access to the underlying value in its simple
	 * form. The default implementation returns the int value.
	 * 
	 * @return the simple value of the type.
	 */
	public Object getSimpleValue() {
		return intValue();
	}

	/**
	 * Similar to getSimpleValue; the default implementation returns the simple
	 * value.
	 * 
	 * @return the basic value of the type.
	 */
	public Object getBasicValue() {
		return getSimpleValue();
	}

	/**
	 * Tells whether the underlying value is still in its default 'unset'
	 * state.
	 * 
	 * @return true if the underlying value is a default 'unset'
	 *         value, false otherwise.
	 */
	public abstract boolean isUninitialized();

	/**
	 * A utility function that parses BCD numbers.
	 * 
	 * @param aBcdNum Binary coded decimal digits as a string.
	 * @return The value parsed as an int, 0 if a digit is not numeric.
	 */
	public static int parseBcd(String aBcdNum) {
		// Each character is one decimal digit placed in the next 4-bit nibble: "1234" gives
		// 0x1234, or 4660. Any non-digit, including a sign, makes the whole result 0, and digits
		// beyond eight shift earlier ones out of the int.
		int result = 0;
		int len = aBcdNum.length();
		String digit;
		try {
			for (int pos = 0; pos < len; pos++) {
				digit = aBcdNum.substring(pos, pos + 1);
				result = (result << 4) + Integer.parseInt(digit);
			}
		} catch (Exception e) {
			return 0;
		}
		return result;
	}

	/**
	 * Generic number parser using user-defined radix.
	 * 
	 * @param aValue Value to be parsed.
	 * @param aRadix Radix or the base of the number system.
	 * @return Number formed from aValue string.
	 */
	public static Number ParseNumber(String aValue, int aRadix) {
		// Only radix 16 is handled here; any other radix falls back to the auto-detecting
		// overload, which ignores it.
		if (aRadix != 16)
			return ParseNumber(aValue);

		Integer retVal = 0;
		try {
			// Parsing as a long and then casting keeps the low 32 bits, so "FFFFFFFF" gives -1
			// instead of failing as Integer.parseInt would.
			retVal = (int) Long.parseLong(aValue, 16);
		} catch (Exception e) {
			// Suppressed: Non-number keystrokes (like '+') are ignored
		}
		return retVal;
	}

	/**
	 * Parse for a number in the constant.
	 * 
	 * @param aValue Value in string form, can be hex or decimal.
	 * @return Float or Integer based on the value type; booleans give 1 or 0.
	 */
	public static Number ParseNumber(String aValue) {
		// Checks run in order: a "true" or "false" substring gives 1 or 0, a '.' gives a Float,
		// any letter a to f gives a hex int, and anything else gives a decimal Integer. So "1e5"
		// parses as hex 0x1E5, which is 485, while "1.5e3" is the Float 1500.0. Failures,
		// including null input, return Integer 0.
		Number retVal = 0;
		try {
			String value = aValue.toLowerCase();
			if (value.indexOf("true") > -1 || value.indexOf("false") > -1) {
				// Boolean.valueOf needs the whole string to equal "true" ignoring case, so "truex"
				// gives 0.
				retVal = Boolean.valueOf(aValue) == true ? 1 : 0;
			} else if (aValue.indexOf(".") > -1) {
				retVal = Float.valueOf(aValue);
			} else if (value.indexOf("a") > -1 || value.indexOf("b") > -1 || value.indexOf("c") > -1
					|| value.indexOf("d") > -1 || value.indexOf("e") > -1 || value.indexOf("f") > -1) {
				// Hex value is corresponding to non-decimal character
				retVal = (int) Long.parseLong(aValue, 16);
			} else {
				retVal = Integer.valueOf(aValue);
			}
		} catch (Exception e) {
			// Suppressed: Non-number keystrokes (like '+') are ignored
		}
		return retVal;
	}

	/**
	 * 16 bit to string conversion method for BCD values.
	 * 
	 * @param value Value to be converted to BCD.
	 * @return BCD value.
	 */
	public static String toBcdString(short value) {
		StringBuilder result = new StringBuilder();
		int x;
		for (int i = 0; i < 4; i++) {
			// Each pass takes the top nibble as one digit and shifts the next one up. A nibble
			// above 9 makes Character.forDigit return the null character. For example, 0x0045
			// gives "0045", which trims to "45", and zero trims to an empty string.
			x = (value & 0xF000) >>> 12;
			result.append(Character.forDigit(x, 10));
			value <<= 4;
		}
		return trimLeadingZero(result.toString());
	}

	/**
	 * Integer conversion method for BCD values.
	 * 
	 * @param value Value to be converted to BCD.
	 * @return BCD value.
	 */
	public static String toBcdString(int value) {
		StringBuilder result = new StringBuilder();
		int x;
		for (int i = 0; i < 8; i++) {
			// Same as the short version over eight nibbles; the unsigned shift keeps the extracted
			// nibble in 0 to 15 even when the sign bit is set.
			x = (value & 0xF0000000) >>> 28;
			result.append(Character.forDigit(x, 10));
			value <<= 4;
		}
		return trimLeadingZero(result.toString());
	}

	/**
	 * Utility function that pads a string with '0's that represent minimal
	 * characters count in BCD.
	 * 
	 * @param input String to be prefixed with '0's.
	 * @param length the length
	 * @return result Returns result with leading zeroes.
	 */
	public static String padZero(String input, int length) {
		return com.renlalio.data.IpUtils.padString(input, length);
	}

	/**
	 * Trim leading zeros in a string for BCD values.
	 * 
	 * @param value Value that needs to be trimmed.
	 * @return value Returns value with zeroes trimmed.
	 */
	public static String trimLeadingZero(String value) {
		int counter, limit = value.length();
		// Strips every leading '0', so "0000" becomes an empty string.
		for (counter = 0; counter < limit && value.charAt(counter) == '0'; counter++) {
			// Just pass through, counter already incremented
		}
		value = value.substring(counter, limit);
		return value;
	}

	@Override
	public Object clone() {
		Object obj = null;
		try {
			// If super.clone throws, the error is logged and null is returned.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			ErrorLogger.log(e);
		}
		return obj;
	}

	
	@Override
	public String toString() {
		// Raw text wins over the value, so parsed input is shown as it was typed; with neither raw
		// text nor a value, the result is "".
		return 
			(raw != null) ? raw : (getValue() != null) ? getValue().toString() : "";
	}

	@Override
	public boolean equals(Object anObject) {
		// The exact runtime class must match, so AdcInt32 and AdcFloat32 never compare equal; raw
		// text, the bad flag and the display format are not compared.
		if (anObject == null || getClass() != anObject.getClass())
			return false;

		AdcDataType v1 = this, v2 = (AdcDataType) anObject;
		Object d1 = v1.getValue(), d2 = v2.getValue();
        return v1.remoteAccess == v2.remoteAccess && ((d1 == null) ? d2 == null : d1.equals(d2));

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals: the remote-access flag and the value.
		Object d = getValue();
		return 31 * Boolean.hashCode(remoteAccess) + ((d == null) ? 0 : d.hashCode());
	}

	/**
	 * Tests another {@code AdcDataType} for string equality, either by using
	 * exact {@code String#equals(Object)} or
	 * {@code String#equalsIgnoreCase(String)}
	 * 
	 * @param from the other {@code AdcDataType} to test for equality
	 * @param aCaseSensitive {@code true} for exact comparison, {@code false}
	 *        for "ignore-case" comparison.
	 * @return whether or not the {@code AdcDataType} is equal to {@code this}
	 */
	public boolean equalsString(AdcDataType from, boolean aCaseSensitive) {
		// A null argument yields false in both modes.
		String
			s1 = toString(), 
			s2 = (from == null) ? null : from.toString();
		return aCaseSensitive ?
				s1.equals(s2) : s1.equalsIgnoreCase(s2);
	}

	/**
	 * Method dedicated to formatting the underlying value to a string in the
	 * default display format. Derived classes offer different formatting
	 * options.
	 *
	 * @return A formatted string representation of the underlying AdcDataType.
	 */
	public String toFormattedString() {
		return toFormattedString(displayFormat);
	}
	
	public String toFormattedString(DisplayFormat format) {
		// The base ignores the format and returns the value's own text, or "" for a null value.
		Object value = getValue();
		return (value != null) ? value.toString() : "";
	}

	
	/**
	 * Formats the underlying value to a string in the default display format.
	 * Derived classes may override this.
	 * 
	 * @param aFormat the format for this DataType
	 * @return A formatted string representation of the underlying AdcDataType.
	 */
	public String toFormattedString(int aFormat) {
		// The int argument is not consulted; the stored default format is used.
		return toFormattedString(displayFormat);
	}
	
	public int maxFormattedStringWidth() {
		return 15;
	}
	
	public void setValue( String aStrValue ) {
		// ignored here; subclasses override
	}
	
	public void setValue( Object aStrValue ) {
		// ignored here; subclasses override
	}
	
	/**
	 * Reset the value of the underlying type to default 'uninitialized' state.
	 * Derived classes must override this to reset data as needed from a specific
	 * subtype.
	 */
	public void resetValue() {
		// Subclass overrides call this and then reset their own value, as AdcFloat32.resetValue
		// does.
		raw = null;
	}
	
	/**
	 * Sets the default display format.
	 *
	 * @param aFormat the new default format
	 */
	public void setDefaultFormat(DisplayFormat aFormat) {
		displayFormat = aFormat;
	}

	/**
	 * Gets the default display format.
	 *
	 * @return the default format
	 */
	public DisplayFormat getDefaultFormat() {
		return displayFormat;
	}

	@Override
	@XmlElement
	public boolean isRemoteAccess() {
		return remoteAccess;
	}

	@Override
	public boolean containsRemoteAccess() {
		// A scalar contains only itself, so this matches isRemoteAccess.
		return remoteAccess;
	}

	@Override
	public void setRemoteAccess(boolean on) {
		remoteAccess = on;
	}

	@Override
	public void setAllElementsRemoteAccess(boolean on) {
		setRemoteAccess(on);
	}

	public abstract AdcTagDefine.TagDataType getDataTypeEnum();
	
	
	/**
	 * A place holder for an unknown DataType.
	 */
	public static class UnknownDataType extends AdcDataType {
		
		public UnknownDataType() {
			super();
		}
		
		@Override
		public AdcTagDefine.TagDataType getDataTypeEnum() {
			return AdcTagDefine.TagDataType.UNKNOWN;
		}

		@Override
		public Object getValue() {
			// A null value makes intValue 0 and toString empty unless raw text is set.
			return null;
		}

		@Override
		public byte [] toBytes() {
			return null;
		}

		@Override
		public boolean isUninitialized() {
			return true;
		}
	}

} // AdcDataType
