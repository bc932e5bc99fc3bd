/*
 * Outcome of a communication or project job handed from a worker thread to the waiting thread
 * (TaskWaiter, ProjectOpener2, ProjectStore): a code, 0 for success, an optional data object and
 * an optional message text. A result built without a code is a failure (code 1).
 */
package com.renlalio.comm.data;

public class CommResult {
  private int code = 1;
  private Object data;
  private String text;

  public CommResult() {
  }

  public CommResult(int code) {
    this.code = code;
  }

  public CommResult(int code, Object data) {
    this.code = code;
    this.data = data;
  }

  /**
   * A result with a message text, such as the reason for a failure.
   */
  public CommResult(int code, String text) {
    this.code = code;
    this.text = text;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return "code=" + code + ((text != null) ? (", " + text) : "");
  }
}
