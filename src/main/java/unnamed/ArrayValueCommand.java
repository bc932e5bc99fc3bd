/*
 * Sets a value on several tags. The bound request's data holds a long[] of tag IDs at index 0 and
 * one value at index 1. The value becomes a SetArrayValueRequest for a Byte, an Integer or a
 * byte[], sent with its length. Reply status is 0 only for a SetArrayValueResponse with status 0,
 * and 1 otherwise.
 */
package unnamed;

import java.util.Vector;

/**
 * The ArrayValueCommand class is the command
 * wrapper for setting a value on an array of tags.
 * 
 *
 */
public class ArrayValueCommand extends BaseCommand {

  /**
   * Sends the command, waits for the reply, and notifies the Command Client.
   */
  public void run() {
	  Reply reply = new Reply();

    @SuppressWarnings("unchecked")
    Vector<Object> parms = (Vector<Object>)connection.getData();
    long[] tagIDs = (long[])parms.get(0);
    Object objVal = parms.get(1);
    // Create request based on type of value.
    SetArrayValueRequest request = null;
    if (objVal instanceof Byte) {
      byte value = ((Byte)objVal).byteValue();
      request = new SetArrayValueRequest(tagIDs,value);
    } else if (objVal instanceof Integer) {
      int value = ((Integer)objVal).intValue();
      request = new SetArrayValueRequest(tagIDs,value);
    } else if (objVal instanceof byte[]) {
      byte[]data = (byte[])objVal;
      request = new SetArrayValueRequest(tagIDs,data,data.length);
    }

    // Sent through processor directly rather than process, so no scan envelope is added or
    // unwrapped.
    Message response = processor.send(request);
    if (response != null) {
      if (response instanceof SetArrayValueResponse) {
        SetArrayValueResponse ack = (SetArrayValueResponse)response;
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
