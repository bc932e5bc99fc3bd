/*
 * Holds an unsigned 16-bit value in an Integer and writes it as four bytes.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcUint16 extends AdcInt {
  private Integer value;

  public AdcUint16() {
  }

  /**
   * The short is boxed, so setValue(Object) runs and checks the range. The int constructor checks
   * first and then stores through setValue(Integer) with no second check.
   */
  public AdcUint16(short v) {
    setValue(v);
  }

  public AdcUint16(int v) {
    checkRange(v);
    setValue(v);
  }

  public AdcUint16(float v) {
    setValue(v);
  }

  public AdcUint16(long v) {
    setValue(v);
  }

  public AdcUint16(String str) {
    setValue(ParseNumber(str));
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
  public TagDataType getDataTypeEnum() {
    return TagDataType.US16;
  }

  @Override
  public byte[] toBytes() {
    // The value fills the low two bytes, high byte first: 0x1234 gives {0, 0, 0x12, 0x34}.
    int v = value;
    return new byte[]{(byte) 0, (byte) 0,// reserve2
      (byte) (v >> 8), (byte) v};
  }

  @Override
  public void resetValue() {
    super.resetValue();
    value = 0;
  }

  @Override
  public void setValue(Object value) {
    checkRange(value);
    setValue(((Number) value).intValue());
  }

  @Override
  public void setBitPattern(int value) {
    this.value = value;
  }
}
