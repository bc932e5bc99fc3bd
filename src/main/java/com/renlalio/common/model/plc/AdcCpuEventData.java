/*
 * Plain holder for one CPU event entry: a date, time and text, with an optional project name and
 * user name. Fields can be filled through either constructor or the setters.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * CPU event data object
 */

public class AdcCpuEventData implements
 Copyable {
  private String projName, userName, text, date, time;

  public AdcCpuEventData() {
  }

  /**
   * Project name and user name stay null with this constructor.
   */
  public AdcCpuEventData(String date, String time, String text) {
    this.date = date;
    this.time = time;
    this.text = text;
  }

  public AdcCpuEventData(String date, String time, String projName, String userName, String text) {
    this.date = date;
    this.time = time;
    this.projName = projName;
    this.userName = userName;
    this.text = text;
  }

  public String getProjName() {
    return projName;
  }

  public String getUserName() {
    return userName;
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

  public void setProjName(String projName) {
    this.projName = projName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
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
    // Leaves out the project name and user name, giving the same form as the error data's
    // toString; a null field prints as "null".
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
