/*
 * Result of building or transferring project files (ProjectManager): a CommResult whose data holds
 * the built files. getStatus reads the code.
 */
package com.renlalio.comm.data;

public class TransferResult extends CommResult {
  public TransferResult(int code) {
    super(code);
  }

  public TransferResult(int code, Object data) {
    super(code, data);
  }

  public int getStatus() {
    return getCode();
  }
}
