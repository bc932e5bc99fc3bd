/*
 * Holds an unsigned 32-bit value in a Long, limited to 0 through 0xFFFFFFFF, and writes it as four
 * bytes.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcUint32 extends AdcInt {
  private Long value;

  public AdcUint32() {
  }

  /**
   * The int is boxed to Integer, so setValue(Object) checks the range and widens it to long.
   */
  public AdcUint32(int v) {
    setValue(v);
  }

  public AdcUint32(long v) {
    checkRange(v);
    setValue(v);
  }

  public AdcUint32(float v) {
    setValue(v);
  }

  public AdcUint32(String str) {
    setValue(ParseNumber(str));
  }

  @Override
  @XmlElement
  public Long getValue() {
    return value;
  }

  public void setValue(Long value) {
    this.value = value;
  }

  public long longValue() {
    return getValue();
  }

  @Override
  public TagDataType getDataTypeEnum() {
    return TagDataType.UNKNOWN;
  }

  @Override
  public byte[] toBytes() {
    // Writes the low 32 bits, high byte first: 0x01020304 gives {1, 2, 3, 4}.
    long v = value;
    return new byte[]{(byte) (v >> 24), (byte) (v >> 16),
      (byte) (v >> 8), (byte) v};
  }

  @Override
  public void resetValue() {
    super.resetValue();
    value = 0L;
  }

  @Override
  public void setValue(Object value) {
    checkRange(value);
    setValue(((Number) value).longValue());
  }

  @Override
  public Number getMin() {
    return 0L;
  }

  @Override
  public Number getMax() {
    return 0xFFFFFFFFL;
  }

  @Override
  public int dataSize() {
    return 4;
  }

  @Override
  public void setBitPattern(int value) {
    // The int is sign-extended, so -1 is stored as -1L. toBytes still emits FF FF FF FF because
    // only the low 32 bits are written.
    this.value = Long.valueOf(value);
  }
}
