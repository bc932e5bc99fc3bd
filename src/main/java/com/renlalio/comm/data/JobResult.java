/*
 * Result of a project save job (ProjectSaveTask), read by JobWaiter. A result built without a
 * status is a failure (status 1).
 */
package com.renlalio.comm.data;

public class JobResult extends CommResult {
  public JobResult() {
  }

  public JobResult(int status) {
    super(status);
  }

  public int getStatus() {
    return getCode();
  }

  public void setStatus(int status) {
    setCode(status);
  }

  public int getResultCode() {
    return getCode();
  }
}
