/*
 * Sets one tag to one value. The bound request's data holds a Long tag ID at index 0 and the value
 * at index 1. The value becomes a SetValueRequest for a Byte, an Integer or a byte[], sent with
 * its length. Reply status is 0 only for a SetValueResponse with status 0, and 1 otherwise.
 */
package unnamed;

import java.util.Vector;

/**
 * The SingleValueCommand class is the command
 * wrapper for setting a single value.
 * 
 *
 */
public class SingleValueCommand extends BaseCommand {


  /**
   * Sends the command, waits for the reply, and notifies the Command Client.
   */
  public void run() {
	  Reply reply = new Reply();

    @SuppressWarnings("unchecked")
    Vector<Object> parms = (Vector<Object>) connection.getData();
    long tagID = ((Long)parms.get(0)).longValue();
    Object objVal = parms.get(1);
    // Create request based on type of value.
    SetValueRequest request = null;
    if (objVal instanceof Byte) {
      byte value = ((Byte)objVal).byteValue();
      request = new SetValueRequest(tagID,value);
    } else if (objVal instanceof Integer) {
      int value = ((Integer)objVal).intValue();
      request = new SetValueRequest(tagID,value);
    } else if (objVal instanceof byte[]) {
      byte[]data = (byte[])objVal;
      request = new SetValueRequest(tagID,data,data.length);
    }

    // Sent through processor directly rather than process, so no scan envelope is added or
    // unwrapped.
    Message response = processor.send(request);
    if (response != null) {
      if (response instanceof SetValueResponse) {
        SetValueResponse ack = (SetValueResponse)response;
        long longStatus = ack.getStatus();
        if (longStatus == 0x00) {
          reply.setStatus(0);
        } else {
          reply.setStatus(1);
        }
      } else{
        reply.setStatus(1);
      }
    } else {
      reply.setStatus(1);
    }

    reply(reply);
  }

}
