/*
 * Progress of a multi-step transfer: how many of its steps are done, out of how many. For a
 * module update the steps are its module files.
 */
package com.renlalio.comm.data;

import java.util.List;

public class ProgressInfo {
  private final int done;
  private final int total;

  public ProgressInfo(int done, int total) {
    this.done = done;
    this.total = total;
  }

  public ProgressInfo(int done, List<ModuleFile> files) {
    this(done, files.size());
  }

  public int getDone() {
    return done;
  }

  public int getTotal() {
    return total;
  }
}
