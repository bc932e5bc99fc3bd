/*
 * String type whose default capacity is 50 instead of 15; constructors that take content cut it to
 * 50 characters.
 */
package com.renlalio.common.model.tag;

public class AdcSysString extends AdcString
{
	// /////////////////
	// Ctor
	// /////////////////

	public AdcSysString() {
		super(50);
    }
	
	public AdcSysString(int numChars) {
		super(numChars);
    }

	public AdcSysString(byte[] str) {
		// Decodes the bytes with the platform default charset, not with ISO-8859-1 as
		// AdcString(byte[]) does.
		super(50, new String(str));
    }

	public AdcSysString(char[] str) {
		super(50, new String(str));
    }

	public AdcSysString(String str) {
	    super(50, str);
    }
	
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(super.toString());
		return strBuilder.toString();
	}	
}
