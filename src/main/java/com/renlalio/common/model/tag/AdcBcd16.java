/*
 * 16-bit binary coded decimal number, 0 to 9999.
 */
package com.renlalio.common.model.tag;

/**
 * 16 bit BCD number.
 */
public class AdcBcd16 extends AdcBcd {

	public AdcBcd16() {
		super();
	}

	public AdcBcd16(int v) {
		super();
		setValue((Object) v);
	}

	public AdcBcd16(String v) {
		super();
		setValue(v);
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.BCD16;
	}
}
