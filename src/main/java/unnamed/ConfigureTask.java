/*
 * Sends a network configuration request for one module location and replies with the response
 * length and payload. The parameter Vector holds the location, a program-type selector that must
 * be 1, 2 or 3, and an action. Any other selector, a missing or wrong-typed response, or a nonzero
 * result code gives error code 1.
 */
package unnamed;

import com.renlalio.comm.data.ModuleLocation;

import java.util.List;
import java.util.Vector;

public class ConfigureTask extends BaseCommand {

    @Override
    public void run() {
        Reply reply = new Reply();

        Vector param =  (Vector)connection.getParameter();

        ModuleLocation devId = (ModuleLocation) param.get(0);
        int paramValue =  (Integer) param.get(1);
        int action =  (Integer) param.get(2);

        // Only 1, 2 and 3 are accepted, and they pass through unchanged. Any other value replies 1
        // at once, without contacting the device.
        int subProgramType = 0;
        if (paramValue == 1) {
            subProgramType = 1;
        } else if (paramValue == 2) {
            subProgramType = 2;
        } else if (paramValue == 3) {
            subProgramType = 3;
        } else {
            reply.setErrorCode(1);
            reply(reply);
            return;
        }

        // Group, base, slot and program type are narrowed to byte for the request.
        Message requestMsg = new NetworkConfigRequest
                ((byte) devId.getGroup(), (byte) devId.getBase(), (byte) devId.getSlot(),
                        (byte) subProgramType, action);
        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg != null) && (responseMsg instanceof NetworkConfigResponse)) {
            NetworkConfigResponse response = (NetworkConfigResponse) responseMsg;
            if (response.getResultCode() == 0) {
                // The data list is [length as Integer, payload], in that order.
                List<Object> data = new Vector<Object>();
                data.add(Integer.valueOf(response.getLength()));
                data.add(response.getPayload());

                reply.setData(data);

                reply.setErrorCode(0);
            } else {
                reply.setErrorCode(1);
            }

            reply(reply);
            return;
        }

        // Reached only when no NetworkConfigResponse came back, including a null response.
        reply.setErrorCode(1);
        reply(reply);
    }

}
