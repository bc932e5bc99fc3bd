/*
 * One point of a high-speed I/O module option: the function assigned to the point (its function
 * code, the index that function names are looked up by) and the point's name.
 */
package com.renlalio.common.model.plc.hsio;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

public class HsIoStatusPoint implements Serializable {

  private int index;
  private String pointName;

  public HsIoStatusPoint() {
  }

  public HsIoStatusPoint(int index, String pointName) {
    this.index = index;
    this.pointName = pointName;
  }

  /** The function code of the point. */
  @XmlElement
  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @XmlElement
  public String getPointName() {
    return pointName;
  }

  public void setPointName(String pointName) {
    this.pointName = pointName;
  }

  @Override
  public String toString() {
    return pointName + "(" + index + ")";
  }
}
