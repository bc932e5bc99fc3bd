/*
 * The channel a remote command went through, as seen by the waiter (CommandWaiter): it reports the
 * result code of the command once the reply has come back.
 */
package com.renlalio.comm.data;

public interface CommandChannel {
  int getResultCode();
}
