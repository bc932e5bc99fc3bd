/*
 * Reads one channel of a module at a slot, group and base, routed by the given route type through
 * process. An OK response gives data [slot, group, base, payload] and code 0. A busy response
 * gives 11. Anything else leaves the reply as constructed.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public class ReadChannelValuesTask extends BaseCommand {

    public void run() {
        Reply reply = new Reply(1);

        Vector rdObj = (Vector)connection.getParameter();

        // The Vector order is slot, group, base, route type, channel; every entry except the route
        // type must be an Integer.
        int moduleSlot  = (Integer)rdObj.get(0);
        int group       = (Integer)rdObj.get(1);
        int base        = (Integer)rdObj.get(2);
        DeviceInfo.RouteType routeType = (DeviceInfo.RouteType) rdObj.get(3);
        int channel     = (Integer)rdObj.get(4);


        // Slot and channel are narrowed to byte, and group and base to short. Example: slot 300 is
        // sent as 44.
        Message requestMessage = new ChannelReadRequest((byte) moduleSlot, (short) group, (short)base, (byte)channel);

        // Unlike most tasks, this goes through process with a route type rather than
        // processor.sendRequest.
        Message responseMessage = process(requestMessage, routeType);

        if (responseMessage instanceof ChannelReadResponse) {
            ChannelReadResponse response = (ChannelReadResponse) responseMessage;

            if (response.isOk()) {
                List<Object> data = new Vector<Object>();
                // The echoed values come from the response, not the request, so a caller can check
                // which module answered.
                data.add(Byte.valueOf(response.getSlot()));
                data.add(Short.valueOf(response.getGroup()));
                data.add(Short.valueOf(response.getBase()));
                data.add(response.getPayload());

                reply.setData(data);
                reply.setErrorCode(0);
            } else if (response.isBusy()) {
                reply.setErrorCode(11);
            }
        }
        reply(reply);
    }

}
