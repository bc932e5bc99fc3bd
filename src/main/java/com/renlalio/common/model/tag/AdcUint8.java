/*
 * Holds an unsigned 8-bit value in a Short and writes it as four bytes, with the value in the last
 * byte.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcUint8 extends AdcInt {
  private Short value;

  public AdcUint8() {
  }

  /**
   * Byte, float and int arguments are boxed and routed through setValue(Object), which checks the
   * range. The short constructor checks first and then stores directly.
   */
  public AdcUint8(byte v) {
    setValue(v);
  }

  public AdcUint8(short v) {
    checkRange(v);
    setValue(v);
  }

  public AdcUint8(float v) {
    setValue(v);
  }

  public AdcUint8(int v) {
    setValue(v);
  }

  public AdcUint8(String str) {
    setValue(str);
  }

  /**
   * Hex digits are upper-case and not zero-padded.
   */
  public String toHexString() {
    return "0x" + Integer.toHexString(intValue()).toUpperCase();
  }

  @Override
  @XmlElement
  public Short getValue() {
    return value;
  }

  public void setValue(Short value) {
    this.value = value;
  }

  @Override
  public TagDataType getDataTypeEnum() {
    return TagDataType.US8;
  }

  @Override
  public byte[] toBytes() {
    // Masking with 0xFF keeps only the low byte: 200 gives {0, 0, 0, 0xC8}.
    return new byte[]{(byte) 0, (byte) 0, (byte) 0,// reserve3
      (byte) (getValue() & 0xFF)};
  }

  @Override
  public void resetValue() {
    super.resetValue();
    value = 0;
  }

  @Override
  public void setValue(Object value) {
    checkRange(value);
    setValue(((Number) value).shortValue());
  }

  @Override
  public void setBitPattern(int value) {
    this.value = (short) value;
  }
}
