/*
 * A tag whose data size is stored on each instance, set by the three-argument constructor or
 * setDataSize and 128 by default, instead of coming from the superclass.
 */
package com.renlalio.common.model.tag;

/**
 * 字符串or字节数组
 */
public class AdcVarTag extends AdcTag {
  private int dataSize = 128;

  public AdcVarTag() {
  }

  public AdcVarTag(String name) {
    super(name);
  }

  public AdcVarTag(String name, int dataType) {
    super(name, dataType);
  }

  public AdcVarTag(String name, int dataType, int dataSize) {
    super(name, dataType);
    setDataSize(dataSize);
  }

  @Override
  public int getDataSize() {
    return dataSize;
  }

  public void setDataSize(int dataSize) {
    this.dataSize = dataSize;
  }
}
