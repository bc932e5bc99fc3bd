/*
 * Result of loading or preparing a project (ProjectLoader), handed to ProjectOpener2 as its
 * CommResult. The data is the loaded project (with its flags) or the versions that block it; the
 * text explains a failure.
 */
package com.renlalio.comm.data;

public class OperationResult extends CommResult {
  public OperationResult() {
  }

  public OperationResult(int code, Object data) {
    super(code, data);
  }

  public OperationResult(int code, String text) {
    super(code, text);
  }
}
