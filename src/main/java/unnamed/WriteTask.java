/*
 * Sends a CommandRequest carrying a command code to the CPU route of a device. A positive CPU id
 * adds the id and a password to the request. Result 0 gives code 0; any other result or response
 * gives 1.
 */
package unnamed;

import com.renlalio.comm.data.Device;
import com.renlalio.comm.data.ModuleLocation;

import java.util.Vector;

public class WriteTask extends BaseCommand {

    @Override
    public void run() {
        Reply reply = new Reply();

        Vector param =  (Vector)connection.getParameter();
        // The Vector order is command code (Integer), Device, CPU id (Integer), and then a
        // password only when the id is positive.
        int cmdCode = (Integer)param.get(0);
        ModuleLocation cpu = ((Device)param.get(1)).getLocation();
        int cpuId = (Integer)param.get(2);

        Message requestMsg;

        // The password entry is read only for a positive id, so a three-entry Vector is enough
        // when the id is 0 or negative.
        if (cpuId > 0) {
            String password = (String)param.get(3);
            // The command code is narrowed to byte, and the second argument is always 0 in both
            // forms.
            requestMsg = new CommandRequest(routeOf(cpu), (byte)0, (byte)cmdCode, cpuId, password);
        } else {
            requestMsg = new CommandRequest(routeOf(cpu), (byte)0, (byte)cmdCode);
        }
        Message responseMsg = processor.sendRequest(requestMsg);

        if ((responseMsg instanceof CommandResponse)) {
            CommandResponse response = (CommandResponse) responseMsg;
            if (response.getResultCode() == 0) {
                reply.setErrorCode(0);
            } else {
                reply.setErrorCode(1);
            }
            reply(reply);
            return;
        }

        reply.setErrorCode(1);
        reply(reply);
    }

}
