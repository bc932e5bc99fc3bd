/*
 * Status and data of a remote command's reply (RemoteCommandRequest), handed to the waiting
 * CommandWaiter as its CommandChannel.
 */
package com.renlalio.comm.data;

public class RemoteCommandResult extends CommandResult {
  public RemoteCommandResult(int status, Object data) {
    super(status, data);
  }
}
