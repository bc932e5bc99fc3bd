/*
 * Sends an echo request and reports only whether it was answered. An EchoResponse gives SUCCESS
 * with an empty list. Any other response gives FAILURE, and no response gives CPU_BUSY.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class PingTask  extends BaseCommand {

    private final static int SUCCESS = 0;

    private final static int FAILURE = 1;

    private final static int CPU_BUSY = 8;

    public  void run() {
        Reply reply = new Reply();

        // The same value is sent on every call, and nothing in the response is read back.
        long timestamp = 234234;

        EchoRequest PingRequest = new EchoRequest(timestamp);
        Message responseMsg = processor.sendRequest(PingRequest);
        if (responseMsg != null) {
            if (responseMsg instanceof EchoResponse) {
                // The data list stays empty, so a success reply carries no timestamps.
                List listOfTimestamps = new Vector();
                reply.setData(listOfTimestamps);
                reply.setErrorCode(SUCCESS);
            } else {
                reply.setErrorCode(FAILURE);
            }
        } else {
            reply.setErrorCode(CPU_BUSY);
        }
        reply(reply);
        
    }

}
