/*
 * Reads one entry given by number, socket and file. No response gives 8, and a response of another
 * type gives 1. Result 0 gives data [number, socket, file, entry data] with code 0; any other
 * result gives 1.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ReadEntryTask extends BaseCommand {

    public void run() {
        Reply reply = new Reply();

        // The Vector must hold three Integers: number, socket, file.
        Vector param    =  (Vector)connection.getParameter();
        int num = ((Integer) param.get(0)).intValue();
        int socket = ((Integer) param.get(1)).intValue();
        int file   = ((Integer) param.get(2)).intValue();


        // All three values are narrowed to byte, so values above 127 become negative in the
        // request.
        EntryReadRequest requestMsg = new EntryReadRequest((byte) num, (byte) socket, (byte) file);
        Message responseMsg = processor.sendRequest(requestMsg);

        if (responseMsg == null) {
            reply.setErrorCode(8);
        } else if (!(responseMsg instanceof EntryReadResponse)) {
            reply.setErrorCode(1);
        } else {
            EntryReadResponse response = (EntryReadResponse) responseMsg;

            if (response.getResultCode() == 0) {
                byte entryNumber = response.getNumber();
                byte entrySocket = response.getSocket();
                byte entryFile = response.getFile();
                byte data[] = response.getEntryData();

                List values = new Vector();
                // These values come from the response, not the request, and sign-extend when boxed
                // as Integer.
                values.add(Integer.valueOf(entryNumber));
                values.add(Integer.valueOf(entrySocket));
                values.add(Integer.valueOf(entryFile));
                values.add(data);

                reply.setData(values);
                reply.setErrorCode(0);

            } else {
                reply.setErrorCode(1);
            }
        }

        reply(reply);
    }
}
