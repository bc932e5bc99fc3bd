/*
 * Holds a text value with a fixed character capacity, numChars, which defaults to 15 and cuts the
 * value when set through setNumChars, setDataSize or setElementSize. The value becomes a
 * zero-padded byte buffer of exactly numChars bytes by keeping the low 8 bits of each character.
 * It can also be built from bytes through ISO-8859-1. Formatting shows the text as ASCII, or as
 * one hex or signed decimal byte per character. The string helpers all delegate to the stored
 * value.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.IntStream;

import com.renlalio.core.xml.XmlStringAdapter;

/**
 *  String data type with a fixed number of characters.
 */
public class AdcString extends AdcDataType
{
	private static final DisplayFormat[] displayFormats = new DisplayFormat[] { //
		DisplayFormat.ASCII, DisplayFormat.Decimal, DisplayFormat.Hex
	};

	/**
	 *  Represent a string with a byte array buffer.
	 *  
	 *  @param  str    - a string object
	 *  @param  buflen - number of bytes in buffer
	 *  @return <b>buflen</b>-length byte array
	 */
	public static byte[] toBytes(String str, int buflen) {
		char[] s = (str == null) ? new char[0] : str.toCharArray();
		// Each char keeps only its low 8 bits, then the array is zero-padded or cut to buflen:
		// "AB" with buflen 4 gives two character bytes then two zero bytes, and "ABCDE" with
		// buflen 3 keeps three bytes.
		byte[] v = new byte[s.length];  IntStream.range(0, v.length).forEach(i -> v[i] = (byte) s[i]);
		return (v.length == buflen) ? v : Arrays.copyOf(v, buflen);
	}
	private String value;
	private int numChars;

	/**
	 * Create a String data type with default capacity.
	 */
	public AdcString() {
		setDefaultFormat(DisplayFormat.ASCII);
		this.value = "";
		this.numChars = 15;
	}
	
	/**
	 * The capacity is applied after the empty value is set, so numChars replaces the default 15.
	 */
	public AdcString(int numChars) {
		setDefaultFormat(DisplayFormat.ASCII);
		this.value = "";
		this.numChars = 15;
		setNumChars(numChars);
	}

	public AdcString(String value) {
		setDefaultFormat(DisplayFormat.ASCII);
		this.value = "";
		this.numChars = 15;
		setValue(value);
	}

	
	/**
	 * The <b>byte[]</b> input parameter gets transformed into a <code>String</code>
	 * using the <code>ISO_8859_1</code> encoding, ensuring that the <code>byte</code> values are
	 * transformed as-is.
	 * 
	 * @param value
	 */
	public AdcString(byte[] value) {
		// The capacity equals the array length, and ISO-8859-1 maps each byte to exactly one
		// character, so toBytes on the new instance returns the same bytes.
		this(value.length, new String(value, StandardCharsets.ISO_8859_1));
	}

	/**
	 * The value is set before the capacity so that setNumChars can cut it: an 8-character value
	 * with numChars 5 keeps its first 5 characters.
	 */
	public AdcString(int numChars, String value) {
		setDefaultFormat(DisplayFormat.ASCII);
		this.value = "";
		this.numChars = 15;
		setValue(value);
		setNumChars(numChars);
	}

	@Override
	public @XmlElement
	@XmlJavaTypeAdapter(XmlStringAdapter.class)
	String getValue() {
		return value;
	}

	public int getNumChars() {
		return numChars;
	}

	@Override
    public byte[] getSimpleValue()
    {
	    // A null value yields an empty array rather than a numChars-long buffer.
	    return value != null ? toBytes() : new byte[0];
    }

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Only shortens the value; a shorter value stays as it is and is padded later by toBytes.
	 */
	public void setNumChars(int numChars) {
		this.numChars = numChars;
		if (this.value != null && this.value.length() > this.numChars) {
			this.value = this.value.substring(0, this.numChars);
		}
    }

	@Override
	public void resetValue() {
		super.resetValue();
		this.value = "";
	}

	@Override
	public byte[] toBytes() {
		return toBytes(this.getValue(), this.getNumChars());
	}

	/**
	 * These helpers call straight through to the stored value and throw NullPointerException when
	 * it is null, unlike toString and getSimpleValue.
	 */
	public int compareTo(String string) {
		return this.getValue().compareTo(string);
	}
	
	public int indexOf(String string) {
		return this.getValue().indexOf(string);
	}
	
	public int length() {
		return this.getValue().length();
	}
	
	public boolean matches(String regex) {
		return this.getValue().matches(regex);
	}
	
	public String substring(int sidx) {
		return this.getValue().substring(sidx);
	}
	
	public String substring(int sidx, int eidx) {
		return this.getValue().substring(sidx, eidx);
	}
	
	public char[] toCharArray() {
		return this.getValue().toCharArray();
	}

	// +--------------+----------------------------------------------------
	// | Utility Methods
	// +--------------+

	/**
	 *  Determine the Modbus size of the string buffer.  A Modbus register is a two byte value.
	 *  
	 *  @param  length  length of the string buffer
	 *  @return number of Modbus registers used by the string
	 */
	public static int ModbusSize(int length) {
		// Rounds up to whole two-byte registers: 5 bytes gives 2 + 1 = 3 registers, and 4 bytes
		// gives 2.
		return length / 2 + (length % 2);
	}

	// +--------------+----------------------------------------------------
	// | Technical Methods
	// +--------------+

	@Override
	public int getUnitCount() {
		return numChars;
	}

	/**
	 *  Check if the value is uninitialized
	 *  
	 *  @return true if value has not been initialized
	 */
	@Override
	public boolean isUninitialized() {
		// Both null and the empty string count as uninitialized.
		return value == null || value.isEmpty();
	}

	// +--------------+----------------------------------------------------
	// | Overrides of Object
	// +--------------+

	/**
	 *  Get the string value
	 *  
	 *  @return the string value
	 */
	@Override
    public String toString()
    {
	    String v = this.getValue();
	    return (v != null) ? v : "";
    }
	
	/**
	 * Determine if a given symbol is equivalent to this one.
	 */
	@Override
	public boolean equals(Object obj) {
		// Adds a capacity check to super.equals, so equal values with different numChars compare
		// unequal; the cast runs only after super.equals returns true.
		return    super.equals(obj) 
			   && this.numChars == ((AdcString) obj).numChars;
	}

	@Override
	public void setValue(Object obj) {
		// When assertions are disabled, a non-String argument reaches the cast and fails there
		// with ClassCastException.
		assert obj instanceof String : "value instanceof " + obj.getClass().getName() + ", not String";
		this.value = (String) obj;
	}
	
	// +--------------+----------------------------------------------------
	// | Property Access Methods
	// +--------------+
	
    public @XmlElement
    int getStrLength(){ return numChars; }
    
    /**
     * Unlike setNumChars, this changes the capacity without cutting the current value.
     */
    public void setStrLength(int strLength) {
    	this.numChars = strLength;
    }

	// +--------------+----------------------------------------------------
	// | Overrides of AdcDataType
	// +--------------+

	@Override
	public void setDataSize(int size) {
		this.setNumChars(size);
	}
	
	@Override
	public void setElementSize(int size) {
		this.setNumChars(size);
	}

	@Override
	public DisplayFormat[] getAvailableDisplayFormats() {
		return displayFormats;
	}
	
	@Override
	public String toFormattedString(DisplayFormat fmt) {
		// A null format falls back to ASCII.
		if (fmt == null) {
			fmt = DisplayFormat.ASCII;
		}

		String str = null;
		
		switch (fmt) {
		case ASCII:
			str = this.getValue().toString();
			break;
			
		case Hex:
		{
			char[] cv = this.getValue().toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i=0; i < cv.length; ++i) {
				// Each character is cast to a byte, so only its low 8 bits are shown, as two hex
				// digits followed by a space.
				sb.append(String.format("%02X ", (byte)cv[i]));
			}
			str = sb.toString();
		}
		break;
		
		case Decimal:
		{
			char[] cv = this.getValue().toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i=0; i < cv.length; ++i) {
				// The byte cast makes the values signed, so a character with code 200 prints as
				// -56.
				sb.append(String.format("%d ", (byte)cv[i]));
			}
			str = sb.toString();
		}
		break;
		
		default:
		{
			String v = (value.length() > 22) ? value.substring(0, 19) + "..." : value;
			int kq = v.indexOf(0);
			if (kq >= 0) {
				v = v.substring(0, kq);
			}
			str = v;
		}
		break;
		}
		
		return str;
	}

	@Override
	public int maxFormattedStringWidth() {
		// Fixed at 22 whatever numChars is.
		return 22;
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.STR;
	}
}
