/*
 * Reads one status value of a given type for a module slot, routed by route type through process.
 * Data [slot, status type, status value] is attached only when the response names the requested
 * slot. OK then gives 0 and busy gives 11. A slot mismatch or other response leaves the reply as
 * constructed.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ReadStatusTask extends BaseCommand {

    public void run() {
        Reply reply = new Reply(1);

        Vector rdObj = (Vector)connection.getParameter();
        // The Vector order is slot (Integer), route type, status type (Integer).
        int moduleSlot  = (Integer)rdObj.get(0);

        DeviceInfo.RouteType routeType = (DeviceInfo.RouteType) rdObj.get(1);

        int statusTyp    = (Integer)rdObj.get(2);

        Message requestMessage = new StatusReadRequest((byte) moduleSlot, (byte)statusTyp);
        Message responseMessage = process(requestMessage, routeType);

        if (responseMessage instanceof StatusReadResponse) {
            StatusReadResponse response = (StatusReadResponse) responseMessage;

            // The requested slot is narrowed to short for this check, while the request sent it as
            // a byte. Example: slot 5 matches a response slot of 5.
            if (response.getModuleSlot() == (short) moduleSlot) {
                List<Object> data = new Vector<Object>();
                data.add(Integer.valueOf(response.getModuleSlot()));
                data.add(Integer.valueOf(response.getStatusType()));
                data.add(Integer.valueOf(response.getStatusValue()));

                // Data is attached for a matching slot even when the response is neither OK nor
                // busy; the error code is then left unchanged.
                reply.setData(data);
                if (response.isOk()) {
                    reply.setErrorCode(0);
                } else if (response.isBusy()) {
                    reply.setErrorCode(11);
                }
            }
        }
        reply(reply);
    }

}
