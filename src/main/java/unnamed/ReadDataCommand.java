/*
 * Reads a list of tags, given an Integer flag at index 0 and a long[] of tag IDs at index 1 of the
 * request data. A ReadDataResponse always yields reply data of [Integer length, byte[] data].
 * Status 0 copies the length and, when it is positive, the bytes.
 */
package unnamed;

import java.util.Vector;

/**
 * The ReadDataCommand class sends a command
 * to read a list of tags.
 * 
 *
 */
public class ReadDataCommand extends BaseCommand {

  /**
   * Sends the command, waits for the reply, and notifies the Command Client.
   */
  public void run() {
	  Reply reply = new Reply();

    @SuppressWarnings("unchecked")
    Vector<Object> parms = (Vector<Object>)connection.getData();
    int flag = (Integer)parms.get(0);
    long[] tagIDs = (long[])parms.get(1);
    Message message = null;
    // The cast keeps only the low 8 bits of the flag, so 0x101 is sent as 1.
    ReadDataRequest rename = new ReadDataRequest((byte)flag,tagIDs);

    message = rename;

    Message msg = processor.send(message);
    if (msg != null) {
      if (msg instanceof ReadDataResponse) {
        ReadDataResponse rsp = (ReadDataResponse)msg;
        Vector<Object> parmsOut = new Vector<Object>();
        byte status = rsp.getStatus();
        rsp.getListLength();
        int listLength = 0;
        byte[]data = {};
        if (status == 0x00) {
          listLength = rsp.getListLength();
          if (listLength > 0) {
            data = rsp.getListData();
          }
          reply.setStatus(0);
        } else {
          // A non-zero status still returns data, as length 0 with an empty array.
          reply.setStatus(1);
        }
        parmsOut.add(Integer.valueOf(listLength));
        parmsOut.add(data);
        reply.setData(parmsOut);
      } else {
        reply.setStatus(1);
      }
    } else {
      // A null response gives 904 with no data, while a response of another type gives 1.
      reply.setStatus(904);
    }

    reply(reply);
  }

}
