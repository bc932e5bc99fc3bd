/*
 * Receives what a running test of a AMC motion module reports: each block of test data as the controller
 * sends it, and the end of the test.
 */
package com.renlalio.common.model.plc.amc;

public interface AdcAmcTestDataListener {

  /** A block of test data. */
  void testDataReceived(byte[] data);

  /** The test ended; message is null on success, else why it failed. */
  void testEnded(String message);
}
