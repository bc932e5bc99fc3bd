/*
 * What a test of a high-speed I/O module runs: the module, given by the module's place (group, base, slot), the channel tested, the test mode and
 * the test's parameter values. getBytes is the request the controller receives: the location
 * words, the channel and mode, the parameter count and the parameters, each a 32-bit big-endian
 * value.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.data.ByteUtils;

import java.io.Serializable;

public class AdcHsTestConfig implements Serializable {

  private final int[] location;
  private final int channel;
  private final int mode;
  private final int[] parameters;

  public AdcHsTestConfig(int[] location, int channel, int mode, int... parameters) {
    this.location = location.clone();
    this.channel = channel;
    this.mode = mode;
    this.parameters = parameters.clone();
  }

  public int[] getLocation() {
    return location.clone();
  }

  public int getChannel() {
    return channel;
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
    for (int value : new int[] { channel, mode, parameters.length }) {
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
