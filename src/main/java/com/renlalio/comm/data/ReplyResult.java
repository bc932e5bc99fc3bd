/*
 * Error code and data of one tag step's reply (TagReadStep, TagWriteStep...), stored on the
 * TaskSequencer that runs the steps.
 */
package com.renlalio.comm.data;

public class ReplyResult extends CommResult {
  public ReplyResult(int errorCode, Object data) {
    super(errorCode, data);
  }

  public int getErrorCode() {
    return getCode();
  }
}
