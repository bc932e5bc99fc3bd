/*
 * Result code and data of a debug command's reply (SenderRequestTask, ExecutorRequestTask), read by
 * CommandSender and CommandExecutor.
 */
package com.renlalio.comm.data;

public class CommandResult extends CommResult implements CommandChannel {
  public CommandResult(int resultCode, Object data) {
    super(resultCode, data);
  }

  @Override
  public int getResultCode() {
    return getCode();
  }
}
