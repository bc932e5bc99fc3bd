/*
 * Reads a file by name through a FileReadRequest and replies with its length. Status 0 gives error
 * code 0 and data [file length], and any other status gives 802. A null or other-typed response
 * keeps the initial code 1.
 */
package unnamed;

import java.util.Vector;

public class GetSlotStatusTask  extends BaseCommand {

    @Override
    public void run() {
        Reply reply = new Reply();

        Vector param =  (Vector)connection.getParameter();
        String filename = (String)param.get(0);

        Message requestMsg = new FileReadRequest(filename);
        Message responseMsg = processor.sendRequest(requestMsg);

        // This stays 1 whenever the response is not a FileReadResponse; instanceof is false for
        // null, so a missing response lands here too.
        int errorCode = 1;

        if (responseMsg instanceof FileReadResponse) {
            FileReadResponse response = (FileReadResponse) responseMsg;
            if (response.getStatus() == 0) {
                errorCode = 0;
            }  else {
                errorCode = 802;
            }

            if (errorCode == 0) {
                // Data is attached only on status 0; the 802 case replies with no data.
                Vector data = new Vector();
                data.add(response.getFileLength());
                reply.setData(data);
            }
        }

        reply.setErrorCode(errorCode);
        reply(reply);
    }
}
