/*
 * Plain holder for one CPU error entry, made of three strings (text, date and time) that are set
 * through the constructor or setters.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * CPU error data object
 */

public class AdcCpuErrorData implements
 Copyable {
  private String text, date, time;

  /**
   * Leaves all three fields null until the setters are called.
   */
  public AdcCpuErrorData() {
  }

  public AdcCpuErrorData(String text, String date, String time) {
    this.text = text;
    this.date = date;
    this.time = time;
  }

  public String getText() {
    return text;
  }

  public String getDate() {
    return date;
  }

  public String getTime() {
    return time;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setTime(String time) {
    this.time = time;
  }

  @Override
  public String toString() {
    // Produces "text=..., date=..., time=..."; a null field is printed as "null".
    StringBuffer sb = new StringBuffer();
    sb.append("text=");
    sb.append(text);
    sb.append(", date=");
    sb.append(date);
    sb.append(", time=");
    sb.append(time);
    return sb.toString();
  }
}
