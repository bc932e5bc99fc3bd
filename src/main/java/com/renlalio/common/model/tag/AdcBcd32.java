/*
 * 32-bit binary coded decimal number, 0 to 99999999.
 */
package com.renlalio.common.model.tag;

/**
 * 32 bit BCD number.
 */
public class AdcBcd32 extends AdcBcd {

	public AdcBcd32() {
		super();
	}

	public AdcBcd32(int v) {
		super();
		setValue((Object) v);
	}

	public AdcBcd32(String v) {
		super();
		setValue(v);
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.BCD32;
	}
}
