/*
 * Queries a device's timeout over the route of its location. Success gives 0, with [timeout,
 * elapsed time] only if a timeout is present. Busy gives 804, and timed out gives 11 with both
 * values. Any other state or response keeps the preset 1.
 */
package unnamed;

import com.renlalio.comm.data.Device;

import java.util.Arrays;
import java.util.Vector;

public class GetTimeoutTask  extends BaseCommand {

    @Override
    public void run() {
        Reply reply = new Reply();
        // Presetting 1 lets a response that is neither success, busy nor timed out, or a missing
        // response, fall through as failure.
        reply.setErrorCode(1);

        Vector param =  (Vector)connection.getParameter();
        Device dev = (Device)param.get(0);

        Message requestMsg = new TimeoutQueryRequest(routeOf(dev.getLocation()));
        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg instanceof TimeoutQueryResponse)) {
            TimeoutQueryResponse response = (TimeoutQueryResponse)responseMsg;
            if (response.isSuccess()) {
                reply.setErrorCode(0);
                if (response.hasTimeout()) {
                    // The list order is timeout, then elapsed time; Arrays.asList returns a
                    // fixed-size view over the array.
                    reply.setData(Arrays.asList(new Integer[]{response.getTimeout(), response.getElapsedTime()}));
                }
            } else if (response.isBusy()) {
                reply.setErrorCode(804);
            } else if (response.isTimedOut()) {
                reply.setErrorCode(11);
                reply.setData(Arrays.asList(new Integer[]{response.getTimeout(), response.getElapsedTime()}));
            }
        }

        reply(reply);
    }

}
