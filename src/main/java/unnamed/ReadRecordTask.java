/*
 * Reads a record identified by a one-byte locator. Result 0 or 1 both return [1, leadin byte,
 * action result byte, data]: 0 gives code 0 and 1 gives 702. Any other result or response keeps
 * the preset 1.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ReadRecordTask extends BaseCommand {

    public void run() {
        Reply reply = new Reply();
        reply.setErrorCode(1);


        Integer param = (Integer)connection.getParameter();
        // byteValue keeps the low 8 bits, so 257 becomes 1; a null parameter throws on unboxing.
        byte requestLocator = param.byteValue();


        RecordReadRequest requestMessage = new RecordReadRequest(requestLocator);

        Message responseMessage = processor.sendRequest(requestMessage);

        if (responseMessage instanceof RecordReadResponse) {
            RecordReadResponse response = (RecordReadResponse) responseMessage;
            byte requestStatus = response.getResultCode();
            // Unlike ReadDataTask, there is no separate code for result 2; it falls through with
            // 1.
            if ((requestStatus == 1) || (requestStatus == 0)) {
                byte leadinByte = response.getLeadinByte();
                byte actionResultByte = response.getActionResultByte();
                byte data[] = response.getData();

                List values = new Vector();
                values.add(Integer.valueOf(1));
                values.add(Integer.valueOf(leadinByte));
                values.add(Integer.valueOf(actionResultByte));
                values.add(data);

                reply.setData(values);
                if (requestStatus == 0) {
                    reply.setErrorCode(0);
                } else {
                    reply.setErrorCode(702);
                }
            }
        }

        reply(reply);
    }
}
