/*
 * Stateless placeholder type whose toString always returns the fixed class label.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * CPU memory map object
 */

public class AdcCpuMemoryMap implements
 Copyable {
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("AdcCpuMemoryMap::");
    return sb.toString();
  }
}
