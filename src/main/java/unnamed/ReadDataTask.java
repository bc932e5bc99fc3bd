/*
 * Reads data for a one-byte request count. Result 0 or 1 both return [0, leadin byte, action
 * result byte, data]: 0 gives code 0 and 1 gives 700. Result 2 gives 701 with no data. Any other
 * result or response keeps 1.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ReadDataTask extends BaseCommand {

    public void run() {
        Reply reply = new Reply();
        reply.setErrorCode(1);

        // The parameter is a bare Integer, not a Vector, and it is narrowed to byte, so 256 is
        // sent as 0.
        byte requestCt = (byte)((Integer)connection.getParameter()).intValue();

        DataReadRequest requestMessage = new DataReadRequest(requestCt);

        Message responseMessage = processor.sendRequest(requestMessage);

        if (responseMessage instanceof DataReadResponse) {
            DataReadResponse response = (DataReadResponse) responseMessage;
            byte requestStatus = response.getResultCode();
            if ((requestStatus == 1) || (requestStatus == 0)) {
                byte leadinByte = response.getLeadinByte();
                byte actionResultByte = response.getActionResultByte();
                byte data[] = response.getData();

                List values = new Vector();
                // The list starts with 0 here; ReadRecordTask builds the same shape but starts
                // with 1.
                values.add(Integer.valueOf(0));
                // Bytes widen to Integer with sign, so a leadin byte of 0xF0 appears as -16.
                values.add(Integer.valueOf(leadinByte));
                values.add(Integer.valueOf(actionResultByte));
                values.add(data);

                reply.setData(values);
                if (requestStatus == 0) {
                    reply.setErrorCode(0);
                } else {
                    reply.setErrorCode(700);
                }
            } else if (requestStatus == 2) {
                reply.setErrorCode(701);
            }
        }

        reply(reply);
    }
}
