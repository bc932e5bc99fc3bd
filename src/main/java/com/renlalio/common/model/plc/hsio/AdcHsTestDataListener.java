/*
 * Receives what a running test of a high-speed I/O module reports: each block of test data as the controller
 * sends it, and the end of the test.
 */
package com.renlalio.common.model.plc.hsio;

public interface AdcHsTestDataListener {

  /** A block of test data. */
  void testDataReceived(byte[] data);

  /** The test ended; message is null on success, else why it failed. */
  void testEnded(String message);
}
