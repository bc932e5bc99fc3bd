/*
 * Code and data of a reply, filled in by a request's reply handler and read by the waiting thread
 * (ModuleRequestWaiter, PlcRequestService). Until a reply is stored the code is 1 (failure).
 */
package com.renlalio.comm.data;

public class ReplyPayload extends CommResult {
  public ReplyPayload() {
  }
}
