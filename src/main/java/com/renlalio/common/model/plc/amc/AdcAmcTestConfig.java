/*
 * What a test of a AMC motion module runs: the module, given by the module's node number, the axis tested, the test mode and
 * the test's parameter values. getBytes is the request the controller receives: the location
 * words, the axis and mode, the parameter count and the parameters, each a 32-bit big-endian
 * value.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.data.ByteUtils;

import java.io.Serializable;

public class AdcAmcTestConfig implements Serializable {

  private final int[] location;
  private final int axis;
  private final int mode;
  private final int[] parameters;

  public AdcAmcTestConfig(int[] location, int axis, int mode, int... parameters) {
    this.location = location.clone();
    this.axis = axis;
    this.mode = mode;
    this.parameters = parameters.clone();
  }

  public int[] getLocation() {
    return location.clone();
  }

  public int getAxis() {
    return axis;
  }

  public int getMode() {
    return mode;
  }

  public int[] getParameters() {
    return parameters.clone();
  }

  public byte[] getBytes() {
    int words = location.length + 3 + parameters.length;
    byte[] data = new byte[words * 4];
    int offset = 0;
    for (int value : location) {
      ByteUtils.writeInt(value, data, offset);
      offset += 4;
    }
    for (int value : new int[] { axis, mode, parameters.length }) {
      ByteUtils.writeInt(value, data, offset);
      offset += 4;
    }
    for (int value : parameters) {
      ByteUtils.writeInt(value, data, offset);
      offset += 4;
    }
    return data;
  }
}
